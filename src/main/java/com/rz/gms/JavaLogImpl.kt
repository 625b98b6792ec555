/*
 * Log sink that prints each text to standard output and ignores the level.
 */
package com.rz.gms

import com.rz.gms.utils.LogInterface

class JavaLogImpl : LogInterface {
    override fun log(level: Int, text: String) = println(text)
}

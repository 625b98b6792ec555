/*
 * Pluggable log sink receiving a level and one line of text.
 */
package com.rz.gms.utils

interface LogInterface {
    fun log(level: Int, text: String)
}

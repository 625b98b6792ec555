/*
 * Static check, callable from Java, that text is null or has length zero.
 */
package com.rz.gms.utils

object EmptyUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
}

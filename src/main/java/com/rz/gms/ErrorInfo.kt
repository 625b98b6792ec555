/*
 * Immutable pair of a numeric error code and an optional message, compared by value.
 */
package com.rz.gms

data class ErrorInfo(val errorCode: Int, val errorMsg: String?)

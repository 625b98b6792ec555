/*
 * Login values recorded for debug info, compared by value.
 */
package com.rz.gms.connect.bean

data class LoginArguments(val userId: String, val token: String, val timeStamp: Number)

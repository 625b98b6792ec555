/*
 * Login credentials exposed through getters; note the constructor takes the token first, then the
 * uid, then the timestamp.
 */
package com.rz.gms.bean

class LoginParams(private val token: String, private val uid: String, private val timeStamp: Long) {
    fun getToken() = token

    fun getUid() = uid

    fun getTimeStamp() = timeStamp
}

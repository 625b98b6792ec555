/*
 * A single mutable holder for the app id, login arguments, connection id and server addresses.
 * Values persist until they are overwritten or cleared.
 */
package com.rz.gms.connect

import com.rz.gms.connect.bean.LoginArguments

internal object DebugInfoInstance {
    var appId: String? = null
    var loginArguments: LoginArguments? = null
    var connectionId: String? = null
    var apiServer: String? = null
    var tavernServer: String? = null

    fun setLoginArguments(userId: String, token: String, timeStamp: Number) {
        // Each call replaces the previous arguments entirely.
        loginArguments = LoginArguments(userId, token, timeStamp)
    }

    fun clearLoginArguments() {
        loginArguments = null
    }
}

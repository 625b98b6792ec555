/*
 * Holds a derived login-state number and the fixed reason strings for kick-off, disconnect,
 * session expiry and login failures, with @JvmField making each a plain static field for Java
 * callers.
 */
package com.rz.gms.constant

import com.rz.gms.callback.LoginStateCallback

object LoginStateConstant {
    /**
     * Shifts STATE_IDEL left by seven bits, then subtracts one, so a STATE_IDEL of 1 would give
     * 127.
     */
    @JvmField
    val STATE_CONSTANT: Int =
        (LoginStateCallback.STATE_IDEL shl 7) - 1
    @JvmField
    val STATE_KICK_OFF_REASON =
        "KickOff"
    @JvmField
    val STATE_SERVER_DISCONNECT_REASON =
        "io server disconnect"
    @JvmField
    val STATE_CLIENT_DISCONNECT_REASON =
        "io client disconnect"
    @JvmField
    val STATE_SERVER_EXIT_REASON =
        "serverExit"
    @JvmField
    val STATE_SESSION_EXPIRE_REASON =
        "ExpireSession"
    /**
     * Each loginFail entry shares the "loginFail: " prefix ahead of its specific failure word.
     */
    @JvmField
    val STATE_SERVER_TOKENEXIRED_REASON =
        "loginFail: ExpiredToken"
    @JvmField
    val STATE_SERVER_TOKENINVALED_REASON =
        "loginFail: InvalidToken"
    @JvmField
    val STATE_SERVER_TOKENFAIL_REASON =
        "loginFail: AuthFail"
    @JvmField
    val STATE_SERVER_TOKEN_InvalidAppid_REASON =
        "loginFail: InvalidAppId"
    @JvmField
    val STATE_SERVER_TOKEN_InvalArgs_REASON =
        "loginFail: InvalidArgument"
    @JvmField
    val STATE_SERVER_APP_FORBIDDEN_REASON =
        "loginFail: AppForbidden"

}

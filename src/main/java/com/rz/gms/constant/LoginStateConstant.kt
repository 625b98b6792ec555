package com.rz.gms.constant

import com.rz.gms.callback.LoginStateCallback

object LoginStateConstant {
    @JvmField
    val STATE_CONSTANT: Int =
        (LoginStateCallback.STATE_IDEL shl 7) - 1
    @JvmField
    val STATE_KICK_OFF_REASON =
        "KickOff".trim()
    @JvmField
    val STATE_SERVER_DISCONNECT_REASON =
        "io server disconnect".trim()
    @JvmField
    val STATE_CLIENT_DISCONNECT_REASON =
        "io client disconnect".trim()
    @JvmField
    val STATE_SERVER_EXIT_REASON =
        "serverExit".trim()
    @JvmField
    val STATE_SESSION_EXPIRE_REASON =
        "ExpireSession".trim()
    @JvmField
    val STATE_SERVER_TOKENEXIRED_REASON =
        "loginFail: ExpiredToken".trim()
    @JvmField
    val STATE_SERVER_TOKENINVALED_REASON =
        "loginFail: InvalidToken".trim()
    @JvmField
    val STATE_SERVER_TOKENFAIL_REASON =
        "loginFail: AuthFail".trim()
    @JvmField
    val STATE_SERVER_TOKEN_InvalidAppid_REASON =
        "loginFail: InvalidAppId".trim()
    @JvmField
    val STATE_SERVER_TOKEN_InvalArgs_REASON =
        "loginFail: InvalidArgument".trim()
    @JvmField
    val STATE_SERVER_APP_FORBIDDEN_REASON =
        "loginFail: AppForbidden".trim()

}

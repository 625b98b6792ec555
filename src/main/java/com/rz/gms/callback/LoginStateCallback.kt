/*
 * Listener for login state changes, with the state codes and numeric reason codes used by the
 * connection layer.
 */
package com.rz.gms.callback

interface LoginStateCallback {
    fun onStateChange(state: Int, reason: String)

    companion object {
        const val STATE_IDEL = 1
        const val STATE_CONNECTING = 2
        const val STATE_CONNECTED = 3
        const val STATE_RECONNECTING = 4
        const val STATE_ABORTED = 5

        // Reason codes go alongside a state to the connection listener, for example connecting
        // with REASON_LOGIN arrives as the pair (2, 1); login callbacks get a text reason instead.
        const val REASON_LOGIN = 1
        const val REASON_LOGIN_SUCCESS = 2
        const val REASON_LOGIN_FAILURE = 3
        const val REASON_INTERRUPTED = 4
        const val REASON_LOGOUT = 5
        const val REASON_BANNED_BY_SERVER = 6
    }
}

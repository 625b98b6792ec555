/*
 * Tracks the login state of one socket and turns its connect, connect-error and disconnect events
 * into state changes. Each change is stored, logged, forwarded to the DbSocketClient with a reason
 * code and passed to every registered LoginStateCallback. After an unexpected disconnect, a daemon
 * thread asks the DbSocketClient to reconnect every two seconds until a connect event or release
 * clears the loop flag.
 */
package com.rz.gms.connect

import com.rz.gms.callback.LoginStateCallback
import com.rz.gms.constant.LoginStateConstant
import com.rz.gms.utils.LogUtils
import io.socket.client.Socket
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

internal class NetStateCenter(
    private val socket: Socket,
    listener: DbSocketClientListener?,
    private val dbSocketClient: DbSocketClient,
    userModel: UserModel,
    dbSocketFactory: DbSocketFactory?
) {
    /**
     * Stays true until the first successful connect; only while it is true does a connect error
     * abort the login, so errors during later reconnect attempts change nothing.
     */
    var isFirstConnect = true
    /**
     * Written from socket event threads and read by startConnect on the caller's thread.
     */
    @Volatile
    private var state = LoginStateCallback.STATE_IDEL
    /**
     * Loop flag for the reconnect thread, set on an unexpected disconnect and cleared by
     * stopReconnectThread.
     */
    @Volatile
    private var reconnecting = false
    /**
     * Copy-on-write, so a callback can unregister itself while the list is being iterated, as the
     * login callback in GMSClientImpl does.
     */
    private val loginStateCallbacks = CopyOnWriteArrayList<LoginStateCallback>()

    init {
        socket.on(Socket.EVENT_CONNECT) {
            isFirstConnect = false
            stopReconnectThread()
            DebugInfoInstance.connectionId = socket.id()
            onStateChange(LoginStateCallback.STATE_CONNECTED, "connected", LoginStateCallback.REASON_LOGIN_SUCCESS)
        }
        socket.on(Socket.EVENT_CONNECT_ERROR) {
            // Uses the message field when the first argument is a JSONObject, otherwise its string
            // form.
            val error = (it[0] as? JSONObject)?.optString("message") ?: "${it[0]}"
            if (isFirstConnect) onStateChange(LoginStateCallback.STATE_ABORTED, error, LoginStateCallback.REASON_LOGIN_FAILURE)
        }
        socket.on(Socket.EVENT_DISCONNECT) {
            val reason = "${it[0]}"
            // A server-side disconnect is final and reported as ABORTED with
            // REASON_BANNED_BY_SERVER, a client-initiated disconnect changes no state here, and
            // any other reason starts reconnecting.
            if (reason == LoginStateConstant.STATE_SERVER_DISCONNECT_REASON) {
                onStateChange(LoginStateCallback.STATE_ABORTED, reason, LoginStateCallback.REASON_BANNED_BY_SERVER)
            } else if (reason != LoginStateConstant.STATE_CLIENT_DISCONNECT_REASON) {
                onStateChange(LoginStateCallback.STATE_RECONNECTING, reason, LoginStateCallback.REASON_INTERRUPTED)
                reconnecting = true
                // The flag is checked before each attempt, so after it is cleared the thread ends
                // once its current sleep finishes.
                thread(isDaemon = true) {
                    while (reconnecting) {
                        dbSocketClient.reconnect()
                        Thread.sleep(2000)
                    }
                }
            }
        }
    }

    /**
     * When a login is already connecting or connected, the state is left alone and replayed to the
     * callbacks with a "login <uid>" reason, so a pending login callback can still complete; false
     * is returned then, true after moving to CONNECTING.
     */
    fun startConnect(uid: String): Boolean {
        val current = state
        if (current == LoginStateCallback.STATE_CONNECTING || current == LoginStateCallback.STATE_CONNECTED) {
            // Being connected means a connect already happened, so later connect errors must not
            // abort the login.
            if (current == LoginStateCallback.STATE_CONNECTED) isFirstConnect = false
            loginStateCallbacks.forEach { it.onStateChange(current, "login $uid") }
            return false
        }
        onStateChange(LoginStateCallback.STATE_CONNECTING, "login $uid", LoginStateCallback.REASON_LOGIN)
        return true
    }

    fun stopReconnectThread() {
        reconnecting = false
    }

    /**
     * Callers that pass no reason code get REASON_LOGOUT, which is how an idle state after logout
     * arrives as the pair (1, 5).
     */
    fun onStateChange(state: Int, reason: String, reasonCode: Int = LoginStateCallback.REASON_LOGOUT) {
        this.state = state
        LogUtils.i("GMS state $state: $reason")
        dbSocketClient.notifyConnectionState(state, reasonCode)
        loginStateCallbacks.forEach { it.onStateChange(state, reason) }
    }

    fun registerLoginStateListener(callback: LoginStateCallback) = loginStateCallbacks.add(callback)

    fun unRegisterLoginStateListener(callback: LoginStateCallback) = loginStateCallbacks.remove(callback)

    /**
     * Stops the reconnect loop and drops every registered login callback.
     */
    fun release() {
        stopReconnectThread()
        loginStateCallbacks.clear()
    }
}

/*
 * Builds Socket.IO sockets for the API server stored in DebugInfoInstance and prepares their login
 * query. One options object is shared by every socket this factory creates, and prepareConnect
 * rewrites its query and records the login arguments used for debug info. The last created socket
 * is kept so its connected state can be checked and it can be closed.
 */
package com.rz.gms.connect

import com.rz.gms.bean.LoginParams
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URLEncoder

internal class DbSocketFactory {
    /**
     * forceNew gives every created socket its own connection manager, and automatic reconnection
     * is off, leaving retries to the reconnect loop in NetStateCenter.
     */
    private val options = IO.Options().apply {
        forceNew = true
        reconnection = false
    }
    private var socket: Socket? = null

    fun getSocketInstance(): Socket = IO.socket(DebugInfoInstance.apiServer, options).also { socket = it }

    fun updateUrl() {
        DebugInfoInstance.tavernServer = DebugInfoInstance.apiServer
    }

    fun changeUrlAuto() = updateUrl()

    fun prepareConnect(params: LoginParams?) {
        // A null params leaves the previous query and login arguments unchanged.
        params ?: return
        // Query is appId, uid and token with each value URL-encoded, e.g. uid "a b" and token "t"
        // give appId=<id>&uid=a+b&token=t.
        options.query = mapOf("appId" to DebugInfoInstance.appId, "uid" to params.getUid(), "token" to params.getToken())
            .map { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.joinToString("&")
        DebugInfoInstance.setLoginArguments(params.getUid(), params.getToken(), params.getTimeStamp())
    }

    /**
     * Rewrites the query and login arguments from the new params, then reports whether the last
     * created socket is connected; false when no socket was created yet.
     */
    fun reconnectAndUpdateQuery(params: LoginParams): Boolean {
        prepareConnect(params)
        return socket?.connected() == true
    }

    fun release() {
        socket?.close()
    }
}

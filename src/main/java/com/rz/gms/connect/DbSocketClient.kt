/*
 * Wraps a socket.io Socket. initDBSocket creates the socket and its NetStateCenter, prepareConnect
 * stores the login parameters and readies the URL and query, and startConnect opens the connection
 * only if NetStateCenter allows it. Incoming socket events reach onEventCall through one
 * SocketEventListener per event name, and from there fan out to the EventInterfaces kept in
 * DBSocketEventFactory. Outgoing messages all use one event with an optional ack. Because
 * sSocketInstance and netStateCenter are lateinit, initDBSocket must run before prepareConnect,
 * startConnect, registerEventListener or sendSocketMsg.
 */
package com.rz.gms.connect

import com.rz.gms.bean.LoginParams
import com.rz.gms.callback.LoginStateCallback
import com.rz.gms.error.ErrorInfoMap

import io.socket.client.Socket

import org.json.JSONObject

/**
 * socket 管理类（底层逻辑封装）
 */
internal class DbSocketClient : SocketEventListener.Listener {

    /**
     * Every outgoing message is emitted under this single event name, with msgType as the first
     * argument.
     */
    private val EVENT = "command"
    private var listener: DbSocketClientListener? = null

    private val dbSocketEventFactory = DBSocketEventFactory()

    internal lateinit var netStateCenter: NetStateCenter

    private var userModelInfo: UserModel? = null

    internal lateinit var sSocketInstance: Socket
    private var dbSocketFactory: DbSocketFactory? = null

    private var loginParams: LoginParams? = null

    /**
     * DBSocket创建入口  单纯创建一个socket 和本地逻辑管理类（NetStateCenter）
     */
    @Throws(Exception::class)
    fun initDBSocket(listener: DbSocketClientListener?, _userModelInfo: UserModel) {
        this.userModelInfo = _userModelInfo
        this.listener = listener
        dbSocketFactory = DbSocketFactory()
        // An already connected socket and its existing NetStateCenter are kept. Only the listener,
        // user model and factory fields are replaced.
        if (this::sSocketInstance.isInitialized && sSocketInstance.connected()) {
            return
        }
        // The !! throws if the factory yields no socket, and initDBSocket declares Exception for
        // such failures.
        sSocketInstance = dbSocketFactory?.getSocketInstance()!!
        netStateCenter = NetStateCenter(
            sSocketInstance,
            listener,
            this,
            _userModelInfo,
            dbSocketFactory
        )
    }

    /**
     * 提前连接 准备链接Query 但不会发起链接
     */
    fun prepareConnect(loginParams: LoginParams) {
        this.loginParams = loginParams
        // loginParams is already stored when an empty uid throws, but the first-connect flag and
        // the URL stay untouched.
        if (loginParams.getUid().isEmpty()) {
            throw NullPointerException("参数userId不能为null")
        }
        netStateCenter.isFirstConnect = true
        dbSocketFactory?.updateUrl()
        dbSocketFactory?.prepareConnect(loginParams)
    }

    /**
     * 开始链接流程 发起链接
     */
    fun startConnect(uid: String, changeUrl: Boolean = false) {
        if (changeUrl) {
            dbSocketFactory?.changeUrlAuto()
        }

        // When NetStateCenter returns false, connect is not called at all.
        if (netStateCenter.startConnect(uid)) {
            sSocketInstance.connect()
        }
    }

    /**
     * 重连
     */
    fun reconnect() {
        // This reuses the parameters from the last prepareConnect, which are null if
        // prepareConnect was never called.
        dbSocketFactory?.prepareConnect(loginParams)
        sSocketInstance.connect()
    }

    /**
     * 通知链接状态变化
     */
    fun notifyConnectionState(code: Int, reason: Int) {
        listener?.onConnectionStateChanged(code, reason)
    }

    /**
     * 主动断开链接
     */
    fun disconnect() {
        // The user model is logged out first. Then the reconnect thread is stopped and the state
        // is set to idle before the socket disconnects. The isInitialized checks let this run even
        // before initDBSocket.
        userModelInfo?.logout()
        if (this::netStateCenter.isInitialized) {
            netStateCenter.stopReconnectThread()
            netStateCenter.onStateChange(
                LoginStateCallback.STATE_IDEL,
                "logout"
            )
        }
        if (this::sSocketInstance.isInitialized) {
            sSocketInstance.disconnect()
        }
    }

    /**
     * 释放链接
     */
    fun destroy() {
        // This is a no-op before initDBSocket. Otherwise it releases the state center and the
        // factory, clears the shared error map and drops all listeners.
        if (!this::sSocketInstance.isInitialized) return
        netStateCenter.release()
        dbSocketFactory?.release()
        ErrorInfoMap.clearErrorInfoMap()
        removeAllEventListeners()
    }

    /**
     * 添加监听事件
     */
    fun registerEventListener(registerEventType: String, listener: EventInterface) {
        checkObjNull()

        dbSocketEventFactory.addEventInterface(registerEventType, listener)
        // Only one SocketEventListener is attached per event name. Later interfaces for the same
        // event are added only to the factory, and onEventCall invokes all of them.
        if (!sSocketInstance.hasListeners(registerEventType)) {
            sSocketInstance.on(registerEventType, SocketEventListener(registerEventType, this))
        }
    }

    fun removeEventListenerByTag(tag: String) {
        // Only the factory entry is removed. The socket listener stays attached, so events still
        // reach onEventCall.
        dbSocketEventFactory.removeEventInterfaceByTag(tag)
    }


    private fun removeAllEventListeners() {
        checkObjNull()
        // In socket.io, off() with no arguments removes every listener on the socket.
        sSocketInstance.off()
        dbSocketEventFactory.clear()
    }

    /**
     * 通过socket发送消息 ack为异步返回结果
     */
    fun sendSocketMsg(msgType: String?, obj: JSONObject?, ack: DBAck?) {
        checkObjNull()
        sSocketInstance.emit(EVENT, msgType, obj, ack)
    }

    private fun checkObjNull() {
        if (sSocketInstance == null) {
            throw NullPointerException("socket为null,请先初始化后再发送消息")
        }
    }

    /**
     * socket 事件回调统一出口
     */

    override fun onEventCall(event: String?, vararg objects: Any) {
        // Handlers run synchronously on the calling thread, in the order getEvent returns them.
        for (ei in dbSocketEventFactory.getEvent(event)) {
            ei.invoke(*objects)
        }
    }


    fun registerLoginStateListener(loginStateCallback: LoginStateCallback) {
        netStateCenter.registerLoginStateListener(loginStateCallback)
    }

    fun unRegisterLoginStateListener(loginStateCallback: LoginStateCallback) {
        netStateCenter.unRegisterLoginStateListener(loginStateCallback)
    }

    /**
     * Without a factory this reports true; otherwise it returns the factory's own result.
     */
    fun forceUpdateQuery(params: LoginParams): Boolean {
        return if (dbSocketFactory != null) {
            dbSocketFactory!!.reconnectAndUpdateQuery(params)
        } else {
            true
        }
    }

    fun changeAutoUrl() {
        dbSocketFactory?.changeUrlAuto()
    }
}

/*
 * Implements the client on top of a DbSocketClient. Login prepares and opens the socket, installs
 * a message handler and waits for a terminal login state, while the other working calls go out as
 * typed socket messages whose acknowledgement becomes a ResultCallback outcome. Binary message
 * bodies travel as Base64 strings in a raw field, both when sending and when receiving.
 * Constructing a client writes the app id and server URL into the shared DebugInfoInstance, which
 * DbSocketFactory reads when it builds the socket and its login query.
 */
package com.rz.gms.client

import com.rz.gms.ResultCallback
import com.rz.gms.SendMessageOptions
import com.rz.gms.bean.LoginParams
import com.rz.gms.callback.LoginStateCallback
import com.rz.gms.channel.GMSChannel
import com.rz.gms.channel.GMSChannelListener
import com.rz.gms.channel.bean.ChannelAttributeOptions
import com.rz.gms.channel.bean.GMSChannelAttribute
import com.rz.gms.connect.DBAck
import com.rz.gms.connect.DbSocketClient
import com.rz.gms.connect.DebugInfoInstance
import com.rz.gms.connect.EventInterface
import com.rz.gms.connect.UserModel
import com.rz.gms.connect.bean.ClientDebugInfo
import com.rz.gms.connect.bean.GMSMessage
import com.rz.gms.connect.bean.Options
import com.rz.gms.connect.bean.TavernSocket
import com.rz.gms.error.ErrorInfoMap
import com.rz.gms.invite.InvitationManager
import com.rz.gms.user.GMSAttribute
import io.socket.thread.EventThread
import org.json.JSONObject
import java.nio.ByteBuffer
import java.util.Base64

/**
 * Each instance owns its own socket client, user model and invitation manager; the listener
 * receives both connection state changes and incoming peer messages.
 */
internal class GMSClientImpl(appId: String, options: Options, private val listener: GMSClientListener) : GMSClient() {
    private val dbSocketClient = DbSocketClient()
    private val userModel = UserModel()
    private val invitationManager = InvitationManager()
    /**
     * Marks this client's event handlers so a repeated login can remove them before adding new
     * ones.
     */
    private val tag = "GMSClient"

    /**
     * DebugInfoInstance is shared, so the most recently created client decides the app id and
     * server used when sockets are built.
     */
    init {
        DebugInfoInstance.appId = appId
        DebugInfoInstance.apiServer = options.serverUrl
    }

    override fun release() {
        dbSocketClient.disconnect()
        dbSocketClient.destroy()
    }

    override fun login(loginParams: LoginParams, result: ResultCallback<Void?>) {
        // Setup errors, such as an empty uid in the tests, end the login with code -1 and the
        // exception message before any listener is registered or any state change happens.
        try {
            dbSocketClient.initDBSocket(listener, userModel)
            dbSocketClient.prepareConnect(loginParams)
        } catch (e: Exception) {
            return fail(result, -1, e.message)
        }
        // Removing by tag first keeps repeated logins from stacking duplicate message handlers.
        dbSocketClient.removeEventListenerByTag(tag)
        dbSocketClient.registerEventListener("message", EventInterface(tag) {
            // Payload fields: text (empty when absent), raw as Base64 decoded to bytes (null when
            // absent), and from as the sender id, which must be present or getString throws.
            val json = it[0] as JSONObject
            val raw = json.optString("raw", null)?.let { raw -> Base64.getDecoder().decode(raw) }
            listener.onMessageReceived(GMSMessage(json.optString("text"), raw), json.getString("from"))
        })
        // One-shot callback: any state other than CONNECTED or ABORTED is ignored, and the first
        // of those two unregisters it and completes the login result.
        dbSocketClient.registerLoginStateListener(object : LoginStateCallback {
            override fun onStateChange(state: Int, reason: String) {
                if (state != LoginStateCallback.STATE_CONNECTED && state != LoginStateCallback.STATE_ABORTED) return
                dbSocketClient.unRegisterLoginStateListener(this)
                // ABORTED maps to REASON_LOGIN_FAILURE (3) with the text reason as message, e.g.
                // ErrorInfo(3, "loginFail: InvalidArgument") for an empty token in the tests.
                if (state == LoginStateCallback.STATE_CONNECTED) result.onSuccess(null) else fail(result, LoginStateCallback.REASON_LOGIN_FAILURE, reason)
            }
        })
        // Both listeners are registered before this call, so a state reported while starting can
        // still complete the login.
        dbSocketClient.startConnect(loginParams.getUid())
    }

    override fun logout(result: ResultCallback<Void?>) {
        dbSocketClient.disconnect()
        // Success is reported through EventThread.exec right after disconnect, without waiting for
        // any server reply.
        EventThread.exec { result.onSuccess(null) }
    }

    override fun createChannel(channelId: String, listener: GMSChannelListener): GMSChannel? = TODO()

    override fun createMessage(text: String) = GMSMessage(text)

    /**
     * Copies the bytes from position to limit and moves the buffer's position to its limit; a
     * buffer with nothing remaining gives an empty array.
     */
    override fun createMessage(buffer: ByteBuffer) = GMSMessage(rawMessage = ByteArray(buffer.remaining()).also { buffer.get(it) })

    override fun createMessage() = GMSMessage()

    override fun sendMessageToPeer(peerId: String, message: GMSMessage, options: SendMessageOptions, resultCallback: ResultCallback<Void?>) {
        // Raw bytes go out Base64-encoded, e.g. {0, -1} becomes "AP8="; send drops null values, so
        // a text-only message carries no raw key, and the options flags are not part of the
        // payload.
        val raw = message.rawMessage?.let { Base64.getEncoder().encodeToString(it) }
        send("sendMessageToPeer", mapOf("peerId" to peerId, "text" to message.text, "raw" to raw), resultCallback)
    }

    override fun setChannelAttributes(channelId: String, attributes: List<GMSChannelAttribute>, options: ChannelAttributeOptions, resultCallback: ResultCallback<Void?>) = TODO()

    override fun addOrUpdateChannelAttributes(channelId: String, attribute: GMSChannelAttribute, options: ChannelAttributeOptions, resultCallback: ResultCallback<Void?>) = TODO()

    override fun deleteChannelAttributesByKeys(channelId: String, attributeKeys: List<String>, options: ChannelAttributeOptions, resultCallback: ResultCallback<Void?>) = TODO()

    override fun clearChannelAttributes(channelId: String, options: ChannelAttributeOptions, resultCallback: ResultCallback<Void?>) = TODO()

    override fun getChannelAttributes(channelId: String, resultCallback: ResultCallback<List<GMSChannelAttribute>>) = TODO()

    override fun getChannelAttributesByKeys(channelId: String, attributeKeys: List<String>, resultCallback: ResultCallback<List<GMSChannelAttribute>>) = TODO()

    override fun getChannelMemberCount(channelIds: List<String>, resultCallback: ResultCallback<Map<String?, Int?>>) = TODO()

    override fun setLocalUserAttributes(attrs: List<GMSAttribute>, resultCallback: ResultCallback<Void?>) = TODO()

    override fun addOrUpdateLocalUserAttributes(attrs: List<GMSAttribute>, resultCallback: ResultCallback<Void?>) = TODO()

    override fun deleteLocalUserAttributesByKeys(attrs: List<String>, resultCallback: ResultCallback<Void?>) = TODO()

    override fun clearLocalUserAttributes(resultCallback: ResultCallback<Void?>) = TODO()

    override fun getUserAttributes(userId: String, resultCallback: ResultCallback<List<GMSAttribute>>) = TODO()

    override fun getUserAttributesByKeys(userId: String, attributeKeys: List<String>, resultCallback: ResultCallback<List<GMSAttribute>>) = TODO()

    override fun queryPeersBySubscriptionOption(state: Int, resultCallback: ResultCallback<Set<String?>>) = TODO()

    /**
     * The reply's data object is read once per requested id and an id missing from it maps to
     * false, e.g. asking for {dave, x} with data {dave: true} gives {dave=true, x=false}.
     */
    override fun queryPeersOnlineStatus(userIds: Set<String?>, resultCallback: ResultCallback<Map<String?, Boolean>>) =
        send("queryPeersOnlineStatus", mapOf("userIds" to userIds), resultCallback) { d -> userIds.associateWith { d.optBoolean(it) } }

    override fun subscribePeersOnlineStatus(userIds: Set<String?>, resultCallback: ResultCallback<Void?>) = TODO()

    override fun unsubscribePeersOnlineStatus(userIds: Set<String?>, resultCallback: ResultCallback<Void?>) = TODO()

    override fun renewToken(params: LoginParams, resultCallback: ResultCallback<Void?>) {
        // When forceUpdateQuery returns false the call fails locally with code -1 and no message
        // is sent.
        if (dbSocketClient.forceUpdateQuery(params)) {
            send("renewToken", mapOf("token" to params.getToken()), resultCallback)
        } else {
            fail(resultCallback, -1, "not connected")
        }
    }

    override fun getGMSCallManager() = invitationManager

    /**
     * Built from the shared DebugInfoInstance, so it shows the last connection id, server and
     * login arguments recorded there.
     */
    override fun getDebugInfo() =
        ClientDebugInfo(TavernSocket(DebugInfoInstance.connectionId, DebugInfoInstance.tavernServer), DebugInfoInstance.loginArguments)

    override fun subscribePeersUserAttributes(userIds: Set<String>, resultCallback: ResultCallback<Void?>) = TODO()

    override fun unSubscribePeersUserAttributes(userIds: Set<String>, resultCallback: ResultCallback<Void?>) = TODO()

    override fun getPeersUserAttributes(userIds: Set<String>, resultCallback: ResultCallback<Map<String?, List<GMSAttribute?>?>>) = TODO()

    override fun getPeersUserAttributesByKeys(userIds: Set<String>, keys: Set<String>, resultCallback: ResultCallback<Map<String?, List<GMSAttribute?>?>>) = TODO()

    /**
     * Null values are filtered out before the map becomes the JSON payload, and the callback runs
     * only when the acknowledgement arrives.
     */
    private fun <T> send(type: String, data: Map<String, Any?>, callback: ResultCallback<T>, parse: (JSONObject) -> T? = { null }) =
        dbSocketClient.sendSocketMsg(type, JSONObject(data.filterValues { it != null }), DBAck {
            // A missing code reads as 0 and counts as success; a missing data object gives a null
            // result without calling parse, and the default parse always yields null.
            val code = it.optInt("code")
            if (code == 0) callback.onSuccess(it.optJSONObject("data")?.let(parse)) else fail(callback, code, it.optString("msg"))
        })

    /**
     * Failures go through ErrorInfoMap, so equal code and message pairs share one ErrorInfo
     * instance.
     */
    private fun fail(callback: ResultCallback<*>, code: Int, msg: String?) = callback.onFailure(ErrorInfoMap.getErrorInfo(code, msg))
}

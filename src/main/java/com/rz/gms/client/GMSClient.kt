/*
 * Declares the client API for a messaging service: login and logout, channels, peer messages,
 * channel and user attributes, online-status subscriptions and token renewal. Every operation
 * reports its outcome asynchronously through a ResultCallback. Instances come only from
 * createInstance, which installs JavaLogImpl into LogUtils and then delegates to the
 * GMSManagerJava singleton. The concrete log methods write to LogUtils rather than to the
 * instance, so their settings are not tied to one client.
 */
package com.rz.gms.client

import com.rz.gms.GMSManagerJava
import com.rz.gms.JavaLogImpl
import com.rz.gms.ResultCallback
import com.rz.gms.SendMessageOptions
import com.rz.gms.bean.LoginParams
import com.rz.gms.channel.GMSChannel
import com.rz.gms.channel.GMSChannelListener
import com.rz.gms.channel.bean.ChannelAttributeOptions
import com.rz.gms.channel.bean.GMSChannelAttribute
import com.rz.gms.connect.bean.ClientDebugInfo
import com.rz.gms.connect.bean.GMSMessage
import com.rz.gms.connect.bean.Options
import com.rz.gms.invite.InvitationManager
import com.rz.gms.user.GMSAttribute
import com.rz.gms.utils.LogUtils

import java.nio.ByteBuffer

/**
 * Subclasses provide all networking; this class holds only the log helpers and the factory.
 */
abstract class GMSClient{
    abstract fun release()

    /**
     * A Void? callback means only success or failure is reported, with no payload.
     */
    abstract fun login(loginParams: LoginParams, result: ResultCallback<Void?>)

    abstract fun logout(result: ResultCallback<Void?>)

    /**
     * The result is nullable, so callers must handle creation failing without an exception.
     */
    abstract fun createChannel(channelId: String, listener: GMSChannelListener): GMSChannel?

    abstract fun createMessage(text: String): GMSMessage

    abstract fun createMessage(buffer: ByteBuffer): GMSMessage

    abstract fun createMessage(): GMSMessage

    abstract fun sendMessageToPeer(peerId: String, message: GMSMessage, options: SendMessageOptions = SendMessageOptions(false, false), resultCallback: ResultCallback<Void?>)

    abstract fun setChannelAttributes(channelId: String, attributes: List<GMSChannelAttribute>, options: ChannelAttributeOptions,
                                      resultCallback: ResultCallback<Void?>)

    abstract fun addOrUpdateChannelAttributes(channelId: String, attribute: GMSChannelAttribute, options: ChannelAttributeOptions,
                                              resultCallback: ResultCallback<Void?>)

    abstract fun deleteChannelAttributesByKeys(channelId: String, attributeKeys: List<String>,
                                               options: ChannelAttributeOptions, resultCallback: ResultCallback<Void?>)

    abstract fun clearChannelAttributes(channelId: String, options: ChannelAttributeOptions, resultCallback: ResultCallback<Void?>)

    abstract fun getChannelAttributes(channelId: String, resultCallback: ResultCallback<List<GMSChannelAttribute>>)

    abstract fun getChannelAttributesByKeys(channelId: String, attributeKeys: List<String>,
                                            resultCallback: ResultCallback<List<GMSChannelAttribute>>)

    /**
     * Results are keyed by channel id, and both keys and counts are nullable.
     */
    abstract fun getChannelMemberCount(channelIds: List<String>, resultCallback: ResultCallback<Map<String?, Int?>>)

    abstract fun setLocalUserAttributes(attrs: List<GMSAttribute>, resultCallback: ResultCallback<Void?>)

    abstract fun addOrUpdateLocalUserAttributes(attrs: List<GMSAttribute>, resultCallback: ResultCallback<Void?>)

    abstract fun deleteLocalUserAttributesByKeys(attrs: List<String>, resultCallback: ResultCallback<Void?>)

    abstract fun clearLocalUserAttributes(resultCallback: ResultCallback<Void?>)

    abstract fun getUserAttributes(userId: String, resultCallback: ResultCallback<List<GMSAttribute>>)

    abstract fun getUserAttributesByKeys(userId: String, attributeKeys: List<String>,
                                                 resultCallback: ResultCallback<List<GMSAttribute>>)

    abstract fun queryPeersBySubscriptionOption(state: Int, resultCallback: ResultCallback<Set<String?>>)

    abstract fun queryPeersOnlineStatus(userIds: Set<String?>, resultCallback: ResultCallback<Map<String?, Boolean>>)

    abstract fun subscribePeersOnlineStatus(userIds: Set<String?>, resultCallback: ResultCallback<Void?>)

    abstract fun unsubscribePeersOnlineStatus(userIds: Set<String?>, resultCallback: ResultCallback<Void?>)

    /**
     * Renewal takes a full LoginParams rather than just a token.
     */
    abstract fun renewToken(params: LoginParams, resultCallback: ResultCallback<Void?>)

    abstract fun getGMSCallManager(): InvitationManager?

    fun setLogFile(filePath: String) {
        // Unlike InternalGMSHelper.setLogPath, this does not skip empty paths and starts no log
        // upload.
        LogUtils.init(filePath)
    }

    fun setLogFilter(filter: Int): Int {
        // The filter is stored as given, with no range check, and 0 is returned whatever value is
        // passed.
        LogUtils.filter = filter
        return 0
    }

    fun setLogFileSize(fileSizeInKBytes: Int): Int {
        return 0
    }

    abstract fun getDebugInfo(): ClientDebugInfo

    abstract fun subscribePeersUserAttributes(userIds: Set<String>, resultCallback: ResultCallback<Void?>)

    abstract fun unSubscribePeersUserAttributes(userIds: Set<String>, resultCallback: ResultCallback<Void?>)

    abstract fun getPeersUserAttributes(userIds: Set<String>, resultCallback: ResultCallback<Map<String?, List<GMSAttribute?>?>>)

    abstract fun getPeersUserAttributesByKeys(
        userIds: Set<String>,
        keys: Set<String>,
        resultCallback: ResultCallback<Map<String?, List<GMSAttribute?>?>>
    )

    companion object {
        // These values are meant for setLogFilter, which copies them into LogUtils.filter
        // unchanged.
        const val LOG_FILTER_OFF: Int = 0x10
        const val LOG_FILTER_INFO: Int = 0x12
        const val LOG_FILTER_WARNING: Int = 0x14
        const val LOG_FILTER_ERROR: Int = 0x15
        const val LOG_FILTER_ASSERT: Int = 0x16


        /**
         * 创建GMSClient实例
         *
         * @param appId appId
         * @param options Options
         * @param gmsClientListener GMSClientListener
         * @return GMSClient
         */
        @JvmStatic
        fun createInstance(appId: String, options: Options?, gmsClientListener: GMSClientListener): GMSClient {
            // The log interface is installed again on each call and before the instance is built,
            // so logging during creation already goes through JavaLogImpl.
            LogUtils.setLogInterface(JavaLogImpl())
            // A null options value is passed straight through to the manager.
            return GMSManagerJava.INSTANCE.createGMSInstance(appId,options,gmsClientListener)
        }

        /**
         * 获取GMS 版本号
         *
         * @return 版本号
         */
        @JvmStatic
        fun getSdkVersion(): String? {
            // The version is a fixed literal rather than being read from build data.
            return "1.0"
        }
    }
}

/*
 * Integration tests for the client against a socket server at the default local URL, covering
 * login, reconnect, token renewal, server kick-off, peer messages and log output. The companion's
 * clients are created and logged in once when the class loads, and state assertions read each
 * listener's queued events in arrival order.
 */
package com.rz.gms

import com.rz.gms.bean.LoginParams
import com.rz.gms.client.GMSClient
import com.rz.gms.client.InternalGMSHelper
import com.rz.gms.connect.bean.ClientDebugInfo
import com.rz.gms.connect.bean.LoginArguments
import com.rz.gms.connect.bean.TavernSocket
import io.socket.client.Socket
import org.junit.Assert.*
import org.junit.Test
import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Files

/** Runs against the stand-in, stubs/server.js. */
class GMSClientTest {
    companion object {
        val bobListener = Listener()
        val alice = client(Listener(), "alice")
        val bob = client(bobListener, "bob")

        /**
         * Reads a private field by reflection, used here to reach the socket held inside the
         * client.
         */
        fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
    }

    @Test
    fun loginReconnectRenewTokenKickOffAndLogout() {
        val listener = Listener()
        val carol = GMSClient.createInstance("demo", null, listener)
        // An empty token fails with code 3 and the server's message, while an empty uid fails with
        // code -1, the code login uses for exceptions thrown while preparing the connection.
        assertEquals(ErrorInfo(3, "loginFail: InvalidArgument"), carol.login("carol", ""))
        assertEquals(ErrorInfo(-1, "参数userId不能为null"), carol.login("", "t"))
        assertNull(carol.login("carol", "t"))
        // Closing the engine directly produces a disconnect whose reason is neither the client nor
        // the server one, which starts the reconnect loop.
        val socket = carol.field("dbSocketClient").field("sSocketInstance") as Socket
        (socket.io().field("engine") as io.socket.engineio.client.Socket).close()
        // Expected pairs: connecting then aborted for the empty token, nothing for the empty uid,
        // connecting then connected for the valid login, then reconnecting and connected again
        // after the engine closes.
        assertEquals(listOf(2 to 1, 5 to 3, 2 to 1, 3 to 2, 4 to 4, 3 to 2), listener.next(6))
        // Renewing while connected succeeds, and the debug info then shows the new token and
        // timestamp along with the current socket id.
        assertNull(await { carol.renewToken(LoginParams("t2", "carol", 2), it) })
        assertEquals(ClientDebugInfo(TavernSocket(socket.id(), "http://localhost:3000"), LoginArguments("carol", "t2", 2L)), carol.getDebugInfo())
        // A second login while connected succeeds without adding any state events.
        assertNull(carol.login("carol", "t"))
        assertNull(await { carol.logout(it) })
        // After logout the same client logs in as dave, so alice sees dave online and the unknown
        // id offline.
        assertNull(carol.login("dave", "t"))
        assertEquals(mapOf("dave" to true, "x" to false), await { alice.queryPeersOnlineStatus(setOf("dave", "x"), it) })
        // A second client logging in as dave gets the first one dropped by the server, which
        // arrives as ABORTED with REASON_BANNED_BY_SERVER.
        client(Listener(), "dave")
        // Expected pairs: idle with the logout reason, connecting and connected for dave, then
        // aborted by the server.
        assertEquals(listOf(1 to 5, 2 to 1, 3 to 2, 5 to 6), listener.next(4))
        // Once aborted, renewToken fails because the socket is no longer connected.
        assertTrue(await { carol.renewToken(LoginParams("t3", "carol", 3), it) } is ErrorInfo)
        // The test expects release on a client that never logged in to complete without an
        // exception.
        GMSClient.createInstance("demo", null, listener).release()
    }

    @Test
    fun peerMessages() {
        await { alice.sendMessageToPeer("bob", alice.createMessage("hi"), resultCallback = it) }
        await { alice.sendMessageToPeer("bob", alice.createMessage(ByteBuffer.wrap(byteArrayOf(0, -1))), resultCallback = it) }
        // Bob's queue starts with its own login states; the text-only message arrives with null
        // bytes and the bytes-only one with empty text after the Base64 round trip.
        assertEquals(listOf(2 to 1, 3 to 2, listOf("alice", "hi", null), listOf("alice", "", listOf<Byte>(0, -1))), bobListener.next(4))
        // An offline peer yields the server's error code and message as ErrorInfo.
        assertEquals(ErrorInfo(3, "peer offline"), await { alice.sendMessageToPeer("x", alice.createMessage(), resultCallback = it) })
    }

    @Test
    fun logFilterAndPath() {
        val dir = Files.createTempDirectory("gms").toFile()
        alice.setLogFilter(GMSClient.LOG_FILTER_WARNING)
        InternalGMSHelper.setLogPath(dir.path)
        // The expected file holds a single connect-and-release sequence, so only the pass with
        // LOG_FILTER_INFO writes lines, and the WARNING and OFF passes write nothing.
        for (filter in listOf(GMSClient.LOG_FILTER_WARNING, GMSClient.LOG_FILTER_INFO, GMSClient.LOG_FILTER_OFF)) {
            alice.setLogFilter(filter)
            client(Listener(), "erin").release()
        }
        assertEquals(listOf("GMS state 2: login erin", "GMS state 3: connected", "GMS state 1: logout"), File(dir, "gms.log").readLines())
    }
}

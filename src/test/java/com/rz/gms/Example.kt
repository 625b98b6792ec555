/*
 * Test helpers plus a runnable demo: a listener that queues connection states and messages, a
 * blocking wrapper around ResultCallback, and shortcuts that create and log in clients.
 */
package com.rz.gms

import com.rz.gms.bean.LoginParams
import com.rz.gms.client.GMSClient
import com.rz.gms.client.GMSClientListener
import com.rz.gms.connect.bean.GMSMessage
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.system.exitProcess

/** Keeps (state, reason) pairs and [peerId, text, bytes] messages in order. */
class Listener : LinkedBlockingQueue<Any>(), GMSClientListener {
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        add(state to reason)
    }

    override fun onMessageReceived(message: GMSMessage, peerId: String) {
        add(listOf(peerId, message.text, message.rawMessage?.toList()))
    }

    /**
     * Each poll waits up to 9 seconds and yields null on timeout, so fewer events than asked show
     * up as trailing nulls.
     */
    fun next(count: Int) = List(count) { poll(9, SECONDS) }
}

/** Waits for a ResultCallback: its value or ErrorInfo. */
fun await(call: (ResultCallback<Any?>) -> Unit): Any? = CompletableFuture<Any?>().also {
    // Failures complete the future normally, so callers get the ErrorInfo back as a value and must
    // check its type; get throws after 9 seconds without a result.
    call(object : ResultCallback<Any?> {
        override fun onSuccess(responseInfo: Any?) {
            it.complete(responseInfo)
        }

        override fun onFailure(errorInfo: ErrorInfo) {
            it.complete(errorInfo)
        }
    })
}.get(9, SECONDS)

/**
 * Blocks for the login result: null on success, an ErrorInfo on failure, with the current time as
 * timestamp.
 */
fun GMSClient.login(uid: String, token: String) = await { login(LoginParams(token, uid, System.currentTimeMillis()), it) }

/**
 * Creates a client for app id demo and logs it in with a fixed token, ignoring the login result.
 */
fun client(listener: Listener, uid: String) = GMSClient.createInstance("demo", null, listener).apply { login(uid, "token") }

/** Two clients log in to the GMS server (stubs/server.js here), alice sends bob a message. */
fun main() {
    val bobListener = Listener()
    val (alice, bob) = listOf(client(Listener(), "alice"), client(bobListener, "bob"))
    await { alice.sendMessageToPeer("bob", alice.createMessage("hello, bob"), resultCallback = it) }
    // Bob's first two events are its own connecting and connected states, so the third is alice's
    // message as [peerId, text, bytes].
    val (from, text) = bobListener.next(3).last() as List<*>
    println("$from says: $text")
    listOf(alice, bob).forEach { client -> await { client.logout(it) } }
    exitProcess(0)
}

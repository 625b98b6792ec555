/*
 * Adapts a Socket.IO emitter listener to a Listener that also receives the event name it was
 * registered for, passing every argument through.
 */
package com.rz.gms.connect

import io.socket.emitter.Emitter

internal class SocketEventListener(private val event: String, private val listener: Listener) : Emitter.Listener {
    override fun call(vararg args: Any) = listener.onEventCall(event, *args)

    interface Listener {
        fun onEventCall(event: String?, vararg objects: Any)
    }
}

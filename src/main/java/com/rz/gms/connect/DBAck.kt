/*
 * Adapts a Socket.IO acknowledgement to a block taking its first argument, which must be a
 * JSONObject or the cast throws.
 */
package com.rz.gms.connect

import io.socket.client.Ack
import org.json.JSONObject

internal class DBAck(private val block: (JSONObject) -> Unit) : Ack {
    override fun call(vararg args: Any) = block(args[0] as JSONObject)
}

/*
 * Receives a connection state together with a numeric reason code whenever the connection state
 * changes.
 */
package com.rz.gms.connect

interface DbSocketClientListener {
    fun onConnectionStateChanged(state: Int, reason: Int)
}

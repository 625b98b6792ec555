/*
 * Client listener: connection state changes inherited from DbSocketClientListener, plus incoming
 * peer messages with the sender id.
 */
package com.rz.gms.client

import com.rz.gms.connect.DbSocketClientListener
import com.rz.gms.connect.bean.GMSMessage

interface GMSClientListener : DbSocketClientListener {
    fun onMessageReceived(message: GMSMessage, peerId: String)
}

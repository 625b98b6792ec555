/*
 * Peer message with mutable text, empty by default, and optional raw bytes, null by default.
 */
package com.rz.gms.connect.bean

class GMSMessage(var text: String = "", var rawMessage: ByteArray? = null)

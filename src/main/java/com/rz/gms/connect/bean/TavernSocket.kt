/*
 * Debug pair of connection id and server URL, either of which may be null.
 */
package com.rz.gms.connect.bean

data class TavernSocket(val connectionId: String?, val tavernServer: String?)

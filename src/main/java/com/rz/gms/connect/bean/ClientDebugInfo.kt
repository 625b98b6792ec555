/*
 * Bundles an optional tavern socket and login arguments, either of which may be null.
 */
package com.rz.gms.connect.bean

data class ClientDebugInfo(
    val tavernSocket: TavernSocket?,
    val loginArguments: LoginArguments?
)

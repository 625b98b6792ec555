/*
 * Logout here only clears the login arguments kept in DebugInfoInstance.
 */
package com.rz.gms.connect

internal class UserModel {
    fun logout() = DebugInfoInstance.clearLoginArguments()
}

/*
 * Interns ErrorInfo objects per (code, message) pair, so equal pairs return the same instance
 * until the map is cleared; a null message is a valid part of the key.
 */
package com.rz.gms.error

import com.rz.gms.ErrorInfo
import java.util.concurrent.ConcurrentHashMap

object ErrorInfoMap {
    private val errorInfoMap = ConcurrentHashMap<Pair<Int, String?>, ErrorInfo>()

    fun getErrorInfo(code: Int, msg: String?) = errorInfoMap.getOrPut(code to msg) { ErrorInfo(code, msg) }

    fun clearErrorInfoMap() = errorInfoMap.clear()
}

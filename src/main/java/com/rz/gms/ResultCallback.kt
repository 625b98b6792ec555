/*
 * Callback pair for asynchronous calls: a possibly null result on success, or an ErrorInfo on
 * failure.
 */
package com.rz.gms

interface ResultCallback<in T> {
    fun onSuccess(responseInfo: T?)

    fun onFailure(errorInfo: ErrorInfo)
}

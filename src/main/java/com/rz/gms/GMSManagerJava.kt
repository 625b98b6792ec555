/*
 * Java-friendly singleton that builds a GMSClientImpl for an app id and listener, using default
 * Options when the caller passes null.
 */
package com.rz.gms

import com.rz.gms.client.GMSClient
import com.rz.gms.client.GMSClientImpl
import com.rz.gms.client.GMSClientListener
import com.rz.gms.connect.bean.Options

enum class GMSManagerJava {
    INSTANCE;

    fun createGMSInstance(appId: String, options: Options?, listener: GMSClientListener): GMSClient =
        GMSClientImpl(appId, options ?: Options(), listener)
}

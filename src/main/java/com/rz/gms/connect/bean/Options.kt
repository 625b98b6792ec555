/*
 * Client options; the server URL defaults to a local address on port 3000.
 */
package com.rz.gms.connect.bean

class Options(val serverUrl: String = "http://localhost:3000")

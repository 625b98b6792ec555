/*
 * Holds two delivery flags that callers pass to sendMessageToPeer.
 */
package com.rz.gms

class SendMessageOptions(val enableOfflineMessaging: Boolean, val enableHistoricalMessaging: Boolean)

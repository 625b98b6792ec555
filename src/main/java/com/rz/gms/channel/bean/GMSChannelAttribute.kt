/*
 * Key/value pair of strings for one channel attribute, compared by value.
 */
package com.rz.gms.channel.bean

data class GMSChannelAttribute(val key: String, val value: String)

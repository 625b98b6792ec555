/*
 * Options type passed to the channel attribute methods; it has no members.
 */
package com.rz.gms.channel.bean

class ChannelAttributeOptions

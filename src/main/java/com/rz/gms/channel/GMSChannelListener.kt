/*
 * Listener type for channel events; it declares no methods.
 */
package com.rz.gms.channel

interface GMSChannelListener

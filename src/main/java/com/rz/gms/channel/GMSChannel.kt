/*
 * Channel contract whose join and leave each report completion through a ResultCallback that
 * carries no value.
 */
package com.rz.gms.channel

import com.rz.gms.ResultCallback

interface GMSChannel {
    fun join(resultCallback: ResultCallback<Void?>)

    fun leave(resultCallback: ResultCallback<Void?>)
}

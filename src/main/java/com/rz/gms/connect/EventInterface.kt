/*
 * Tagged wrapper around an event handler block; the tag lets the registry remove every handler of
 * one owner at once.
 */
package com.rz.gms.connect

internal class EventInterface(val tag: String, private val block: (Array<out Any>) -> Unit) {
    fun invoke(vararg objects: Any) = block(objects)
}

/*
 * Registry of tagged event handlers keyed by event name: handlers are added per event, removed by
 * tag across every event, and looked up as a list that is empty for unknown events.
 */
package com.rz.gms.connect

import java.util.concurrent.CopyOnWriteArrayList

internal class DBSocketEventFactory {
    private val events = HashMap<String?, MutableList<EventInterface>>()

    /**
     * Each per-event list is copy-on-write, so iterating a list returned by getEvent sees a stable
     * snapshot even while handlers are removed.
     */
    fun addEventInterface(event: String, eventInterface: EventInterface) =
        events.getOrPut(event) { CopyOnWriteArrayList() }.add(eventInterface)

    fun removeEventInterfaceByTag(tag: String) = events.values.forEach { list -> list.removeAll { it.tag == tag } }

    fun getEvent(event: String?): List<EventInterface> = events[event].orEmpty()

    fun clear() = events.clear()
}

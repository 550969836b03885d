/*
 * Holds the screen-share start flag and listeners; emitEvent calls each listener in the order
 * added.
 */
package io.evbenor.core.controllers

class SelfController {
    var screenshareInitInProgress = false
    private val listeners = mutableListOf<DyteSelfEventsListener>()

    fun addListener(listener: DyteSelfEventsListener) = listeners.add(listener)

    fun emitEvent(block: (DyteSelfEventsListener) -> Unit) = listeners.forEach(block)
}

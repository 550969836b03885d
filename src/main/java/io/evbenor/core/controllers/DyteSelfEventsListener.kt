/*
 * Receives the reason when starting a screen share fails.
 */
package io.evbenor.core.controllers

interface DyteSelfEventsListener {
    fun onScreenShareStartFailed(reason: String)
}

/*
 * Stops screen sharing on the held media object when a collected string event asks for it.
 */
package io.evbenor.core.media

import kotlinx.coroutines.flow.FlowCollector

class ScreenShareStopCollector<T>(private val media: DyteMediaSoup) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Only an exact, case-sensitive match triggers the stop; any other value is ignored.
        if (value == "screenShareStopped") media.stopShareScreen()
    }
}

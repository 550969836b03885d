/*
 * Collects string events and stops screen sharing on the receiver only when a value equals
 * "screenShareStopped"; it ignores every other value.
 */
package io.evbenor.core.media

import kotlinx.coroutines.flow.FlowCollector

internal class DyteHiveInitCollector<T>(private val receiver: DyteHive) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value == "screenShareStopped") receiver.stopShareScreen()
    }
}

/*
 * Wraps the receiver's stopShareScreen call as a suspending function of a coroutine scope, and
 * ignores the scope passed in.
 */
package io.evbenor.core.media

import kotlinx.coroutines.CoroutineScope

internal class DyteHiveShareDisconnectAction(private val receiver: DyteHive) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = receiver.stopShareScreen()
}

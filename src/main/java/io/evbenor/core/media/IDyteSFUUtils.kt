/*
 * Declares the media operations of a call session: muting and unmuting one's own audio and video
 * with nullable Boolean results, starting and stopping screen share, switching camera, producing
 * media, pausing or resuming consumers by id, and cleaning up consumers, transport and producers.
 */
package io.evbenor.core.media

interface IDyteSFUUtils {
    suspend fun muteSelfAudio(): Boolean?
    suspend fun unmuteSelfAudio(): Boolean?
    suspend fun muteSelfVideo(): Boolean?
    suspend fun unmuteSelfVideo(): Boolean?
    fun startShareScreen()
    suspend fun stopShareScreen(reason: String? = null)
    suspend fun leaveCall()
    fun switchCamera(deviceId: String? = null)
    suspend fun produceMedia()
    fun handleResumeConsumer(id: String)
    fun handlePauseConsumer(id: String)
    suspend fun cleanupConsumers()
    suspend fun cleanupTransport()
    suspend fun cleanupProducers(reason: String? = null)
    suspend fun refreshTracks()
}

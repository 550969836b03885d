/*
 * Keeps call state in two maps. trackEnabled holds the audio and video on-states once produceMedia
 * adds them, and consumerPaused holds each consumer's paused state by id. A MainScope started in
 * init collects ScreenCaptureService.events until cleanupTransport cancels it. Screen share starts
 * by raising the SelfController flag and opening ScreenCaptureActivity, and ends by stopping
 * ScreenCaptureService.
 */
package io.evbenor.core.media

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import io.evbenor.core.controllers.SelfController
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** With no WebRTC transport or SFU server here, the state that the calls change is kept in plain fields. */
class DyteHive(private val context: Context, private val selfController: SelfController) : IDyteSFUUtils {
    private val scope = MainScope()
    private val trackEnabled = HashMap<String, Boolean>()
    private val consumerPaused = HashMap<String, Boolean>()
    internal var cameraId: String? = null

    init {
        scope.launch { ScreenCaptureService.events.collect(DyteHiveInitCollector<String>(this@DyteHive)) }
    }

    // True when the track changed, false when it already was so, null when it is not produced.
    private fun setEnabled(kind: String, enabled: Boolean) = trackEnabled.replace(kind, enabled)?.let { it != enabled }

    /**
     * replace writes only an existing key, so this returns null before produceMedia. After
     * produceMedia, a first mute returns true and a second returns false.
     */
    override suspend fun muteSelfAudio() = setEnabled("audio", false)
    override suspend fun unmuteSelfAudio() = setEnabled("audio", true)
    override suspend fun muteSelfVideo() = setEnabled("video", false)
    override suspend fun unmuteSelfVideo() = setEnabled("video", true)

    override fun startShareScreen() {
        selfController.screenshareInitInProgress = true
        // ScreenCaptureService clears the flag through this static field, so it must be stored
        // before the activity starts.
        ScreenCaptureActivity.selfController = selfController
        context.startActivity(Intent(context, ScreenCaptureActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override suspend fun stopShareScreen(reason: String?) {
        context.stopService(Intent(context, ScreenCaptureService::class.java))
    }

    /**
     * The scope is passed in before cleanupTransport, the last step, cancels it.
     */
    override suspend fun leaveCall() {
        DyteHiveShareDisconnectAction(this)(scope)
        cleanupProducers()
        cleanupConsumers()
        cleanupTransport()
    }

    override fun switchCamera(deviceId: String?) {
        val ids = (context.getSystemService(Context.CAMERA_SERVICE) as CameraManager).cameraIdList
        // With no deviceId the next id wraps round: from null, indexOf gives -1 so index 0, then
        // 1, then (1+1)%2=0. maxOf avoids modulo by zero, so with no cameras the result is null.
        cameraId = deviceId ?: ids.getOrNull((ids.indexOf(cameraId) + 1) % maxOf(ids.size, 1))
    }

    override suspend fun produceMedia() {
        // putIfAbsent keeps states already present, so refreshTracks leaves a muted track muted.
        trackEnabled.putIfAbsent("audio", true)
        trackEnabled.putIfAbsent("video", true)
    }

    override fun handleResumeConsumer(id: String) = consumerPaused.set(id, false)
    override fun handlePauseConsumer(id: String) = consumerPaused.set(id, true)
    override suspend fun cleanupConsumers() = consumerPaused.clear()
    override suspend fun cleanupTransport() = scope.cancel()
    override suspend fun cleanupProducers(reason: String?) = trackEnabled.clear()
    override suspend fun refreshTracks() = produceMedia()
}

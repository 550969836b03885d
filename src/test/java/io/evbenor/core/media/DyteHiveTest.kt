/*
 * Robolectric tests for DyteHive and the screen-share path. The first test drives the activity
 * result and the service start, then checks the flag, the failure reason and which services
 * started. The second counts stopService calls on wrapped contexts after service events and
 * leaveCall. The last traces mute return values and camera cycling.
 */
package io.evbenor.core.media

import android.app.Activity
import android.content.*
import android.hardware.camera2.CameraManager
import android.os.Looper
import io.evbenor.core.controllers.DyteSelfEventsListener
import io.evbenor.core.controllers.SelfController
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Robolectric.buildService
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class DyteHiveTest {
    private val app = RuntimeEnvironment.getApplication()
    private val reasons = mutableListOf<String>()
    private val self = SelfController().apply {
        addListener(object : DyteSelfEventsListener {
            override fun onScreenShareStartFailed(reason: String) {
                reasons += reason
            }
        })
    }
    private val hive = DyteHive(app, self)

    /**
     * Counts stopService calls instead of stopping anything, and always reports success.
     */
    private class StopCounter(base: Context, var stops: Int = 0) : ContextWrapper(base) {
        override fun stopService(name: Intent?) = true.also { stops++ }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The activity must have asked for a result with request code 100, and it must finish whatever
     * result it gets.
     */
    private fun startShare(requestCode: Int, resultCode: Int) {
        hive.startShareScreen()
        assertTrue(self.screenshareInitInProgress)
        val activity = buildActivity(ScreenCaptureActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(100, shadowOf(activity).nextStartedActivityForResult.requestCode)
        shadowOf(activity).callOnActivityResult(requestCode, resultCode, Intent())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun captureResultStartsServiceOnlyWhenGranted() {
        startShare(100, Activity.RESULT_OK)
        val service = buildService(ScreenCaptureService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertFalse(self.screenshareInitInProgress)
        // A wrong request code starts nothing and leaves the flag raised by startShareScreen set.
        startShare(7, Activity.RESULT_OK)
        assertTrue(self.screenshareInitInProgress)
        // Cancelling clears the flag and reports one reason; neither this nor the wrong code
        // starts a service.
        startShare(100, Activity.RESULT_CANCELED)
        assertFalse(self.screenshareInitInProgress)
        assertEquals(listOf("cancelled by user"), reasons)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun endedServiceStopsShareAndLeaveCallStopsListening() = runBlocking {
        val hiveContext = StopCounter(app)
        val mediaSoupContext = StopCounter(app)
        val hive = DyteHive(hiveContext, self)
        DyteMediaSoup(mediaSoupContext)
        // Runs main-looper work so both MainScope collectors are subscribed; values emitted before
        // that are dropped.
        idle()
        ScreenCaptureService.events.tryEmit("screenShareStarted")
        idle()
        // Destroying the service emits "screenShareStopped", and each collector answers with
        // exactly one stopService, while the start event caused none.
        buildService(ScreenCaptureService::class.java).create().destroy()
        idle()
        assertEquals(listOf(1, 1), listOf(hiveContext.stops, mediaSoupContext.stops))
        hive.produceMedia()
        hive.leaveCall()
        // leaveCall cleared the tracks, so muting reports null.
        assertNull(hive.muteSelfAudio())
        ScreenCaptureService.events.tryEmit("screenShareStopped")
        idle()
        // Each context ends with two stops after leaveCall and a second stop event.
        assertEquals(listOf(2, 2), listOf(hiveContext.stops, mediaSoupContext.stops))
    }

    @Test
    fun muteAnswersByTrackStateAndCameraWrapsRound() = runBlocking {
        assertNull(hive.muteSelfAudio())
        hive.produceMedia()
        // Audio changes on the first mute only, and video was already on.
        assertEquals(listOf(true, false, false), listOf(hive.muteSelfAudio(), hive.muteSelfAudio(), hive.unmuteSelfVideo()))
        hive.refreshTracks()
        assertEquals(true, hive.unmuteSelfAudio())
        val cameras = shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager)
        listOf("0", "1").forEach { cameras.addCamera(it, ShadowCameraCharacteristics.newCameraCharacteristics()) }
        // The cameras are added after DyteHive was built, and switchCamera reads the id list on
        // each call: null, null, null give 0, 1, 0, and an explicit 1 is taken as is.
        assertEquals(listOf("0", "1", "0", "1"), listOf(null, null, null, "1").map { hive.switchCamera(it); hive.cameraId })
    }
}

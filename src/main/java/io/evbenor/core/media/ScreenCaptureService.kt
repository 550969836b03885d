/*
 * Turns a capture permission result into a running MediaProjection. getIntent packs the result
 * into extras that onStartCommand reads back, and onStartCommand then clears the start flag held
 * through ScreenCaptureActivity. When the projection stops, the service stops itself, and
 * onDestroy publishes "screenShareStopped" on the shared events flow.
 */
package io.evbenor.core.media

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import androidx.annotation.RequiresApi
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Holds the screen capture in the foreground while it is shared.
 */
class ScreenCaptureService : Service() {
    private var mediaProjection: MediaProjection? = null

    companion object {
        /**
         * There is no replay, so a value emitted while nothing collects is lost. The one extra
         * slot lets tryEmit succeed while a collector lags by one.
         */
        internal val events = MutableSharedFlow<String>(extraBufferCapacity = 1)

        fun getIntent(context: Context, resultCode: Int, data: Intent): Intent =
            Intent(context, ScreenCaptureService::class.java).putExtra("resultCode", resultCode).putExtra("data", data)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel("screenshare", "Screen share", NotificationManager.IMPORTANCE_LOW)
        )
        val notification = Notification.Builder(this, "screenshare").setContentTitle("Sharing your screen")
            .setSmallIcon(android.R.drawable.ic_menu_share).build()
        // From Android 10 on, the media-projection service type is passed; the projection is
        // obtained only after the service is in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        else startForeground(1, notification)
        // requireNotNull throws IllegalArgumentException when the data extra is missing, and a
        // missing resultCode reads as 0.
        @Suppress("DEPRECATION")
        mediaProjection = (getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager)
            .getMediaProjection(intent.getIntExtra("resultCode", 0), requireNotNull(intent.getParcelableExtra<Intent>("data")))
        mediaProjection?.registerCallback(object : MediaProjection.Callback() {
            override fun onStop() = stopSelf()
        }, null)
        // The start has finished, so the flag raised in DyteHive.startShareScreen is cleared;
        // nothing happens if no controller was stored.
        ScreenCaptureActivity.selfController?.screenshareInitInProgress = false
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        mediaProjection?.stop()
        // tryEmit does not suspend, so it can run inside onDestroy.
        events.tryEmit("screenShareStopped")
        super.onDestroy()
    }

    override fun onBind(intent: Intent?) = null
}

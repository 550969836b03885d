/*
 * Asks the user for screen-capture permission through the system MediaProjection dialog as soon as
 * the activity is created. On approval it starts the foreground capture service with the result;
 * on refusal it reports through the static SelfController. It closes itself afterwards in every
 * case.
 */
package io.evbenor.core.media

import android.app.Activity
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import io.evbenor.core.controllers.SelfController

class ScreenCaptureActivity: Activity() {

    /**
     * Lazy, so the service is looked up in onCreate, after the activity has a context.
     */
    private val mediaProjectionManager: MediaProjectionManager by lazy {
        getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }

    companion object {


        /**
         * When this is null, a cancelled request is not reported to anyone.
         */
        internal var selfController: SelfController? = null
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Request code 100 is checked in onActivityResult to pick out this request's result.
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 100)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // requireNotNull throws if a successful result arrives without a data Intent.
                startForegroundService(
                    ScreenCaptureService.getIntent(
                        this,
                        resultCode,
                        requireNotNull(data)
                    )
                )
            } else {
                selfController?.apply {

                    // Clears the in-progress flag before listeners hear about the failure.
                    screenshareInitInProgress = false
                    emitEvent {
                        it.onScreenShareStartFailed("cancelled by user")
                    }
                }
                // No recording has started -> update UI
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
        // Runs for every request code, so the activity never stays open after the dialog.
        finish()

    }
}

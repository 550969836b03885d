/*
 * Stops ScreenCaptureService on request, and from construction on collects its events on the main
 * dispatcher.
 */
package io.evbenor.core.media

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class DyteMediaSoup(private val context: Context) {
    init {
        MainScope().launch { ScreenCaptureService.events.collect(ScreenShareStopCollector<String>(this@DyteMediaSoup)) }
    }

    fun stopShareScreen() {
        context.stopService(Intent(context, ScreenCaptureService::class.java))
    }
}

/*
 * Calls toast from a plain worker thread and checks that the text reaches ShadowToast once the
 * main looper runs. This shows the toast is handed to the main thread rather than shown on the
 * caller's thread.
 */
package com.lemon.vine.util

import android.os.Looper
import com.lemon.vine.base.VineApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToastTest {

    @Test
    fun toastFromAWorkerThreadShowsOnTheMainThread() {
        VineApplication.context = RuntimeEnvironment.getApplication()
        val worker = Thread { "加入成功".toast() }
        worker.start()
        // join makes sure toast has returned before the looper is drained, so the queued toast
        // cannot be missed.
        worker.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast())
    }
}

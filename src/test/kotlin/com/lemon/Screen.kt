package com.lemon

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * Test helper: reads and drives a Compose screen of a Robolectric activity through its semantics tree,
 * the way a person sees it (texts) and acts on it (clicks, typing).
 */
object Screen {

    private var application: Application? = null

    /**
     * Compose's main dispatcher is one for the whole JVM, but Robolectric drops the main looper's
     * messages after each test: when a test ends with the dispatcher's own message pending, the
     * dispatcher waits for it for good and no screen of a later test recomposes. Posting its
     * callback again, once per test, lets it go on.
     */
    private fun resumeComposeDispatcher() {
        val app = RuntimeEnvironment.getApplication()
        if (app === application) return
        application = app
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback")
            .apply { isAccessible = true }.get(main)
        // What the earlier test left queued runs first; its failures (a toast of a gone application)
        // are the earlier test's and are dropped.
        Handler(Looper.getMainLooper()).post {
            for (attempt in 1..100) try { (callback as Runnable).run(); break } catch (_: Throwable) {}
        }
        main.choreographer.postFrameCallback { time ->
            for (attempt in 1..100) try { (callback as Choreographer.FrameCallback).doFrame(time); break } catch (_: Throwable) {}
        }
    }

    /** Runs the main looper until nothing is due, letting [millis] of clock time pass for delays. */
    fun idle(millis: Long = 0) {
        resumeComposeDispatcher()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        if (millis > 0) looper.idleFor(Duration.ofMillis(millis))
        looper.idle()
    }

    private fun roots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Lays out the activity's Compose roots: Robolectric never draws the window, and Compose lays out
     * what arrives late (rows of a paged list, a panel opened by a click) only when it draws.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    fun layOut(activity: Activity) = roots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }

    fun nodes(activity: Activity): List<SemanticsNode> {
        layOut(activity)
        return nodes(activity.window.decorView)
    }

    /** The semantics nodes of the Compose roots under [view] (a dialog's window has its own). */
    fun nodes(view: View): List<SemanticsNode> =
        roots(view).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun SemanticsNode.words(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    /** Every text on the screen, top to bottom. */
    fun texts(activity: Activity): List<String> =
        nodes(activity).sortedBy { it.boundsInRoot.top }.flatMap { it.words() }

    /** Clicks the clickable node that shows exactly [text], else the first that shows it within more. */
    fun click(activity: Activity, text: String) {
        val clickable = nodes(activity).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        val node = clickable.firstOrNull { n -> n.words().any { it == text } }
            ?: clickable.firstOrNull { n -> n.words().any { it.contains(text) } }
            ?: error("nothing clickable shows \"$text\" in ${texts(activity)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [text] into the first input on the screen. */
    fun type(activity: Activity, text: String) {
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** Draws the activity's window into a PNG. */
    fun snapshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/*
 * Holds one shared slot lambda that renders LoginScreen with an empty onLogin callback, so any
 * onLogin call the screen makes does nothing. It is built once by composableLambdaInstance and
 * kept in a static field. On each call it skips when the changed bits and the composer allow it,
 * wraps the screen in trace markers while tracing is on, and otherwise just composes it.
 */
package com.lemon.town.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.lemon.town.modules.mine.ui.LoginScreen

@Suppress("ClassName", "FunctionName", "UNCHECKED_CAST")
internal object `ComposableSingletons$PreviewKt` {
    @JvmField
    val `lambda-1`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(599654284, false) { composer: Composer, changed: Int ->
            if ((changed and 0xB) == 0x2 && composer.skipping) {
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    599654284,
                    changed,
                    -1,
                    "com.lemon.town.ui.compose.ComposableSingletons\$PreviewKt.lambda-1.<anonymous> (Preview.kt:35)",
                )
            }
            // The empty callback is the only argument given, so every other LoginScreen parameter
            // keeps its default.
            LoginScreen(
                onLogin = { },
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function2<Composer, Int, Unit>
}

/*
 * Holds two shared slot lambdas. One draws the ic_switch icon at 32 dp tinted with onPrimary, and
 * the other draws two concentric circles on a Canvas in the same tint. Both are created once
 * through composableLambdaInstance and stored as static fields. Both follow one call order: skip
 * early when the composer allows, start a trace if one is in progress, draw, then end the trace.
 */
package com.lemon.town.ui.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lemon.town.R

@Suppress("ClassName", "FunctionName", "UNCHECKED_CAST")
internal object `ComposableSingletons$UploadLauncherKt` {
    @JvmField
    val `lambda-1`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(855258241, false) { composer: Composer, changed: Int ->
            if ((changed and 0xB) == 0x2 && composer.skipping) {
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    855258241,
                    changed,
                    -1,
                    "com.lemon.town.ui.compose.ComposableSingletons\$UploadLauncherKt.lambda-1.<anonymous> (UploadLauncher.kt:334)",
                )
            }
            // The size modifier fixes the icon at 32 dp whatever the drawable's intrinsic size is.
            Icon(
                painter = painterResource(id = R.drawable.ic_switch),
                contentDescription = "",
                modifier = Modifier.size(32.dp),
                tint = MaterialTheme.colorScheme.onPrimary,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function2<Composer, Int, Unit>

    @JvmField
    val `lambda-2`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-2014617179, false) { composer: Composer, changed: Int ->
            if ((changed and 0xB) == 0x2 && composer.skipping) {
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -2014617179,
                    changed,
                    -1,
                    "com.lemon.town.ui.compose.ComposableSingletons\$UploadLauncherKt.lambda-2.<anonymous> (UploadLauncher.kt:357)",
                )
            }
            // The centre is given in canvas pixels, not dp, and both circles share it.
            val center = Offset(10f, 10f)
            // The colour is read here during composition because onDraw runs in a DrawScope, which
            // is not composable and cannot read MaterialTheme.
            val tintColor = MaterialTheme.colorScheme.onPrimary

            // The outer circle (radius 100, 40% alpha) is drawn first and the opaque inner circle
            // (radius 80) over it. That leaves a 20-pixel translucent ring around a solid disc.
            Canvas(
                modifier = Modifier.padding(16.dp),
                onDraw = {
                    drawCircle(
                        color = tintColor.copy(alpha = 0.4f),
                        radius = 100f,
                        center = center,
                    )
                    drawCircle(
                        color = tintColor,
                        radius = 80f,
                        center = center,
                    )
                },
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function2<Composer, Int, Unit>
}

/*
 * Holds five shared lambdas. Two are lazy-list item bodies that add a 20 dp gap, one of them
 * followed by a WineDivider. The other three are plain composable slots, one of which draws the
 * ic_more icon tinted with the theme's onPrimary colour. Each is created once with
 * composableLambdaInstance under its own integer key and kept in a static field. On every call
 * each runs one sequence: return through skipToGroupEnd when the changed bits allow it and the
 * composer is skipping, bracket the body in traceEventStart and traceEventEnd while tracing is
 * active, and run the body in between.
 */
package com.lemon.town.ui.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lemon.vine.R
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.WineIcon

@Suppress("ClassName", "FunctionName", "UNCHECKED_CAST")
internal object `ComposableSingletons$LayoutKt` {
    @JvmField
    val `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1229778946, false) { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 0x10 && composer.skipping) {
                // Item lambdas test the 0x51 mask against 0x10. For example, changed = 0x50 gives
                // 0x50 and 0x51 = 0x50, which is not 0x10, so the body runs even if the composer
                // is skipping.
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                // traceEventStart reuses the key passed to composableLambdaInstance, and its label
                // string names this lambda.
                traceEventStart(
                    -1229778946,
                    changed,
                    -1,
                    "com.lemon.town.ui.compose.ComposableSingletons\$LayoutKt.lambda-1.<anonymous> (Layout.kt:367)",
                )
            }
            Spacer(Modifier.height(20.dp))
            WineDivider()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function3<LazyItemScope, Composer, Int, Unit>

    @JvmField
    val `lambda-2`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-34027979, false) { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 0x10 && composer.skipping) {
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -34027979,
                    changed,
                    -1,
                    "com.lemon.town.ui.compose.ComposableSingletons\$LayoutKt.lambda-2.<anonymous> (Layout.kt:381)",
                )
            }
            // This is the same 20 dp gap as lambda-1, but with no WineDivider after it.
            Spacer(Modifier.height(20.dp))
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function3<LazyItemScope, Composer, Int, Unit>

    @JvmField
    val `lambda-3`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-2004874618, false) { composer: Composer, changed: Int ->
            if ((changed and 0xB) == 0x2 && composer.skipping) {
                // Slot lambdas take no scope, so they test the 0xB mask against 0x2. changed = 0x2
                // skips when the composer is skipping, while changed = 0x3 gives 0x3 and always
                // runs the body.
                composer.skipToGroupEnd()

                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -2004874618,
                    changed,
                    -1,
                    "com.lemon.town.ui.compose.ComposableSingletons\$LayoutKt.lambda-3.<anonymous> (Layout.kt:444)",
                )
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function2<Composer, Int, Unit>

    @JvmField
    val `lambda-4`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1695710198, false) { composer: Composer, changed: Int ->
            if ((changed and 0xB) == 0x2 && composer.skipping) {
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -1695710198,
                    changed,
                    -1,
                    "com.lemon.town.ui.compose.ComposableSingletons\$LayoutKt.lambda-4.<anonymous> (Layout.kt:688)",
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function2<Composer, Int, Unit>

    @JvmField
    val `lambda-5`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(126465801, false) { composer: Composer, changed: Int ->
            if ((changed and 0xB) == 0x2 && composer.skipping) {
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    126465801,
                    changed,
                    -1,
                    "com.lemon.town.ui.compose.ComposableSingletons\$LayoutKt.lambda-5.<anonymous> (Layout.kt:702)",
                )
            }
            // The tint is read from MaterialTheme during composition, so the icon uses whatever
            // colour scheme is provided above the call site.
            WineIcon(
                painter = painterResource(id = R.drawable.ic_more),
                tint = MaterialTheme.colorScheme.onPrimary,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function2<Composer, Int, Unit>
}

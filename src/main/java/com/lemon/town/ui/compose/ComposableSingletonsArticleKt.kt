/*
 * Holds two shared lazy-list item lambdas whose only content is a vertical Spacer, one 15 dp tall
 * and one 30 dp tall. Each is built once through composableLambdaInstance and kept in a static
 * field. On every call each runs the same sequence: return early when the composer allows
 * skipping, open a trace section if tracing is on, emit the spacer, then close the section.
 */
package com.lemon.town.ui.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ClassName", "FunctionName", "UNCHECKED_CAST")
internal object `ComposableSingletons$ArticleKt` {
    @JvmField
    val `lambda-1`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-2011443296, false) { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 0x10 && composer.skipping) {
                // This is reached only when the changed bits under the 0x51 mask equal 0x10 and
                // the composer is skipping. For example, changed = 0x10 gives 0x10 and so skips,
                // while changed = 0x11 gives 0x11 and runs the body.
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -2011443296,
                    changed,
                    -1,
                    "com.lemon.town.ui.compose.ComposableSingletons\$ArticleKt.lambda-1.<anonymous> (Article.kt:195)",
                )
            }
            // Spacer height is the only difference from lambda-2, which uses 30 dp.
            Spacer(Modifier.height(15.dp))
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function3<LazyItemScope, Composer, Int, Unit>

    @JvmField
    val `lambda-2`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-488256375, false) { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 0x10 && composer.skipping) {
                composer.skipToGroupEnd()
                return@composableLambdaInstance
            }
            if (isTraceInProgress()) {
                traceEventStart(
                    -488256375,
                    changed,
                    -1,
                    "com.lemon.town.ui.compose.ComposableSingletons\$ArticleKt.lambda-2.<anonymous> (Article.kt:206)",
                )
            }
            Spacer(Modifier.height(30.dp))
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function3<LazyItemScope, Composer, Int, Unit>
}

/*
 * Holds three composable lambdas, each built once when the object initializes, with a fixed
 * integer key and tracking turned off, so callers share the same instances.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

object `ComposableSingletons$InstantScreenKt` {
    /**
     * The cast is unchecked because composableLambdaInstance returns a ComposableLambda, which is
     * then stored as the plain function type taking Composer and Int.
     */
    @Suppress("UNCHECKED_CAST")
    internal var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 236821520,
            tracked = false,
            block = InstantScreenLambda1,
        ) as Function2<Composer, Int, Unit>

    @Suppress("UNCHECKED_CAST")
    internal var lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 940704899,
            tracked = false,
            block = InstantScreenLambda2,
        ) as Function2<Composer, Int, Unit>

    /**
     * Unlike the first two, this lambda takes a RowScope receiver, so it fits slots expecting row
     * content.
     */
    @Suppress("UNCHECKED_CAST")
    internal var lambda_3: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = -224286810,
            tracked = false,
            block = InstantScreenLambda3,
        ) as Function3<RowScope, Composer, Int, Unit>
}

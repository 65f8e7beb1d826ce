/*
 * Stand-in for lifecycle-runtime-compose 2.8's LocalLifecycleOwner, which Compose UI 1.7 provides to each
 * composition and the only served runtime-livedata (1.11.0, behind observeAsState) reads; the build's
 * lifecycle 2.7 lacks it.
 */
package androidx.lifecycle.compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> =
    staticCompositionLocalOf { error("CompositionLocal LocalLifecycleOwner not present") }

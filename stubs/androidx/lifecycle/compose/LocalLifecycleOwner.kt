/*
 * Stand-in for lifecycle-runtime-compose 2.8's LocalLifecycleOwner, which the only served
 * runtime-livedata (1.11.0, behind observeAsState) reads. The build's lifecycle 2.7 lacks it, and with
 * Compose UI 1.6 the owner that is actually provided is Compose UI's own LocalLifecycleOwner: this hands
 * on to it.
 */
package androidx.lifecycle.compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.lifecycle.LifecycleOwner

val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner>
    get() = androidx.compose.ui.platform.LocalLifecycleOwner

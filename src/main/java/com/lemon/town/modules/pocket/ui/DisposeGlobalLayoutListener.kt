/*
 * Compose DisposableEffect result that removes a global layout listener from the view's tree
 * observer when the effect is disposed.
 */
package com.lemon.town.modules.pocket.ui

import android.view.View
import android.view.ViewTreeObserver

import androidx.compose.runtime.DisposableEffectResult

class DisposeGlobalLayoutListener(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener,
) : DisposableEffectResult {
    override fun dispose() {
        // The same listener instance that was registered must be passed, or nothing is removed.
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}

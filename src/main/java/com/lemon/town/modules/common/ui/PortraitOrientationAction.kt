/*
 * Requests portrait orientation on the activity that hosts this context; if findActivity returns
 * null, the call does nothing.
 */
package com.lemon.town.modules.common.ui

import android.content.Context
import android.content.pm.ActivityInfo

internal class PortraitOrientationAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        context.findActivity()?.let {
            it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}

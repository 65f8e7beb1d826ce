/*
 * Shows a toast saying storage permission was refused, then runs the back callback.
 */
package com.lemon.town.ui.compose

import com.lemon.vine.util.toast

internal class UpgradeBoxBackAction(private val back: () -> Unit) : () -> Unit {
    override fun invoke() {
        toast("很抱歉，您阻止了应用保存到手机储存的权限。")
        back()
    }
}

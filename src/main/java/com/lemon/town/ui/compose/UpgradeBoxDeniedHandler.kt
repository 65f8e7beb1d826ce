package com.lemon.town.ui.compose

import com.lemon.vine.util.toast

private class UpgradeBoxDeniedHandler(
    private val back: () -> Unit,
) : () -> Unit {
    /**
     * Shows the permission-denied toast first, then navigates back.
     */
    override fun invoke() {
        toast("很抱歉，您阻止了应用保存到手机储存的权限。")
        back()
    }
}

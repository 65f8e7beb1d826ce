/*
 * Zero-argument callback whose invocation has no effect at all.
 */
package com.lemon.town.ui.compose

private object UpgradeBoxNoOpHandler : () -> Unit {
    override fun invoke() = Unit
}

/*
 * Zero-argument callback that does nothing when it is invoked.
 */
package com.lemon.town.ui.compose

private object UpgradeTipsNoOpHandler : () -> Unit {
    override fun invoke() = Unit
}

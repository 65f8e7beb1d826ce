/*
 * A second zero-argument callback that ignores the call and does nothing.
 */
package com.lemon.town.modules.common.ui

internal object LifecycleNoOpAction2 : () ->

Unit {
    override fun invoke() {}
}

/*
 * A zero-argument callback that does nothing when it is invoked.
 */
package com.lemon.town.modules.common.ui

internal object LifecycleNoOpAction1 : () ->

Unit {
    override fun invoke() {}
}

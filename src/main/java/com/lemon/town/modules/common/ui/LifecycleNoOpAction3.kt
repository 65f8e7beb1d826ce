/*
 * A third zero-argument callback whose invoke body is empty.
 */
package com.lemon.town.modules.common.ui

internal object LifecycleNoOpAction3 : () ->

Unit {
    override fun invoke() {}
}

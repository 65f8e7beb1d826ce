/*
 * Invoking it shows one fixed toast message.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.vine.util.toast

internal object PermissionDeniedToast : Function0<Unit> by { toast("请打开权限") }

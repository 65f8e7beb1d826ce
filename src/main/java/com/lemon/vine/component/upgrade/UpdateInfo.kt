/*
 * Update prompt data: a drawable icon id, an app name and a version text, each with a default.
 */
package com.lemon.vine.component.upgrade

import com.lemon.vine.R

data class UpdateInfo(
    val appIcon: Int = R.drawable.ic_icon_round,
    val appName: String = "app Name",
    val appVersion: String = "1.0.0",
)

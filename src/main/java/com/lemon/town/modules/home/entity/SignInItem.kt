/*
 * Describes one sign-in day, enabled and not yet signed by default.
 */
package com.lemon.town.modules.home.entity

data class SignInItem(
    val day: Int,
    val enable: Boolean = true,
    val signed: Boolean = false
)

/*
 * Holds the NavActions that NavGraph assigns; reading mActions before that throws.
 */
package com.lemon.town.ui.compose

object GlobalNavActions {
    lateinit var mActions: NavActions
}

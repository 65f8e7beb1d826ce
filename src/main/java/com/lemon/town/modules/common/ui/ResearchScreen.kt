/*
 * Composable screen that takes the shared NavActions as its only parameter.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.runtime.Composable

import com.lemon.town.ui.compose.NavActions

@Composable
fun ResearchScreen(actions: NavActions) {
}

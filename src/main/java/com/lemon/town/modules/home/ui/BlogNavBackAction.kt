/*
 * Pops the navigation back stack when invoked, serving as a no-argument back callback.
 */
package com.lemon.town.modules.home.ui

import androidx.navigation.NavHostController

class BlogNavBackAction(private val navController: NavHostController) : () -> Unit {
  override fun invoke() {
    navController.popBackStack()
  }
}

package com.lemon.town.modules.home.ui

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class BlogNavDetailComposable(private val navController: NavHostController) :
  Function3<NavBackStackEntry, Composer, Int, Unit> {
  /**
   * Throws if the "keyword" argument is missing or not a decimal number. For example, "42" gives
   * key 42.
   */
  override fun invoke(it: NavBackStackEntry, composer: Composer, changed: Int) = BlogScreen(onBack = BlogNavBackAction(navController), key = it.arguments?.getString("keyword")!!.toLong())
}

/*
 * Renders BlogScreen with a back action, taking the id from the entry's "keyword" argument parsed
 * as a Long; a missing or non-numeric argument throws.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class BlogNavDetailComposable(private val navController: NavHostController) {
  @Composable
  operator fun invoke(it: NavBackStackEntry) = BlogScreen(back = BlogNavBackAction(navController), id = it.arguments?.getString("keyword")!!.toLong())
}

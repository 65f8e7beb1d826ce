package com.lemon.town.modules.home.ui

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lemon.town.modules.home.vm.BlogsViewModel

/**
 * Navigation destination body for the blog list. The back-stack entry is never read, so every
 * visit uses the constructor arguments.
 */
class BlogNavComposable(private val navController: NavHostController, private val viewModel: BlogsViewModel, private val nature: Int, private val back: () -> Unit) :
  Function3<NavBackStackEntry, Composer, Int, Unit> {
  override fun invoke(it: NavBackStackEntry, composer: Composer, changed: Int) = BlogsScreen(navController, viewModel, nature, back)
}

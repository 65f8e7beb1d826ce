/*
 * Opens the store detail screen for the id carried in the back stack entry.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * 商户详情路由
 * @param navController NavHostController
 * @param entry NavBackStackEntry
 */
@Composable
internal fun StoreNavRoute(navController: NavHostController, entry: NavBackStackEntry) {
    // A missing "keyword" argument throws here, and so does a non-numeric one.
    StoreScreen(back = { navController.popBackStack() }, id = entry.arguments?.getString("keyword")!!.toLong())
}

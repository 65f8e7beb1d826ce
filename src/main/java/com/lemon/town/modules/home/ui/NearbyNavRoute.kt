package com.lemon.town.modules.home.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.lemon.town.modules.home.vm.NearbyViewModel

/**
 * 附近页路由
 * @param navController NavHostController
 * @param mViewModel NearbyViewModel
 * @param back () -> Unit
 */
@Composable
internal fun NearbyNavRoute(navController: NavHostController, mViewModel: NearbyViewModel, back: () -> Unit) {
    // Passes everything straight through to NearbyScreen, and back is handed on unchanged.
    NearbyScreen(navController, mViewModel, back)
}

/*
 * Navigates from a grid cell to the store's detail page.
 */
package com.lemon.town.modules.home.ui

import androidx.navigation.NavHostController
import com.lemon.vine.datas.VineList

/**
 * 瀑布流单元被点击
 * @param navController NavHostController
 * @param store VineList
 */
internal class StoreItemClick(private val navController: NavHostController, private val store: VineList) : () -> Unit {

    override fun invoke() {
        // Builds the route from the item id, so id 42 gives "page/42".
        navController.navigate("page/${store.id}")
    }

}

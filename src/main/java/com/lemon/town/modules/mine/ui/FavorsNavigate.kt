package com.lemon.town.modules.mine.ui

import androidx.navigation.NavHostController

import com.lemon.vine.datas.VineList

// Opens the favored item's page only when its status is 9.
internal class FavorsNavigate(private val bee: VineList, private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        if (bee.status == 9)
            // route must be numeric to match "{page}/{keyword}", where it is parsed as an Int.
            navController.navigate("${bee.route}/${bee.id}")
    }
}

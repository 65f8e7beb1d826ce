package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.mine.vm.ProfileViewModel

fun ProfileNavGraph(
    result: MutableState<String>, navController: NavHostController, mViewModel: ProfileViewModel,
    userinfo: UserBean?, dirty: Int, back: () -> Unit
): (NavGraphBuilder) -> Unit {
    // Route names are plain strings; MenuItemContent navigates with a menu id turned into a
    // string, so those ids must match these names.
    return {
        // This destination draws nothing.
        it.composable("0") {
        }
        it.composable("2") {
            // The first callback only sets result to "1", which is the same value LogoutItem
            // writes.
            ProfileScreenRoute2(
                { result.value = "1" },
                { navController.navigate("3") },
                { navController.navigate("4") },
                { navController.navigate("5") },
                mViewModel, userinfo
            )
        }
        it.composable("3") {
            ProfileScreenRoute3({ navController.popBackStack() }, mViewModel, userinfo)
        }
        it.composable("4") {
            ProfileScreenRoute4({ navController.navigate("6") }, {}, { navController.navigate("7") }, mViewModel, userinfo)
        }
        it.composable("5") {
            ProfileScreenRoute5({ navController.navigate("wechat") }, { navController.navigate("alibaba") }, mViewModel, userinfo)
        }
        it.composable("6") {
            RealNameContent(navController)
        }
        it.composable("7") {
            ProfileScreenRoute7({ navController.popBackStack() }, mViewModel, result, back)
        }
        // These two destinations pop themselves as soon as they compose, so neither stays on the
        // back stack.
        it.composable("wechat") {
            navController.popBackStack()
        }
        it.composable("alibaba") {
            navController.popBackStack()
        }
    }
}

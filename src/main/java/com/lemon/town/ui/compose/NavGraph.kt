/*
 * Builds the navigation host that starts at "home" and creates one NavActions per controller. That
 * NavActions goes to TownRepository and to GlobalNavActions on each composition. The "home" route
 * shows FrameScreen, and the "finish" route calls back instead of drawing anything. The scheme
 * argument is kept in remembered state, so a "lang,space" value opens PageActivity once. After
 * that the state is cleared.
 */
package com.lemon.town.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lemon.town.modules.home.ui.FrameScreen
import com.lemon.town.provider.TownRepository
import com.lemon.town.ui.PageActivity

@Composable
fun NavGraph(
    scheme: String,
    back: () -> Unit,
) {
    val context = LocalContext.current
    val path = remember {
        mutableStateOf(scheme)
    }
    val navController: NavHostController = rememberNavController()
    // Keyed on navController, so recomposition reuses the same actions and only a new controller
    // rebuilds them.
    val actions = remember(navController) {
        NavActions(
            context,
            navController
        )
    }
    TownRepository.provide(
        actions,
        context,
    )
    val startDestination = "home"
    GlobalNavActions.mActions = actions
    NavHost(navController, startDestination) {
        composable("home") {
            FrameScreen(actions)
        }
        composable("finish") {
            back.invoke()
        }
    }
    // Opens the page encoded as "lang,space" once, then clears it.
    if (path.value.isNotBlank()) {
        // For example, "3,42" opens lang 3 and space 42; anything else opens nothing.
        val para = path.value.split(",")
        if (para.size == 2 && para[0].toIntOrNull() != null && para[1].toLongOrNull() != null) {
            context.startActivity(
                PageActivity.newIntent(
                    context,
                    para[0].toInt(),
                    para[1].toLong(),
                    "",
                    false
                )
            )
            // Clearing the state changes it, which recomposes, and the blank check then skips this
            // block, so the page is not started again.
            path.value = ""
        } else {
            // Malformed input is cleared too, so it is parsed only once.
            path.value = ""
        }
    }
}

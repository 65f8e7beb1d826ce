/*
 * Wraps a Context and a NavHostController into lambdas that either move between in-app routes or
 * start LoginActivity or PageActivity. The route lambdas pass a fixed or given route string to the
 * controller. The activity lambdas take an optional ActivityResultLauncher: with one, the activity
 * is launched so its result comes back to the caller; with null, it is started directly and no
 * result is delivered.
 */
package com.lemon.town.ui.compose

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.navigation.NavHostController
import com.lemon.town.ui.LoginActivity
import com.lemon.town.ui.PageActivity

class NavActions(context: Context, navController: NavHostController) {


    /**
     * NavGraph maps the "finish" route to its back callback, so this leaves through the caller.
     */
    val finish: () -> Unit = {
        navController.navigate("finish")
    }

    val home: () -> Unit = {
        navController.navigate("home")
    }

    val search: () -> Unit = {
        navController.navigate("search")
    }


    val login: (ActivityResultLauncher<Intent>?) -> Unit = {

        val intent = LoginActivity.newIntent(context)
        if (it == null) {
            context.startActivity(intent)
        } else {
            it.launch(intent)
        }
    }

    /**
     * The last newIntent argument is true only on the launcher path, so the two start modes build
     * different intents.
     */
    val page: (Int, Long, String, ActivityResultLauncher<Intent>?) -> Unit =
        { lang: Int, space: Long, word: String, activityLauncher: ActivityResultLauncher<Intent>? ->
            if (activityLauncher == null) {
                context.startActivity(PageActivity.newIntent(context, lang, space, word, false))
            } else
                activityLauncher.launch(PageActivity.newIntent(context, lang, space, word, true))
        }


    // Parses "lang:space"; blank or missing parts keep their defaults.
    val web: (String) -> Unit = {
        val local = it.split(":")
        var lang = 11
        var space = 0L
        if (local.size == 2) {
            if (local[0].isNotBlank()) {
                // A non-numeric part throws NumberFormatException, so for example "abc:5" starts
                // nothing.
                lang = local[0].toInt()
            }
            if (local[1].isNotBlank()) {
                // For example, "5:" gives lang 5 and space 0, while "1:2:3" has three parts and
                // keeps lang 11 and space 0.
                space = local[1].toLong()
            }
        } else if (local.size == 1 && local[0].isNotBlank()) {
            lang = local[0].toInt()
        }
        context.startActivity(PageActivity.newIntent(context, lang, space))
    }

    val navigate: (String) -> Unit = {
        navController.navigate(it)
    }
}

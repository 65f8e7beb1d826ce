/*
 * Shows one Compose page, chosen by an integer page id, in its own activity. The page id, key,
 * info and back flag come from the intent that newIntent builds, and they are passed to PageRoute
 * together with two shared states. The step counter makes finish act as a step back: PageRoute's
 * close callback, and any other call to finish, only lower step until it reaches zero. Only then
 * does the activity close, returning result to the caller if it was asked to.
 */
package com.lemon.town.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.WindowCompat
import com.lemon.town.modules.common.ui.PageRoute
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.theme.LemonTownTheme
import com.lemon.vine.datas.ThemeType

/**
 * Page activity
 */
class PageActivity : ComponentActivity() {
    /**
     * Each extra is read lazily the first time it is used; a missing one falls back to false, 0, 0
     * or an empty string.
     */
    private val back: Boolean by lazy { intent?.getBooleanExtra(BACK, false) ?: false }
    internal val page: Int by lazy { intent?.getIntExtra(PAGE, 0) ?: 0 }
    internal val key: Long by lazy { intent?.getLongExtra(KEY, 0) ?: 0L }
    internal val info: String by lazy { intent?.getStringExtra(INFO) ?: "" }
    /**
     * This is passed to PageRoute, and each finish while it is above zero lowers it by one, so
     * from 2 it takes three finish calls to close.
     */
    internal var step: MutableIntState = mutableIntStateOf(0)
    internal var result: MutableState<String> = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        setContent {
            LemonTownTheme(RoomProvider.app?.theme ?: ThemeType.Standard) {
                PageRoute(page, key, info, step, result) { finish() }
            }
        }
    }

    override fun finish() {
        if (step.value == 0) {
            // The result is sent only when the launcher set back, under the extra key "re".
            if (back) setResult(RESULT_OK, Intent().putExtra("re", result.value))
            super.finish()
        } else step.value--
    }

    companion object {
        const val PAGE = "page"
        const val KEY = "key"
        const val INFO = "info"
        const val BACK = "back"
        fun newIntent(
            context: Context,
            page: Int,
            key: Long,
            info: String = "",
            back: Boolean = false
        ): Intent = Intent(context, PageActivity::class.java)
            .putExtra(PAGE, page)
            .putExtra(KEY, key)
            .putExtra(INFO, info)
            .putExtra(BACK, back)
    }

}

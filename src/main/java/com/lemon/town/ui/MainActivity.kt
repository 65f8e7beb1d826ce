/*
 * Entry activity that draws the navigation graph in the stored theme. It passes the launch URI's
 * query as the starting path. NavGraph's callback closes the activity.
 */
package com.lemon.town.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.compose.NavGraph
import com.lemon.town.ui.theme.LemonTownTheme
import com.lemon.vine.datas.ThemeType

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With true, content is laid out inside the system bars rather than behind them.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        setContent {
            val themeType = RoomProvider.getApp()?.theme ?: ThemeType.Standard
            LemonTownTheme(themeType) {
                // An empty path is passed when there is no launch URI or no query.
                val path = intent?.data?.query ?: ""
                NavGraph(path) {
                    finish()
                }
            }
        }
    }
}

/*
 * Shows the login screen in its own activity and passes its Int result back to the caller.
 * newIntent builds the launch intent. When LoginScreen reports a result, onBack returns it with
 * RESULT_OK and finishes.
 */
package com.lemon.town.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.lemon.town.modules.mine.ui.LoginScreen
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.theme.LemonTownTheme
import com.lemon.vine.datas.ThemeType

class LoginActivity : ComponentActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The theme comes from stored app settings and falls back to Standard when there are
            // none.
            val themeType = RoomProvider.getApp()?.theme ?: ThemeType.Standard
            LemonTownTheme(themeType) {
                LoginScreen {
                    onBack(it)
                }
            }
        }
    }

    private fun onBack(result: Int) {
        // The Int is sent as a string under "re", so readers must parse it back.
        setResult(RESULT_OK, Intent().putExtra("re", result.toString()))
        finish()
    }

}

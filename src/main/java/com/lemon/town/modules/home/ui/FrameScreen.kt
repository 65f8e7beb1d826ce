/*
 * Hosts a bottom navigation bar built from every BottomTab entry and swaps the main content to
 * match the tab position held in FrameViewModel. Tapping an item reports that tab to the model,
 * and the observed position then drives both the item highlight and which screen is shown. Until
 * privacy is accepted, a PrivacyBox replaces all tab content.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lemon.town.app.BottomTab
import com.lemon.town.modules.home.vm.FrameViewModel
import com.lemon.town.modules.mine.ui.MineScreen
import com.lemon.town.ui.compose.NavActions
import com.lemon.town.ui.compose.PrivacyBox
import com.lemon.vine.base.VineApplication

@Composable
fun FrameScreen(
    actions: NavActions
) {
    val model = viewModel<FrameViewModel>()
    // Null until the LiveData first emits; null matches no tab, so nothing is highlighted and the
    // else branch shows HomeScreen.
    val position by model.position.observeAsState()
    val list = BottomTab.entries.toTypedArray()
    val colors = MaterialTheme.colorScheme
    Scaffold(
        bottomBar = {
            NavigationBar(
                modifier = Modifier.height(VineApplication.fashion.bottom),
                containerColor = colors.surface,
                contentColor = colors.onBackground
            ) {
                for (data in list) {
                    val color =
                        if (data == position) colors.primary else colors.onSurface
                    // selected stays false, so the highlight comes only from the tint and label
                    // color chosen above.
                    NavigationBarItem(
                        selected = false,
                        onClick = {
                            model.onPositionChanged(data)
                        },
                        icon = {
                            Icon(
                                painterResource(id = data.icon),
                                null,
                                tint = color
                            )
                        },
                        modifier = Modifier.height(50.dp),
                        label = { Text(stringResource(id = data.title), color = color) }
                    )
                }
            }
        }
    ) {
        // Called on every recomposition of the content, before model.privacy is read.
        model.initPrivacy()
        if (model.privacy) {
            PrivacyBox {
                // A true result records agreement through the model; false closes the screen
                // through NavActions.
                if (it) {
                    model.agreePrivacy()
                } else {
                    actions.finish()
                }
            }
        } else {
            when (position) {

                BottomTab.HOME -> HomeScreen(actions)
                // BLOG maps to StoresScreen and INFO to AlmanacScreen, so tab names differ from
                // screen names.
                BottomTab.BLOG -> StoresScreen(actions)
                BottomTab.INFO -> AlmanacScreen(actions)
                BottomTab.USER -> MineScreen(actions)
                else -> HomeScreen(actions)
            }
        }

    }
}

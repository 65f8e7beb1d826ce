/*
 * ShareBox draws a sharing sheet pinned to the bottom of a dimmed full-screen backdrop, but only
 * while the caller-owned shareState holds true. Tapping the backdrop writes false back into that
 * state, so the caller opens the sheet by setting it true and the sheet closes itself.
 */
package com.lemon.town.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lemon.town.R
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.VineColor
import com.lemon.vine.ui.compose.VerticalGrid

@Composable
fun ShareBox(
    shareState: MutableState<Boolean>,
    bottom: Dp = 0.dp,
    needCrop: Boolean = false,
    extra: String = "",
    finish: (String) -> Unit,
) {
    val context = LocalContext.current
    // The list is rebuilt on every recomposition because it is not remembered. Each entry pairs a
    // title, a colour as a packed ARGB Long, a drawable and a click handler.
    val links = listOf(
        VineMenu(title = "朋友圈", titleColor = 0xffadff2fL, icon = R.drawable.ic_share_circle, click = {
        }),
        VineMenu(title = "微博", titleColor = 0xffd56867L, icon = R.drawable.ic_share_weibo, click = {
        }),
        VineMenu(title = "复制链接", titleColor = 0xff888888L, icon = R.drawable.ic_share_link, click = {
        })
    )
    // Reading shareState.value here makes each change recompose this function. When the value is
    // false, nothing at all is emitted.
    if (shareState.value) {
        // The Box fills the screen behind the sheet. BottomCenter alignment pins the Column to the
        // lower edge.
        Box(
            Modifier.fillMaxSize().background(VineColor.opacity)
                .clickable { shareState.value = false },
            contentAlignment = Alignment.BottomCenter
        ) {
            // The rounded white background is drawn on the Column only, so the dimmed backdrop
            // stays visible around it.
            Column(
                Modifier.fillMaxWidth().background(
                    VineColor.white, RoundedCornerShape(20.dp)
                ),
                Arrangement.Top,
                Alignment.Start
            ) {
                Text(
                    text = "分享到", modifier = Modifier.fillMaxWidth()
                        .padding(top = 12.dp, bottom = 8.dp), textAlign = TextAlign.Center
                )

                VerticalGrid(columns = 4) {
                    links.forEach {
                    }
                }
                // This fixed 30 dp gap pads the sheet below the grid.
                Spacer(Modifier.height(30.dp))
            }
        }
    }
}

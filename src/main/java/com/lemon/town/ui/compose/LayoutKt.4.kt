package com.lemon.town.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.compose.WineIconText

/**
 * A null favor or like, or comment = false, hides that button entirely. Otherwise click receives
 * "favor", "comment" or "like".
 */
@Composable
fun BottomActionBar(
    favor: Boolean? = null, comment: Boolean = false, like: Boolean? = null,
    click: (action: String) -> Unit
) {
    val colorScheme = MaterialTheme.colorScheme
    val fashion = VineApplication.fashion
    Surface(
        Modifier
            .background(colorScheme.surface)
            .border(0.5.dp, colorScheme.onSurface.copy(alpha = 0.5f)),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (favor != null) {
                // remember(click) keeps the same lambda across recompositions until click changes,
                // so clickable is not handed a new callback on every pass.
                val favorClickAction: () -> Unit = remember(click) {
                    { click("favor") }
                }
                // Each shown button takes weight 1F, so visible buttons split the width evenly:
                // with favor and like shown and comment hidden, each gets half.
                Row(
                    modifier = Modifier
                        .weight(1F)
                        .height(fashion.bottom)
                        .clickable(onClick = favorClickAction),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // true shows the selected state in the primary color. false shows the
                    // unselected state in onSurface.
                    if (favor) {
                        WineIconText(
                            "已收藏",
                            townPainter(1, 6),
                            colorScheme.primary,
                        )
                    } else {
                        WineIconText(
                            "收藏",
                            townPainter(1, 7),
                            colorScheme.onSurface,
                        )
                    }
                }
            }
            // comment is a plain Boolean, so it has no selected state and only toggles visibility.
            if (comment) {
                val commentClickAction: () -> Unit = remember(click) {
                    { click("comment") }
                }
                Row(
                    modifier = Modifier
                        .weight(1F)
                        .height(fashion.bottom)
                        .clickable(onClick = commentClickAction),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    WineIconText(
                        "评论",
                        townPainter(2, 6),
                        colorScheme.onSurface,
                    )
                }
            }
            if (like != null) {
                val likeClickAction: () -> Unit = remember(click) {
                    { click("like") }
                }
                Row(
                    modifier = Modifier
                        .weight(1F)
                        .height(fashion.bottom)
                        .clickable(onClick = likeClickAction),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Same selected/unselected split as favor: primary when true, onSurface when
                    // false.
                    if (like) {
                        WineIconText(
                            "已赞",
                            townPainter(1, 8),
                            colorScheme.primary,
                        )
                    } else {
                        WineIconText(
                            "点赞",
                            townPainter(1, 9),
                            colorScheme.onSurface,
                        )
                    }
                }
            }
        }
    }
}

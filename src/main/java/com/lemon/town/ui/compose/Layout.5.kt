package com.lemon.town.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lemon.town.utils.entity.AppBean
import com.lemon.vine.R
import com.lemon.vine.ui.compose.VerticalGrid
import com.lemon.vine.ui.compose.WineIcon

@Composable
fun DigitalPanel(
    onClick: (String) -> Unit,
) {
    // Eleven keys plus the back key make 12 cells, which fill exactly three rows of four. Adding
    // or removing a key leaves the last row partly filled.
    val numbers = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", ".")
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.onPrimary)
            .clip(RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp)),
    ) {
        VerticalGrid(
            columns = 4,
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primary),
        ) {
            for (number in numbers) {
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .clickable {
                            // The callback receives the visible label unchanged, so "." arrives as
                            // a one-character string.
                            onClick(number)
                        },
                ) {
                    Text(
                        text = number,
                        style = MaterialTheme.typography.titleLarge,
                        color = MaterialTheme.colorScheme.onPrimary,
                    )
                }
            }
            // Last cell: back key
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .clickable {
                        // The back key reports the word "back" through the same callback as the
                        // digits. Callers must compare against this exact string, which never
                        // equals a digit or ".".
                        onClick("back")
                    },
            ) {
                WineIcon(
                    painter = painterResource(R.drawable.ic_back),
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            }
        }
    }
}

/**
 * Shows the upgrade box when the upgrade level of [appInfo] is above 4,
 * otherwise shows [unNeed].
 */
@Composable
fun UpgradeTips(
    appInfo: AppBean,
    back: () -> Unit = {},
    unNeed: @Composable () -> Unit = {},
) {
    // The test is strict, so a level of exactly 4 still shows unNeed.
    if (appInfo.upgrade > 4) {
        UpgradeBox(appInfo, back)
    } else {
        unNeed()
    }
}

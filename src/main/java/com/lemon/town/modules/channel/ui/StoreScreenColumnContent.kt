/*
 * Composable that wraps the store detail in a LazyColumn, passing the StoreBean, screen width and
 * typography unchanged to StoreScreenLazyColumnContent, which adds the rows.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable

import com.lemon.town.modules.home.entity.StoreBean

class StoreScreenColumnContent(
    private val bee: StoreBean,
    private val screenWidth: Float,
    private val typography: Typography
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        LazyColumn(
            content = StoreScreenLazyColumnContent(bee, screenWidth, typography)
        )
    }
}

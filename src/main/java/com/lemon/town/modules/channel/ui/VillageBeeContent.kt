package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import com.lemon.town.modules.channel.entity.VillageBean
import com.lemon.vine.ui.theme.Fashion

@Composable
fun VillageBeeContent(bee: VillageBean, screenWidth: Float, fashion: Fashion) {
    // The item builder comes from villageBeeListContent for this bee and width.
    LazyColumn(content = villageBeeListContent(bee, screenWidth, fashion))
}

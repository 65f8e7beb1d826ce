/*
 * Renders a village detail page as a vertical lazy list. The composable passes a row-building
 * lambda to LazyColumn. That lambda is kept as a separate internal builder, so any LazyListScope
 * can add the same rows.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.lemon.town.modules.channel.entity.VillageBean
import com.lemon.town.ui.compose.pageBody
import com.lemon.town.utils.deImage
import com.lemon.vine.ui.compose.remoteImage
import com.lemon.vine.ui.theme.Fashion

@Composable
fun VillageBeeContent(bee: VillageBean, screenWidth: Float, fashion: Fashion) {
    // The builder runs inside LazyColumn's scope, so each item is composed only when it scrolls
    // into view.
    LazyColumn(content = villageBeeListContent(bee, screenWidth, fashion))
}

/**
 * Village detail rows: cover at screen width, name, touring fee and views, then the content.
 */
internal fun villageBeeListContent(bee: VillageBean, screenWidth: Float, fashion: Fashion): LazyListScope.() -> Unit = {
    item {
        // bee.surface goes through deImage before remoteImage loads it. FillWidth scales the
        // height to keep the aspect ratio at the given width.
        Image(
            painter = remoteImage(deImage(bee.surface)),
            contentDescription = null,
            modifier = Modifier.width(screenWidth.dp),
            contentScale = ContentScale.FillWidth,
        )
    }
    item {
        // The title is padded on all sides, while the fee row below it is padded only
        // horizontally.
        Text(
            text = bee.title,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(fashion.padding)
        )
    }
    item {
        Text(
            text = "游览费 ${bee.price}元  浏览 ${bee.amount}",
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(horizontal = fashion.padding)
        )
    }
    pageBody(1, bee.content)
}

/*
 * Builds the store detail list as four fixed lazy rows in this order: header image, title and
 * info, detail sections, and member grid. Each row is its own internal composable that takes the
 * StoreBean. Only the header uses the screen width, and only the info row uses the passed
 * typography. The detail and footer rows read MaterialTheme.typography themselves.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.lemon.town.R
import com.lemon.town.modules.home.entity.StoreBean
import com.lemon.vine.ui.compose.ImageScale
import com.lemon.vine.ui.compose.LoomMember

class StoreScreenLazyColumnContent(
    private val bee: StoreBean,
    private val screenWidth: Float,
    private val typography: Typography
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Each item call adds a single row with no key, so a row is identified only by its
        // position.
        lazyListScope.item {
            StoreHeaderItem(bee, screenWidth)
        }
        lazyListScope.item {
            StoreInfoItem(bee, typography)
        }
        lazyListScope.item {
            StoreDetailItem(bee)
        }
        lazyListScope.item {
            StoreFooterItem(bee)
        }
    }
}

@Composable
internal fun StoreHeaderItem(bee: StoreBean, screenWidth: Float) {
    // The width comes from screenWidth read as dp, and ImageScale gets Crop and 200dp. store_empty
    // is the default image.
    LoomMember(bee.surface, Modifier.width(screenWidth.dp), ImageScale(ContentScale.Crop, 200.dp), defaultImg = R.drawable.store_empty)
}

@Composable
internal fun StoreInfoItem(bee: StoreBean, typography: Typography) {
    Column(modifier = Modifier.padding(15.dp)) {
        Text(text = bee.title, style = typography.h6)
        tagsList(bee.specs, typography)
        // An empty address leaves out the whole address row.
        if (bee.address.isNotEmpty()) Row(verticalAlignment = Alignment.CenterVertically) { addressContent(bee) }
        contactText(storeMainLabelText(bee.title, bee.opening), 5)
    }
}

@Composable
internal fun StoreDetailItem(bee: StoreBean) {
    Column(modifier = Modifier.padding(horizontal = 15.dp)) {
        marqueeContent(bee)
        atlasRow(bee, MaterialTheme.typography)
    }
}

@Composable
internal fun StoreFooterItem(bee: StoreBean) {
    Column(modifier = Modifier.padding(15.dp)) { memberGrid(bee, MaterialTheme.typography) }
}

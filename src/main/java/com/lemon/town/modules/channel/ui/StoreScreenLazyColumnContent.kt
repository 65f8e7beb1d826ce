package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Typography

import com.lemon.town.modules.home.entity.StoreBean

/**
 * Emits four fixed items in order: header, info, detail, footer. Each is a separate item, so the
 * list composes them one by one.
 */
class StoreScreenLazyColumnContent(
    private val bee: StoreBean,
    private val screenWidth: Float,
    private val typography: Typography
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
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

/*
 * Lazy-list item that shows a workday's images in a SwiperWrapper. DeImage parses each image
 * string, and ZoomImageClick passes the tapped index to the view model.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel
import com.lemon.vine.ui.compose.SwiperWrapper

class ImagesItem(private val workday: WorkdayBean, private val viewModel: WorkdayViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // With no images the swiper is skipped, but the spacer below is still emitted.
        if (workday.images.isNotEmpty()) {
            SwiperWrapper(
                images = workday.images,
                parse = DeImage,
                click = ZoomImageClick(viewModel, workday)
            )
        }
        // Emitted in both cases, so the item always ends with 100dp of empty height.
        Spacer(modifier = Modifier.height(100.dp))
    }
}

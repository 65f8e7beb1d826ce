/*
 * Fills a lazy list with one job's details as four items in order, header, divider, body and
 * footer, and is itself a LazyListScope content lambda, so it can be passed straight to a list.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Typography
import com.lemon.town.modules.channel.entity.JobBean

internal class JobScreenLazyContent(
    private val bee: JobBean,
    private val typography: Typography
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.apply {
            item { JobHeaderItem(bee, typography = typography) }
            item { JobDividerItem() }
            item { JobBodyItem(typography, bee) }
            item { JobFooterItem(bee) }
        }
    }
}

/*
 * Shows one job as a full-size scrolling list. This composable function object takes outer
 * padding, insets the list by it and hands the list's items to JobScreenLazyContent.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lemon.town.modules.channel.entity.JobBean

internal class JobScreenPaddingContent(
    private val bee: JobBean,
    private val typography: Typography
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // The content object is remembered with bee and typography as keys, so recomposition
        // reuses the same instance until either of them changes.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            content = remember(bee, typography) { JobScreenLazyContent(bee, typography = typography) },
        )
    }
}

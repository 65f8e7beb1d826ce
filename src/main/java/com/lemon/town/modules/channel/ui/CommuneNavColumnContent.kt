/*
 * Builds the lazy-list content for a commune screen: a 2:1 cover image clipped by CustomShape,
 * then a spacer sized from the board height, then one section picked by the view model's position.
 * Position 0 lists bees rows that open each item's own route. Position 1 lists hornets rows that
 * open the Store page. Position 2 delegates to summary for the commune bean. It is written as a
 * function of LazyListScope, so it can be passed wherever list content is expected.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemsIndexed

import com.lemon.town.modules.channel.entity.CommuneBean
import com.lemon.town.modules.channel.vm.CommunesViewModel
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.utils.deImage
import com.lemon.town.utils.openPage
import com.lemon.vine.datas.VineList
import com.lemon.vine.ui.compose.ListItemHub
import com.lemon.vine.ui.compose.LoadEmpty
import com.lemon.vine.ui.compose.remoteImage
import com.lemon.vine.ui.theme.Fashion

import java.util.Calendar

internal class CommuneNavColumnContent(
    private val mViewModel: CommunesViewModel,
    private val bees: LazyPagingItems<VineList>?,
    private val hornets: LazyPagingItems<VineList>?,
    private val bee: CommuneBean,
    private val boardHeight: Float,
    private val ratioState: State<Float>,
    private val fashion: Fashion
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            Image(
                painter = remoteImage(deImage(bee.surface ?: "")),
                contentDescription = null,
                modifier = Modifier
                    .aspectRatio(2f)
                    .clip(CustomShape())
            )
        }
        lazyColumn.item {
            // Height scales with ratioState; for example, boardHeight 200 and ratio 0.5 give 200 ×
            // 0.5 / 2 = 50dp, plus the theme padding.
            Spacer(Modifier.height((boardHeight * ratioState.value).dp / 2 + fashion.padding))
        }
        // Current time in epoch seconds, read once and passed to every row as its now reference.
        val now = Calendar.getInstance().timeInMillis / 1000
        when (mViewModel.position) {
            0 -> {
                // A null bees adds nothing after the cover and spacer.
                if (bees != null) {
                    lazyColumn.itemsIndexed(bees) { _, list ->
                        if (list != null) {
                            ListItemHub(
                                item = list,
                                type = 1,
                                showAvatar = false,
                                isAuthor = false,
                                now = now,
                                { p -> deImage(p) }
                            ) {
                                openPage(page = list.route, key = list.id)
                            }
                        }
                    }
                    lazyColumn.item {
                        LoadEmpty(bees.itemCount)
                    }
                }
            }
            1 -> {
                // Checks the view model's hornets state rather than the hornets parameter; when
                // that state is null, openNearby is called instead of adding rows. The parameter
                // is force-unwrapped below, so it must be non-null whenever the state is.
                if (mViewModel.hornets.value != null) {
                    lazyColumn.item {
                        Spacer(Modifier.height(fashion.padding))
                    }
                    lazyColumn.itemsIndexed(hornets!!) { _, list ->
                        if (list != null) {
                            ListItemHub(
                                item = list,
                                type = 2,
                                showAvatar = true,
                                isAuthor = false,
                                now = now,
                                { p -> deImage(p) }
                            ) {
                                // Hornet rows always open the Store route keyed by item id, unlike
                                // bee rows, which use each item's own route.
                                openPage(page = PageRoute.Store.nature, key = list.id)
                            }
                        }
                    }
                    lazyColumn.item {
                        LoadEmpty(hornets.itemCount)
                    }
                } else mViewModel.openNearby()
            }
            2 -> {
                lazyColumn.summary(bee)
            }
        }
    }
}

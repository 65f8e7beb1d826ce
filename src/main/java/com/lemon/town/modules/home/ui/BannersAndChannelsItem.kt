/*
 * Renders the banner and channel sections of one lazy list item from two observable states. Each
 * section appears only while its State holds a non-null list, and reading those values inside the
 * composable makes the item recompose when either list arrives.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.datas.VineImage
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.theme.Fashion

class BannersAndChannelsItem (private val banners: State<List<VineImage>?>, private val actions: NavActions, private val dirty: Int, private val channels: State<List<VineMenu>?>, private val fashion: Fashion) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Banners come first; a null banner list simply omits that block.
        if (banners.value != null) BannerContent(actions, banners.value!!)
        if (channels.value != null) {
            // The spacer exists only between banners and channels, so it is skipped whenever the
            // channel list is null.
            Spacer(Modifier.height(fashion.padding))
            ChannelContent(channels.value!!)
        }
    }
}

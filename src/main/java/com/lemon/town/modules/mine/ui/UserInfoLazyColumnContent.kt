/*
 * Fills a LazyColumn for the user page. Because it is a function of LazyListScope, an instance can
 * be passed directly as the list's content. Its invoke adds an avatar item, one row per menu
 * entry, a logout item and a 20dp bottom spacer, in that order.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.ui.compose.UploadState
import com.lemon.vine.datas.VineMenu

internal class UserInfoLazyColumnContent(
    private val functions: List<VineMenu?>,
    private val userInfo: UserBean?,
    private val uploadState: MutableState<UploadState>,
    private val navController: NavHostController,
    private val result: MutableState<String>,
    private val back: () -> Unit,
    private val dirty: Int,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(content = AvatarItem(userInfo, uploadState))
        // Adds one row for each index of functions, null entries included, so the row count always
        // equals the list size.
        lazyColumn.items(functions.size, itemContent = MenuItemContent(functions, navController))
        lazyColumn.item(content = LogoutItem(result, back, dirty))
        lazyColumn.item {
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

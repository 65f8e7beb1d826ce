/*
 * Shows a paged message list and a message detail inside one NavHost, both fed by a single
 * MessageViewModel built from key and info. MessagesScreen collects the model's paging list and
 * opens page/{id} on a tap. MessageScreen fetches the detail again when the id differs from the
 * model's current bee, and marks it read once it is shown. isRead combines the server read time,
 * the model's read line and local read records, and MessageItem greys out read rows.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.collectAsLazyPagingItems
import com.lemon.town.modules.mine.entity.MessageBean
import com.lemon.town.modules.mine.vm.MessageViewModel
import com.lemon.town.modules.mine.vm.MessageViewModelFactory
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.util.stamp2Time

/**
 * Key 0 lists the user's messages; any other key lists that commune's notices, info being the
 * recursion flag.
 */
@Composable
fun MessageNav(back: () -> Unit, key: Long, info: String) {
    // The model is created outside the NavHost and passed into both destinations, so the list and
    // every opened detail share its state.
    val model = viewModel<MessageViewModel>(factory = MessageViewModelFactory(key, info))
    val nav = rememberNavController()
    NavHost(navController = nav, startDestination = "list") {
        composable("list") { MessagesScreen(nav, model, if (key == 0L) "我的消息" else "公告", back) }
        composable("page/{keyword}") {
            // The argument comes from the route built on a tap, page/ followed by the message id.
            // A missing argument throws at !!, and a non-numeric one throws in toLong.
            val id = it.arguments?.getString("keyword")!!.toLong()
            MessageScreen(id, model) { nav.popBackStack() }
        }
    }
}

@Composable
fun MessagesScreen(nav: NavHostController, model: MessageViewModel, title: String, back: () -> Unit) {
    StandardShelf(title, back = back) {
        val items = model.list.collectAsLazyPagingItems()
        NetworkLoader(onRefresh = { items.refresh() }) {
            LazyColumn {
                // A null entry, such as a placeholder not yet loaded, draws nothing for that
                // index.
                items(items.itemCount) { index ->
                    items[index]?.let { bee ->
                        MessageItem(bee, isRead(model, bee)) { nav.navigate("page/${bee.id}") }
                    }
                }
            }
        }
    }
}

// Read: marked on the server or locally, or older than the model's 30-day line.
internal fun isRead(model: MessageViewModel, bee: MessageBean): Boolean =
    bee.readTime > 0 || bee.postTime < model.readLine || bee.id in model.tmpRead || model.checkRead(bee.id)

@Composable
internal fun MessageItem(bee: MessageBean, read: Boolean, click: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = click)
            .padding(VineApplication.fashion.padding)
    ) {
        Text(
            text = bee.title,
            color = if (read) MaterialTheme.colorScheme.outline else MaterialTheme.colorScheme.onSurface
        )
        // postTime is multiplied by 1000 before formatting, and the detail screen formats it the
        // same way.
        Text(text = stamp2Time(bee.postTime * 1000, "M月d日 HH:mm"), style = MaterialTheme.typography.bodySmall)
    }
    // A divider follows every row, the last one included.
    WineDivider()
}

@Composable
fun MessageScreen(id: Long, model: MessageViewModel, back: () -> Unit) {
    val bean by model.bee.observeAsState()
    // One model serves every message opened from the list, so a new id fetches again.
    LaunchedEffect(id) { if (model.bee.value?.id != id) model.reloadDetail(id) }
    StandardShelf("消息", back = back) {
        // A refresh fetches this same id again.
        NetworkLoader(loadState = model.process, onRefresh = { model.reloadDetail(id) }) {
            // The id check keeps the previous message's bean from showing while the new one loads.
            // The read mark is then sent at most once per id, and only when isRead is still false.
            bean?.takeIf { it.id == id }?.let { bee ->
                LaunchedEffect(bee.id) { if (!isRead(model, bee)) model.setRead(bee.customer, bee.id) }
                Column(modifier = Modifier.padding(VineApplication.fashion.padding)) {
                    Text(text = bee.title, style = MaterialTheme.typography.titleMedium)
                    Text(text = stamp2Time(bee.postTime * 1000, "M月d日 HH:mm"), style = MaterialTheme.typography.bodySmall)
                    Text(text = bee.content)
                }
            }
        }
    }
}

/*
 * Two Compose screens show videos. VideoScreen asks VideoViewModel for one article's detail and,
 * once NetworkLoader's state allows and the detail is present, shows its title bar, video and
 * text. TikTokesScreen gets a TikTokViewModel built by a factory, hands its video list to
 * TikTokPlayer, and sends that player's requests back to getMoreVideos.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lemon.town.modules.common.entity.VideoBean
import com.lemon.town.modules.common.vm.TikTokViewModel
import com.lemon.town.modules.common.vm.TikTokViewModelFactory
import com.lemon.town.modules.common.vm.VideoViewModel
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.TopBackBar

@Composable
fun VideoScreen(back: () -> Unit, id: Long, nature: Int) {
    val vm: VideoViewModel = viewModel<VideoViewModel>()
    val bee = vm.bee.observeAsState()
    // This call is in the composable body, so it runs on every recomposition and not just the
    // first, each time with the same id and nature.
    vm.initDetail(id, nature)
    // The refresh action reloads with the same id and nature the screen was opened with.
    NetworkLoader(loadState = vm.process, onRefresh = { vm.reloadDetail(id, nature) }) {
        // Until bee holds a value, the loader's content area stays empty.
        bee.value?.also { bee ->
            Scaffold(
                topBar = {
                    TopBackBar(title = { Text(text = bee.title, maxLines = 1) }, back = back)
                },
                content = videoContent(bee)
            )
        }
    }
}

// The article's video above its text, in a box as the article bodies give it: the player lays its
// toolbar and play button over the picture.
private fun videoContent(bee: VideoBean): @Composable (PaddingValues) -> Unit = { padding ->
    Column(modifier = Modifier.padding(padding)) {
        // The box's height is its width times 9/16, so a 360dp width gives 202.5dp; onBackground
        // shows wherever the player does not paint.
        Box(Modifier.aspectRatio(16f / 9).background(MaterialTheme.colorScheme.onBackground)) { VideoPlayer(bee.video) }
        Text(text = bee.content)
    }
}

@Composable
fun TikTokesScreen(back: () -> Unit, id: Long) {
    // 构造工厂对象
    val factory = TikTokViewModelFactory(id, 20)
    // viewModel returns the existing instance for this owner, so the factory's id and 20 take
    // effect only when the view model is first created.
    val vm: TikTokViewModel = viewModel(factory = factory)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            NetworkLoader(loadState = vm.process) {
                // While the list is empty, TikTokPlayer is not composed and the box shows nothing.
                if (vm.videos.isNotEmpty()) {
                    TikTokPlayer(back, vm.videos) {
                        vm.getMoreVideos(it)
                    }
                }
            }
        }

    }
}

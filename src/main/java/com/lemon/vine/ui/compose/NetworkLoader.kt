/*
 * Wraps screen content in a pull-to-refresh container and, in one variant, swaps that content for
 * placeholder views chosen by a ProcessState. A pull gesture sets the refresh state's isRefreshing
 * flag, and an effect keyed on that flag calls the caller's onRefresh, waits 300 ms, then ends the
 * refresh. The indicator therefore hides after a fixed delay, whatever the load is doing.
 * LoadEmpty and LoadRetryItem supply the empty and failure views; LoadEmpty(count) also serves as
 * a list footer.
 */
package com.lemon.vine.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lemon.vine.R
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ProcessState
import kotlinx.coroutines.delay

@Composable
fun NetworkLoader(
    modifier: Modifier = Modifier,
    loadState: ProcessState,
    onRefresh: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier.fillMaxSize()) {
        val state = rememberPullToRefreshState()
        // The effect restarts on every change of isRefreshing, but only the true value calls
        // onRefresh, so the false value set by endRefresh does nothing.
        LaunchedEffect(state.isRefreshing) {
            if (state.isRefreshing) {
                onRefresh()
                delay(300)
                state.endRefresh()
            }
        }
        // nestedScroll forwards overscroll from scrollable children to the pull state. Without it,
        // dragging a list past its top would not start a refresh.
        Box(
            Modifier
                .fillMaxSize()
                .nestedScroll(state.nestedScrollConnection)
        ) {
            // Any ProcessState other than the four listed falls through to the caller's content.
            when (loadState) {
                ProcessState.INITIALIZE -> LottieLoadingView(LocalContext.current)
                // Tapping retry calls the same onRefresh as the pull gesture.
                ProcessState.FAIL -> LoadRetryItem(onRefresh)
                ProcessState.EMPTY -> LoadEmpty()
                ProcessState.LOADING -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = LocalContentColor.current,
                            strokeWidth = 2.5.dp
                        )
                    }
                }

                else -> content()
            }

            // This is declared after the state branch so the indicator draws on top of whichever
            // view is shown.
            PullToRefreshContainer(
                state = state,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

@Composable
fun NetworkLoader(
    modifier: Modifier = Modifier,
    onRefresh: (Int) -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier.fillMaxSize()) {
        val state = rememberPullToRefreshState()
        LaunchedEffect(state.isRefreshing) {
            if (state.isRefreshing) {
                // The pull gesture always passes 0 to the Int callback.
                onRefresh(0)
                delay(300)
                state.endRefresh()
            }
        }
        Box(
            Modifier
                .fillMaxSize()
                .nestedScroll(state.nestedScrollConnection)
        ) {
            content()
            PullToRefreshContainer(
                state = state,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

@Composable
fun LoadEmpty() {
    // The empty clickable absorbs taps so they do not reach views underneath.
    Box(Modifier
        .fillMaxSize()
        .clickable {}, contentAlignment = Alignment.TopStart) {
        Column(
            Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            Arrangement.Center,
            Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_emoji_sad),
                "",
                Modifier.size(50.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
            Spacer(Modifier.height(20.dp))
            Text(stringResource(R.string.sys_load_empty))
            // This bottom spacer is part of the centered column, so the icon and text sit above
            // the true vertical center.
            Spacer(Modifier.height(50.dp))
        }
    }
}

@Composable
fun LoadEmpty(count: Int?) {
    // Shown for an empty list, or as an end-of-list footer once more than 20 items are loaded
    if (count == null || count == 0 || count > 20) {
        // For example, a null or 0 count shows the first message, 25 shows the second, and 10
        // renders nothing at all.
        Text(
            if (count == null || count == 0) {
                "内容为空！"
            } else {
                "已经到达最底部了！"
            }, Modifier
                .fillMaxWidth()
                .height(VineApplication.fashion.stack)
                .padding(VineApplication.fashion.padding), textAlign = TextAlign.Center
        )
        // This spacer is added only when a message is shown, leaving room below the footer.
        Spacer(Modifier.height(100.dp))
    }
}

@Composable
fun LoadRetryItem(onRefresh: () -> Unit = {}) {
    var clickTimes = 0
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                stringResource(R.string.sys_load_fail),
                Modifier
                    .padding(16.dp)
                    .clickable {
                        onRefresh()
                        clickTimes++
                    })
        }
    }
}

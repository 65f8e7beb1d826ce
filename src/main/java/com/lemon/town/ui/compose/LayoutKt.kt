/*
 * Shared Compose building blocks for screens: an avatar painter, a comment section parsed from
 * JSON strings, two Scaffold shells and a bottom bar of toggle actions. SubmitShelf and
 * StandardShelf wrap caller content under a back bar, and each keeps its own remembered flag.
 * SubmitShelf hands its posting flag to the submit callback, which decides when the blocking
 * overlay shows, while StandardShelf opens a share panel from its top bar and closes it through
 * the panel's callback. BottomActionBar never changes its own state; it reports taps as action
 * strings, and its caller passes the new favor and like values back in.
 */
package com.lemon.town.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.town.modules.home.entity.Comment
import com.lemon.town.modules.mine.entity.FriendBean
import com.lemon.town.utils.deImage
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ShareBean
import com.lemon.vine.ui.compose.BoldText
import com.lemon.vine.ui.compose.TopBackBar
import com.lemon.vine.ui.compose.WineIconText
import com.lemon.vine.ui.compose.remoteImageCircle
import com.lemon.vine.util.VineGson

// Falls back to the bundled default avatar when no image is set.
@Composable
fun userAvatar(avatar: String?): Painter {
    // Null, empty and whitespace-only values all count as blank, so each of them takes the default
    // branch.
    return if (avatar.isNullOrBlank()) {
        painterResource(com.lemon.vine.R.drawable.avatar)
    } else {
        remoteImageCircle(deImage(avatar))
    }
}

@Composable
fun CommentsContent(strComments: String?, strAvatars: String?, amount: Int = 0) {
    // A null argument becomes the text "null" through toString before the check; when the check
    // fails, the section shows no comments instead of parsing.
    val commentList = if (!VineGson.isGoodJson(strComments.toString())) {
        emptyList()
    } else {
        // The anonymous TypeToken carries the generic List<Comment> type, so Gson builds Comment
        // objects rather than untyped maps.
        Gson().fromJson<List<Comment>>(strComments, object : TypeToken<List<Comment>>() {}.type)!!
    }
    // Friend data is a JSON object keyed by string with FriendBean values; it is parsed
    // separately, so bad avatar JSON still leaves the comment list parsed.
    val friendMap = if (!VineGson.isGoodJson(strAvatars.toString())) {
        emptyMap()
    } else {
        Gson().fromJson<Map<String, FriendBean>>(strAvatars, object : TypeToken<Map<String, FriendBean>>() {}.type)!!
    }
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The header shows amount, which defaults to 0, not the size of the parsed list, so
            // the two can differ.
            BoldText("评论(${amount})")
        }
        Spacer(Modifier.height(8.dp))
        IterateComment(commentList, friendMap)
        Spacer(Modifier.height(20.dp))
    }
}

// Scaffold with a top back bar and the supplied content. While `posting` is true a
// translucent overlay covers the screen and swallows clicks.
@Composable
fun SubmitShelf(
    title: String, button: String? = "确定",
    back: () -> Unit, submit: ((MutableState<Boolean>) -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // Remembered across recompositions. Only the submit callback receives it, so nothing here sets
    // it to true, and the caller must set it back to false after posting or the overlay stays up.
    val posting = remember { mutableStateOf(false) }
    // With submit null, the action button still shows but does nothing; a null button label falls
    // back to the same default text as the parameter.
    Scaffold(
        topBar = {
            TopBackBar(
                title = { Text(title) },
                back = back,
                actions = { TextButton(onClick = { submit?.invoke(posting) }) { Text(button ?: "确定", color = MaterialTheme.colorScheme.onPrimary) } },
                containerColor = MaterialTheme.colorScheme.primary
            )
        }
    ) { Box(Modifier.padding(it).fillMaxSize()) { content() } }
    // Emitted after the Scaffold, so a stacking parent draws it on top; the 0.66 alpha leaves the
    // screen visible but dimmed.
    if (posting.value) Box(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.onBackground.copy(.66f))
            .clickable {}) {}
}

// The share button's icon in a shelf's top bar.
internal val ShareIcon: @Composable () -> Unit = { Icon(Icons.Filled.Share, contentDescription = null) }

// Scaffold with a back bar, a bottom slot and a share panel that opens from the top bar.
@Composable
fun StandardShelf(
    title: String,
    share: ShareBean? = null,
    back: () -> Unit,
    bottom: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {

    // Only the share label sets this to true, and that label exists only when share is non-null,
    // which is what the share!! below relies on.
    var openShare by remember {
        mutableStateOf(false)
    }

    Scaffold(
        topBar = {
            TopBackBar(
                title = {
                    Text(title, color = Color.White)
                },
                back = back,
                actions = {
                    if (share != null) {
                        Text("分享", color = Color.White, modifier = Modifier.clickable {
                            openShare = true
                        }.padding(10.dp))
                    }
                },
            )
        },
        bottomBar = bottom
    ) {
        // padding(it) applies the Scaffold's insets, so content is not hidden under the top bar or
        // the bottom slot.
        Box(modifier = Modifier.padding(it).fillMaxSize(), contentAlignment = Alignment.TopStart) {
            content()
        }
    }

    if (openShare) {
        // SharePanel's callback clears the flag, which removes the panel on the next
        // recomposition.
        SharePanel(share!!) { openShare = false }
    }
}

/**
 * Draws up to three equally weighted buttons. A null favor or like, or comment set to false,
 * leaves that button out, and the rest share the width; for example, two shown buttons take half
 * each.
 */
@Composable
fun BottomActionBar(
    favor: Boolean? = null, comment: Boolean = false, like: Boolean? = null,
    click: (action: String) -> Unit
) {
    val colorScheme = MaterialTheme.colorScheme
    // Every button's height comes from fashion.bottom.
    val fashion = VineApplication.fashion
    Surface(
        Modifier
            .background(colorScheme.surface)
            .border(0.5.dp, colorScheme.onSurface.copy(alpha = 0.5f)),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (favor != null) {
                // remember keyed on click keeps one lambda per click instance, so the clickable
                // gets the same onClick across recompositions until click changes.
                val favorClickAction: () -> Unit = remember(click) {
                    { click("favor") }
                }
                Row(
                    modifier = Modifier
                        .weight(1F)
                        .height(fashion.bottom)
                        .clickable(onClick = favorClickAction),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // True selects the primary-colored label and icon, false the onSurface pair;
                    // after handling "favor", the caller must pass the new value for the look to
                    // change.
                    if (favor) {
                        WineIconText(
                            "已收藏",
                            townPainter(1, 6),
                            colorScheme.primary,
                        )
                    } else {
                        WineIconText(
                            "收藏",
                            townPainter(1, 7),
                            colorScheme.onSurface,
                        )
                    }
                }
            }
            if (comment) {
                // Reports "comment" to the same click callback; this button has no selected state.
                val commentClickAction: () -> Unit = remember(click) {
                    { click("comment") }
                }
                Row(
                    modifier = Modifier
                        .weight(1F)
                        .height(fashion.bottom)
                        .clickable(onClick = commentClickAction),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    WineIconText(
                        "评论",
                        townPainter(2, 6),
                        colorScheme.onSurface,
                    )
                }
            }
            if (like != null) {
                // Follows the favor pattern: "like" goes to click, and the value of like picks the
                // selected or plain look.
                val likeClickAction: () -> Unit = remember(click) {
                    { click("like") }
                }
                Row(
                    modifier = Modifier
                        .weight(1F)
                        .height(fashion.bottom)
                        .clickable(onClick = likeClickAction),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (like) {
                        WineIconText(
                            "已赞",
                            townPainter(1, 8),
                            colorScheme.primary,
                        )
                    } else {
                        WineIconText(
                            "点赞",
                            townPainter(1, 9),
                            colorScheme.onSurface,
                        )
                    }
                }
            }
        }
    }
}

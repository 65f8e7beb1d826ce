package com.lemon.town.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.lemon.town.modules.home.entity.Comment
import com.lemon.town.modules.mine.entity.FriendBean
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.compose.BodyText
import com.lemon.vine.ui.compose.CaptionText
import com.lemon.vine.ui.compose.PrimaryText
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.util.friendTime
import java.util.Calendar

// Draws a nested list of comments, each with the commenter's avatar, name, text and time,
// recursing into replies (indented by level) and separating them with a divider.
@Composable
private fun IterateComment(comments: List<Comment>, commentators: Map<String, FriendBean>, level: Int = 0) {
    val padding = VineApplication.fashion.padding
    // Seconds, not milliseconds, to match what friendTime compares commentTime against. It is read
    // once per call, so every comment at this level is timed against the same instant.
    val currentTime = Calendar.getInstance().timeInMillis / 1000
    for (comment in comments) {
        // An author missing from commentators gets the anonymous label and an empty avatar path
        // instead of failing.
        val profile = if (commentators.containsKey(comment.author)) {
            commentators[comment.author]!!
        } else null
        val author = profile?.nickname ?: "匿名"
        val avatar = profile?.avatar ?: ""
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(vertical = padding)
        ) {
            // first line of a comment
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The indent is a fixed 30.dp for any level above zero, so replies at every depth
                // line up together rather than stepping further right.
                if (level > 0) Spacer(modifier = Modifier.width(30.dp))
                Image(
                    painter = userAvatar(avatar),
                    contentDescription = null,
                    modifier = Modifier
                        .width(30.dp)
                        .padding(top = padding / 2)
                        .aspectRatio(1.0f),
                    contentScale = ContentScale.Crop
                )
                PrimaryText(text = author)
            }
            // second line of a comment
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(start = 30.dp)
            ) {
                BodyText(text = comment.content)
                CaptionText(friendTime(comment.commentTime, currentTime))
            }
        }
        // Replies are drawn after their parent but before the parent's divider, so that divider
        // closes the whole reply tree.
        if (!comment.children.isNullOrEmpty())
            IterateComment(comment.children, commentators, level + 1)
        WineDivider()
    }
}

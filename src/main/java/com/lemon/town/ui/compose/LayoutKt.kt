package com.lemon.town.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.town.modules.home.entity.Comment
import com.lemon.town.modules.mine.entity.FriendBean
import com.lemon.town.utils.deImage
import com.lemon.vine.ui.compose.BoldText
import com.lemon.vine.ui.compose.remoteImageCircle
import com.lemon.vine.util.VineGson

// Falls back to the bundled default avatar when no image is set.
@Composable
fun userAvatar(avatar: String?): Painter {
    return if (avatar.isNullOrBlank()) {
        painterResource(com.lemon.vine.R.drawable.avatar)
    } else {
        remoteImageCircle(deImage(avatar))
    }
}

/**
 * Shows a count header above comments parsed from two JSON strings. Input that fails isGoodJson is
 * treated as empty rather than parsed.
 */
@Composable
fun CommentsContent(strComments: String?, strAvatars: String?, amount: Int = 0) {
    // toString turns a null argument into the text "null", so null input is judged by isGoodJson
    // like any other string.
    val commentList = if (!VineGson.isGoodJson(strComments.toString())) {
        emptyList()
    } else {
        // The !! throws if Gson yields null for text that passed the check.
        Gson().fromJson<List<Comment>>(strComments, object : TypeToken<List<Comment>>() {}.type)!!
    }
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
            // The header shows amount, not the list size, so the two can differ.
            BoldText("评论(${amount})")
        }
        Spacer(Modifier.height(8.dp))
        IterateComment(commentList, friendMap)
        Spacer(Modifier.height(20.dp))
    }
}

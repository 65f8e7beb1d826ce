/*
 * Compose rows and text lines for VineList items and page details; most of them size themselves
 * from VineApplication.fashion. Every image URL goes through the caller's deImage before it is
 * loaded. Stored times are multiplied by 1000 before stamp2Time or the one-argument friendTime.
 * The general row picks its image layout from item.display and its meta line from type, showAvatar
 * and isAuthor.
 */
package com.lemon.vine.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineList
import com.lemon.vine.ui.VineColor
import com.lemon.vine.util.friendTime
import com.lemon.vine.util.stamp2Time

/**
 * The general list row: an author line with avatar when [showAvatar], the title, the summary, the
 * images as [VineList.display] asks (1 one thumbnail beside the text, 3 a row of three), and the
 * time relative to [now] (seconds), with the author's name when [isAuthor]. [type] 1 rows (places)
 * show the read count instead of the author.
 */
@Composable
fun ListItemHub(
    item: VineList,
    type: Int,
    showAvatar: Boolean,
    isAuthor: Boolean,
    now: Long,
    deImage: (String) -> String = { it },
    onClick: () -> Unit
) {
    val fashion = VineApplication.fashion
    // padding is applied after clickable, so the padded area is clickable as well.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(fashion.padding)) {
        if (showAvatar) Row(verticalAlignment = Alignment.CenterVertically) {
            Image(remoteImageCircle(deImage(item.avatar ?: "")), null, Modifier.size(fashion.stackIcon).clip(CircleShape))
            Spacer(Modifier.width(fashion.padding))
            LightText(item.author)
        }
        // display 1 gets a thumbnail only when surface has text; otherwise the row is text alone.
        val thumb = item.display == 1 && !item.surface.isNullOrBlank()
        Row {
            Column(Modifier.weight(1f)) {
                Text(item.title, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleMedium)
                item.summary?.takeIf { it.isNotBlank() }?.let {
                    Text(it, maxLines = 2, overflow = TextOverflow.Ellipsis, color = VineColor.Gray, style = MaterialTheme.typography.bodySmall)
                }
            }
            // surface!! holds because thumb already checked it. The box is twice fashion.image
            // wide and one and a half times tall, so it is 4:3 and the image is cropped to fill
            // it.
            if (thumb) Image(
                remoteImage(deImage(item.surface!!)), null,
                Modifier.padding(start = fashion.padding).size(fashion.image * 2, fashion.image * 1.5f)
                    .clip(RoundedCornerShape(4.dp)), contentScale = ContentScale.Crop
            )
        }
        // Shows at most the first three images, each a square with an equal share of the width;
        // with two images, each square takes half the row.
        if (item.display == 3 && item.images.isNotEmpty()) Row(horizontalArrangement = Arrangement.spacedBy(fashion.padding)) {
            item.images.take(3).forEach {
                Image(remoteImage(deImage(it)), null, Modifier.weight(1f).aspectRatio(1f), contentScale = ContentScale.Crop)
            }
        }
        Row(Modifier.padding(top = fashion.padding / 2)) {
            // The author goes on the meta line only when it is not already shown beside the
            // avatar.
            if (isAuthor && !showAvatar) LightText(item.author + "  ")
            if (type == 1) LightText("${item.readAmount}  ")
            // postTime and now are passed unscaled, so both must be in the same unit.
            LightText(friendTime(item.postTime, now))
        }
    }
    // Emitted after the Column, so the divider lies outside the click target and its padding.
    WineDivider()
}

/**
 * A favourites row: thumbnail, title and the time it was posted.
 */
@Composable
fun VineListItem(bee: VineList, deImage: (String) -> String, click: () -> Unit) {
    val fashion = VineApplication.fashion
    Row(Modifier.fillMaxWidth().clickable(onClick = click).padding(fashion.padding), verticalAlignment = Alignment.CenterVertically) {
        if (!bee.surface.isNullOrBlank()) {
            Image(remoteImage(deImage(bee.surface)), null, Modifier.size(fashion.image), contentScale = ContentScale.Crop)
            Spacer(Modifier.width(fashion.padding))
        }
        Column(Modifier.weight(1f)) {
            Text(bee.title, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
            // postTime is multiplied by 1000 before formatting, so it is treated as seconds.
            LightText(stamp2Time(bee.postTime * 1000))
        }
    }
    WineDivider()
}

/**
 * An article card: the figure at [ratio] above the title and, when [showTime], the time.
 */
@Composable
fun ItemFigure(
    figure: String,
    ratio: Float,
    title: String,
    createTime: Long,
    titleLine: Int,
    showTime: Boolean,
    showAuthor: Boolean,
    customModifier: Modifier,
    titleStyle: TextStyle,
    deImage: (String) -> String
) {
    Column(customModifier) {
        Image(remoteImage(deImage(figure)), null, Modifier.fillMaxWidth().aspectRatio(ratio), contentScale = ContentScale.Crop)
        Text(title, Modifier.padding(VineApplication.fashion.padding), maxLines = titleLine, overflow = TextOverflow.Ellipsis, style = titleStyle)
        // A createTime of 0 or less hides the time even when showTime is set.
        if (showTime && createTime > 0) LightText(friendTime(createTime * 1000))
    }
}

/**
 * The meta line of a page: read count and the date it was made, in [font].
 */
@Composable
fun PageBrief(font: TextStyle, read: Int, create: Long) {
    Text("${stamp2Time(create * 1000)}  阅读 $read", color = VineColor.Gray, style = font)
}

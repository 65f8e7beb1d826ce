/*
 * Compose pieces for article lists and article bodies. CategoryLabel draws a tab chip whose
 * colours and padding depend on whether it is the current tab. ArticleItemSurface places an
 * optional thumbnail beside a column built from the private Part helpers, then draws a divider.
 * ArticleItemFigure wraps ItemFigure in a rounded white card. ImitationBrowser parses a JSON list
 * of string rows and renders each row by its leading tag as text, an image or a video, then adds a
 * bottom spacer.
 */
package com.lemon.town.ui.compose

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.town.R
import com.lemon.town.modules.common.entity.VideoForm
import com.lemon.town.modules.common.ui.VideoPlayer
import com.lemon.town.utils.JavaScriptVine
import com.lemon.town.utils.deImage
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineTab
import com.lemon.vine.ui.VineColor
import com.lemon.vine.ui.compose.ItemFigure
import com.lemon.vine.ui.compose.WhiteBoardInput
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.remoteImage
import com.lemon.vine.util.GsonUtils
import com.lemon.vine.util.friendTime

@Composable
fun CategoryLabel(
  tab: VineTab,
  current: Int,
  colors: Pair<Color, Color> = Pair(MaterialTheme.colors.onPrimary, MaterialTheme.colors.primary),
  onSelectedClick: () -> Unit
) {
  // A tab is selected when its id equals current; this one flag drives both the click gate and the
  // styling.
  val activeColor = tab.id == current
  // The click lambda calls onSelectedClick only for an unselected tab, so tapping the current tab
  // again does nothing.
  Column(
    modifier = Modifier
      .padding(2.dp)
      .clickable(onClick = { if (!activeColor) onSelectedClick() }),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The selected chip gets wider horizontal padding, 15dp against 10dp, so it reads as larger.
    val size = if (activeColor) 15.dp else 10.dp
    // The pair is swapped by state: selected uses first as background and second as text
    // (onPrimary on primary by default), unselected the reverse.
    val color1 = if (activeColor) colors.first else colors.second
    val color2 = if (activeColor) colors.second else colors.first
    Text(
      tab.name,
      Modifier
        .background(color1, RoundedCornerShape(4.dp))
        .padding(start = size, top = 8.dp, end = size, bottom = 8.dp),
      color2,
      style = MaterialTheme.typography.body1
    )
  }
}

/**
 * Article Summary
 *
 * 综合型摘要
 */

@Composable
fun ArticleItemSurface(
  modifier: Modifier = Modifier,
  title: String = "",
  brief: String = "",
  image: String = "",
  ratio: Float = 1f,
  author: String = "",
  dt: Long = 0L,
  titleLine: Int = 2,
  titleStyle: TextStyle = MaterialTheme.typography.subtitle1,
  subStyle: TextStyle = MaterialTheme.typography.caption
) {
  Row(
    modifier.fillMaxWidth().padding(12.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    // The thumbnail is skipped for an empty string and for the text of an empty JSON array.
    if (image != "" && image != "[]") {
      // Weight 1 here against weight 3 on the text column gives the image a quarter of the row
      // width when both are present.
      PartImage(
        Modifier.weight(1f).background(VineColor.Light),
        image,
        ratio
      )
    }
    Column(
      Modifier.padding(start = 8.dp).weight(3f),
      Arrangement.Top,
      Alignment.Start
    ) {
      PartTitle(title, titleLine, titleStyle)
      if (brief.isNotBlank()) PartBrief(brief, subStyle)
      // The author and time row needs a positive dt, so an author with dt of 0 is not shown at
      // all.
      if (dt > 0L) PartSubsidiary(Modifier.fillMaxWidth(), author, dt, subStyle)
    }
  }
  // The divider sits after the Row, outside the caller's modifier, so padding or clicks on
  // modifier do not cover it.
  WineDivider()
}

@Composable
fun ArticleItemFigure(
  modifier: Modifier = Modifier,
  title: String = "",
  surface: String = "",
  ratio: Float = 1f,
  dt: Long = 0L,
  titleLine: Int = 2,
  showTime: Boolean = true,
  titleStyle: TextStyle = MaterialTheme.typography.subtitle1
) {
  // The card shape and white background go on the ConstraintLayout, while the caller's modifier is
  // handed to ItemFigure as customModifier.
  val customModifier = Modifier
    .fillMaxWidth()
    .clip(RoundedCornerShape(10.dp))
    .background(Color.White)
  ConstraintLayout(customModifier) {
    // The author line is hidden here whatever the data, and the trailing lambda returns its
    // argument as is.
    ItemFigure(
      figure = surface,
      ratio = ratio,
      title = title,
      createTime = dt,
      titleLine = titleLine,
      showTime = showTime,
      showAuthor = false,
      customModifier = modifier,
      titleStyle = titleStyle
    ) { it }
  }
}

/**
 * Imitation Browser Content
 *
 * 编辑器输出内容
 * 模拟浏览器真实内容，非WebView铺装内容
 */

@Composable
fun ImitationBrowser(content: String, modifier: Modifier = Modifier) {
  // When GsonUtils rejects the content, nothing is drawn, not even the trailing spacer.
  if (!GsonUtils.isGoodJson(content)) return
  // Each row is a list of strings: index 0 is the tag, index 1 the value, and for img index 2 the
  // height-to-width factor.
  val design: List<List<String>> = Gson().fromJson(content, object : TypeToken<List<List<String>>>() {}.type)

  // Example: [["ti1","Hi"],["img","a","0.5"]] draws an h5 title, then an image with aspectRatio
  // 1/0.5 = 2, twice as wide as tall. Unknown tags fall back to body text.
  design.forEach {
    when (it[0]) {
      "ri" -> Text(
        it[1],
        modifier.fillMaxWidth().padding(vertical = 10.dp),
        textAlign = TextAlign.End,
        style = MaterialTheme.typography.body1
      )
      "img" -> Image(
        remoteImage(deImage(it[1])!!),
        "",
        modifier.fillMaxWidth().padding(bottom = 5.dp).aspectRatio(1f / it[2].toFloat())
      )
      "par" -> Text(
        it[1], modifier.padding(vertical = 10.dp),
        style = MaterialTheme.typography.body1
      )
      "tc1" -> Text(
        it[1],
        modifier.fillMaxWidth().padding(vertical = 15.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h6
      )
      "ti1" -> Text(
        it[1], modifier.padding(vertical = 10.dp),
        style = MaterialTheme.typography.h5
      )
      "ti2" -> Text(
        it[1], modifier.padding(vertical = 10.dp),
        style = MaterialTheme.typography.h6
      )
      "ti3" -> PartSubTitle(it[1])
      "tip" -> Text(
        it[1], modifier.padding(vertical = 10.dp),
        style = MaterialTheme.typography.caption
      )
      "vid" -> {
        // remember is keyed to this call site, so each vid row keeps its 16:9 black box modifier
        // across recompositions.
        val boxModifier by remember {
          mutableStateOf(
            Modifier.aspectRatio(16f / 9f).background(Color.Black)
          )
        }
        Box(boxModifier, Alignment.TopStart) {
          // Playback is handed to VideoPlayer with the value in index 1 and the Fixed form.
          VideoPlayer(it[1], VideoForm.Fixed, false)
        }
      }
      else -> Text(
        it[1], modifier.padding(vertical = 10.dp),
        style = MaterialTheme.typography.body1
      )
    }
  }
  Spacer(Modifier.height(30.dp))
}

// region Part Component
@Composable
private fun PartTitle(title: String, line: Int = 1, style: TextStyle) {
  // The default is one line, but ArticleItemSurface always passes its own titleLine, which is 2
  // unless set.
  Text(
    text = title,
    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
    overflow = TextOverflow.Ellipsis,
    maxLines = line, style = style
  )
}

@Composable
private fun PartBrief(title: String, style: TextStyle) {
  // A brief is cut to two lines with an ellipsis.
  Text(
    text = title,
    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
    overflow = TextOverflow.Ellipsis,
    maxLines = 2, style = style
  )
}

@Composable
private fun PartSubsidiary(modifier: Modifier, author: String, dt: Long, style: TextStyle) {
  Row(
    modifier, Arrangement.Start, Alignment.Top
  ) {
    // Weight 1 lets the author take all free width, pushing the time text to the row's end.
    Text(
      author,
      Modifier.weight(1f).align(Alignment.CenterVertically), style = style
    )
    // A fixed 10dp gap keeps a long author name off the time text.
    Spacer(Modifier.width(10.dp).height(0.dp).align(Alignment.CenterVertically))
    // The time text comes from friendTime and is omitted when dt is not positive.
    if (dt > 0L) Text(
      friendTime(dt),
      Modifier.align(Alignment.CenterVertically), style = style
    )
  }
}

// endregion

/*
 * Renders article bodies in Compose. pageBody maps a display code to lazy-list items, delegating
 * to BrowserContent, StoryContent, plain Text or other composables. BrowserContent wraps a WebView
 * that either loads a URL or renders HTML content with a stylesheet prepended and a JavaScript
 * bridge attached. The remaining composables draw cropped images, a green-barred subtitle and a
 * comment overlay whose text is returned on close or on submit.
 */
package com.lemon.town.ui.compose

// Second copies of members that Article.kt holds in fuller form (pageBody, BrowserContent,
// StoryContent, PartImage, PartSubTitle, CommentDialog), moved here from ArticleLayout.kt.
// This file stays out of the build (left-out.txt); Article.kt is the copy that is built.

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


/**
 * A no-op callback, used as the jump default by both pageBody and BrowserContent so callers
 * without navigation can leave it out.
 */
private val ignoreJump: (Long) -> Unit = {}

/**
 * pageBody
 *
 * 文章正文内容，默认LazyListScope
 */

fun LazyListScope.pageBody(
  display: Int,
  content: String = "",
  url: String = "",
  gallery: String = "",
  galleryWidth: Dp = 400.dp,
  galleryRatio: Float = 1f,
  jump: (Long) -> Unit = ignoreJump
) {
  // Codes 1 to 5 each add items. Any other value adds nothing, so the list gets no body at all.
  when (display) {
    1 -> item {
      // 模拟浏览器真实内容
      Column(
        Modifier.padding(8.dp),
        Arrangement.Top,
        Alignment.Start
      ) {
        ImitationBrowser(content)
      }
    }
    // Only content is passed, and url keeps its default "", so BrowserContent takes its HTML
    // branch with the jump bridge.
    2 -> item {
      // WebView内容
      BrowserContent(
        Modifier.padding(8.dp),
        content,
        jump = jump
      )
    }
    // A non-empty url makes BrowserContent load that page. If url is "", it falls through to the
    // HTML branch with empty content, showing only the stylesheet tag.
    3 -> item {
      // 加载网页
      BrowserContent(
        Modifier.padding(8.dp),
        url = url
      )
    }
    4 -> item {
      // 纯文本内容
      Text(
        content, Modifier.padding(8.dp),
        style = MaterialTheme.typography.body1
      )
    }
    // Adds two separate items, the carousel first and then the story text. For example, display 5
    // with gallery "" still adds both items.
    5 -> {
      // 配图型剧情
      item { CarouselContent(gallery, galleryWidth, galleryRatio) }
      item { StoryContent(content) }
    }
    else -> {}
  }
}

/**
 * Web Browser
 *
 * 1.WebView
 * 2.Imitation browser content
 */

@SuppressLint("SetJavaScriptEnabled")
@Suppress("DEPRECATION")
@Composable
fun BrowserContent(
  modifier: Modifier = Modifier,
  content: String? = "",
  url: String? = "",
  jump: ((Long) -> Unit)? = ignoreJump
) {
  // The factory runs once when the view is created. With no update block, later changes to content
  // or url do not reach this WebView.
  AndroidView(factory = {
    WebView(it).apply {
      settings.javaScriptEnabled = true
      settings.javaScriptCanOpenWindowsAutomatically = true
      settings.domStorageEnabled = true
      settings.loadsImagesAutomatically = true
      // Media in the page waits for a tap instead of autoplaying.
      settings.mediaPlaybackRequiresUserGesture = true
      settings.loadWithOverviewMode = true
      // A plain WebViewClient makes link clicks load inside this WebView rather than in an
      // external browser.
      webViewClient = object : WebViewClient() {}
      // A non-empty url takes priority, and content and jump are then unused.
      if (url != "") {
        loadUrl(url!!)
      } else {
        // The bridge is registered only for inline HTML, so scripts in content can call
        // JavaScriptVine as "androidC". Pages loaded by url do not get it.
        addJavascriptInterface(JavaScriptVine(jump), "androidC")
        // With a null base URL, content "<p>Hi</p>" is loaded as the stylesheet tag followed by
        // "<p>Hi</p>".
        loadDataWithBaseURL(null, htmlTxt + content, "text/html", "utf-8", null)
      }
    }
  }, modifier)
}

/**
 * A stylesheet link placed before every inline HTML body so that content is styled.
 */
private val htmlTxt =
  "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://static.example/css/app.css\"/>"

/**
 * Story Content
 *
 * 剧情文章内容
 */

@Composable
fun StoryContent(story: String?) {
  Column(
    Modifier.padding(start = 8.dp, top = 15.dp, end = 8.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // A null or blank story still emits an empty Text inside the padded column.
    if (story.isNullOrBlank()) Text("") else Text(story)
  }
}

/**
 * Part Image
 *
 * Article Summary
 * Item
 */

@Composable
fun PartImage(modifier: Modifier, image: String, ratio: Float) {
  // The stored image string goes through deImage before loading, and !! throws if deImage returns
  // null. Crop fills the box at the given width-to-height ratio.
  Image(
    remoteImage(deImage(image)!!),
    null, modifier.fillMaxSize().aspectRatio(ratio),
    contentScale = ContentScale.Crop
  )
}

/**
 * Part sub title
 *
 * 二级标题
 */

@Composable
fun PartSubTitle(text: String) {
  // The app-wide style object supplies the bar height and text padding used below.
  val fashion = VineApplication.fashion
  Row(
    Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically
  ) {
    // A 5dp green bar, half of fashion.line tall, marks the subtitle.
    Spacer(Modifier.width(5.dp).height(fashion.line / 2).background(VineColor.green))
    Text(text, Modifier.padding(fashion.padding), style = MaterialTheme.typography.h6)
  }
}

/**
 * Comment Dialog
 *
 * 回复评论弹框
 */

@Composable
fun CommentDialog(
  commentFilled: String,
  closeComment: (String) -> Unit,
  submitComment: (String) -> Unit
) {
  val context = LocalContext.current
  // Seeded from commentFilled only on first composition; later changes to commentFilled are not
  // picked up while the dialog stays shown.
  val comment = remember { mutableStateOf(commentFilled) }
  val focusRequester = remember { FocusRequester() }
  val hint = context.getString(R.string.btn_comment)

  // Runs once when the dialog enters composition, focusing the input so typing can start at once.
  LaunchedEffect(Unit) { focusRequester.requestFocus() }

  // Tapping the dimmed backdrop calls closeComment with the current draft text.
  Box(
    Modifier.fillMaxSize().background(VineColor.opacity)
      .clickable(onClick = { closeComment(comment.value) }),
    Alignment.BottomCenter
  ) {
    Row(
      Modifier.fillMaxWidth().background(Color.White),
      Arrangement.Start,
      Alignment.CenterVertically
    ) {
      // weight(1f) gives the input all the width left beside the button.
      WhiteBoardInput(
        input = comment,
        modifier = Modifier.weight(1f)
          .focusRequester(focusRequester),
        tip = "$hint ..."
      )
      // The button reuses the hint as its label. Submitting passes the text on but neither clears
      // the field nor closes the dialog here.
      WineButton(
        hint,
        modifier = Modifier,
        onClick = { submitComment(comment.value) }
      )
    }
  }
}

/*
 * Turns article data into Compose UI: pageBody picks a layout from the numeric display code and
 * adds lazy-list items, using a plain Text, a WebView, a carousel with a story, or a JSON list of
 * typed rows. For the JSON form, imitationBrowser and ImitationBrowser2 parse the content into
 * rows and hand each row to BodyItemContent, which uses the first character of a row's first field
 * to choose a widget. Picture rows are gathered into a VineImage list so that a tap can pass zoom
 * the whole list and the tapped picture's index. The rest of the file holds smaller pieces: a
 * subtitle bar, a comment input overlay and an author row.
 */
package com.lemon.town.ui.compose

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.town.modules.common.entity.VideoForm
import com.lemon.town.modules.common.ui.VideoPlayer
import com.lemon.town.utils.JavaScriptVine
import com.lemon.town.utils.deImage
import com.lemon.town.utils.openPage
import com.lemon.vine.R
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineImage
import com.lemon.vine.ui.VineColor
import com.lemon.vine.ui.compose.BodyText
import com.lemon.vine.ui.compose.BoldText
import com.lemon.vine.ui.compose.CaptionText
import com.lemon.vine.ui.compose.LightText
import com.lemon.vine.ui.compose.NativeImage
import com.lemon.vine.ui.compose.ParagraphText
import com.lemon.vine.ui.compose.TitleText
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineNoBorderInput
import com.lemon.vine.ui.compose.remoteImage
import com.lemon.vine.util.stamp2Time
import com.lemon.vine.util.VineGson
import com.lemon.vine.util.toast

fun LazyListScope.pageBody(
    display: Int,
    content: String = "",
    url: String = "",
    gallery: String = "",
    galleryWidth: Dp = 400.dp,
    galleryRatio: Float = 1.0f,
    jump: (Long) -> Unit = {},
    zoom: (List<VineImage>, Int) -> Unit = { _, _ -> },
) {
    // Each branch adds its own items, and a display value outside 1 to 5 adds nothing to the list;
    // url and gallery are read only by codes 3 and 5, and jump and zoom only by codes 2 and 1.
    when (display) {
        4 -> item {
            Text(
                text = content,
                modifier = Modifier.padding(8.dp),
                style = MaterialTheme.typography.bodyLarge
            )
        }
        2 -> item {
            BrowserContent(
                modifier = Modifier.padding(8.dp),
                content = content,
                jump = jump
            )
        }
        3 -> item {
            BrowserContent(
                modifier = Modifier.padding(8.dp),
                url = url,
            )
        }
        5 -> {
            // The gallery string, width and ratio go straight to CarouselContent, and content
            // follows as a separate story item below it.
            item { CarouselContent(gallery, galleryWidth, galleryRatio) }
            item { StoryContent(content) } }

        1 -> {
            // Unlike the other branches, this adds one lazy item per parsed row, so long articles
            // are composed only as rows scroll in.
            imitationBrowser(content, zoom)
        }
    }

}

@Composable
fun BrowserContent(
    modifier: Modifier = Modifier,
    content: String = "",
    url: String = "",
    jump: (Long) -> Unit = {},
) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.domStorageEnabled = true
                settings.loadsImagesAutomatically = true
                settings.mediaPlaybackRequiresUserGesture = true
                settings.loadWithOverviewMode = true
                webViewClient = BrowserContentWebViewClient(this)

                // A non-empty url wins and loads as a remote page; only the inline-HTML path
                // registers the jump bridge, so jump has no effect when url is set.
                if(url!=""){
                    loadUrl(url)
                }else {
                    // expose the jump callback to the page's scripts
                    addJavascriptInterface(JavaScriptVine(jump), "androidC")

                    val jHead =
                        "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://assets.example/css/app.css\"/>"
                    // The stylesheet link is placed before the article HTML, and with a null base
                    // URL any relative links in content have nothing to resolve against.
                    loadDataWithBaseURL(null, jHead + content, "text/html", "utf-8", null)
                }
            }
        },
        modifier = modifier
    )
}

@Composable
fun ImitationBrowser2(content: String, zoom: (List<VineImage>, Int) -> Unit) {
    // Content that fails the JSON check renders nothing, not even the bottom spacer.
    if (!VineGson.isGoodJson(content)) return
    val list: List<List<String>> = Gson().fromJson(
        content,
        object : TypeToken<List<List<String>>>() {}.type
    )
    val images = arrayListOf<VineImage>()
    var imgIndex = 0
    list.forEach { item ->
        val nowIndex = imgIndex
        // nowIndex is captured before finish() bumps imgIndex, so a picture row passes its own
        // position in images, while a text row passes the count of pictures above it.
        BodyItemContent(item, Modifier.clickable {
            zoom(images, nowIndex)
        }) {
            //添加image
            images.add(VineImage(imgIndex.toLong(),item[1]))
            imgIndex++
        }
    }
    Spacer(Modifier.height(30.dp))
}

fun LazyListScope.imitationBrowser(content: String, zoom: (List<VineImage>, Int) -> Unit) {
    // As in ImitationBrowser2, invalid JSON adds no items at all.
    if (!VineGson.isGoodJson(content)) return
    val list: List<List<String>> = Gson().fromJson(
        content,
        object : TypeToken<List<List<String>>>() {}.type
    )
    // The pictures ('m' and 'n' rows) are listed once here: a lazy item composes again each time
    // it scrolls back into view.
    val images = list.filter { it[0][0] in "mn" }.mapIndexed { i, it -> VineImage(i.toLong(), it[1]) }

    item {  }

    items(list.size) { index ->
        val item = list[index]
        // Counting picture rows above this one gives the zoom index: for rows [p, m, z, n], index
        // 3 counts one 'm' and yields 1, the position of the 'n' picture in images.
        val nowIndex = list.subList(0, index).count { it[0][0] in "mn" }
        BodyItemContent(item, Modifier.clickable {
            zoom(images, nowIndex)
        })
    }

    item {  }
}


@Composable
fun BodyItemContent(
    item: List<String>,
    modifier: Modifier,
    finish:()->Unit = {}
) {
    val sss = item[0].toList()
    // Only the 'm' and 'n' branches use modifier, so the click handler passed in responds only on
    // pictures; finish runs only for those two as well, once per composition.
    when (sss[0]) {
        'm' -> {
            ImageItemScreen(modifier, item)
            finish()
        }
        'n' -> {
            NativeImage(modifier, item)
            finish()
        }
        'z' -> {
            PartSubTitle(item[1])
        }
        'l' -> {
            // item[2] must hold two '#'-separated numbers; for "3#42", openPage gets page 3 and
            // key 42.
            val split = item[2].split("#")
            Text(
                text = item[1],
                modifier = Modifier.clickable {
                    openPage(page = split[0].toInt(), key = split[1].toLong())
                },
                color = MaterialTheme.colorScheme.onSecondary
            )
        }
        'b' -> BoldText("　　" + item[1])
        'B' -> {
            if (sss.size == 1) BoldText(item[1])
            else BoldText(item[1], sss[1])
        }
        'p' -> {
            ParagraphText(item[1])
        }
        'P' -> {
            if (sss.size == 1) BodyText(item[1])
            else BodyText(item[1], sss[1])
        }
        'c' -> {
            CaptionText("　　" + item[1])
        }
        'C' -> {
            if (sss.size == 1) CaptionText(item[1])
            else CaptionText(item[1], sss[1])
        }
        'a' -> {
            TitleText("　　" + item[1])
        }
        'A' -> {
            if (sss.size == 1) TitleText(item[1])
            else TitleText(item[1], sss[1])
        }
        'v' -> {
            // Keeps the player box at 16:9 of the available width, with the theme's onBackground
            // colour behind the video.
            val mod by remember { mutableStateOf(Modifier.aspectRatio(16f / 9)) }
            Box(
                modifier = mod
                    .background(MaterialTheme.colorScheme.onBackground),
                contentAlignment = Alignment.TopStart
            ) {
                VideoPlayer(item[1], VideoForm.Fixed, false)
            }
        }

        else -> BodyText(item[1])
    }
}

//每项内容
@Composable
fun StoryContent(story: String?) {
    Column(
        modifier = Modifier.padding(start = 8.dp, top = 15.dp, end = 8.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null or blank story still composes an empty Text, so the padded column keeps its place
        // in the list.
        if (!story.isNullOrBlank()) Text(story)
        else Text("")
    }
}

@Composable
fun PartImage(modifier: Modifier, image: String, ratio: Float) {
    // deImage turns the stored string into what remoteImage loads; the image is cropped to fill
    // the given aspect ratio.
    Image(
        painter = remoteImage(deImage(image)),
        contentDescription = null,
        modifier = modifier
            .fillMaxSize()
            .aspectRatio(ratio),
        contentScale = ContentScale.Crop
    )
}



@Composable
fun PartSubTitle(text: String) {

    val fashion = VineApplication.fashion
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // A 5 dp green bar half the app's line height marks the start of the subtitle.
        Spacer(
            modifier = Modifier
                .width(5.dp)
                .height(fashion.line / 2)
                .background(VineColor.Green)
        )
        Text(
            text = text,
            modifier = Modifier.padding(fashion.padding),
            style = MaterialTheme.typography.titleLarge
        )
    }
}

//评论框
@Composable
fun CommentDialog(commentFilled:String,closeComment:(String)->Unit,submitComment:(String)->Unit){

    val context = LocalContext.current
    // The input starts from commentFilled and keeps its text across recompositions of the dialog.
    val inputComment = remember { mutableStateOf(commentFilled) }
    val focusRequester = remember{FocusRequester()}
    val btnComment = context.getString(R.string.btn_comment)

    // Keyed on Unit, this runs once when the dialog enters composition and moves focus into the
    // input.
    LaunchedEffect(Unit){
        focusRequester.requestFocus()
    }

    // Tapping the dimmed area outside the input row closes the dialog and hands back whatever has
    // been typed.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(VineColor.Opacity)
        .clickable { closeComment(inputComment.value) },
        contentAlignment = Alignment.BottomCenter){
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.onPrimary),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            WineNoBorderInput(
                inputComment,
                Modifier
                    .weight(1f)
                    .focusRequester(focusRequester),
                false,
                "$btnComment ...")
            WineButton(btnComment) {
                // An empty input is not submitted; a toast is shown instead.
                if(inputComment.value!="") submitComment(inputComment.value)
                else "评论内容不能为空".toast()
            }
        }
    }



}

//作者信息
@Composable
fun AuthorContent(image:String,author:String,datetime:Long){
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        Image(painter = userAvatar(image),
            contentDescription = null,
            modifier = Modifier
                .size(50.dp)
                .padding(4.dp)
                .aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
        Column (Modifier
            .weight(1f)
            .padding(10.dp),
            Arrangement.Top,
            Alignment.Start){
            LightText(author)
            Spacer(modifier = Modifier.height(5.dp))
            // datetime is multiplied by 1000 before formatting, so a value of 1700 reaches
            // stamp2Time as 1700000.
            CaptionText(stamp2Time(datetime*1000))
        }
    }
}

@Composable
private fun ImageItemScreen(modifier: Modifier,list:List<String>){

    // fall back to 1.33 when no ratio is given
    val ra:Float = if(list.size==2 || list[2]=="0") 1.33f
    else list[2].toFloat()

    Image(
        painter = remoteImage(deImage(list[1])),
        contentDescription = "",
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 5.dp)
            .aspectRatio(ra) // 如果图片不是正方形的话得告诉它宽高比，要不会撑满的
    )
}

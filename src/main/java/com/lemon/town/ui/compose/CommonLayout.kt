/*
 * Reusable Compose building blocks for the app's screens: a labelled text input, avatar loading, a
 * comment list, upgrade and privacy dialogs, menu rows, option pickers, image carousels, headline
 * and author rows, and a weather summary. Several of them take a JSON string, parse it with Gson
 * into a list, and fall back to an empty list when GsonUtils rejects the text, so a bad payload
 * renders as an empty section instead of throwing. Shared spacing comes from
 * VineApplication.fashion. The upgrade dialog moves through remembered state: prompt, then a
 * storage permission request, then the download view.
 */
package com.lemon.town.ui.compose

import android.Manifest
import android.text.TextUtils
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.transform.CircleCropTransformation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.town.R
import com.lemon.town.modules.home.entity.Comment
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.appVersion
import com.lemon.town.utils.deImage
import com.lemon.town.utils.entity.AppBean
import com.lemon.town.utils.entity.VersionBean
import com.lemon.town.utils.entity.WeatherBean
import com.lemon.vine.base.VineApplication
import com.lemon.vine.component.upgrade.UpdateInfo
import com.lemon.vine.component.upgrade.DownloadContent
import com.lemon.vine.component.upgrade.UpdateContent
import com.lemon.vine.component.xml.loadVectorXmlResource
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.datas.VineImage
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.datas.VineOption
import com.lemon.vine.ui.compose.PopCenter
import com.lemon.vine.ui.compose.OptionChoice
import com.lemon.vine.ui.compose.RequirePermission
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.WineIcon
import com.lemon.vine.ui.compose.ColorfulIcon
import com.lemon.vine.ui.compose.MediaCarousel
import com.lemon.vine.ui.compose.SwiperWrapper
import com.lemon.vine.util.friendTime
import com.lemon.vine.util.stamp2Time
import com.lemon.vine.util.GsonUtils
import com.lemon.vine.util.resourceString

/**
 * Size of the square avatar slot in AuthorContent; the 4.dp padding inside it leaves a 42.dp
 * image.
 */
private val mineAvatarSize = 50.dp
/**
 * Rounded white input row whose hint text sits behind a BasicTextField. The caller owns the
 * TextFieldValue and must feed each onChanged value back as text, or typing will not show. The
 * modifier argument styles the outer row, and modifier2 styles the field itself.
 */
@Composable
fun TextInputBox(
    text: TextFieldValue,
    label: String,
    onChanged: (text: TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    modifier2: Modifier = Modifier,
    minHeight: Dp = 30.dp,
    maxLines: Int = 5,
    keyboard: KeyboardType = KeyboardType.Text,
    ime: ImeAction = ImeAction.Send,
    onEnter: KeyboardActionScope.() -> Unit = {}
){
    val typography = MaterialTheme.typography
    Row (
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Both children are drawn in the same Box, so the label acts as a placeholder under the
        // field. Its start 12.dp and top 8.dp padding roughly line up with the field's 8.dp inner
        // padding.
        Box(modifier = Modifier) {
            if (TextUtils.isEmpty(text.text)) {
                Text(
                    text = label,
                    modifier = Modifier.padding(start = 12.dp, top = 8.dp),
                    style = typography.body2
                )
            }
            // Input value
            val onValueChange = remember(onChanged) {{ inputText: TextFieldValue ->
                onChanged(inputText)
            }}

            val textStyle = typography.subtitle2
            // onValueChange is remembered against onChanged, so the field keeps the same lambda
            // across recompositions until the caller passes a new callback. Only onSend is wired
            // to onEnter, so onEnter runs only when ime is ImeAction.Send. With any other action,
            // such as Done, it never fires.
            BasicTextField(
                value = text,
                onValueChange = onValueChange,
                modifier = modifier2
                    .fillMaxWidth()
                    .padding(8.dp)
                    .defaultMinSize(minHeight = minHeight),
                textStyle = textStyle,
                keyboardOptions = KeyboardOptions(
                    keyboardType = keyboard,
                    imeAction = ime,
                ),
                keyboardActions = KeyboardActions(onSend = onEnter),
                maxLines = maxLines
            )
        }
    }
}
/**
 * Returns a painter for a user's avatar. A null, empty or whitespace-only image gives the bundled
 * default drawable. Any other value is passed through deImage and loaded by Coil with crossfade
 * and a circle crop, using the image loader from the composition.
 */
@Composable
fun userAvatar(image:String?):Painter{
    return if (image.isNullOrBlank()) {
        painterResource(R.drawable.avatar_default)
    } else {
        val url = deImage(image)
        val loader = LocalImageLoader.current
        // rememberImagePainter keeps one painter per composition slot and reloads when the data
        // changes. This function must therefore be called from a stable position in composition,
        // as the callers here do.
        val painter = rememberImagePainter(
            data = url,
            imageLoader = loader,
            builder = {
                crossfade(true)
                transformations(CircleCropTransformation())
            }
        )
        painter
    }
}
/**
 * Shows a comment header with the count, then one row per comment: avatar, nickname, content and
 * relative time. strComments is a JSON array of Comment objects.
 */
@Composable
fun CommentsContent(
    strComments:String?
){
    val context = LocalContext.current
    val typography = MaterialTheme.typography
    // toString turns a null argument into the text "null" before validation, so how null input is
    // handled depends on isGoodJson. Any text that fails the check yields an empty list, and the
    // header then shows "(0)".
    val comments:List<Comment> = if (GsonUtils.isGoodJson(strComments.toString())) {
        val gson = Gson()
        gson.fromJson(
            strComments,
            object : TypeToken<List<Comment>>() {}.type
        )
    } else {
        listOf()
    }
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Text(
                text = context.getString(R.string.btn_comment),
                style = typography.subtitle1
            )
            // The count is built by concatenation, so three parsed comments render as "(3)" beside
            // the header.
            Text(
                text = "("+comments.size+")",
                style = typography.body2,
            )
        }
        Spacer(Modifier.height(8.dp))
        comments.forEach{
            Row(
                modifier = Modifier.padding(vertical = 4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A width of 30.dp combined with aspectRatio(1f) makes the avatar square. The 4.dp
                // top padding is taken from inside that size, and Crop fills the remaining area.
                Image(
                    painter = userAvatar(it.avatar), contentDescription = null, modifier = Modifier
                        .width(30.dp)
                        .padding(top = 4.dp)
                        .aspectRatio(1f),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = it.nickName,
                        color = MaterialTheme.colors.primary,
                        style = typography.body1
                    )
                    Text(
                        text = it.content,
                        modifier = Modifier.padding(bottom = 8.dp),
                        style = typography.body1
                    )
                    // The stored commentTime is multiplied by 1000 before friendTime formats it.
                    // For example, 1700000000 becomes 1700000000000.
                    Text(
                        text = friendTime(it.commentTime * 1000),
                        style = typography.caption
                    )
                }
            }
            // The divider is emitted after every comment, including the last one, before the
            // closing spacer.
            WineDivider()
        }
        Spacer(Modifier.height(20.dp))
    }
}
/**
 * Shows the upgrade dialog only when appVersion returns a version whose versionId is greater than
 * 2. For a null version or a versionId of 0, 1 or 2, it renders the unNeed content instead.
 */
@Composable
fun UpgradeTips(appInfo: AppBean, back: () -> Unit = {}, unNeed:@Composable () -> Unit = {}){
    val version = appVersion(appInfo)
    if(version != null && version.versionId >2){
        UpgradeBox(version, appInfo.apkPath, back)
    }else{
        unNeed()
    }
}
/**
 * Upgrade dialog with two stages held in remembered state. First it shows the update prompt. After
 * the download button is tapped, it asks for storage permission and, once the permission callback
 * runs, shows DownloadContent for path. back is also the dismiss action for the popup.
 */
@Composable
fun UpgradeBox(versions: VersionBean, path:String, back: () -> Unit = {}){
    PopCenter(back) {
        val title = resourceString(R.string.app_name)
        val downloadable = remember{ mutableStateOf(false) }
        // downloadable only ever moves from false to true within this composition. While the popup
        // stays composed, the prompt cannot return after the download stage has started.
        if(downloadable.value){
            // has is remembered inside the download branch, so it starts false the first time that
            // branch composes. It becomes true only from RequirePermission's trailing callback.
            var has by remember { mutableStateOf(false) }
            // The second argument is a remembered wrapper that calls back, and it is rebuilt only
            // when back changes. The trailing lambda marks the permission as held.
            RequirePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                remember(back) {
                    { back() }
                }){
                has = true
            }
            if(has){
                DownloadContent(path, back)
            }
        }else{
            val updateInfo = UpdateInfo(releaseTitle = title, versionName = versions.versionName)
            // Remembered against the state object, which itself never changes, so the same click
            // lambda is reused. Setting the value recomposes the popup into the download branch.
            val downloadClick = remember(downloadable){
                { downloadable.value = true }
            }
            UpdateContent(updateInfo,downloadClick,back)
        }
    }
}
/**
 * Modal consent dialog with a centred title, an explanatory paragraph with two highlighted
 * document names, and two buttons. finish receives false from the left button and true from the
 * right one, and the caller decides what each means.
 */
@Composable
fun PrivacyBox(finish: (agree:Boolean) -> Unit){
    val padding = VineApplication.fashion.padding
    PopCenter{
        Column(
            modifier = Modifier.padding(padding*2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "隐私政策和用户协议",
                    style = MaterialTheme.typography.h5
                )
            }
            // Builds one annotated paragraph. The two bracketed document titles are coloured with
            // the theme's secondary colour and tagged with string annotations named "2" and "3",
            // each with an empty value.
            val privacy =  buildAnnotatedString {
                append("欢迎使用早安宜阳，我们非常重视您的个人信息和隐私保护，在您使用应用之前，请认真阅读")
                withStyle(SpanStyle(color = MaterialTheme.colors.secondary )){
                    pushStringAnnotation("2", "")
                    append("《用户协议》")
                }
                append("和")
                withStyle(SpanStyle(color = MaterialTheme.colors.secondary )){
                    pushStringAnnotation("3", "")
                    append("《隐私政策》")
                }
                append("全部条款，并充分理解协议条款内容，您同意全部条款后开始我们的服务。")
            }
            val style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface)
            ClickableText(
                text = privacy,
                modifier = Modifier.padding(vertical = VineApplication.fashion.padding),
                style = style,
                onClick = remember(privacy) {
                    { offset ->
                        privacy.getStringAnnotations(offset, offset).firstOrNull()
                    }
                }
            )
            // The weighted spacer takes whatever vertical space the column has left, pushing the
            // button row to the bottom when PopCenter gives the column a bounded height.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier
                    .padding(20.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The decline button uses ButtonNature.Ignore styling. Both callbacks are
                // remembered against finish, so they are rebuilt only when a new finish is passed.
                WineButton(
                    text = "不同意",
                    nature = ButtonNature.Ignore,
                    onClick = remember(finish) {
                        { finish(false) }
                    }
                )
                WineButton(
                    text = "同意",
                    onClick = remember(finish) {
                        { finish(true) }
                    }
                )
            }
        }
    }
}
/**
 * Full-width menu row of fixed height fashion.stack, showing the menu's icon and title. Tapping
 * anywhere on the row calls func.click.
 */
@Composable
fun IconFunctionItem(func:VineMenu){
    val fashion = VineApplication.fashion
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(fashion.stack)
            .padding(vertical = 0.dp, horizontal = fashion.padding)
            .clickable { func.click() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painter = painterResource(func.icon), contentDescription = "",
            modifier = Modifier
                .size(fashion.stackIcon),
            contentScale = ContentScale.Fit
        )
        // The gap equals the horizontal padding, so the icon is spaced from the text by the same
        // amount as it is from the row's edge. The weighted title then takes the remaining width.
        Spacer(modifier = Modifier.width(fashion.padding))
        Text(
            text = func.title,
            modifier = Modifier.weight(1f),
        )
    }
}
/**
 * Looks up the options stored under nature through RoomProvider and hands them to OptionChoice.
 * click receives the chosen VineOption and does nothing by default.
 */
@Composable
fun ChooseOption(nature:String,click: (VineOption) -> Unit = {}){
    OptionChoice(options = RoomProvider.getOptions(nature), click = click)
}
/**
 * Parses a JSON array of VineImage into a MediaCarousel with the given width and aspect ratio, 1.5
 * by default. Invalid JSON gives an empty list, and taps on images do nothing here.
 */
@Composable
fun CarouselContent(
    strImages:String?,
    width: Dp,
    ratio:Float = 1.5f,
){
    val images:List<VineImage> = if (GsonUtils.isGoodJson(strImages.toString())) {
        val gson = Gson()
        gson.fromJson(
            strImages,
            object : TypeToken<List<VineImage>>() {}.type
        )
    } else {
        listOf()
    }
    MediaCarousel(
        images,
        width,
        ratio,
        onClick = {}
    )
}
/**
 * Same parsing as CarouselContent, but rendered with SwiperWrapper. A tap reports both the whole
 * parsed list and the tapped index, which lets the caller open a viewer positioned at that image.
 */
@Composable
fun SwiperContent(strImages:String?, height: Dp? = null, click: (List<VineImage>,Int) -> Unit,){
    val images:List<VineImage> = if (GsonUtils.isGoodJson(strImages.toString())) {
        val gson = Gson()
        gson.fromJson(
            strImages,
            object : TypeToken<List<VineImage>>() {}.type
        )
    } else {
        listOf()
    }
    // The third argument is an empty lambda. The fourth adapts SwiperWrapper's index callback to
    // click by pairing the index with the same images list built above.
    SwiperWrapper(
        images,
        height,
        {},
        { i -> click(images, i) })
}
/**
 * Centred title text with double the shared padding on each side and single padding above and
 * below.
 */
@Composable
fun HeadlineContent(title:String){
    val padding = VineApplication.fashion.padding
    val typography = MaterialTheme.typography
    Text(
        text = title,
        modifier = Modifier
            .padding(horizontal = padding * 2, vertical = padding)
            .fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = typography.h6
    )
}
/**
 * Author row with a cropped avatar, the author name and a formatted date. image goes through
 * userAvatar, so a blank value shows the default avatar.
 */
@Composable
fun AuthorContent(modifier: Modifier = Modifier,image:String,author:String,datetime:Long){
    val typography = MaterialTheme.typography
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = userAvatar(image = image),
            contentDescription = null,
            modifier = Modifier
                .size(mineAvatarSize)
                .padding(4.dp)
                .aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = author,
                style = MaterialTheme.typography.caption
            )
            Spacer(modifier = Modifier.height(5.dp))
            // datetime is scaled by 1000 before stamp2Time, the same treatment CommentsContent
            // gives to comment times.
            Text(
                text = stamp2Time(datetime * 1000),
                style = typography.caption,
            )
        }
    }
}
/**
 * Weather summary with a large temperature on the left, then two rows on the right. The first row
 * shows an icon, the condition title and the min-to-max range; the second shows wind force and
 * humidity with tag icons. drawer maps the numeric weather.icon to the name of an XML vector
 * resource.
 */
@Composable
fun WeatherContent(modifier: Modifier=Modifier, weather: WeatherBean, drawer:(icon:Int) -> String){
    val typography = MaterialTheme.typography
    val colors = MaterialTheme.colors
    val fashion = VineApplication.fashion
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "${weather.temp}℃",
            modifier = Modifier.padding(fashion.padding),
            style = typography.h4
        )
        Spacer(Modifier.width(fashion.padding))
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = fashion.padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Log.d("**********M",weather.icon.toString())
                // Resolves the icon name in two steps. First drawer's result is used; if that is
                // blank, weather.vector is used, and an empty string if that is null. When both
                // are blank, no icon is drawn and the title starts the row.
                var icon = drawer(weather.icon)
                Log.d("**********M",icon)
                if(icon.isNullOrBlank()){
                    icon = weather.vector ?: ""
                    Log.d("**********M",icon)
                }
                if(icon.isNotBlank()){
                    Log.d("**********N",icon)
                    ColorfulIcon(
                        painter = rememberVectorPainter(loadVectorXmlResource(icon)))
                }
                Text(text = weather.title)
                Spacer(modifier = Modifier.padding(fashion.padding))
                // Built by concatenation, so a min of 12 and a max of 20 render as the label
                // followed by "12~20℃".
                Text(text = "温度"+weather.min+"~"+weather.max+"℃")
            }
            Row(
                verticalAlignment = Alignment.CenterVertically
            ){
                WineIcon(
                    painter = painterResource(R.drawable.ic_tag_wind),
                    size = fashion.stackIcon,
                    padding = 2.dp,
                    tint = colors.onBackground
                )
                // Wind and humidity values are placed between fixed prefix and suffix text. For
                // example, humidity 65 renders with "65%" at the end.
                Text(text = "风力"+weather.wind+"级")
                Spacer(modifier = Modifier.padding(fashion.padding))
                WineIcon(
                    painter = painterResource(R.drawable.ic_tag_humidity),
                    size = fashion.stackIcon,
                    padding = 2.dp,
                    tint = colors.onBackground
                )
                Text(text = "湿度"+weather.humidity+"%")
            }
        }
    }
}

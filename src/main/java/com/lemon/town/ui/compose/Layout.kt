/*
 * Compose building blocks for the town screens: nested comment threads, menu tiles and bars, an
 * icon resolver, option and calendar pickers, a numeric keypad, upgrade and privacy dialogs, an
 * image carousel, a share sheet and a post summary row. Menu and icon pieces all get their painter
 * from townPainter, which picks a source by a numeric kind and falls back to a default drawable.
 * Dialog pieces wrap their content in PopBottom or PopCenter and report the user's choice through
 * a callback. Several of those callbacks are small private function classes that hold the captured
 * lambda or state. Spacing and icon sizes are read from VineApplication.fashion during
 * composition.
 */
package com.lemon.town.ui.compose

import android.Manifest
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.town.app.TownConstants
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.home.entity.Comment
import com.lemon.town.modules.mine.entity.FriendBean
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.entity.AppBean
import com.lemon.town.utils.openPage
import com.lemon.town.utils.remoteVector
import com.lemon.vine.R
import com.lemon.vine.base.VineApplication
import com.lemon.vine.component.upgrade.DownloadContent
import com.lemon.vine.component.upgrade.UpdateContent
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.datas.ShareBean
import com.lemon.vine.datas.VineDay
import com.lemon.vine.datas.VineImage
import com.lemon.vine.datas.VineList
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.datas.VineOption
import com.lemon.vine.ui.compose.BodyText
import com.lemon.vine.ui.compose.CaptionText
import com.lemon.vine.ui.compose.ColorfulIcon
import com.lemon.vine.ui.compose.LightText
import com.lemon.vine.ui.compose.MediaCarousel
import com.lemon.vine.ui.compose.PopBottom
import com.lemon.vine.ui.compose.PopCenter
import com.lemon.vine.ui.compose.PrimaryText
import com.lemon.vine.ui.compose.RequirePermission
import com.lemon.vine.ui.compose.SettingItemImg
import com.lemon.vine.ui.compose.VerticalGrid
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.WineIcon
import com.lemon.vine.ui.compose.getScreenWidth
import com.lemon.vine.util.VineAction
import com.lemon.vine.util.VineGson
import com.lemon.vine.util.VineShare
import com.lemon.vine.util.WineCalendar
import com.lemon.vine.util.friendTime
import com.lemon.vine.util.resourceString
import com.lemon.vine.util.toast
import com.lemon.vine.util.vectorResource
import java.time.LocalDate
import java.util.Calendar

// Draws a nested list of comments, each with the commenter's avatar, name, text and time,
// recursing into replies (indented by level) and separating them with a divider.
@Composable
internal fun IterateComment(comments: List<Comment>, commentators: Map<String, FriendBean>, level: Int = 0) {
    val padding = VineApplication.fashion.padding
    // The current time in epoch seconds is taken once per call and shared by every comment at this
    // level, so all relative times compare against the same moment; each nested call takes its
    // own.
    val currentTime = Calendar.getInstance().timeInMillis / 1000
    for (comment in comments) {
        // An author missing from commentators gives a null profile, so the name falls back to the
        // literal below and userAvatar gets an empty string.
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
                // Every reply level gets the same fixed 30dp indent, because the spacer width does
                // not grow with level; a level 2 reply lines up with a level 1 reply.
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
                // friendTime receives the comment's time and the shared currentTime, both in the
                // same seconds unit.
                CaptionText(friendTime(comment.commentTime, currentTime))
            }
        }
        // Replies are drawn straight after their parent and before the parent's divider, so that
        // divider follows the whole subtree; null or empty children end the recursion.
        if (!comment.children.isNullOrEmpty())
            IterateComment(comment.children, commentators, level + 1)
        WineDivider()
    }
}

// A square menu tile with an optional icon and title.
@Composable
fun SquareMenu(
    menu: VineMenu,
    checked: Boolean = false,
    color: Color? = null,
    titleLine: Int = 1,
    titleStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    click: () -> Unit = { }
) {
    // Half the shared padding is used twice: once outside the clip and once inside the highlight,
    // so content sits two half-paddings in from the cell edge.
    val padding = VineApplication.fashion.padding / 2
    val modifier = Modifier
        .fillMaxSize()
        .padding(padding)//外框选中框偏移量
        .clip(RoundedCornerShape(10))
    ConstraintLayout(modifier = modifier) {
        // The optional background comes before the padding, so a checked tile's highlight fills
        // the whole clipped area; clickable comes after it and so only covers the padded inner
        // area.
        val modifier = Modifier
            .then(if (checked) Modifier.background(MaterialTheme.colorScheme.surface) else Modifier)
            .fillMaxSize()
            .padding(padding)//选中框与内容偏移量
            .clickable { click() }
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
                // A tile with an icon id of zero or less shows only its title; a null source
                // defaults to kind 5, which townPainter fetches remotely.
                if (menu.icon > 0) {
                    // ground is read as a packed colour Long; only a non-zero value wraps the icon
                    // in a rounded coloured backdrop.
                    if (menu.ground == 0L)//无底色
                        TownIcon( menu.source?:5,menu.icon, menu.caption, padding = padding, color = color)
                    else {
                        // The standard icon size is reused here as the corner radius of the
                        // backdrop.
                        val radius = VineApplication.fashion.icon
                        Box(
                            modifier = Modifier.background(Color(menu.ground), RoundedCornerShape(radius)),
                            contentAlignment = Alignment.Center
                        ) {
                            TownIcon( menu.source?:5,menu.icon, menu.caption, color = color)
                        }
                    }
                }
                if (menu.title.isNotBlank()) {
                    val modifier = Modifier.padding(vertical = padding)
                    // merge keeps every other attribute of titleStyle and only replaces the colour
                    // with primary for a checked tile.
                    val textStyle = if (checked) titleStyle.merge(TextStyle(color = MaterialTheme.colorScheme.primary)) else titleStyle
                    Text(
                        text = menu.title,
                        modifier = modifier,
                        textAlign = TextAlign.Center,
                        maxLines = titleLine,
                        style = textStyle
                    )
                }
            }
        }
    }
}

/**
 * A full-width row of height fashion.stack on an onPrimary background, clickable as a whole: an
 * optional icon, a title, an optional caption and an optional trailing icon. The icon is drawn
 * only when menu.source is non-null. A non-null right is used as a kind 1 id, so it must be a key
 * of TownConstants.ICONS or the default drawable appears.
 */
@Composable
fun BarMenu(menu: VineMenu, right: Int? = null, click: () -> Unit = {}) {
    val fashion = VineApplication.fashion
    val scheme = MaterialTheme.colorScheme
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(fashion.stack)
            .background(scheme.onPrimary)
            .clickable {
                click()
            },
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier.padding(horizontal = fashion.padding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val source = menu.source
            if (source != null) {
                TownIcon(source, menu.icon, menu.caption)
            }
            // weight(1f) gives the title all leftover width, which pushes the caption and the
            // trailing icon to the end of the row.
            Text(menu.title, modifier = Modifier.weight(1.0f))
            if (menu.caption.isNotEmpty()) {
                LightText(menu.caption)
            }
            if (right != null) {
                Spacer(modifier = Modifier.width(fashion.padding))
                WineIcon(
                    townPainter(1, right),
                    null,
                    fashion.miniIcon,
                    0.dp,
                    scheme.onSurface
                )
            }
        }
    }
}

/**
 * Resolves its painter with remote set to true and draws it at the given size and padding; color
 * chooses between an untinted and a tinted icon.
 */
@Composable
fun TownIcon(
    nature: Int,
    id: Int = 0,
    content: String = "",
    size: Dp = VineApplication.fashion.icon,
    padding: Dp = VineApplication.fashion.padding,
    color: Color? = null
) {
    val painter = townPainter(nature, id, content, true)
    // Without a tint the icon keeps its own colours.
    if (color == null) {
        ColorfulIcon(painter, null, size, padding)
    } else {
        WineIcon(painter, null, size, padding, color)
    }
}

/**
 * Picks a painter by kind for a positive resId. Kind 1 looks up an image vector in
 * TownConstants.ICONS. Kind 2 looks up a drawable in TownConstants.VECTORS. Kind 3 parses a vector
 * stored through RoomProvider. Kind 4 hands name to userAvatar. Kind 5 is fetched remotely. Any
 * miss ends at R.drawable.ic_default. For example, kind 2 with an id absent from VECTORS matches
 * no branch, painter stays null and the default drawable is returned. A resId of zero or less
 * always gives the default.
 */
@Composable
fun townPainter(kind: Int, resId: Int, name: String = "", remote: Boolean = false): Painter {
	var painter: Painter? = null
	var lost: Boolean
	// lost becomes true only when a kind 3 id has no stored vector, which sends that case down the
	// same remote path as kind 5.
	if (resId > 0) {
		lost = false
		if (kind == 2 && TownConstants.VECTORS.containsKey(resId)) {
			painter = painterResource(TownConstants.VECTORS[resId]!!)
		} else if (kind == 1 && TownConstants.ICONS.containsKey(resId)) {
			painter = rememberVectorPainter(TownConstants.ICONS[resId]!!)
		} else if (kind == 3) {
			val vector = RoomProvider.getVector(resId)
			if (vector == null) {
				lost = true
			} else {
				painter = rememberVectorPainter(vector.vectorResource())
			}
		} else if (kind == 4) {
			painter = userAvatar(name)
		}
		// Kind 5, or a stored vector that is missing, is fetched remotely
		if (kind == 5 || lost) {
			// value is remembered across recompositions. Until the fetch callback fills it, this
			// call returns the default drawable; once it is non-blank, the next composition parses
			// it and stops calling remoteVector.
			var value by remember { mutableStateOf("") }
			if (value.isNotBlank()) {
				painter = rememberVectorPainter(value.vectorResource())
			} else {
				// The callback writes the fetched text into value, and that write triggers the
				// recomposition that shows the real icon.
				remoteVector(resId, remote) { value = it }
			}
		}
	}
	// Only a null painter falls back; every successful branch above has already set one.
	return painter ?: painterResource(R.drawable.ic_default)
}

@Composable
fun ChooseOption(nature: String, click: (VineOption?) -> Unit = {}) {
	// Options are read from RoomProvider by nature on every composition of this picker.
	val options = RoomProvider.getOptions(nature)
	// Dismissing the sheet without picking reports null to the same click callback used for a
	// choice.
	PopBottom({ click(null) }) {
		OptionContent(options = options, click = click)
	}
}

@Composable
fun OptionContent(
	options: List<VineOption>,
	option: VineOption? = null,
	click: (VineOption?) -> Unit = {}
) {
	// The option rows sit between two AblePadding spacers, so the list has the same gap at its top
	// and bottom.
	LazyColumn(modifier = Modifier.fillMaxWidth()) {
		item {
			AblePadding()
		}
		items(
			count = options.size,
			itemContent = { OptionItemsItem(options, option, click)(this, it) }
		)
		item {
			AblePadding()
		}
	}
}

// Space before the first and after the last row of an option list.
@Composable
fun AblePadding() {
	Spacer(modifier = Modifier.height(VineApplication.fashion.padding))
}

@Composable
fun ChooseCalendar(
	date: LocalDate = LocalDate.now(),
	click: (VineDay?) -> Unit = {}
) {
	// As with ChooseOption, closing the sheet reports null through click; a picked day goes
	// through ChooseCalendarDayContent with the initial date.
	PopBottom({ click(null) }) {
		// Only a tap on a day reports a choice; a change of month is ignored.
		WineCalendar(onMonthChange = ChooseCalendarMonthNoop) { day ->
			ChooseCalendarDayContent(date, click)(day)
		}
	}
}

/**
 * A keypad whose digit and dot keys each report their label through onClick, with a back key drawn
 * as the last grid cell.
 */
@Composable
fun DigitalPanel(
    onClick: (String) -> Unit,
) {
    // Eleven labels plus the back cell make twelve cells, which is three full rows in the
    // four-column grid.
    val numbers = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", ".")
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.onPrimary)
            .clip(RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp)),
    ) {
        VerticalGrid(
            columns = 4,
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primary),
        ) {
            for (number in numbers) {
                // Each key gets its own DigitalPanelKey built from the shared onClick and that
                // key's label.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .clickable(onClick = DigitalPanelKey(onClick, number)),
                ) {
                    Text(
                        text = number,
                        style = MaterialTheme.typography.titleLarge,
                        color = MaterialTheme.colorScheme.onPrimary,
                    )
                }
            }
            // Last cell: back key
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    // The back key reports "x" through the same callback as the digits.
                    .clickable(onClick = DigitalPanelX(onClick)),
            ) {
                WineIcon(
                    painter = painterResource(R.drawable.ic_back),
                    tint = MaterialTheme.colorScheme.onPrimary,
                )
            }
        }
    }
}

/**
 * Shows the upgrade box when the upgrade level of [appInfo] is above 4,
 * otherwise shows [unNeed].
 */
@Composable
fun UpgradeTips(
    appInfo: AppBean,
    back: () -> Unit = {},
    unNeed: @Composable () -> Unit = {},
) {
    // For example, an upgrade value of 5 shows the upgrade dialog, while 4 calls unNeed instead.
    if (appInfo.upgrade > 4) {
        UpgradeBox(appInfo, back)
    } else {
        unNeed()
    }
}

/**
 * A two-step dialog. It first shows UpdateContent; confirming flips showDialog, which replaces it
 * with a WRITE_EXTERNAL_STORAGE request. DownloadContent with appInfo.apkPath appears only after
 * the grant callback has run. Denial shows a toast and calls back.
 */
@Composable
fun UpgradeBox(
    appInfo: AppBean,
    back: () -> Unit = {}
) {
    PopCenter(back) {
        // The step flag is remembered inside the PopCenter content, so the dialog stays on the
        // download step across recompositions.
        val showDialog = remember { mutableStateOf(false) }
        if (showDialog.value) {
            // permission starts false on entering the download step, and only the grant callback
            // sets it; until then nothing follows the permission request.
            var permission by remember { mutableStateOf(false) }
            RequirePermission(
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
                deniedContent = UpgradeBoxDeniedHandler(back)
            ) {
                permission = true
            }
            if (permission) DownloadContent(url = appInfo.apkPath, back = back)
        } else {
            val version = appInfo.version
            UpdateContent(version = version, UpgradeBoxStartDownload(showDialog), back)
        }
    }
}

/**
 * Function object used as the denial content action: a toast first, then the caller's back.
 */
private class UpgradeBoxDeniedHandler(
    private val back: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        toast("很抱歉，您阻止了应用保存到手机储存的权限。")
        back()
    }
}

/**
 * Holds the same MutableState as showDialog, so setting it to true moves UpgradeBox to the
 * permission and download step on its next composition.
 */
private class UpgradeBoxStartDownload(
    private val isDownload: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isDownload.value = true
    }
}

//隐私政策
@Composable
fun PrivacyBox(
    finish: (Boolean) -> Unit,
) {
    // The text scrolls in a LazyColumn above a fixed button row; the decline button reports
    // finish(false) and the agree button reports finish(true).
    val colors = MaterialTheme.colorScheme
    val padding = VineApplication.fashion.padding
    PopCenter {
        Column(
            modifier = Modifier.padding(padding * 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LazyColumn(
                modifier = Modifier
                    .padding(padding * 2)
                    .weight(1f),
                content = { priacyBoxItems(colors = colors, padding = padding) },
            )
            Row(
                modifier = Modifier
                    .padding(bottom = 5.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                WineButton(
                    text = "不同意",
                    nature = ButtonNature.Ignore,
                    onClick = PrivacyBoxCancelHandler(finish)
                )
                WineButton(
                    text = "同意",
                    onClick = PrivacyBoxConfirmHandler(finish)
                )
            }
        }
    }
}

// The prompt's title and text. Each document title carries its Summary id ("2" or "3") as an
// annotation over its own characters only, and a tap on it opens that document.
fun LazyListScope.priacyBoxItems(colors: ColorScheme, padding: Dp) {
    item {
        Text(
            text = "隐私政策和用户协议",
            modifier = Modifier
                .padding(bottom = padding * 2)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )
    }
    item {
        val appName = resourceString(R.string.app_name)
        val privacy = buildAnnotatedString {
            // The app name comes from resources and is placed inside the opening sentence.
            append("欢迎使用${appName}，我们非常重视您的个人信息和隐私保护，在您使用应用之前，请认真阅读")
            withStyle(SpanStyle(color = colors.secondary)) {
                // The annotation's tag is the page key and its item is empty;
                // PrivacyBoxLinkHandler matches on the tag alone, so the item value is never read.
                pushStringAnnotation("2", "")
                append("《用户协议》")
                pop()
            }
            append("和")
            withStyle(SpanStyle(color = colors.secondary)) {
                pushStringAnnotation("3", "")
                append("《隐私政策》")
                pop()
            }
            append("全部条款，并充分理解协议条款内容，您同意全部条款后开始我们的服务。")
        }
        ClickableText(
            text = privacy,
            modifier = Modifier.padding(vertical = padding),
            style = MaterialTheme.typography.bodyLarge.copy(color = colors.onSurface),
            onClick = remember(privacy) { PrivacyBoxLinkHandler(privacy) }
        )
    }
}

/**
 * Looks up each tag at the tapped character offset. A tap on 《用户协议》 finds tag "2" and opens the
 * Summary page with key 2L; a tap on plain text matches neither tag and does nothing. The two
 * titles never overlap, so at most one page opens per tap.
 */
private class PrivacyBoxLinkHandler(
    private val agreements: AnnotatedString,
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        if (agreements.getStringAnnotations("2", offset, offset).firstOrNull() != null) {
            openPage(page = PageRoute.Summary.nature, key = 2L)
        }
        if (agreements.getStringAnnotations("3", offset, offset).firstOrNull() != null) {
            openPage(page = PageRoute.Summary.nature, key = 3L)
        }
    }
}

private class PrivacyBoxCancelHandler(
    private val finish: (Boolean) -> Unit,
) : () -> Unit {
    /**
     * Maps the decline button onto the shared result callback as false.
     */
    override fun invoke() = finish(false)
}

private class PrivacyBoxConfirmHandler(
    private val finish: (Boolean) -> Unit,
) : () -> Unit {
    /**
     * Maps the agree button onto the shared result callback as true.
     */
    override fun invoke() = finish(true)
}

/**
 * strImages is parsed as a JSON list of VineImage only when VineGson.isGoodJson accepts it,
 * otherwise the carousel gets an empty list. A null input is passed to the check as the text
 * "null" by toString. A tap on a media item opens its url through VineAction.browsePicture.
 */
@Composable
fun CarouselContent(strImages: String?, width: Dp, ratio: Float = 1.5f) = MediaCarousel(
    medias =
        if (!VineGson.isGoodJson(strImages.toString())) emptyList()
        else Gson().fromJson<List<VineImage>>(strImages, object : TypeToken<List<VineImage>>() {}.type)!!,
    width = width,
    ratio = ratio,
    onClick = { VineAction.browsePicture(it.url) }
)

@Composable
fun SharePanel(share: ShareBean, click: () -> Unit = {}) {
    // click is both the sheet's dismiss callback and the step after every share action, so the
    // caller hears the same signal whether a share was made or the sheet was closed.
    val colors = MaterialTheme.colorScheme
    val fashion = VineApplication.fashion
    PopBottom(click) {
        // The context is read inside the sheet content and handed to every VineShare call.
        val context = LocalContext.current
        val color = colors.onPrimary
        // The order of this list sets the row order; an entry without a matching branch below
        // would draw nothing.
        val data = "wechat,friends,favor,link".split(",")
        LazyColumn(Modifier.fillMaxWidth()) {
            items(data) {
                when (it) {
                    //分享至微信好友
                    "wechat" -> SettingItemImg(R.drawable.ic_wechat, "微信好友", fashion = fashion, color = color) {
                        VineShare.share2weChat(context, share)
                        click()
                    }
                    //分享至微信朋友圈
                    "friends" -> SettingItemImg(R.drawable.ic_friends, "微信朋友圈", fashion = fashion, color = color) {
                        VineShare.share2FriendCircle(context, share)
                        click()
                    }
                    //分享至微信收藏
                    "favor" -> SettingItemImg(R.drawable.ic_favor, "微信收藏", fashion = fashion, color = color) {
                        VineShare.share2Favor(context, share)
                        click()
                    }
                    //复制链接
                    "link" -> SettingItemImg(R.drawable.ic_link, "复制链接", fashion = fashion, color = color) {
                        VineShare.copyURL(context, share)
                        click()
                    }
                }
            }
        }
    }
}

/**
 * 单条微博
 */
@Composable
fun BlogItemHub(
    bee: VineList,
    decryptImage: (String) -> String = BlogItemHubIdentity,
    click: () -> Unit
) {
    // Shows the avatar, the author, the relative post time and the title, then images for display
    // values 2 to 5. Display 4 lays every non-blank image across one row at equal widths. The
    // other accepted values show only the first image at half the screen width. Each image path
    // passes through decryptImage before it is drawn.
    val padding = VineApplication.fashion.padding
    // Epoch seconds, the same unit IterateComment passes to friendTime.
    val now = Calendar.getInstance().timeInMillis / 1000

    Row(
        modifier = Modifier
            .padding(horizontal = padding, vertical = padding * 2)
            .clickable { click() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = userAvatar(bee.avatar),
            contentDescription = null,
            modifier = Modifier
                .width(30.dp)
                .padding(top = padding / 2)
                .aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(padding))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BodyText(text = bee.author)
            CaptionText(text = friendTime(bee.postTime, now))
            BodyText(text = bee.title)
            // Any display value outside 2 to 5 shows text only, and an empty parse result also
            // draws no image row.
            if (bee.display in listOf(2, 3, 4, 5)) {
                val images = VineGson.jsonImages(bee.surface)
                if (images.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = padding),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // For images [a, "", b], this draws a, a spacer, then b; blank entries add
                        // neither an image nor a spacer, and each drawn image has weight 1, so two
                        // images split the row in half.
                        if (bee.display == 4) {
                            // a spacer goes before every shown image but the first
                            var shown = false
                            for (beeImage in images) {
                                if (beeImage.image.isNotBlank()) {
                                    if (shown) {
                                        Spacer(modifier = Modifier.width(padding))
                                    }
                                    PartImage(
                                        modifier = Modifier.weight(1f),
                                        image = decryptImage(beeImage.image),
                                        ratio = 1.5f
                                    )
                                    shown = true
                                }
                            }
                        } else {
                            // Only the first entry is drawn; images is known to be non-empty here,
                            // which makes images[0] valid.
                            PartImage(
                                modifier = Modifier.width(getScreenWidth() / 2f),
                                image = decryptImage(images[0].image),
                                ratio = 1.5f
                            )
                        }
                    }
                }
            }
        }
    }

}

// Stores a string into a Compose state holder for the town painter.
private fun townPainterUpdate(state: MutableState<String>, s: String) {
    // Writing value notifies every composable that reads this state, so they recompose with the
    // new string.
    state.value = s
}

package com.lemon.town.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.town.R
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ShareBean
import com.lemon.vine.datas.VineImage
import com.lemon.vine.ui.compose.MediaCarousel
import com.lemon.vine.ui.compose.PopBottom
import com.lemon.vine.ui.compose.SettingItemImg
import com.lemon.vine.util.VineAction
import com.lemon.vine.util.VineGson
import com.lemon.vine.util.VineShare

/**
 * A null strImages reaches the check as the text "null". Anything that fails the check gives an
 * empty carousel rather than a parse error. Tapping an image browses its url.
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
    val colors = MaterialTheme.colorScheme
    val fashion = VineApplication.fashion
    PopBottom(click) {
        val context = LocalContext.current
        val color = colors.onPrimary
        // The order of this list fixes the row order, and each entry must match a branch below, or
        // its row shows nothing.
        val data = "wechat,friends,favor,link".split(",")
        LazyColumn(Modifier.fillMaxWidth()) {
            items(data) {
                when (it) {
                    //分享至微信好友
                    "wechat" -> SettingItemImg(R.drawable.ic_wechat, "微信好友", fashion = fashion, color = color) {
                        VineShare.share2weChat(context, share)
                        // Every row runs its share action first, then calls click, the same
                        // callback handed to PopBottom.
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

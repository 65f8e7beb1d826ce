/*
 * Collects the app's fixed settings and lookup tables in one singleton object: numeric tuning
 * values, string settings, and maps from small integer keys to Compose Material icons and drawable
 * resource ids. The menu tables CHANNELS and SHARE_MENU are built from VineMenu entries whose icon
 * numbers are keys found in ICONS or VECTORS. SHARE_BUTTON names share entries as one
 * comma-separated string whose parts are keys of SHARE_MENU. Every member is a val or const, and
 * the maps come from mapOf and listOf, so the read-only interfaces offer no way to change them
 * once the object is initialized on first access.
 */
package com.lemon.town.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ExitToApp
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp as OutlinedThumbUp

import com.lemon.town.R
import com.lemon.vine.datas.VineMenu

/**
 * ICONS keys run from 1 to 20 and VECTORS keys from 1 to 44, with no gaps. VECTORS mixes drawables
 * from this module's R with ones from com.lemon.vine.R. A key outside either range gives null from
 * get.
 */
object TownConstants {

    const val READ_CONDITION = 15L

    const val LOAD_MORE_THRESHOLD = .6f

    /**
     * This string holds 32 characters and IV holds 16. These are the sizes of an AES-256 key and
     * an AES block when each character takes one byte.
     */
    const val CRYPT = "CRYPT_KEY_PLACEHOLDER_0000000000"

    const val IV = "IV_PLACEHOLDER00"

    /**
     * Each comma-separated name here is a key of SHARE_MENU. weibo is a SHARE_MENU key that this
     * string does not include.
     */
    const val SHARE_BUTTON = "wechat,friends,favor,link"

    /**
     * 远程配置刷新间隔
     */
    const val REMOTE_INTERVAL = 30 * 60

    /**
     *       第三方地址
     */
    val THIRD_PARTY = mapOf("qi" to "https://partner.example/")

    val sensitive = mapOf("mini" to "1GzOKsjYf1JUCBlwyFi8cQ==")

    /**
     * Keys are single letters. b, f and g map to the same label, so the values are not unique, and
     * reversing this map would lose keys.
     */
    val SPECS_MAP = mapOf("a" to "通知", "b" to "活动",
        "c" to "票价", "d" to "利息",
        "e" to "油价", "f" to "活动", "g" to "活动")

    /**
     *  菜单图标列表
     */
    val ICONS = mapOf(
        1 to Icons.Rounded.Add,
        2 to Icons.AutoMirrored.Rounded.KeyboardArrowLeft,
        3 to Icons.AutoMirrored.Rounded.KeyboardArrowRight,
        4 to Icons.Rounded.Done,
        5 to Icons.Rounded.Settings,
        6 to Icons.Rounded.Favorite,
        7 to Icons.Rounded.FavoriteBorder,
        8 to Icons.Rounded.ThumbUp,
        9 to Icons.Outlined.OutlinedThumbUp,
        10 to Icons.Rounded.Menu,
        11 to Icons.Rounded.Notifications,
        12 to Icons.AutoMirrored.Rounded.ExitToApp,
        13 to Icons.Rounded.KeyboardArrowUp,
        14 to Icons.Rounded.KeyboardArrowDown,
        15 to Icons.Rounded.Place,
        16 to Icons.Rounded.Phone,
        17 to Icons.Rounded.AccountCircle,
        18 to Icons.Rounded.Search,
        19 to Icons.Rounded.MoreHoriz,
        20 to Icons.Rounded.MoreVert,
    )

    /**
     *  资源列表
     */
    val VECTORS = mapOf(
        1 to R.drawable.ic_ask,
        2 to com.lemon.vine.R.drawable.ic_back,
        3 to R.drawable.ic_book,
        4 to com.lemon.vine.R.drawable.ic_circle,
        5 to com.lemon.vine.R.drawable.ic_clear,
        6 to com.lemon.vine.R.drawable.ic_comment,
        7 to R.drawable.ic_default,
        8 to R.drawable.ic_delete,
        9 to R.drawable.ic_discount,
        10 to R.drawable.ic_elite,
        11 to R.drawable.ic_favorite,
        12 to R.drawable.ic_go,
        13 to R.drawable.ic_icon,
        14 to R.drawable.ic_image,
        15 to R.drawable.ic_instant,
        16 to R.drawable.ic_nearby,
        17 to com.lemon.vine.R.drawable.ic_link,
        18 to R.drawable.ic_house,
        19 to R.drawable.ic_filter,
        20 to R.drawable.ic_msg,
        21 to R.drawable.ic_nav,
        22 to R.drawable.ic_photo,
        23 to R.drawable.ic_post,
        24 to R.drawable.ic_posts,
        25 to com.lemon.vine.R.drawable.ic_qrcode,
        26 to R.drawable.ic_rmb,
        27 to R.drawable.ic_sign,
        28 to R.drawable.ic_stamp,
        29 to R.drawable.ic_summary,
        30 to R.drawable.ic_switch,
        31 to R.drawable.ic_tel,
        32 to R.drawable.ic_today,
        33 to R.drawable.ic_tour,
        34 to R.drawable.ic_trace,
        35 to R.drawable.ic_village,
        36 to com.lemon.vine.R.drawable.ic_wechat,
        37 to com.lemon.vine.R.drawable.ic_weibo,
        38 to R.drawable.ic_welfare,
        39 to R.drawable.ic_fair,
        40 to R.drawable.ic_festival,
        41 to R.drawable.ic_memorial,
        42 to R.drawable.ic_temple,
        43 to R.drawable.ic_birthday,
        44 to R.drawable.ic_history,
    )

    /**
     * Ids run from 101 to 110, and each icon number is a key of VECTORS: for example, 27 is
     * ic_sign and 35 is ic_village. The ground hex literals exceed the Int range, so Kotlin types
     * them as Long. 106 and 107 share the same ground value.
     */
    val CHANNELS = listOf(
        VineMenu(101, 0, "签到", ground = 0xFF8B008B, source = 2, icon = 27),
        VineMenu(102, 0, "圈子", ground = 0xFF0099CC, source = 2, icon = 4),
        VineMenu(103, 0, "记账", ground = 0xFF22A675, source = 2, icon = 3),
        VineMenu(104, 0, "即时", ground = 0xFFFF6347, source = 2, icon = 15),
        VineMenu(105, 0, "乡村", ground = 0xFF008000, source = 2, icon = 35),
        VineMenu(106, 0, "便民", ground = 0xFFA52A2A, source = 2, icon = 38),
        VineMenu(107, 0, "精选", ground = 0xFFA52A2A, source = 2, icon = 10),
        VineMenu(108, 0, "休闲", ground = 0xFF1E90FF, source = 2, icon = 33),
        VineMenu(109, 0, "房产", ground = 0xFF07C160, source = 2, icon = 18),
        VineMenu(110, 0, "优惠", ground = 0xFFff0033, source = 2, icon = 9)
    )

    /**
     * The keys are the share names in SHARE_BUTTON plus weibo. favor is the only entry with source
     * 1, and its icon 6 is the Favorite key in ICONS. The other icons (36, 4, 37, 17) are keys of
     * VECTORS.
     */
    val SHARE_MENU = mapOf("wechat" to VineMenu(1, 0, "微信", icon = 36, source = 2),
        "friends" to VineMenu(2, 0, "朋友圈", icon = 4, source = 2),
        "weibo" to VineMenu(3, 0, "微博", icon = 37, source = 2),
        "favor" to VineMenu(4, 0, "收藏", icon = 6, source = 1),
        "link" to VineMenu(5, 0, "复制链接", icon = 17, source = 2))

}

/*
 * Shared helpers for login gating, image URL building, opening-hours text, navigation, repository
 * results and sharing. deOpening parses a JSON list of time entries and builds display text. It
 * uses RoomProvider.app's holiday and workday lists to decide whether today counts as a working
 * day, then marks the text as open when the current time falls inside an entry that applies today.
 * openPage and navPage send navigation through GlobalNavActions.mActions, gated on AuthManager
 * when login is required. doShare reuses deImage for its cover image.
 */
package com.lemon.town.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.ActivityResultLauncher

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.town.app.TownConstants
import com.lemon.town.provider.TownRepository
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.compose.GlobalNavActions
import com.lemon.vine.component.AuthManager
import com.lemon.vine.datas.ShareBean
import com.lemon.vine.datas.VineStatus
import com.lemon.vine.util.VineGson
import com.lemon.vine.util.toast

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

fun isLogin(): Boolean {
    return AuthManager.isLogin()
}

/**
 * When logged in, goon runs with the user id; otherwise only the login screen opens and goon is
 * never called.
 */
fun doLogin(goon: (Long) -> Unit) {
    if (AuthManager.isLogin()) {
        goon(AuthManager.getId())
    } else GlobalNavActions.mActions.login(null)
}

/**
 *  解析图片路径：完整链接直接返回，"前缀:路径" 按第三方地址拼接，其余拼接默认图片地址
 */
fun deImage(path: String?): String {
    if (!path.isNullOrBlank()) {
        println(path)
        if (path.substring(0, 4) == "http") return path
        // For example, "q:a/b.jpg" becomes THIRD_PARTY["q"] + "a/b.jpg"; an unknown prefix yields
        // just "a/b.jpg", and more than one colon yields "".
        val list = path.split(":")
        return when (list.size) {
            1 -> "https://a.town.example/pte/$path"
            2 -> (TownConstants.THIRD_PARTY[list[0]] ?: "") + list[1]
            else -> ""
        }
    }
    // A null or blank path falls back to the default image.
    return "https://a.town.example/pte/img/DEF_L.jpg"
}

/**
 *  解析开放时间 JSON，生成描述文字，当前在开放时段内时追加开放中标记
 */
fun deOpening(source: String): String {
    var str = ""
    var ret = false
    if (VineGson.isGoodJson(source)) {
        val list = Gson().fromJson<List<List<String>>>(source, object : TypeToken<List<List<String>>>() {}.type)
        val now = LocalDateTime.now()
        val app = RoomProvider.app
        val holiday = if (app?.holiday.isNullOrBlank()) listOf() else app!!.holiday!!.split(",").map { it.toInt() }
        val workday = if (app?.workday.isNullOrBlank()) listOf() else app!!.workday!!.split(",").map { it.toInt() }
        val secondNow = now.hour * 3600 + now.minute * 60 + now.second
        val week = now.dayOfWeek.value
        val sn = now.toLocalDate().toEpochDay().toInt()
        var scene: Boolean
        // Today is a working day if it is Monday to Friday and its epoch-day number is not in
        // holiday, or if it is a weekend day listed in workday.
        val s = (week <= 5 && !holiday.contains(sn)) || (week > 5 && workday.contains(sn))
        for (o in list) {
            // An entry whose last element is "n" applies only on working days; any other entry
            // applies every day.
            scene = (o.last() != "n" || s)
            when (o[0]) {
                "w" -> {
                    val d0 = o[1]
                    val d1 = o[2]
                    str += "冬:$d0-$d1 "
                }
                "s" -> {
                    val d0 = o[1]
                    val d1 = o[2]
                    str += "夏:$d0-$d1 "
                }
                "a" -> {
                    val d0 = o[1]
                    val d1 = o[2]
                    str += "$d0-$d1 "
                }
                "l" -> if (o.size > 4) {
                    val format = DateTimeFormatter.ofPattern("yyyy-M.d HH:mm:ss")
                    var start = LocalDateTime.parse(now.year.toString() + "-" + o[3] + " 00:00:00", format)
                    var end = LocalDateTime.parse(now.year.toString() + "-" + o[4] + " 00:00:00", format)
                    // A range that crosses the new year, such as "12.1" to "2.28", moves its start
                    // date into the previous year before its end, otherwise its end into the next year.
                    if (start.isAfter(end)) {
                        if (now.isBefore(end)) start = start.minusYears(1) else end = end.plusYears(1)
                    }
                    scene = (now.isAfter(start) && now.isBefore(end))
                    str += start.month.value.toString() + "月" + start.dayOfMonth + "日至" + end.month.value + "月" + end.dayOfMonth + "日" + o[1] + "-" + o[2] + " "
                }
            }
            // Once one applicable entry matches, ret stays true; later entries only add text.
            if (scene && !ret) {
                ret = betweenTime(secondNow, o[1], o[2])
            }
        }
    }
    str += if (ret) "【开放中】" else ""
    return str
}

private fun betweenTime(second: Int, start: String, end: String): Boolean {
    val s0 = str2Second(start)
    val s1 = str2Second(end)
    // For example, "09:00" and "17:30" give 32400 and 63000, so the range includes 09:00:00 but
    // not 17:30:00. An end of 0 never matches.
    return s1 > 0 && (s0 <= second) && (second < s1)
}

private fun str2Second(source: String): Int {
    val list = source.split(":")
    // Only "H:mm" is read; any other shape, such as one with seconds, counts as 0.
    return if (list.size == 2) {
        list[0].toInt() * 3600 + list[1].toInt() * 60
    } else 0
}

fun openPage(
        nav: String = "",
        page: Int = 0,
        key: Long = 0,
        info: String = "",
        launcher: ActivityResultLauncher<Intent>? = null,
        needLogin: Boolean = false
) {
    // With needLogin, navigation happens only if the user is already logged in; otherwise the
    // login screen opens instead.
    if (needLogin) {
        doLogin {
            navPage(nav, page, key, info, launcher)
        }
    }else{
        navPage(nav, page, key, info, launcher)
    }
}

fun navPage(nav: String, page: Int, key: Long, info: String, launcher: ActivityResultLauncher<Intent>?) {
    with(GlobalNavActions.mActions) {
        // A blank nav opens the page by its number, key and info; otherwise nav is used as the
        // route.
        if (nav.isBlank()) this.page(page, key, info, launcher)
        else navigate(nav)
    }
}

fun repositoryFinish(cloudData: VineStatus?, finish: (String) -> Unit) {
    if (cloudData != null) {
        when (cloudData.status) {
            // Status 8 passes the message to finish; any other status only shows it as a toast. A
            // null result shows TownRepository's stored message.
            8 -> finish(cloudData.message)
            else -> toast(cloudData.message)
        }
    } else toast(TownRepository.mMessage)
}

/**
 * The JVM name keeps this extension from clashing with the top-level function, since both would
 * compile to the same signature.
 */
@JvmName("repositoryFinishOf")
fun VineStatus?.repositoryFinish(finish: (String) -> Unit) = repositoryFinish(this, finish)

fun doShare(nature: Int, id: Long, title: String = "", surface: String = ""): ShareBean {
    return ShareBean(
        nature, id, title, "https://a.town.example/amn/m/f.html?r=${nature}&i=${id}", deImage(surface)
    )
}

fun launchSocialActivity(context: Context, socialUrl: String) {
    // Opens the URL with ACTION_VIEW, so whichever app handles that link receives it.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(socialUrl)))
}

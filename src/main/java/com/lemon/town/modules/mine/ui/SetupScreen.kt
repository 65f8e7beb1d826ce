/*
 * Builds the settings area as a Compose screen: a menu list sits at the bottom of a Box, and a
 * NavHost drawn over it shows one sub-screen per route, with the empty route "0" leaving the menu
 * visible. Sub-screens that take a model share the one SetupViewModel created in SetupScreen. The
 * push and recommendation screens read the persisted AppBean from RoomProvider and write it back
 * under the "app" key on submit. The version, about and follow screens share a load-on-demand
 * pattern: they observe model.info, call initDetail while it is still null, and render behind a
 * NetworkLoader keyed to model.process. Back actions inside sub-screens pop the controller's
 * stack.
 */
package com.lemon.town.modules.mine.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lemon.town.R
import com.lemon.town.app.TownApplication
import com.lemon.town.modules.mine.vm.SetupViewModel
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.entity.AppBean
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.datas.ThemeType
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.datas.VineOption
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.HeadLine
import com.lemon.vine.ui.compose.TitleText
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.util.toast
import com.lemon.town.ui.compose.OptionContent
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.town.ui.compose.SubmitShelf
import com.lemon.town.ui.compose.UpgradeTips

@Composable
fun SetupScreen(back: () -> Unit) {
    // Created once here and passed explicitly into the sub-screens that take a model, so they all
    // observe the same info and process state.
    val model: SetupViewModel  = viewModel()

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        val controller = rememberNavController()
        val startDestination = "0"
        // The menu is composed before the NavHost, so every destination draws over it. Route "0"
        // is both the start destination and an empty composable, which leaves only the menu
        // showing; popping a sub-screen opened from the menu returns to it.
        SetupItemContent(controller, back)
        NavHost(navController = controller, startDestination = startDestination) {
            composable("0") { }
            composable("1") { PushSetupContent(controller) }
            composable("2") { SuggestSetupContent(controller) }
            composable("3") { ElderContent(controller, model) }
            composable("4") { CacheContent(controller, model) }
            composable("5") { VersionContent(controller, model) }
            // DeviceAgreementRoute and SetupPrivacyEntry each return a function, which is then
            // applied to the NavBackStackEntry passed in as it.
            composable("6") { DeviceAgreementRoute(controller)(it) }
            composable("7") { SetupPrivacyEntry(controller)(it) }
            composable("8") { AboutContent(controller, model) }
            composable("9") { FollowContent(controller, model) }
        }
    }
}

@Composable
private fun SetupItemContent(controller: NavHostController, function: () -> Unit) {
    val context = LocalContext.current as Context
    // The list is rebuilt on each composition. Null entries sit between groups of items and are
    // handed unchanged to SetupItemContentScope together with the real items.
    val list = listOf<VineMenu?>(
        VineMenu(1, title = "消息提醒"),
        VineMenu(2, title = "关闭推荐"),
        VineMenu(3, title = "长辈模式"),
        null,
        VineMenu(4, title = "清除缓存"),
        VineMenu(5, title = "版本检测", caption = "2.1.1"),
        null,
        VineMenu(6, title = "用户协议"),
        VineMenu(7, title = "隐私政策"),
        VineMenu(8, title = "关于我们"),
    )
    // back = function leaves the whole settings screen, whereas the sub-screens only pop the nav
    // stack.
    StandardShelf(context.getString(R.string.menu_settings), back = function) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Routes are the menu id as text, so each id here must match a composable("n")
            // name in SetupScreen. A number with no route makes navigate throw.
            SetupItemContentScope(list, controller)(this)
        }
    }
}

@Composable
internal fun PushSetupContent(controller: NavHostController) {
    // Options come from the "open" set. If RoomProvider.app is null, nothing is drawn at all, not
    // even the shelf with its back action.
    val options = RoomProvider.getOptions("open")
    val app: AppBean? = RoomProvider.app
    if (app != null) {
        // Preselect the option matching the stored setting
        var option: VineOption? = null
        // The scan runs over every option without stopping, so if several options share app.push
        // the last match wins. With no match the state starts as null, and submit does nothing
        // until the user picks an option.
        options.forEach {
            if (app.push == it.value) {
                option = it
            }
        }
        // remember keeps the first computed option across recompositions, so the user's unsaved
        // pick survives recomposition while this screen stays composed.
        val state = remember {
            mutableStateOf(option)
        }
        SubmitShelf(
            title = "消息设置",
            back = { controller.popBackStack() },
            submit =  {
                if (state.value != null) {
                    // The !! is guarded by the null check just above. The chosen option's value
                    // replaces app.push on the object read from RoomProvider, and then that object
                    // is written under "app".
                    app.push = state.value!!.value
                    RoomProvider.writeThings("app", app)
                }
            },
            content = {
                OptionContent(options = options, option = state.value) {
                    state.value = it
                }
            }
        )
    }
}

@Composable
internal fun SuggestSetupContent(controller: NavHostController) {
    // Follows the same preselect-and-submit flow as PushSetupContent, but for app.suggest, and a
    // successful submit also pops back to the menu.
    val options = RoomProvider.getOptions("open")
    val app: AppBean? = RoomProvider.app
    if (app != null) {
        // Preselect the option matching the stored setting
        var option: VineOption? = null
        options.forEach {
            if (app.suggest == it.value) {
                option = it
            }
        }
        val state = remember {
            mutableStateOf(option)
        }
        SubmitShelf(
            title = "推荐设置",
            back = { controller.popBackStack() },
            submit =  {
                if (state.value != null) {
                    app.suggest = state.value!!.value
                    RoomProvider.writeThings("app", app)
                    // The pop comes after the write, so the menu reappears with the setting
                    // already stored. With no selection the screen stays open.
                    controller.popBackStack()
                }
            },
            content = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    OptionContent(options = options, option = state.value) {
                        state.value = it
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(text = "此功能需要退出应用，重启后生效。")
                }
            }
        )
    }
}

@Composable
internal fun FollowContent(controller: NavHostController, model: SetupViewModel) {
    // observeAsState starts from the LiveData's current value, so the first composition sees null
    // until the model posts info.
    val infoState = model.info.observeAsState()
    if (infoState.value == null) {
        // This call sits in composition, so it runs again on every recomposition while info stays
        // null.
        model.initDetail()
    }
    StandardShelf(title = "关注服务号", back = { controller.popBackStack() }) {
        // Only the loader's state is shown here; the content lambda draws nothing.
        NetworkLoader(loadState = model.process) {

        }
    }
}

@Composable
internal fun ElderContent(controller: NavHostController, model: SetupViewModel) {
    val fashion = VineApplication.fashion
    val context = LocalContext.current as Context
    val app = RoomProvider.app
    if (app != null) {
        // Mirrors app.theme so the screen can switch between its two layouts right after a click
        // without reading RoomProvider again.
        val modeState = remember { mutableStateOf(app.theme) }
        // The cast throws ClassCastException if the running Application is not a TownApplication.
        val application = context.applicationContext as TownApplication
        SubmitShelf(
            title = "长辈模式",
            back = { controller.popBackStack() }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(fashion.padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only ThemeType.Standard gets the enable layout; every other theme value shows
                // the disable layout.
                if (modeState.value == ThemeType.Standard) {
                    HeadLine("长辈模式")
                    Spacer(modifier = Modifier.height(30.dp))
                    TitleText("长辈模式的流程简单，文字更大，长辈使用更轻松")
                    Spacer(modifier = Modifier.height(60.dp))
                    // Each button stores the theme through the model, then calls
                    // application.onBoot, then flips modeState. That last step is what swaps this
                    // screen to the other layout.
                    WineButton(
                        "开启长辈模式",
                        onClick = {
                            model.setTheme(ThemeType.Elderly)
                            application.onBoot()
                            modeState.value = ThemeType.Elderly
                        }
                    )
                } else {
                    Text("您已开启长辈模式")
                    Spacer(modifier = Modifier.height(20.dp))
                    WineButton(
                        "关闭长辈模式",
                        nature = ButtonNature.Ignore,
                        onClick = {
                            model.setTheme(ThemeType.Standard)
                            application.onBoot()
                            modeState.value = ThemeType.Standard
                        }
                    )
                }
            }
        }
    }
}

@Composable
internal fun CacheContent(controller: NavHostController, model: SetupViewModel) {
    // true shows the clear-cache form, false shows the raw cache dump
    val releaseState = remember { mutableStateOf(true) }

    val fashion = VineApplication.fashion
    // Each entry is [key, label]. Index 0 is the key used in confirmMap and sent to clearCache,
    // and index 1 is the row text.
    val confirmEnums = mutableListOf<List<String>>(
        listOf("all", "清除所有"),
        listOf("home", "首页信息"),
        listOf("search", "搜索历史"),
        listOf("post", "发布草稿"),
        listOf("vicinity", "附近位置"),
        listOf("pocket", "记账信息"),
        listOf("fes", "日历信息"),
        listOf("commune", "圈子"),
        listOf("user", "登录信息（退出登录）"),
    )
    // The map is rebuilt on every composition and filled by the content lambda below. The submit
    // lambda from the same composition reads this same map when clicked.
    val confirmMap = mutableMapOf<String, MutableState<Boolean>>()
    if (releaseState.value) {
        SubmitShelf(
            title = "清除缓存",
            back = { controller.popBackStack()},
            submit = {
                confirmMap.forEach { (k, v) ->
                    val repository: MutableList<String> = mutableListOf()
                    if (v.value) {
                        repository.add(k)
                    }
                    // clearCache runs once per map entry, nine calls in all. A checked key sends a
                    // one-element list such as ["home"], and an unchecked one sends an empty list.
                    model.clearCache(repository.toList())
                }
                toast("清除成功")
                controller.popBackStack()
            }
        ) {
            confirmEnums.forEach {
                val key = it[0]
                // remember is called in a fixed loop over a constant list, so each key keeps the
                // same checkbox state across recompositions. Every checkbox starts unchecked.
                val state = remember { mutableStateOf(false) }
                confirmMap[key] = state
            }
            LazyColumn(modifier = Modifier.padding(fashion.padding)) {
                itemsIndexed(confirmEnums) { _, menu ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(text = menu[1], fontSize = 16.sp, modifier = Modifier.width(100.dp))
                        Spacer(modifier = Modifier.width(10.dp))
                        // The !! holds because every menu[0] was put into confirmMap just above.
                        // The release callback is the only place here that sets releaseState to
                        // false, which swaps this form for the cache dump view.
                        Checker(
                            enableState = confirmMap[menu[0]]!!,
                            mode = SelectMode.OPEN,
                            function = null,
                            release = { releaseState.value = false }
                        )
                    }
                }
            }
        }
    } else {
        StandardShelf("缓存数据（调试）", back = { controller.popBackStack() }) {
            // readCache is called again on each composition of this branch.
            val things = model.readCache()
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .padding(fashion.padding)) {
                things.forEach {
                    item {
                        // Each entry is split at its first '】'. For example, "【home】abc" shows
                        // "【home】" over "abc". A string without '】' shows the whole string plus
                        // '】', and then the whole string again, because substringAfter returns the
                        // input when the delimiter is missing.
                        Text(text = it.substringBefore('】') + '】', fontSize = 14.sp)
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(text = it.substringAfter('】'), fontSize = 12.sp)
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }
        }
    }
}

@Composable
internal fun VersionContent(controller: NavHostController, model: SetupViewModel) {
    val infoState = model.info.observeAsState()
    // This uses the same lazy load as FollowContent. UpgradeTips appears only once info arrives,
    // and both its back action and the extra button pop to the menu.
    if (infoState.value == null) {
        model.initDetail()
    }
    NetworkLoader(loadState = model.process) {
        val info = infoState.value
        if (info != null) {
            UpgradeTips(
                appInfo = info,
                back = { controller.popBackStack() }
            ){
                WineButton(
                    "返回",
                    nature = ButtonNature.Ignore,
                    onClick = { controller.popBackStack() }
                )
            }
        }
    }
}

@Composable
internal fun AboutContent(controller: NavHostController, model: SetupViewModel) {
    val infoState = model.info.observeAsState()
    if (infoState.value == null) {
        model.initDetail()
    }
    StandardShelf("关于我们", back = { controller.popBackStack() }) {
        NetworkLoader(loadState = model.process) {
            val info = infoState.value
            if (info != null) {
                val context = LocalContext.current as Context
                // versionName is read from the installed package, not from info; info only decides
                // whether the column appears at all.
                val current = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(VineApplication.fashion.padding),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The drawable is converted to a Bitmap and then to an ImageBitmap on every
                    // composition of this block.
                    Image(
                        bitmap = context.resources.getDrawable(R.drawable.logo_main).toBitmap()
                            .asImageBitmap(),
                        contentDescription = "logo"
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    Text("当前版本：$current", fontSize = 14.sp)
                }
            }
        }
    }
}

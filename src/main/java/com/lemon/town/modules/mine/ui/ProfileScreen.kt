/*
 * Compose screens for viewing and editing the signed-in user's profile. ProfileScreen waits on the
 * view model's loader, then stacks the profile form under a NavHost whose graph comes from
 * ProfileNavGraph, given the same navController, view model and loaded user. The edit pages save
 * through model.editProfile with a one-letter field key, a string value and a completion action.
 * Whether a field may be edited comes from the user's comma-separated security string. Writing "1"
 * into result tells the caller that the avatar changed.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.google.gson.Gson
import com.lemon.town.R
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.mine.vm.ProfileViewModel
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.compose.OptionContent
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.town.ui.compose.SubmitShelf
import com.lemon.town.ui.compose.UploadLauncher
import com.lemon.town.ui.compose.UploadState
import com.lemon.town.ui.compose.userAvatar
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.datas.VineOption
import com.lemon.vine.ui.compose.BodyText
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.PopCenter
import com.lemon.vine.ui.compose.TitleText
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineOutlinedInput
import com.lemon.vine.util.getMonth
import com.lemon.vine.util.getMonthDay
import com.lemon.vine.util.getTenYear
import com.lemon.vine.util.toast
import java.util.Calendar

/**
 * Draws nothing inside the loader until bee emits a non-null user. The form and the NavHost share
 * one Box, so the current destination draws over the form. The default start destination is "0".
 */
@Composable
fun ProfileScreen(startDestination: String = "0", result: MutableState<String>, back: () -> Unit) {
    val mViewModel = viewModel<ProfileViewModel>()
    val mUserinfo by mViewModel.bee.observeAsState()

    NetworkLoader(Modifier, mViewModel.process, {
        mViewModel.reLoad()
    }) {
        if (mUserinfo != null) {
            mUserinfo?.let {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // Remembered inside the loaded branch, so the controller is forgotten if the
                    // user goes null. It is then rebuilt at startDestination.
                    val navController = rememberNavController()

                    // 个人资料表单
                    UserInfoContent(result, navController, mUserinfo, mViewModel, back)

                    // 导航图
                    NavHost(
                        navController = navController,
                        startDestination = startDestination,
                        builder = ProfileNavGraph(result, navController, mViewModel, it, 0, back)
                    )
                }
            }
        }
    }
}

/**
 * Cancel pops this page off the back stack. Confirm hands back to logoutUser, so the view model
 * decides when to leave the screen after logging out.
 */
@Composable
internal fun LogoutContent(navController: NavHostController, mViewModel: ProfileViewModel, back: () -> Unit) {
    val padding = VineApplication.fashion.padding

    PopCenter {
        Column(modifier = Modifier.padding(padding * 2)) {
            Row(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                TitleText("温馨提示")
            }
            Text(text = "\u3000\u3000账号注销后，关于账号里面的所有资料都会进行清空，您将无法再以此账号登录和使用我们的产品和服务。")
            Text(text = "\u3000\u3000确定要注销此账号吗？")
            // Inside the Column, the weighted spacer takes the leftover height and pushes the
            // buttons to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier
                    .padding(20.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                WineButton("取消") { navController.popBackStack() }
                WineButton("确定", nature = ButtonNature.Ignore) { mViewModel.logoutUser(back) }
            }
        }
    }
}

/**
 * Builds the menu rows from the loaded user and opens the avatar picker through the shared
 * uploader state. The null entries in the list sit between groups of rows and are passed on
 * unchanged to UserInfoLazyColumnContent.
 */
@Composable
private fun UserInfoContent(result: MutableState<String>, controller: NavHostController, bean: UserBean?, model: ProfileViewModel, back: () -> Unit) {
    val context = LocalContext.current
    val uploader = remember { mutableStateOf(UploadState.Quiet) }

    val options = if (bean != null) {
        val fs = try {
            // Numbers longer than nine characters hide characters 3 to 6. For example,
            // "12345678901" becomes "123****8901"; shorter numbers are shown as they are.
            val phone = if (bean.mobile.length > 9) bean.mobile.substring(0, 3) + "****" + bean.mobile.substring(7) else bean.mobile
            // Real names longer than one character have their first character replaced, so "ABC"
            // shows as "*BC". If any caption throws, the whole list becomes a single error row
            // carrying the exception message.
            listOf(
                VineMenu(2, 0, "昵称", bean.nickname),
                VineMenu(3, 0, "实名", if (bean.realName.length > 1) "*" + bean.realName.substring(1) else bean.realName),
                null,
                VineMenu(4, 0, "性别", bean.genderCaption()),
                VineMenu(5, 0, "生日", bean.birthdayCaption()),
                null,
                VineMenu(6, 0, "手机号", phone),
                VineMenu(7, 0, "注销账号")
            )
        } catch (e: Exception) { listOf(VineMenu(0, 0, "数据异常", e.message ?: "")) }
        fs
    } else emptyList()

    StandardShelf(context.getString(R.string.tip_mine_user), back = back) {
        LazyColumn(modifier = Modifier.fillMaxSize(), content = UserInfoLazyColumnContent(options, bean, uploader, controller, result, back, 0))
    }

    // 头像选择器
    UploadLauncher(uploadState = uploader, needCrop = true) { address, file ->
        uploader.value = UploadState.Quiet
        // The uploader is reset to Quiet before the null check, so a cancelled pick also closes
        // the picker without sending an edit.
        file ?: return@UploadLauncher
        model.editAvatar(file)
        // Set only after a file was handed to editAvatar.
        result.value = "1"
    }
}

/**
 * True only when key is one whole comma-separated entry. For example, "r,b" with "b" gives true,
 * while "rb" with "r" and "" with anything give false. Callers treat a listed key as permission to
 * edit.
 */
private fun checkSecurity(security: String, key: String): Boolean {
    return security.isNotEmpty() && security.split(",").contains(key)
}

/**
 * The text field is seeded once from bean.nickname, and a later change to bean does not reset it.
 * Submit always sends key "n", with no security check on this page.
 */
@Composable
internal fun NickNameContent(result: MutableState<String>, controller: NavHostController, model: ProfileViewModel, bean: UserBean) {
    val content = remember { mutableStateOf(bean.nickname) }
    val done = NickNameSaveAction(result, controller)

    SubmitShelf(title = "修改昵称", back = { controller.popBackStack() }, submit = {
        model.editProfile("n", content.value, done)
    }) {
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(12.dp)) {
            WineOutlinedInput(text = content, placeholder = "请输入新的昵称")
            Spacer(modifier = Modifier.height(20.dp))
            Text(text = "1. 昵称180天内仅可修改一次；\n2.昵称是唯一的，不能与其他人员昵称相同；\n3.好的昵称可以让你的朋友更容易记住你。")
        }
    }
}

@Composable
fun RealNameContent(navController: NavHostController, mViewModel: ProfileViewModel, mUserinfo: UserBean) {
    // Editable when the security string lists "r" or no name is stored yet. Otherwise submit only
    // goes back.
    val modify = checkSecurity(mUserinfo.security ?: "", key = "r") || mUserinfo.realName.isBlank()
    val content = remember { mutableStateOf(mUserinfo.realName) }

    SubmitShelf(title = "修改姓名", back = { navController.popBackStack() }, submit = {
        if (modify) mViewModel.editProfile("r", content.value, RealNameBack(navController))
        else navController.popBackStack()
    }) {
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(12.dp)) {
            if (modify) {
                WineOutlinedInput(text = content, placeholder = "请输入真实姓名")
                Spacer(modifier = Modifier.height(20.dp))
            } else {
                BodyText(text = "当前信息已被系统锁定，无法修改，如需修改请联系客服人员！")
            }
        }
    }
}

@Composable
internal fun GenderContent(controller: NavHostController, model: ProfileViewModel, bean: UserBean) {
    // Editable when "x" is listed or the stored gender is neither 1 nor 2.
    val modify = checkSecurity(bean.security ?: "", "x") || bean.gender !in listOf(1, 2)
    val options = RoomProvider.getOptions("gender")
    // Takes the last option whose value equals the stored gender, and uses VineOption(0, 3) when
    // none matches.
    val gender = remember { mutableStateOf(options.lastOrNull { it.value == bean.gender } ?: VineOption(0, 3)) }
    val done = GenderBackAction(controller)

    SubmitShelf(title = "设置性别", back = { controller.popBackStack() }, submit = {
        if (modify) model.editProfile("x", gender.value.value.toString(), done)
        else controller.popBackStack()
    }) {
        if (modify) OptionContent(options = options, option = gender.value, click = GenderOptionPicked(gender))
        else BodyText(text = "当前信息已被系统锁定，无法修改，如需修改请联系客服人员！")
    }
}

/**
 * Runs a five-step picker with one options list per step, keyed 1 to 5 in options. Step 1 holds
 * the two calendar kinds and step 2 the decades. Steps 3 to 5 are filled from getTenYear, getMonth
 * and getMonthDay.
 */
@Composable
internal fun BirthdayContent(controller: NavHostController, model: ProfileViewModel, bean: UserBean) {
    val birthdayOptions = ArrayList<VineOption>()
    var year: Int
    run {
        val calendar = Calendar.getInstance()
        // Rounds the current year down to its decade; for example, 2024 / 10 = 202, then times 10
        // gives 2020.
        var start = calendar[Calendar.YEAR] / 10
        start *= 10
        year = start
    }
    while (year >= 1900) {
        // Lists decades newest first, down to 1900. Each value is (year - 1900 + 10) / 10, so 2020
        // gives 13 and 1900 gives 1.
        birthdayOptions.add(VineOption(2, (year - 1900 + 10) / 10, "${year}年代"))
        year -= 10
    }
    // Remembered once, so only the decade list built on the first composition is kept.
    val options = remember { mutableMapOf<Int, List<VineOption>>(1 to listOf(VineOption(1, 1, "阳历"), VineOption(1, 2, "阴历")), 2 to birthdayOptions, 3 to listOf(), 4 to listOf(), 5 to listOf()) }

    // 用户信息
    val birthdays = remember { ArrayList<VineOption>() }
    val birthdayArr = bean.birthdayList()
    val modify = checkSecurity(bean.security ?: "", "b")  || birthdayArr.isEmpty()
    // Fills birthdays from the stored value only once, giving each part id index + 1. Steps 3 to 5
    // then get options derived from the stored picks, so the saved choices show as selected. The
    // stored list is expected to hold the parts in step order.
    if (birthdays.isEmpty() && birthdayArr.isNotEmpty()) {
        birthdayArr.forEachIndexed { index, value ->
            birthdays.add(VineOption(index + 1, value[0].toInt(), value[1]))
        }
        options[3] = getTenYear(birthdays[0].value, birthdays[1].value)
        options[4] = getMonth(birthdays[0].value, birthdays[2].value)
        options[5] = getMonthDay(birthdays[0].value, birthdays[2].value, birthdays[3].value)
    } else if (birthdays.isEmpty()) {
        // With no stored birthday, five empty slots with value 0 are used, and submit rejects them
        // until each one is picked.
        for (i in 1..5) birthdays.add(VineOption(i, 0, ""))
    }

    // step chooses both the options list and the birthday slot (step - 1) that OptionContent
    // shows. It is changed only by the click handlers given to ClickableText and OptionContent.
    val step = remember { mutableIntStateOf(1) }
    val done = BirthdayBackAction(controller)

    SubmitShelf(title = "设置生日", back = { controller.popBackStack() }, submit = {
        if (modify) {
            val vArr = ArrayList<List<String>>()
            birthdays.forEach {
                // Any part still at value 0 shows a toast and stops the whole submit before
                // anything is sent.
                if (it.value == 0) {
                    toast("请选择")
                    return@SubmitShelf
                }
                vArr.add(listOf(it.value.toString(), it.caption))
            }
            val gson = Gson()
            // Serialized as a JSON array of [value, caption] string pairs, such as
            // [["1","阳历"],["13","2020年代"],…].
            val birthday = gson.toJson(vArr)
            model.editProfile("b", birthday, done)
        } else controller.popBackStack()
    }) {
        Column(modifier = Modifier.fillMaxSize()) {
            // 当前生日选择
            val text = buildAnnotatedString {
                birthdays.forEach {
                    // Each part is underlined and tagged with its id, so a click offset can be
                    // mapped back to a step.
                    val index = pushStyle(SpanStyle(textDecoration = TextDecoration.Underline))
                    try {
                        pushStringAnnotation(it.id.toString(), "")
                        append(it.caption)
                    } finally {
                        // pop(index) pops back to the style's level, which also removes the
                        // annotation pushed after it.
                        pop(index)
                    }
                    // The separating space is added after the pop, so it is not underlined or
                    // tagged.
                    append(" ")
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                ClickableText(
                    text = text,
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.secondary,
                        fontSize = 18.sp,
                        lineHeight = 30.sp
                    ),
                    onClick = BirthdayAgreementStep(birthdays, text, step)
                )
            }
            // 选项
            if (modify) {
                // options holds only keys 1 to 5, so the non-null assertion relies on step staying
                // in that range.
                OptionContent(options = options[step.intValue]!!, option = birthdays[step.intValue - 1], click = BirthdayOptionPicked(birthdays, step, options))
            } else BodyText(text = "当前信息已被系统锁定，无法修改，如需修改请联系客服人员！")
        }
    }
}

/**
 * The whole row is clickable, with its height taken from fashion.stack. The avatar image is sized
 * to fashion.icon at the end of the row.
 */
@Composable
internal fun AvatarMenu(avatar: String, click: () -> Unit = {}) {
    val fashion = VineApplication.fashion
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(fashion.stack)
        .background(MaterialTheme.colorScheme.onPrimary)
        .clickable(onClick = click), contentAlignment = Alignment.CenterStart) {
        Row(modifier = Modifier.padding(horizontal = fashion.padding), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Text(text = "头像", modifier = Modifier.weight(1f))
            Image(painter = userAvatar(avatar), contentDescription = "", modifier = Modifier.size(fashion.icon))
        }
    }
}

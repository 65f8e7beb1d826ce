/*
 * Renders the "mine" tab: a colored header band sits behind a scrolling column. The column shows
 * either a guest login prompt or the signed-in user's avatar, name and level, then a card of three
 * totals and a list of service menu rows. MineScreen owns the MineViewModel and one
 * activity-result launcher, which it hands to the login action and the profile page so their
 * results come back to one callback. The header heights are file-level vars that MineScreen
 * recomputes from VineApplication.fashion.board on each composition, and the child composables
 * read them after that. Tapping the avatar puts one enlarged image in the view model and sets
 * expandAvatar, which shows ExpandImages until dismissed.
 */
package com.lemon.town.modules.mine.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lemon.town.R
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.mine.vm.MineViewModel
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.compose.BarMenu
import com.lemon.town.ui.compose.NavActions
import com.lemon.town.ui.compose.townPainter
import com.lemon.town.ui.compose.userAvatar
import com.lemon.town.utils.openPage
import com.lemon.vine.base.VineApplication
import com.lemon.vine.component.AuthManager
import com.lemon.vine.datas.VineImage
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.VineColor
import com.lemon.vine.ui.compose.ExpandImages
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.TitleText
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.WineIcon

/**
 * These two heights are mutable and read by every composable below; the initial values only hold
 * until MineScreen overwrites them.
 */
private var mineHeaderHeight = 146.dp
private var mineFortuneHeight = 50.dp
private val mineAvatarSize = 50.dp
private val spaceSize = 12.dp
private val mineTopSize = 30.dp

@Composable
fun MineScreen(actions: NavActions) {
    val fashion = VineApplication.fashion
    val mViewModel: MineViewModel = viewModel()
    mineFortuneHeight = fashion.board
    // Worked number: with board = 50.dp, header = 12*3 + 30 + 50 + 25 = 141.dp. The profile
    // headers use 141 - 25 = 116.dp, so the top half of the fortune card overlaps the colored
    // band.
    mineHeaderHeight = spaceSize * 3 + mineTopSize + mineAvatarSize + mineFortuneHeight / 2
    // Returns early when the result is not RESULT_OK, carries no intent, or the intent has no
    // extras, so the !! calls below only run on non-null values.
    val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode != Activity.RESULT_OK || it.data == null || it.data!!.extras == null) {
            return@rememberLauncherForActivityResult
        }
        // Only a string extra "re" equal to "1" reloads the data; any other value, or no such
        // extra, leaves the screen as it is.
        if(it.data!!.extras!!.getString("re") == "1"){
            mViewModel.onRefresh()
        }
    }
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The observed value stays null until bee first emits, and while it is null the guest
        // header is shown even for a logged-in user.
        val state = mViewModel.bee.observeAsState()
        // NetworkLoader gets the view model's process state and its onRefresh as the refresh
        // callback; the page content is the trailing lambda.
        NetworkLoader(
            loadState = mViewModel.process,
            onRefresh =  mViewModel::onRefresh
        ){
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ){
                val scrollState = rememberScrollState()
                // The background is placed first in the Box and outside verticalScroll, so it
                // stays fixed behind the scrolling column.
                HeadBackground()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // UserHeader is only reached with a non-null state value, which its !! on
                    // mBee.value depends on.
                    if (!AuthManager.isLogin() || state.value == null) {
                        GuestHeader(
                            launcher = launcher,
                            actions = actions
                        )
                    } else {
                        UserHeader(
                            launcher,
                            mViewModel = mViewModel,
                            mBee = state
                        )
                    }
                    // The fortune card and service list are shown for guests too; with no user
                    // data the card shows zeros.
                    UserFortune(mBee = state)
                    UserService()
                    // Adds 66.dp of scrollable space after the last menu row.
                    Spacer(modifier = Modifier.height(66.dp))
                }
            }
        }
    }
    // Composed after the Column, so the expanded image draws above the page; index 0 opens the
    // single avatar image, and dismissing clears the flag that shows it.
    if (mViewModel.expandAvatar) {
        ExpandImages(mViewModel.avatar, 0, {}, onDismiss = {mViewModel.expandAvatar = false})
    }
}

@Composable
private fun HeadBackground() {
    // Fills the full computed header height with the primary color, reaching under the top half of
    // the fortune card.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(mineHeaderHeight)
            .background(MaterialTheme.colorScheme.primary),
    )
}

@Composable
fun GuestHeader(launcher: ActivityResultLauncher<Intent>,
                actions: NavActions) {
    // The whole row is the tap target; passing the launcher to actions.login sends the login
    // result back to MineScreen's refresh check.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(mineHeaderHeight - mineFortuneHeight / 2)
            .clickable {
                actions.login(launcher)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WineIcon(
            painter = townPainter(1, 17),
            size = mineAvatarSize,
            padding = 0.dp,
            tint = MaterialTheme.colorScheme.onPrimary)
        Spacer(modifier = Modifier.width(spaceSize))
        Text(text = "点击登录", color = MaterialTheme.colorScheme.onPrimary)
    }
}

@Composable
fun UserHeader(
    launcher: ActivityResultLauncher<Intent>,
    mViewModel: MineViewModel,
    mBee: State<UserBean?>
) {
    val primaryColor = MaterialTheme.colorScheme.onPrimary
    // Non-null is guaranteed only by MineScreen's check before it calls this.
    val bean = mBee.value!!
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(mineHeaderHeight - mineFortuneHeight / 2),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(mineHeaderHeight - mineFortuneHeight / 2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = userAvatar(bean.avatar),
                contentDescription = "",
                modifier = Modifier
                    .size(mineAvatarSize)
                    .clickable {
                        // A blank avatar makes the tap do nothing, so the viewer never opens on an
                        // empty URL.
                        if (bean.avatar.isNotBlank()) {
                            // Removes the "_S." marker from the URL, e.g. "a/b_S.jpg" becomes
                            // "a/b.jpg"; the viewer is given a fixed 500 by 500 size.
                            val url = bean.avatar.replace("_S.", ".")
                            mViewModel.avatar =
                                (listOf(VineImage(url = url, width = 500, height = 500)))
                            mViewModel.expandAvatar = true
                        }
                    },
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = spaceSize),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = bean.nickname, modifier = Modifier.padding(bottom = 4.dp), color = primaryColor, maxLines = 1)
                // The level text is looked up through RoomProvider under the "membership" key with
                // bean.level, and is drawn at half alpha.
                val level: String = RoomProvider.getOptionValue("membership", bean.level)
                Text(
                    text = level, color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // This pill opens the Profile page through the shared launcher, so an "re" = "1"
            // result from that page refreshes this screen.
            Row(
                modifier = Modifier
                    .background(VineColor.Mask, RoundedCornerShape(20.dp))
                    .clickable { openPage(page = PageRoute.Profile.nature, launcher = launcher) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(modifier = Modifier.padding(start = 15.dp, end = 10.dp, top = 2.dp, bottom = 2.dp), text = "资料", color = primaryColor)
                Icon(
                    painter = townPainter(1, 3),
                    contentDescription = "",
                    modifier = Modifier
                        .size(25.dp)
                        .padding(5.dp)
                        .align(Alignment.CenterVertically),
                    tint = primaryColor
                )
            }
        }

    }

}

@Composable
fun UserFortune(mBee: State<UserBean?>) {
    val context = LocalContext.current
    // These defaults are shown when there is no user bean; money is a Float, so it renders as
    // "0.0" rather than "0".
    var beans = 0
    var growth = 0
    var money = 0f
    if(mBee.value != null){
        val bean = mBee.value!!
        beans = bean.integration
        growth = bean.growth
        money = bean.money
    }
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colorScheme.onPrimary)
    ) {
        // The row height equals mineFortuneHeight, the same value whose half is taken off the
        // header height. Any tap on the row runs OpenScoreAction.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(mineFortuneHeight)
                .padding(vertical = 8.dp)
                .clickable(onClick = OpenScoreAction),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each of the three columns has weight 1f, so each gets one third of the card width.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TitleText(text = beans.toString())
                Text(text = context.getString(R.string.tip_bean))
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TitleText(text = growth.toString())
                Text(text = context.getString(R.string.tip_growth))
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Float.toString gives plain output such as "12.5" with no currency or rounding.
                TitleText(money.toString())
                Text(text = context.getString(R.string.tip_money))
            }
        }
    }
}

@Composable
fun UserService() {
    val context = LocalContext.current
    ConstraintLayout(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colorScheme.onPrimary)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The array is rebuilt on every composition with titles read from string resources.
            // The first two entries share PageRoute.Post and differ in their second route, and
            // source is 1 only for the settings entry.
            val serviceData: Array<VineMenu> = arrayOf(
                VineMenu(PageRoute.Post.nature, PageRoute.Blog.nature, context.getString(R.string.menu_deliver), source = 2, icon = 23),
                VineMenu(PageRoute.Post.nature, PageRoute.Complain.nature, context.getString(R.string.menu_complain), source = 2, icon = 1),
                VineMenu(PageRoute.Setup.nature, title = context.getString(R.string.menu_settings), source = 1, icon = 5),
                VineMenu(PageRoute.Message.nature, title = context.getString(R.string.menu_messages), source = 2, icon = 20),
                VineMenu(PageRoute.Favor.nature, title = context.getString(R.string.menu_favor), source = 2, icon = 11),
                VineMenu(PageRoute.Trace.nature, title = context.getString(R.string.menu_trace), source = 2, icon = 34),
                VineMenu(PageRoute.Posted.nature, title = context.getString(R.string.menu_posts), source = 2, icon = 24),
                VineMenu(PageRoute.Cooperate.nature, title = context.getString(R.string.menu_affair), source = 2, icon = 10),
            )
            // A divider follows every entry, including the last one.
            for (menu in serviceData) {
                BarMenu(menu = menu, click = OpenMenuAction(menu))
                WineDivider()
            }

        }
    }
}

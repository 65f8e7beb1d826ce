/*
 * Renders a daily almanac page with Jetpack Compose, driven by an AlmanacViewModel. AlmanacNav
 * observes the view model's bean and, inside a NetworkLoader that reloads through getDetail,
 * stacks a title bar, a date block, a divider and the schedule entries in a LazyColumn. The view
 * model's day feeds the header month, the large day number, the weekday and the choice of whether
 * a link to tomorrow is shown. mFestival is shared view-model state: MatterScreen writes it while
 * listing entries, and DateScreen reads it to choose between a year stamp and a festival tag.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.lemon.town.R
import com.lemon.town.modules.channel.entity.DailyBean
import com.lemon.town.modules.channel.entity.ScheduleBean
import com.lemon.town.modules.channel.vm.AlmanacViewModel
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.WineIcon
import com.lemon.vine.util.displayText
import com.lemon.vine.util.isToday
import com.lemon.vine.util.lunarCaption

import java.time.format.DateTimeFormatter

@Composable
fun AlmanacNav(back: () -> Unit) {
    val malt = MaterialTheme.colors
    val mViewModel = viewModel<AlmanacViewModel>()

    // observeAsState gives null until the LiveData first holds a value, so the page body waits for
    // the first loaded bean.
    val mBee = mViewModel.getBee().observeAsState()

    NetworkLoader(
        loadState = mViewModel.process,
        onRefresh = { mViewModel.getDetail() },
    ) {
        // Until a bean exists, the loader content stays empty instead of drawing partial sections.
        if (mBee.value != null) {
            val bean = mBee.value!!
            // The items appear on screen in the order they are declared: title bar, date block,
            // divider, then the entry list.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(malt.onSecondary)
            ) {

                item {
                    TitleScreen(mViewModel, back)
                }

                item {
                    DateScreen(mViewModel, bean)
                }

                item {
                    WineDivider()
                }

                item {
                    MatterScreen(mViewModel, bean)
                }
            }
        }
    }
}

@Composable
private fun TitleScreen(mViewModel: AlmanacViewModel, back: () -> Unit) {
    // fashion supplies the shared dimensions used here, such as the title bar height.
    val fashion = VineApplication.fashion
    val malt = MaterialTheme.colors

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(fashion.title)
            .background(malt.primary),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        IconButton(onClick = { back() }) {
            WineIcon(
                rememberVectorPainter(Icons.Rounded.KeyboardArrowLeft),
                tint = malt.onPrimary,
            )
        }

        // weight(1f) gives this inner row all the width left between the two icon buttons, so the
        // month text is centred between them.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The pattern prints a four-digit year and a two-digit month, each followed by its
            // Chinese unit character, taken from the view model's current day.
            Text(
                text = mViewModel.day.format(DateTimeFormatter.ofPattern("yyyy年MM月")),
                style = MaterialTheme.typography.body1.merge(TextStyle(color = malt.onPrimary)),
            )
        }

        IconButton(onClick = { }) {
            WineIcon(
                painterResource(R.drawable.ic_btn_more),
                tint = malt.onPrimary,
            )
        }
    }
}

@Composable
fun DateScreen(mViewModel: AlmanacViewModel, bee: DailyBean) {
    val Malt = MaterialTheme.colors
    val Typo = MaterialTheme.typography
    Column(
        modifier = Modifier
            .background(Malt.onPrimary)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The Box layers the large day number and the tag area in one space, so the tag overlaps
        // the top of the number.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            Text(
                text = "${mViewModel.day.dayOfMonth}",
                fontSize = 120.sp,
                style = TextStyle(fontFamily = FontFamily.Serif),
                color = Malt.primary
            )

            // Filling the width and aligning to TopEnd pins the tag to the top-right corner, inset
            // 10dp from the edges.
            Box(
                modifier = Modifier
                    .padding(top = 10.dp, end = 10.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopEnd
            ) {
                // With no festival title stored, an 80dp stamp icon is drawn with the bee.sixty
                // and bee.zodiac year text centred over it. Otherwise the festival title appears
                // as a 64dp-wide label on the primary colour.
                if (mViewModel.mFestival == "") {
                    WineIcon(painterResource(R.drawable.ic_tag_stamp), size = 80.dp, tint = Malt.primary)

                    Box(modifier = Modifier.size(80.dp), contentAlignment = Alignment.Center) {
                        // The fixed 44dp width makes the year text wrap so it fits inside the 80dp
                        // stamp.
                        Text(text = "${bee.sixty}${bee.zodiac}年", fontSize = 20.sp, color = Malt.onPrimary, modifier = Modifier.width(44.dp))
                    }
                } else {
                    Text(
                        text = mViewModel.mFestival,
                        fontSize = 18.sp,
                        color = Malt.onPrimary,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .width(64.dp)
                            .background(Malt.primary)
                    )
                }
            }
        }

        // Shows the lunar caption from bee.lunar, two spaces, then 星期 followed by the weekday text
        // of the view model's day.
        Text(text = "${lunarCaption(bee.lunar)}  星期${mViewModel.day.dayOfWeek.displayText()}", color = Malt.primary, style = Typo.h6)

        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Maps a schedule entry's nature code to the one-character badge drawn in MatterScreen. Codes
 * missing here also show 福 because of the fallback at the lookup, for example the 99 of the
 * placeholder entry.
 */
private val Flags = mapOf(
    1 to "节",
    2 to "念",
    3 to "会",
    4 to "集",
    5 to "政",
    6 to "体",
    7 to "商",
    8 to "旅",
    9 to "学",
    90 to "福",
)

@Composable
fun MatterScreen(mViewModel: AlmanacViewModel, bee: DailyBean) {
    val Malt = MaterialTheme.colors
    val Typo = MaterialTheme.typography
    val fashion = VineApplication.fashion

    // The tomorrow link appears only while today is displayed. After one tap the day is no longer
    // today, so the link disappears and the page moves forward at most one day from today.
    if (mViewModel.day.isToday()) {
        Column(modifier = Modifier.padding(fashion.padding)) {
            Spacer(Modifier.height(fashion.padding))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(fashion.stack)
                    .background(Malt.onPrimary)
                    .clickable {
                        // Moves to the next day first, then asks the view model to reload.
                        mViewModel.day = mViewModel.day.plusDays(1)
                        mViewModel.getDetail()
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("查看明天日历", modifier = Modifier
                    .padding(fashion.padding)
                    .weight(1f))
                Text(">", modifier = Modifier.padding(fashion.padding))
            }
        }
    } else Spacer(Modifier.height(fashion.padding))

    // A null or blank schedule string produces one placeholder entry with nature 99. Any other
    // schedule string is turned into entries by deSchedule.
    val list = if (bee.schedule.isNullOrBlank()) listOf(ScheduleBean("每一天都是一个新的开始。", "快乐是一天，不快乐也是一天，为什么不天天快乐呢？", nature = 99))
    else mViewModel.deSchedule()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(1.dp)
            .background(Malt.onPrimary),
    ) {
        // Each entry becomes a badge plus a title and content row, followed by a divider. If
        // several entries have nature 1, each one overwrites mFestival in turn, so the last
        // entry's title is kept.
        list.forEach {
            Row(
                modifier = Modifier.padding(fashion.padding),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The outer 80dp box uses onSecondary, and the inner box is padded 2dp and filled
                // with onPrimary. Together they draw a 2dp frame around the badge character.
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .background(Malt.onSecondary),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Box(
                        modifier = Modifier
                            .padding(2.dp)
                            .fillMaxSize()
                            .background(Malt.onPrimary),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = Flags[it.nature] ?: "福",
                            style = Typo.h3,
                        )
                    }
                }

                // The title uses the default text style, while the content uses the smaller
                // caption style beneath it.
                Column(modifier = Modifier.padding(start = fashion.padding)) {
                    Text(text = it.title)
                    Text(text = it.content, style = Typo.caption)
                }
            }
            // A divider follows every entry, including the last one.
            WineDivider()

            // a festival entry becomes the tag shown in DateScreen
            if (it.nature == 1) mViewModel.mFestival = it.title
        }
    }
}

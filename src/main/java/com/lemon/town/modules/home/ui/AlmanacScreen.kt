/*
 * Shows a horizontally paged almanac, one page per day, backed by an AlmanacViewModel. The view
 * model's bees map holds the loaded days, and the screen keeps a page-count state in step with
 * that map's size. The pager stays centred on page 5: when the user settles on another page, the
 * offset moves the view model's current day and the pager scrolls back to 5. The calendar picker,
 * the back-to-today button and the first load all go through changeDate and then reset the pages.
 * Each day page stacks cards for the date, today's notes, fairs, festivals, temples, memorials,
 * schedules and history.
 */
package com.lemon.town.modules.home.ui

import android.content.Intent
import android.util.TypedValue
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lemon.town.R
import com.lemon.town.modules.channel.entity.DailyBean
import com.lemon.town.modules.channel.entity.ScheduleBean
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.common.ui.calendarLauncher
import com.lemon.town.modules.home.vm.AlmanacViewModel
import com.lemon.town.ui.compose.NavActions
import com.lemon.town.ui.compose.townPainter
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.compose.BodyText
import com.lemon.vine.ui.compose.ColorfulIcon
import com.lemon.vine.ui.compose.ParagraphText
import com.lemon.vine.ui.compose.PrimaryText
import com.lemon.vine.ui.compose.WineIcon
import com.lemon.vine.util.displayText
import com.lemon.vine.util.isToday
import com.lemon.vine.util.lunarCaption
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Icon lookup keyed by matter id, filled from the view model's mIcons the first time DayScreen
 * runs; MatterItemScreen reads it, so a matter card composed before any DayScreen would throw on
 * the uninitialised property.
 */
private lateinit var ICONS: Map<Int, Int>

/**
 * Hosts the title bar and the day pager and wires date changes from the calendar, the today button
 * and swipes back into the view model.
 */
@Composable
fun AlmanacScreen(actions: NavActions) {
    val colorScheme = MaterialTheme.colorScheme

    val model: AlmanacViewModel = viewModel()
    // Held as state so the pager's page-count lambda sees a new value after changeDate reloads
    // bees and recomposes with the new count.
    val pageCount = remember { mutableIntStateOf(model.bees.size) }

    val coroutine = rememberCoroutineScope()

    // Page 5 is the fixed middle page that stands for model.midDay; the settledPage effect below
    // depends on this same constant.
    val pagerState = rememberPagerState(initialPage = 5) { pageCount.intValue }

    // Receives the date picked on the calendar page and reloads only when it differs from the day
    // already shown, comparing epoch days.
    val calendarLauncher = calendarLauncher { date: LocalDate ->
        if (model.mCurrentDay.value.toEpochDay() != date.toEpochDay()) {
            model.changeDate(date.toEpochDay().toInt()) { launcherResetPages(pageCount, model, coroutine, pagerState)() }
        }
    }

    Scaffold(
        topBar = {
            TitleScreen(
                actions = actions,
                model = model,
                launcher = calendarLauncher,
                toToday = { resetPages(pageCount, model, coroutine, pagerState)() }
            )
        },
        containerColor = colorScheme.primary,
        contentColor = colorScheme.onPrimary
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // On a fresh install the days exist only once the festivals have arrived.
            LaunchedEffect(model.process) {
                // Only a mismatch between the remembered count and the map size triggers a reset,
                // so a process change that leaves the size unchanged keeps the current pages.
                if (pageCount.intValue != model.bees.size) resetPages(pageCount, model, coroutine, pagerState)()
            }
            // moves the current day to the settled page and centres the pager again
            LaunchedEffect(pagerState.settledPage) {
                // The distance from the middle page becomes a day offset, e.g. settling on page 7
                // gives 2, so the view model loads midDay + 2 as the new middle.
                val offset = pagerState.settledPage - 5
                // Scrolling back to page 5 settles the pager again and re-runs this effect with an
                // offset of 0; this check stops that second run from loading again.
                if (offset != 0) {
                    model.changeDate(model.midDay + offset) {
                        // The count is refreshed before scrolling so that page 5 exists in the
                        // reloaded set.
                        pageCount.intValue = model.bees.size
                        coroutine.launch { pagerState.scrollToPage(5) }
                    }
                }
            }

            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                pagerPageContent(model, pagerState, page)
            }
        }
    }
}

/**
 * Draws the title bar: an optional back-to-today button on the left, the current year and month in
 * the centre, which opens the calendar page, and an icon button on the right.
 */
@Composable
private fun TitleScreen(
    actions: NavActions,
    model: AlmanacViewModel,
    launcher: ActivityResultLauncher<Intent>,
    toToday: () -> Unit
) {
    val theme = VineApplication.fashion
    val colorScheme = MaterialTheme.colorScheme

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(theme.title)
            .background(colorScheme.primary),
        contentAlignment = Alignment.Center
    ) {
        val currentDay by model.mCurrentDay

        // The back-to-today button appears only while the shown day, as an epoch-day Int, differs
        // from model.today.
        if (currentDay.toEpochDay().toInt() != model.today) {
            IconButton(
                onClick = {
                    model.changeDate(model.today) { ToTodayClick(toToday)() }
                },
                modifier = Modifier.align(Alignment.CenterStart)
            ) { WineIcon(painter = townPainter(2, 32), tint = colorScheme.onPrimary) }
        }

        // Formats the shown day as a four-digit year and two-digit month, each followed by its
        // Chinese unit character.
        val date = currentDay.format(DateTimeFormatter.ofPattern("yyyy年MM月"))

        Text(
            text = date,
            color = colorScheme.onPrimary,
            modifier = Modifier
                .align(Alignment.Center)
                .clickable {
                    // Passes the launcher so the date picked on the calendar page returns to the
                    // calendarLauncher callback in AlmanacScreen.
                    actions.page(
                        PageRoute.Calendar.nature,
                        0L,
                        "",
                        launcher
                    )
                }
        )

        IconButton(
            onClick = { },
            modifier = Modifier.align(Alignment.CenterEnd)
        ) { WineIcon(painter = townPainter(1, 19), tint = colorScheme.onPrimary) }
    }
}

/**
 * Renders one day from the LiveData stored under its epoch key in bees. It draws nothing while
 * that entry is missing or has no value yet.
 */
@Composable
fun DayScreen(
    mViewModel: AlmanacViewModel,
    day: LocalDate,
    epoch: Int
) {
    val state = mViewModel.bees[epoch]?.observeAsState()
    val value = state?.value ?: return

    // Converts the icon values to Int once; later calls keep the first map.
    if (!::ICONS.isInitialized) ICONS = mViewModel.mIcons.mapValues { it.value.toInt() }

    // Blank fields skip deContent and yield an empty map, so the matching section below renders
    // nothing.
    val festivals = if (value.festival.isBlank()) emptyMap() else mViewModel.deContent(value.festival)
    val temples = if (value.temple.isBlank()) emptyMap() else mViewModel.deContent(value.temple)
    val memorials = if (value.memorial.isBlank()) emptyMap() else mViewModel.deContent(value.memorial)
    val histories = if (value.history.isBlank()) emptyMap() else mViewModel.deContent(value.history)
    val schedules = if (value.schedule.isBlank()) emptyMap() else mViewModel.deContent(value.schedule)

    LazyColumn(
        modifier = Modifier
            .padding(1.dp)
            .fillMaxSize()
    ) {
        item { DateScreen(mViewModel, value, day) }

        // The summary card for today is added only when the page's date is the current date.
        if (isToday(day)) item { TodayItemScreen(mViewModel, day) }

        item { FairScreen(mViewModel, value.lunar, day) }

        // Each category gets its own fallback icon number, used by MatterItemScreen when the
        // matter id has no entry in ICONS.
        item { festivals.forEach { (id, schedule) -> MatterItemScreen(id, schedule, 40) } }

        item { temples.forEach { (id, schedule) -> MatterItemScreen(id, schedule, 42) } }

        item { memorials.forEach { (id, schedule) -> MatterItemScreen(id, schedule, 41) } }

        item { schedules.forEach { (id, schedule) -> MatterItemScreen(id, schedule, 29) } }

        item { if (histories.isNotEmpty()) HistoryContent(histories) }

        item { Spacer(modifier = Modifier.height(VineApplication.fashion.padding)) }
    }
}

/**
 * Draws the header card with the large day-of-month number, a stamp or banner with the day's flag
 * text in the top-right corner, and a line with the lunar caption and weekday.
 */
@Composable
fun DateScreen(mViewModel: AlmanacViewModel, bee: DailyBean, day: LocalDate) {
    val colorScheme = MaterialTheme.colorScheme

    Column(
        modifier = Modifier
            .background(colorScheme.onPrimary)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val theme = VineApplication.fashion
        val fontFamily = FontFamily.Serif

        // Converts 72sp to pixels and divides by the screen density, so the stamp size follows the
        // user's font scale. At a font scale of 1.3 it is 93.6dp.
        val density = with(LocalContext.current.resources) {
            val dpValue = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                72F,
                displayMetrics
            )

            dpValue / displayMetrics.density
        }.dp

        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            Text(
                text = day.dayOfMonth.toString(),
                color = colorScheme.primary,
                style = TextStyle(fontFamily = fontFamily),
                fontSize = 160.sp
            )
            Box(
                contentAlignment = Alignment.TopEnd,
                modifier = Modifier
                    .padding(end = 10.dp, top = 10.dp)
                    .fillMaxWidth()
            ) {
                // Without an explicit flag, the text falls back to the sixty-cycle name, the
                // zodiac and the year character.
                val text = bee.flag.ifBlank { bee.sixty + bee.zodiac + "年" }

                // The greeting replaces the flag only on today, and only when the user's own
                // birthday entry (key 1) exists.
                val flag = if (bee.id == mViewModel.today && mViewModel.mBirthdays.containsKey(1)) {
                    "生日快乐"
                } else {
                    text
                }

                // Texts of up to four characters sit inside the stamp icon; longer ones get a
                // plain filled strip of the same width instead.
                if (flag.length <= 4) {
                    WineIcon(
                        painter = painterResource(id = R.drawable.ic_stamp),
                        size = density,
                        tint = colorScheme.primary
                    )
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier.size(density)
                    ) {
                        Text(
                            text = flag,
                            modifier = Modifier.fillMaxWidth(0.6f),
                            color = colorScheme.onPrimary,
                            fontSize = 20.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    Text(
                        text = flag,
                        modifier = Modifier
                            .width(density)
                            .background(colorScheme.primary),
                        color = colorScheme.onPrimary,
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .weight(1F)
                    .fillMaxWidth()
            ) {
                val month = bee.lunar.lunarCaption()
                val week = displayText(day.dayOfWeek)
                PrimaryText(text = month + "  星期" + week)
            }
        }

        Spacer(modifier = Modifier.height(theme.padding))
    }
}

/**
 * Builds a sentence for today from the festival maps, plus a separate birthday card when any
 * birthdays are stored. Every distance here is measured from model.today, while the day-of-year
 * comes from the page's date.
 */
@Composable
fun TodayItemScreen(
    mViewModel: AlmanacViewModel,
    day: LocalDate
) {
    val midDay = mViewModel.today
    val julianDay = day.dayOfYear

    val afters = mutableListOf<String>()
    val befores = mutableListOf<String>()

    mViewModel.mFestivals.forEach {
        val key = it.key

        if (key != "fs") {
            // For every group except "fs", finds the latest entry on or before today. The start
            // day counts as day 1, so a period that began 3 days ago yields day 4.
            val values = it.value.filter { e -> e.key <= midDay }

            if (values.isNotEmpty()) {
                val max = values.maxBy { e -> e.key }

                val day = midDay - max.key + 1

                // Group "f3" is reported only inside two day-of-year windows, before day 80 or
                // from day 193 to 210, and only within its first 9 or 10 days respectively. Group
                // "f24" is always reported.
                val isSwA = key == "f3" && ((julianDay < 80 && day < 10) || (193 <= julianDay && julianDay < 211 && day < 11))

                if (key == "f24" || isSwA) afters.add(max.value + "第" + day + "天")
            }
        }

        // Every group, "fs" included, adds its nearest future entry when it lies 1 to 20 days
        // ahead, e.g. 5 days ahead gives "还有5天".
        val upcoming = it.value.filter { e -> e.key > midDay }

        if (upcoming.isNotEmpty()) {
            val min = upcoming.minBy { e -> e.key }

            if (min.key - midDay < 21) {
                val day = min.key - midDay

                befores.add(min.value + "还有" + day + "天")
            }
        }
    }

    // Counts down to a fixed day-of-year, chosen by window: day 100 gives 150 - 100 = 50. After
    // day 265 the target 415 lies past the year's end, so day 300 gives 115.
    val word: String = if (julianDay < 140) {
        "距收麦大约还有" + (150 - julianDay) + "天"
    } else if (julianDay < 265) {
        "距种麦大约还有" + (280 - julianDay) + "天"
    } else {
        "距收麦大约还有" + (415 - julianDay) + "天"
    }

    // The separators and the trailing sentence are always added, even when either list is empty.
    val descr = "今天是" + afters.joinToString("、") + "，距" + befores.joinToString("、") + "。" + word + "。"

    BoardContent {
        ParagraphText(text = descr)
    }

    if (mViewModel.mBirthdays.isNotEmpty()) {
        val todays = mutableListOf<String>()
        val tomorrows = mutableListOf<String>()

        // Key 1 marks the user's own birthday. Other keys are compared as day numbers against
        // today: 0 days means today, 1 is "明天", 2 is "后天", and 3 to 9 give a count. Anything else
        // is dropped.
        mViewModel.mBirthdays.forEach { (t, u) ->
            if (t == 1) todays.add("您的生日，祝您生日快乐") else {
                val time = t - midDay

                if (time in 1..9) {
                    val days = when (time) {
                        1 -> "明天"
                        2 -> "后天"
                        else -> time.toString() + " 天后"
                    }

                    tomorrows.add(days + "是" + u + "的生日")
                }
                else if (time == 0) todays.add(u + "的生日，记得去送祝福")
            }
        }

        var birthdays = ""

        if (todays.isNotEmpty()) birthdays += "今天是" + todays.joinToString("，也是") + "。"

        if (tomorrows.isNotEmpty()) birthdays += tomorrows.joinToString("、") + "。"

        if (birthdays.isNotBlank()) BoardContent {
            Row {
                ColorfulIcon(townPainter(2, 43), size = 64.dp, padding = 8.dp)
                Column(modifier = Modifier.padding(start = VineApplication.fashion.padding)) {
                    BodyText(text = birthdays)
                }
            }
        }
    }
}

/**
 * Lists market-fair names for the day, both for the solar day and for the lunar day, as clickable
 * text in a card. Each fair entry is a ';'-separated list of "name,tag" parts.
 */
@Composable
fun FairScreen(
    mViewModel: AlmanacViewModel,
    lunar: Int,
    day: LocalDate
) {
    val theme = VineApplication.fashion

    if (mViewModel.mFairs.isNotEmpty()) {
        val mFairs = mViewModel.mFairs

        val dayOfMonth = day.dayOfMonth

        val result = mutableListOf<List<String>>()

        // Solar entries are keyed 0 to 9 by the last digit of the day of month, e.g. day 23 uses
        // key 3. Day 31 is skipped, so it does not share key 1 with days 1, 11 and 21. Each part
        // must contain a comma, since the tag is read unchecked.
        if (dayOfMonth != 31) {
            val key = dayOfMonth.mod(10)

            if (mFairs.containsKey(key)) {
                mFairs[key]!!.split(";").forEach {
                    val content = it.split(",")

                    result.add(listOf(content[0], content[1]))
                }
            }
        }

        // Lunar entries use keys 50 to 59 from the last digit of lunar, e.g. lunar 815 uses key
        // 55.
        val key = lunar.mod(10) + 50

        if (mFairs.containsKey(key)) {
            mFairs[key]!!.split(";").forEach {
                val content = it.split(",")

                if (content.size == 2) {
                    result.add(listOf(content[0], content[1]))
                } else if (content.size == 3) {
                    val rule = content[2].split("#")

                    // A third field restricts the entry. Its '#'-separated parts must start with
                    // "mon" and include lunar / 100, e.g. "8" for lunar 815, or the entry is
                    // skipped.
                    if (rule[0] == "mon" && rule.contains((lunar / 100).toString())) {
                        result.add(listOf(content[0], content[1]))
                    }
                }
            }
        }

        // each entry is {text, tag}
        val holidays = buildAnnotatedString {
            val size = result.size

            result.forEachIndexed { index, it ->
                withStyle(style = SpanStyle()) {
                    // Tags the name with its second field, using an empty annotation, so a click
                    // offset can be mapped back to a tag.
                    pushStringAnnotation(it[1], "")
                    append(it[0])
                }

                // Names are joined with "、", with no separator after the last one.
                if (index + 1 != size) append("、")
            }
        }

        BoardContent {
            Row(verticalAlignment = Alignment.Top) {
                ColorfulIcon(townPainter(2, 39, ""), size = 64.dp, padding = 8.dp)
                Column(
                    modifier = Modifier.padding(start = theme.padding),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(text = "集圩日")

                    Spacer(modifier = Modifier.height(theme.padding / 2))

                    ClickableText(
                        text = holidays,
                        style = MaterialTheme.typography.bodySmall,
                        onClick = { offset -> LunarDisplayClick(holidays)(offset) }
                    )
                }
            }
        }
    }
}

/**
 * Draws one clickable matter card with an icon, the title and up to two lines of content. The icon
 * comes from ICONS when the id has an entry there, otherwise from the category's fallback number.
 */
@Composable
fun MatterItemScreen(id: Int, schedule: ScheduleBean, icon: Int) {
    val theme = VineApplication.fashion

    BoardContent {
        Row(
            modifier = Modifier.clickable { MatterItemClick(schedule)() },
            verticalAlignment = Alignment.Top
        ) {
            val painter = ICONS.let { if (it.containsKey(id)) townPainter(5, it[id]!!) else townPainter(2, icon) }

            ColorfulIcon(painter, size = 64.dp, padding = 8.dp)
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = theme.padding),
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = schedule.title)

                Spacer(modifier = Modifier.height(theme.padding / 2))

                Text(
                    text = schedule.content,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Shared card wrapper that gives each section full width, side and bottom padding, and the
 * onPrimary background.
 */
@Composable
private fun BoardContent(content: @Composable () -> Unit) {
    val theme = VineApplication.fashion

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = theme.padding, end = theme.padding, bottom = theme.padding),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.onPrimary,
            contentColor = MaterialTheme.colorScheme.onBackground
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(theme.padding),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

/**
 * Draws the history card with the same card styling as BoardContent but its own row layout. It
 * adds one text line per entry, with the title first and the content in smaller type.
 */
@Composable
internal fun HistoryContent(histories: Map<Int, ScheduleBean>) {
    val theme = VineApplication.fashion

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = theme.padding, end = theme.padding, bottom = theme.padding),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.onPrimary,
            contentColor = MaterialTheme.colorScheme.onBackground
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(theme.padding),
            verticalAlignment = Alignment.Top
        ) {
            ColorfulIcon(townPainter(2, 44), size = 64.dp, padding = theme.padding)
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = theme.padding),
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "历史上的今天")

                Spacer(modifier = Modifier.height(theme.padding / 2))

                histories.forEach {
                    val value = it.value
                    val text = buildAnnotatedString {
                        append(value.title)
                        withStyle(
                            style = SpanStyle(
                                fontSize = 12.sp
                            )
                        ) {
                            // Blank content adds nothing, so the line shows only the title, with
                            // no trailing space.
                            if (value.content.isNotBlank()) append(" " + value.content)
                        }
                    }

                    Text(text = text, modifier = Modifier.padding(top = theme.padding))
                }
            }
        }
    }
}

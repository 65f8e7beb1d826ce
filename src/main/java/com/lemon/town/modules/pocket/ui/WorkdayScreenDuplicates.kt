/*
 * Builds the workday page: a strip of project tiles above a list of one day's workers, with
 * overlays for picking a date, a worker's day value, a temporary worker, a zoomed photo, a camera
 * capture and overtime entry. WorkdayScreen observes the view model's bee as the page state and
 * hands that WorkdayBean to ProjectHorizontalScreen and WorkdayDetailScreen. The detail list opens
 * overlays only by setting flags on the shared WorkdayViewModel (mChangeDate, mChangeWorkerId,
 * mAddWorker, mZoomImage, mPhotoTaking, mOvertime), and WorkdayScreen reads those flags on the
 * next recomposition to show the matching overlay. Day values and overtime are written straight
 * into the bean's worker objects, and storeWorkday is called from the publish action and the
 * photo-confirm button.
 */
package com.lemon.town.modules.pocket.ui

// The first commit's body of WorkdayScreen.kt, written for another version of the module (project
// tiles through CornerImage/TextTipping, worker day cards, a CameraLayer and OvertimeLayer of their
// own). It calls widgets and members the tree doesn't hold (CornerImage, TextTipping, Image(source),
// FlexibleTextField, DialogInputLayout, Destination, showMessage, removeProject, remoteTags, toRole).
// This file stays out of the build (left-out.txt); WorkdayScreen.kt is the page that is built.

import android.Manifest
import android.graphics.Bitmap
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.baidu.location.BDLocation
import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.compose.ChooseCalendar
import com.lemon.town.ui.compose.ChooseOption
import com.lemon.town.ui.compose.SubmitShelf
import com.lemon.town.ui.compose.CameraX
import com.lemon.town.utils.entity.ZoomImage
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.ui.compose.ExpandImages
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.PopCenter
import com.lemon.vine.ui.compose.PopFull
import com.lemon.vine.ui.compose.RequirePermissions
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.screenWidth
import com.lemon.vine.util.LocationContent
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@Composable
fun WorkdayScreen(navController: NavHostController) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so every child
    // that receives mViewModel reads and writes the same flags and the same bean.
    val mViewModel = viewModel<WorkdayViewModel>()
    // state stays null until bee emits a value. Kotlin cannot smart-cast a delegated property, so
    // each overlay below checks state != null and then uses state!! inside the block.
    val state by mViewModel.bee.observeAsState()
    // The publish action pops the page only from storeWorkday's callback. The close action pops at
    // once without calling storeWorkday, so edits already written into the bean's workers are not
    // passed to storeWorkday.
    SubmitShelf("", "保存", destoryClick = { navController.popBackStack() }, clickPublish = {
        mViewModel.storeWorkday { navController.popBackStack() } }) {
        // NetworkLoader gets mViewModel.process, which CameraLayer sets to LOADING and then
        // SUCCESS around an upload. The reloader passed here is a no-op.
        NetworkLoader(process = mViewModel.process, reloader = {}) {
            // run makes the bean the receiver, so this@run is the same non-null WorkdayBean for
            // both children.
            state?.run {
                Column(Modifier, verticalArrangement = Arrangement.Top) {
                    ProjectHorizontalScreen(navController, mViewModel, this@run)
                    WorkdayDetailScreen(mViewModel, this@run)
                }
            }
        }
    }
    // A non-null pick reloads the same project and role for the picked date. Dismissing with null
    // only clears the flag. The calendar starts at today, not at bean.workDay.
    if (mViewModel.mChangeDate && state != null) {
        ChooseCalendar(defaultDat = LocalDate.now()) {
            if (it != null)
                mViewModel.getWorkday(state!!.projectId, state!!.projectRole, it.date)
            mViewModel.mChangeDate = false
        }
    }
    // mChangeWorkerId holds the id of the worker whose day value is being picked. 0L means none,
    // so any id above zero opens the picker. The picked value goes into the worker object inside
    // state, not through the view model, and the id must be a key of workers for the !! lookup to
    // succeed.
    if (mViewModel.mChangeWorkerId > 0 && state != null) {
        ChooseOption(source = "workday") {
            if (it != null)
                state!!.workers[mViewModel.mChangeWorkerId]!!.point = it.value
            mViewModel.mChangeWorkerId = 0L
        }
    }
    // mAddWorker is set by the add-worker button in the editable list. ChoiceTempWorker receives
    // the current bean.
    if (mViewModel.mAddWorker && state != null) {
        ChoiceTempWorker(mViewModel, state!!)
    }
    // A non-null ZoomImage opens the viewer at its imageIndex over its images list. Closing the
    // viewer writes null back, which removes the overlay.
    mViewModel.mZoomImage.value?.run {
        ExpandImages(list = images, index = imageIndex, {}) {
            mViewModel.mZoomImage.value = null
        }
    }
    // Both layers stay up for as long as their flag is true. OvertimeLayer clears mOvertime from
    // both of its buttons. CameraLayer never resets mPhotoTaking itself.
    if (mViewModel.mPhotoTaking && state != null) CameraLayer(mViewModel, state!!)
    if (mViewModel.mOvertime && state != null) OvertimeLayer(mViewModel, state!!)
}

@Composable
fun ProjectHorizontalScreen(navController: NavHostController, mViewModel: WorkdayViewModel, bean: WorkdayBean?) {
    val mFashion = VineApplication.fashion
    val mColors = MaterialTheme.colorScheme
    // Four tiles fit across with five padding gaps. For example, with screenWidth 360.dp and
    // padding 8.dp: (360 − 40) / 4 = 80.dp per tile.
    val mItemWidth = (screenWidth - mFashion.padding * 5) / 4
    // allProject switches the strip between normal and expanded mode. In expanded mode a tile tap
    // collapses the strip instead of switching projects, and the trailing expand tile is hidden.
    var allProject by remember { mutableStateOf(false) }
    var hasDelete by remember { mutableStateOf(false) }
    LazyRow(Modifier.fillMaxWidth().background(mColors.surface).padding(mFashion.padding),
        verticalAlignment = Alignment.CenterVertically) {
        // One tile per entry of mViewModel.mProjects, in list order. The add tile comes next, then
        // the expand tile when the strip is not expanded.
        items(mViewModel.mProjects) {
            Box(Modifier.width(mItemWidth).padding(top = 10.dp),
                contentAlignment = Alignment.TopEnd) {
                Column(Modifier.width(mItemWidth)) {
                    // A tap switches projects only in normal mode and only for a project other
                    // than workPrjId. The reload passes the current bean's projectRole and
                    // workDay, not values taken from the tapped project. If bean is null,
                    // workPrjId still changes but nothing is loaded.
                    CornerImage(it.logo, bee = it,
                        roundSize = 10.dp, defaultName = it.name) { project, _ ->
                        if (!allProject && mViewModel.workPrjId != project.id) {
                            // workPrjId is set before the load, so a second tap on the same tile
                            // is ignored by the check above.
                            mViewModel.workPrjId = project.id
                            bean?.run { mViewModel.getWorkday(project.id, projectRole, workDay) }
                        } else if (allProject) allProject = false
                    }
                    Spacer(Modifier.fillMaxWidth().height(6.dp))
                    TextTipping(it.name, isBold = true,
                        maxLine = 1, extraPadding = VineApplication.fashion.title,
                        eclipseTextStyle = VineApplication.fashion.content, citationSource = "工作记录")
                }
                // The delete badge needs all three: expanded mode, hasDelete true, and a bean
                // employer that differs from this tile's project id.
                if (allProject && hasDelete && bean?.employer != it.id) {
                    TextTipping("X", isBold = true,
                        maxLine = 1, color = MaterialTheme.colorScheme.background,
                        backgroundColor = MaterialTheme.colorScheme.error,
                        extraPadding = VineApplication.fashion.tip,
                        eclipseTextStyle = VineApplication.fashion.tip,
                        citationSource = "工作记录"){
                        // removeProject runs only when the chosen text equals the second option of
                        // the "取消|确定" list. The dialog is dismissed on either choice.
                        mViewModel.showMessage("确定删除当前项目吗？", "取消|确定") { s, dialog ->
                            if (s == "确定") mViewModel.removeProject(it)
                            dialog.dismiss()
                        }
                    }
                }
            }
        }
        // The add tile is always present after the project tiles. Tapping it navigates to the
        // project route instead of changing this page's state.
        item {
            Column(Modifier.width(mItemWidth), horizontalAlignment = Alignment.CenterHorizontally) {
                Image(source = "ic_add_default", res = R.drawable.ic_add_default, bdModel = null,
                    modifier = Modifier.width(mItemWidth), contentScale = ContentScale.Inside) {
                    navController.navigate(Destination.Project.route)
                }
                Spacer(Modifier.fillMaxWidth().height(6.dp))
                TextTipping("添加", isBold = true,
                    maxLine = 1, extraPadding = VineApplication.fashion.title,
                    eclipseTextStyle = VineApplication.fashion.content, citationSource = "工作记录")
            }
        }
        // The expand tile is present only in normal mode. Tapping it sets allProject, which
        // removes this tile and makes the delete-badge condition possible.
        if (!allProject) {
            item {
                Column(Modifier, horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(source = "ic_back", res = R.drawable.ic_back,
                        roundSize = 2.dp, modifier = Modifier.width(mFashion.image).height(mFashion.image),
                        backgroundColor = mColors.primary, bdModel = null, contentScale = ContentScale.Inside, tintColorBG = mColors.onPrimary) {
                        allProject = true
                    }
                    Spacer(Modifier.height(6.dp))
                    TextTipping("所有", isBold = true, eclipseTextStyle = mFashion.tip, maxLine = 1)
                }
            }
        }
    }
}

@Composable
private fun WorkdayDetailScreen(mViewModel: WorkdayViewModel, bean: WorkdayBean) {
    // Workers follow the iteration order of the workers map's values. The list is rebuilt on every
    // recomposition, so changes to the map show up on the next pass.
    val mWorkers = bean.workers.values.toList()
    LazyColumn {
        // The editable layout is used when projectRole is above 5 or when checkMe(employer) is
        // true; otherwise the read-only layout is used. For example, role 6 is always editable,
        // while role 5 is editable only when checkMe returns true. The read-only layout has no
        // date, day-value, overtime or action buttons.
        if (bean.projectRole > 5 || mViewModel.checkMe(bean.employer)) {
            item {
                Row(
                    Modifier.padding(VineApplication.fashion.padding).fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(
                            horizontal = VineApplication.fashion.padding,
                            vertical = VineApplication.fashion.container
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TextTipping("工作日", eclipseTextStyle = VineApplication.fashion.content, isBold = true)
                    Spacer(modifier = Modifier.weight(1f).fillMaxHeight())
                    // The button shows bean.workDay. Tapping it only raises mChangeDate;
                    // WorkdayScreen then opens the calendar.
                    WineButton(text = bean.workDay, paddingValue = VineApplication.fashion.container, natureStyle = ButtonNature.Ignore, citationSource = "工作记录") {
                        mViewModel.mChangeDate = true
                    }
                }
            }
            items(mWorkers) { worker ->
                Column(
                    Modifier.padding(
                        horizontal = VineApplication.fashion.container,
                        vertical = VineApplication.fashion.padding
                    ).fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(
                        horizontal = VineApplication.fashion.container,
                        vertical = VineApplication.fashion.container
                    ), verticalArrangement = Arrangement.Center
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The colour is remembered per professionId, so it is recomputed if this
                        // slot later shows a worker of another profession. Ids 3 to 6 have their
                        // own colours. Any other id, including 0 or a negative id, gets grey,
                        // matching the fallback letter below.
                        val tipBG = remember(worker.professionId) {
                            when (worker.professionId) {
                                6 -> Color(0xFFFEC07A)
                                5 -> Color(0xFF7ED65A)
                                4 -> Color(0xFF7A7BEF)
                                3 -> Color(0xFFF7E60A)
                                else -> Color(0xFF6E6E6E)
                            }
                        }
                        Card(
                            Modifier.width(VineApplication.fashion.container)
                                .height(VineApplication.fashion.container),
                            shape = RoundedCornerShape(VineApplication.fashion.padding),
                            colors = CardDefaults.cardColors(containerColor = tipBG)
                        ) {
                            Row(
                                Modifier.fillMaxSize().background(tipBG), Arrangement.Center,
                                Alignment.CenterVertically
                            ) {
                                // The letter uses the same professionId cases as the colour above,
                                // so a new profession has to be added to both when blocks.
                                TextTipping(
                                    when (worker.professionId) {
                                        6 -> "机"
                                        5 -> "电"
                                        4 -> "瓦"
                                        3 -> "木"
                                        else -> "杂"
                                    }, eclipseTextStyle = MaterialTheme.typography.bodyMedium,
                                    excellentColor = Color.White, color = Color.White, isBold = true
                                )
                            }
                        }
                        TextTipping(
                            worker.realName, isBold = true,
                            eclipseTextStyle = VineApplication.fashion.content
                        )
                        Spacer(modifier = Modifier.weight(1f).fillMaxHeight())
                        TextTipping(
                            worker.projectRole.toRole(),
                            maxLine = 1,
                            color = MaterialTheme.colorScheme.onSurface,
                            backgroundColor = MaterialTheme.colorScheme.background,
                            extraPadding = VineApplication.fashion.padding,
                            eclipseTextStyle = VineApplication.fashion.content, citationSource = "工作记录"
                        )
                    }
                    Spacer(
                        Modifier.fillMaxWidth()
                            .height(1.dp)
                            .background(color = MaterialTheme.colorScheme.outlineVariant)
                    )
                    Spacer(Modifier.fillMaxWidth().height(VineApplication.fashion.padding))
                    // The label comes from exact Float equality on point. Only -0.5f, 0.5f, 2f and
                    // 1.5f have their own labels; any other value, such as 1f or 0f, shows the
                    // last label. Tapping stores worker.id in mChangeWorkerId, and WorkdayScreen
                    // then opens the option picker for this worker.
                    WineButton(
                        when (worker.point) {
                            -0.5f -> "半工"
                            0.5f -> "1天"
                            2f -> "加班"
                            1.5f -> "1天+"
                            else -> "休息"
                        }, paddingValue = VineApplication.fashion.padding, natureStyle = ButtonNature.Approach, citationSource = "工作记录"
                    ) { mViewModel.mChangeWorkerId = worker.id }
                    // The row is shown when either list has items, but only mediaList is drawn. A
                    // worker with mediaIds and an empty mediaList therefore gets the spacer and an
                    // empty row.
                    if (worker.mediaIds.isNotEmpty() || worker.mediaList.isNotEmpty()) {
                        Spacer(Modifier.fillMaxWidth().height(VineApplication.fashion.padding))
                        Row(
                            Modifier, Arrangement.Start,
                            Alignment.CenterVertically
                        ) {
                            // Each thumbnail opens the zoom viewer at its own index. The 6.dp gap
                            // follows every image except the last; for example, three images get
                            // gaps after index 0 and 1.
                            worker.mediaList.forEachIndexed { index, s ->
                                Image(s, bdModel = null, modifier = Modifier.size(VineApplication.fashion.medium),
                                    contentScale = ContentScale.Crop) {
                                    mViewModel.mZoomImage.value = ZoomImage(worker.mediaList, index)
                                }
                                if (index != worker.mediaList.size - 1) Spacer(
                                    Modifier.width(
                                        6.dp
                                    )
                                )
                            }
                        }
                    }
                }
            }
            item {
                Row(
                    Modifier.padding(VineApplication.fashion.padding).fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(
                            horizontal = VineApplication.fashion.padding,
                            vertical = VineApplication.fashion.container
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TextTipping("统一加班费", eclipseTextStyle = VineApplication.fashion.content, isBold = true)
                    Spacer(Modifier.weight(1f).fillMaxHeight())
                    // The button has no text. Tapping it only sets mOvertime, and WorkdayScreen
                    // then shows OvertimeLayer for this bean.
                    WineButton{
                        mViewModel.mOvertime = true
                    }
                }
            }
            item {
                Row(
                    Modifier.fillMaxWidth().padding(VineApplication.fashion.padding),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The photo button raises mPhotoTaking and the add-worker button raises
                    // mAddWorker. WorkdayScreen shows CameraLayer or ChoiceTempWorker for
                    // whichever flag is set.
                    WineButton("拍照", citationSource = "工作记录"){
                        mViewModel.mPhotoTaking = true
                    }
                    WineButton("新增工人", citationSource = "工作记录"){
                        mViewModel.mAddWorker = true
                    }
                    // Does nothing unless remoteTags holds ids added by CameraLayer uploads. The
                    // reload of this bean's project, role and day runs from storeWorkday's
                    // callback. remoteTags is cleared right after the storeWorkday call returns,
                    // not inside that callback.
                    WineButton("拍照确定", citationSource = "工作记录"){
                        if (mViewModel.remoteTags.isNotEmpty()) {
                            mViewModel.storeWorkday {
                                mViewModel.getWorkday(
                                    bean.projectId,
                                    bean.projectRole,
                                    bean.workDay
                                )
                            }
                            mViewModel.remoteTags.clear()
                        }
                    }
                }
            }
        } else {
            // The read-only layout puts the header and every worker card inside one lazy item. All
            // cards are therefore composed together instead of one item per worker.
            item {
                Column(Modifier.fillMaxWidth()) {
                    Column(
                        Modifier.padding(
                            horizontal = VineApplication.fashion.container,
                            vertical = VineApplication.fashion.padding
                        ).fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(
                            horizontal = VineApplication.fashion.container,
                            vertical = VineApplication.fashion.container
                        ), verticalArrangement = Arrangement.Center
                    ) {
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            TextTipping(
                                "项目", isBold = true,
                                eclipseTextStyle = VineApplication.fashion.content
                            )
                            Spacer(Modifier.weight(1f).fillMaxHeight())
                            TextTipping(
                                bean.projectRole.toRole(),
                                maxLine = 1,
                                color = MaterialTheme.colorScheme.onSurface,
                                backgroundColor = MaterialTheme.colorScheme.background,
                                extraPadding = VineApplication.fashion.padding,
                                eclipseTextStyle = VineApplication.fashion.content, citationSource = "工作记录"
                            )
                        }
                        // The row holds a label, a fixed square gap, a short onSurface dash one
                        // padding wide, and a 1.dp line that takes the remaining width.
                        Row(
                            Modifier.padding(
                                horizontal = VineApplication.fashion.padding,
                                vertical = VineApplication.fashion.container
                            ).fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            TextTipping(
                                "开始", eclipseTextStyle = VineApplication.fashion.tip,
                                maxLine = 1
                            )
                            Spacer(
                                modifier = Modifier.width(VineApplication.fashion.container)
                                    .height(VineApplication.fashion.container)
                            )
                            Spacer(modifier = Modifier.width(VineApplication.fashion.padding).height(1.dp)
                                .background(MaterialTheme.colorScheme.onSurface))
                            Spacer(
                                modifier = Modifier.weight(1f).fillMaxHeight()
                                    .padding(horizontal = VineApplication.fashion.padding).height(1.dp)
                                    .background(MaterialTheme.colorScheme.secondaryContainer)
                            )
                        }
                    }
                    // Each card here repeats the editable card's badge, name, role and media parts
                    // but has no day-value button, so nothing here can set mChangeWorkerId.
                    mWorkers.forEach { worker ->
                        Column(
                            Modifier.padding(
                                horizontal = VineApplication.fashion.container,
                                vertical = VineApplication.fashion.padding
                            ).fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(
                                horizontal = VineApplication.fashion.container,
                                vertical = VineApplication.fashion.container
                            ), verticalArrangement = Arrangement.Center
                        ) {
                            Row(
                                Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                val tipBG = remember {
                                    when (worker.professionId) {
                                        6 -> Color(0xFFFEC07A)
                                        5 -> Color(0xFF7ED65A)
                                        4 -> Color(0xFF7A7BEF)
                                        3 -> Color(0xFFF7E60A)
                                        else -> Color(0xFF6E6E6E)
                                    }
                                }
                                Card(
                                    Modifier.width(VineApplication.fashion.container)
                                        .height(VineApplication.fashion.container),
                                    shape = RoundedCornerShape(VineApplication.fashion.padding),
                                    colors = CardDefaults.cardColors(containerColor = tipBG)
                                ) {
                                    Row(
                                        Modifier.fillMaxSize().background(tipBG), Arrangement.Center,
                                        Alignment.CenterVertically
                                    ) {
                                        TextTipping(
                                            when (worker.professionId) {
                                                6 -> "机"
                                                5 -> "电"
                                                4 -> "瓦"
                                                3 -> "木"
                                                else -> "杂"
                                            }, eclipseTextStyle = MaterialTheme.typography.bodyMedium,
                                            excellentColor = Color.White, color = Color.White, isBold = true
                                        )
                                    }
                                }
                                TextTipping(
                                    worker.realName, isBold = true,
                                    eclipseTextStyle = VineApplication.fashion.content
                                )
                                Spacer(modifier = Modifier.weight(1f).fillMaxHeight())
                                TextTipping(
                                    worker.projectRole.toRole(),
                                    maxLine = 1,
                                    color = MaterialTheme.colorScheme.onSurface,
                                    backgroundColor = MaterialTheme.colorScheme.background,
                                    extraPadding = VineApplication.fashion.padding,
                                    eclipseTextStyle = VineApplication.fashion.content, citationSource = "工作记录"
                                )
                            }
                            Spacer(
                                Modifier.fillMaxWidth()
                                    .height(1.dp)
                                    .background(color = MaterialTheme.colorScheme.outlineVariant)
                            )
                            // The same media rule as the editable list applies: the row is shown
                            // if either list is non-empty, but only mediaList is drawn, and each
                            // tap opens the zoom viewer.
                            if (worker.mediaIds.isNotEmpty() || worker.mediaList.isNotEmpty()) {
                                Spacer(Modifier.fillMaxWidth().height(VineApplication.fashion.padding))
                                Row(
                                    Modifier, Arrangement.Start,
                                    Alignment.CenterVertically
                                ) {
                                    worker.mediaList.forEachIndexed { index, s ->
                                        Image(s, bdModel = null, modifier = Modifier.size(VineApplication.fashion.medium),
                                            contentScale = ContentScale.Crop) {
                                            mViewModel.mZoomImage.value = ZoomImage(worker.mediaList, index)
                                        }
                                        if (index != worker.mediaList.size - 1) Spacer(
                                            Modifier.width(
                                                6.dp
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The trailing divider is drawn only when there are workers. The closing spacer is
            // always drawn.
            item {
                if (mWorkers.isNotEmpty()) Spacer(
                    Modifier
                        .padding(horizontal = VineApplication.fashion.container)
                        .padding(VineApplication.fashion.container)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = MaterialTheme.colorScheme.outlineVariant)
                )
                Spacer(modifier = Modifier.fillMaxWidth().height(VineApplication.fashion.container))
            }
        }
    }
}

@Composable
private fun CameraLayer(mViewModel: WorkdayViewModel, workday: WorkdayBean) {
    // LocationContent fills mLocation. Nothing below renders until it is non-null, so the camera
    // waits for the first location result.
    val mLocation = remember { mutableStateOf<BDLocation?>(null) }
    LocationContent(loaction = mLocation)
    mLocation.value?.run {
        val localTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm"))
        // The text combines the address fields, longitude and latitude, the user's realName and
        // the current time to the minute, and it is handed to CameraX. getUserInfo() must return a
        // user, or !! throws.
        val locationDesc = "${district}${town}${street}${streetNumber} \n坐标：$longitude,$latitude\n${RoomProvider.getUserInfo()!!.realName}$localTime \n"
        // The camera appears only inside RequirePermissions for CAMERA. The deniedAnswer block is
        // empty, so a refusal does nothing here.
        RequirePermissions(permissions = listOf(
            Manifest.permission.CAMERA
        ), description = """便于您使用该功能上传您的照片/图片，用于更换头像、发布帖子、记工记账拍照的场景中拍摄照片。""", deniedAnswer = {

        }) {
            // base holds the captured bitmap. While it is null, CameraX is shown, and its callback
            // fills base, which switches this box to the upload branch.
            val base = remember { mutableStateOf<Bitmap?>(null) }
            Box(contentAlignment = Alignment.TopStart) {
                if (base.value == null)
                    CameraX(locationDesc) { base.value = it }
                else {
                    // The effect is keyed on the bitmap, so the upload starts once per captured
                    // bitmap and not on every recomposition.
                    LaunchedEffect(base.value) {
                    mViewModel.process = ProcessState.LOADING
                    // In props, d is today as an unquoted eight-digit yyyyMMdd number and p is
                    // projectId. r is 4 when projectRole is 9; otherwise it is 8 when projectRole
                    // is 8 or checkMe(employer) is true; otherwise it is 4. For example, role 9
                    // with checkMe true gives 4, and role 3 with checkMe true gives 8.
                    val props = "{\"n\": \"p\",\"d\": ${LocalDate.now().format(
                        DateTimeFormatter.ofPattern("yyyyMMdd")
                    )}, \"p\": ${workday.projectId}, \"r\": ${
                        if (workday.projectRole == 9) 4 else if (workday.projectRole == 8 || mViewModel.checkMe(workday.employer)) 8 else 4
                    }}"
                    mViewModel.imagesUpload(base.value!!, props = props) {
                        // A null result returns before any state changes, so process stays LOADING
                        // and no id is recorded.
                        if (it == null) return@imagesUpload
                        // The result is parsed with the view model's Gson into ImageBean. Its id
                        // goes into both remoteTags, which the photo-confirm button checks and
                        // clears, and mMediaTag.
                        val imageId = mViewModel.gson.fromJson(it, ImageBean::class.java)
                        mViewModel.remoteTags.add(imageId.id)
                        mViewModel.mMediaTag.add(imageId.id)
                        mViewModel.process = ProcessState.SUCCESS
                    }
                    }
                }
            }
        }
    }
}

@Composable
fun OvertimeLayer(mViewModel: WorkdayViewModel, workday: WorkdayBean) {
    PopFull {
        // mOvertime holds the typed text per worker id, apart from the bean, and nothing reaches a
        // worker until the confirm button. It is remembered inside PopFull, so each opening of the
        // layer starts with an empty map.
        val mOvertime = remember { mutableStateMapOf<Long, String>() }
        var mAuditing by remember { mutableStateOf(false) }
        Box(modifier = Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
                Row(modifier = Modifier.padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // Opens the shared-value dialog below by setting mAuditing.
                    WineButton("统一加班费") {
                        mAuditing = true
                    }
                }
                LazyColumn(modifier = Modifier.weight(1f)) {
                    item {
                        Row(modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                            TextTipping("设置每个工人加班费", eclipseTextStyle = VineApplication.fashion.content,
                                isHorizontalCenter = true, isBold = true)
                        }
                    }
                    // Rows follow the workers map's key order. Each field shows mOvertime[key], or
                    // an empty string when absent, so fields start empty even for a worker that
                    // already has overtime set.
                    items(workday.workers.keys.toList()) { key ->
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            TextTipping(workday.workers[key]!!.realName, eclipseTextStyle = VineApplication.fashion.content, isBold = true)
                            Spacer(modifier = Modifier.weight(1f).fillMaxHeight())
                            FlexibleTextField(mOvertime[key] ?: "", modifier = Modifier.weight(1f),
                                maxLine = 1, isBold = true, keyboardType = KeyboardType.Decimal,
                                isHorizontalCenter = true,
                                eclipseTextStyle = VineApplication.fashion.content, hintSource = "加班费") {
                                mOvertime[key] = it
                            }
                        }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth().padding(VineApplication.fashion.padding), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                    // Cancel closes the layer and discards everything typed, because the map lives
                    // only inside this PopFull.
                    WineButton("取消", natureStyle = ButtonNature.Ignore) {
                        mViewModel.mOvertime = false
                    }
                    // Only workers with an entry in the map are changed, and their overtime is set
                    // to the typed string as it stands. For example, if two of five workers were
                    // typed in, only those two change and the other three keep their values.
                    WineButton("确定") {
                        if (mOvertime.isNotEmpty()) {
                            mOvertime.forEach {
                                workday.workers[it.key]!!.overtime = it.value
                            }
                        }
                        mViewModel.mOvertime = false
                    }
                }
            }
        }
        // A null result from the dialog leaves the map unchanged. mAuditing is cleared in both
        // cases, which closes the dialog.
        if (mAuditing) PopCenter({ mAuditing = false }) {
            DialogInputLayout(holderName = "加班费", keyboardType = KeyboardType.Decimal) {
                if (it != null) {
                    // The shared value is written into mOvertime for every worker of this bean,
                    // whether or not their field has been typed in.
                    workday.workers.keys.forEach { key ->
                        mOvertime[key] = it
                    }
                }
                mAuditing = false
            }
        }
    }
}

/*
 * Renders the workday recording screen: a save shelf around a loader-gated list holding the
 * project strip and, once loaded, the day's record. The view model publishes the day as a
 * WorkdayBean through `bee`, and the screen re-renders from it. Overlays such as the calendar,
 * point picker, temporary-worker chooser, image zoom, camera and overtime appear only while a
 * view-model flag is set and a bean exists. Each overlay's callback clears its own flag, and its
 * results are written back through view-model calls or straight into the bean's worker entries.
 */
package com.lemon.town.modules.pocket.ui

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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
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
import com.lemon.town.ui.compose.BarMenu
import com.lemon.town.ui.compose.CameraX
import com.lemon.town.ui.compose.LocationContent
import com.lemon.town.utils.entity.ZoomImage
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.compose.ExpandImages
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.PopCenter
import com.lemon.vine.ui.compose.PopFull
import com.lemon.vine.ui.compose.RequirePermissions
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.WineOutlinedInput
import com.lemon.vine.ui.compose.screenWidth
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@Composable
fun WorkdayScreen(navController: NavHostController) {
    val mViewModel = viewModel<WorkdayViewModel>()
    // The State object itself is kept so that WorkdayListContent can read the latest bean, while
    // `state` below unwraps its current value.
    val bee = mViewModel.bee.observeAsState()
    val state by bee
    // The back action only pops the screen. Saving pops only once storeWorkday calls back; the
    // shelf's own overlay is released at once, as the loader shows the save.
    SubmitShelf("", "保存", { navController.popBackStack() }, {
        mViewModel.storeWorkday { navController.popBackStack() }
        it.value = false
    }) {
        NetworkLoader(loadState = mViewModel.process) {
            // The project strip comes first; the day's record follows once the view model has
            // published a WorkdayBean.
            LazyColumn(Modifier.fillMaxSize()) {
                // WorkdayListContent returns an extension-style lambda, and it is invoked on this
                // LazyColumn's scope so that its items are added first.
                WorkdayListContent(navController, mViewModel, bee)(this)
                state?.let { WorkdayDetailScreen(mViewModel, it) }
            }
        }
    }
    // A picked date reloads the workday for the same project and role. Dismissing the calendar
    // (null) keeps the current record, and either way the flag is cleared so the calendar closes.
    if (mViewModel.mChangeDate && state != null) {
        ChooseCalendar(LocalDate.now()) {
            if (it != null)
                mViewModel.getWorkday(state!!.projectId, state!!.projectRole, it.date)
            mViewModel.mChangeDate = false
        }
    }
    // mChangeWorkerId holds the id of the worker whose points are being chosen, and 0 means no
    // picker is open.
    if (mViewModel.mChangeWorkerId > 0 && state != null) {
        ChooseOption(nature = "workday") {
            if (it != null)
                // The chosen value is written straight onto the worker entry in the bean's map,
                // with no view-model call in between.
                state!!.workers[mViewModel.mChangeWorkerId]!!.point = it.value
            mViewModel.mChangeWorkerId = 0L
        }
    }
    if (mViewModel.mAddWorker && state != null) {
        ChoiceTempWorker(mViewModel, state!!)
    }
    // A non-null mZoomImage opens the viewer at its image index, and closing the viewer sets it
    // back to null.
    mViewModel.mZoomImage.value?.run {
        ExpandImages(images, imageIndex, {}) {
            mViewModel.mZoomImage.value = null
        }
    }
    // The camera and overtime layers also need the loaded bean, because they read its project,
    // role, employer and workers.
    if (mViewModel.mPhotoTaking && state != null) CameraLayer(mViewModel, state!!)
    if (mViewModel.mOvertime && state != null) OvertimeLayer(mViewModel, state!!)
}

@Composable
fun ProjectHorizontalScreen(navController: NavHostController, mViewModel: WorkdayViewModel, bean: WorkdayBean?) {
    val mFashion = VineApplication.fashion
    // Four items plus five paddings fill the screen width. For example, a width of 360 with
    // padding 8 gives (360 − 40) / 4 = 80 per item.
    val mItemWidth = (screenWidth - mFashion.padding * 5) / 4
    val allProject = remember { mutableStateOf(false) }
    val hasDelete = remember { mutableStateOf(false) }
    val projects = mViewModel.mProjects
    LazyRow(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(mFashion.padding),
        verticalAlignment = Alignment.CenterVertically) {
        // Items are built by index into mProjects, and each item's content type is derived from
        // its project's category.
        items(projects.size, contentType = ProjectHorizontalContentType({ it.category }, projects)) {
            ProjectHorizontalItem(projects, mItemWidth, allProject, bean, mViewModel, hasDelete)(this, it)
        }
        // "添加" opens the project editor with id 0.
        item { WineButton("添加") { navController.navigate("project/0") } }
        // "所有" sets allProject and then disappears, since it is only emitted while allProject is
        // false.
        if (!allProject.value) {
            item { WineButton("所有") { allProject.value = true } }
        }
    }
}

/**
 * The day's record: its date, each worker with the day's points (a tap picks them), temporary
 * workers, overtime and photos.
 */
private fun LazyListScope.WorkdayDetailScreen(mViewModel: WorkdayViewModel, bean: WorkdayBean) {
    item { WorkdayHeaderItem(bean, mViewModel)(this) }
    // Rows follow the workers map's iteration order. Each row's menu id is the worker id narrowed
    // to Int, and its caption comes from getWorkerCaption.
    items(bean.workers.values.toList()) { worker ->
        BarMenu(VineMenu(worker.id.toInt(), title = worker.name, caption = mViewModel.getWorkerCaption(worker)),
            click = ChangeWorkerClick(mViewModel, worker))
        WineDivider()
    }
    item { TemporaryWorkerItem(bean, mViewModel)(this) }
    item {
        Row(Modifier.fillMaxWidth().padding(VineApplication.fashion.padding), Arrangement.SpaceAround) {
            WineButton("补贴", onClick = SetOvertimeClick(mViewModel))
            WineButton("拍照", onClick = SetPhotoTakingClick(mViewModel))
        }
    }
    item { ImagesItem(bean, mViewModel)(this) }
}

@Composable
private fun CameraLayer(mViewModel: WorkdayViewModel, workday: WorkdayBean) {
    // The camera is held back until LocationContent reports a first location, because the
    // watermark text depends on it.
    val mLocation = remember { mutableStateOf<BDLocation?>(null) }
    LocationContent { mLocation.value = it }
    mLocation.value?.run {
        // The local time is formatted like "2024年01月05日 08:30" and appended after the user's real
        // name.
        val localTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm"))
        // The watermark combines the address parts, longitude/latitude, the user's real name and
        // the local time. The !! throws if no user info is stored.
        val locationDesc = "${district}${town}${street}${streetNumber} \n坐标：$longitude,$latitude\n${RoomProvider.getUserInfo()!!.realName}$localTime \n"
        // The permission rationale explains the camera's use. If the permission is refused,
        // PermissionDeniedToast is passed as the denial handler.
        RequirePermissions(listOf(Manifest.permission.CAMERA),
            "便于您使用该功能上传您的照片/图片，用于更换头像、发布帖子、记工记账拍照的场景中拍摄照片。",
            PermissionDeniedToast) {
            // The watermarked photo lives here. While it is null the camera is shown; once set, it
            // is uploaded once and handed to the workday's images.
            val base = remember { mutableStateOf<Bitmap?>(null) }
            Box(contentAlignment = Alignment.TopStart) {
                // PhotoFileCallback receives the watermark text and the `base` state, which lets
                // the capture result replace the camera.
                if (base.value == null) CameraX(locationDesc, PhotoFileCallback(base, locationDesc))
                else LaunchedEffect(base.value) {
                    // LOADING is set before the upload so that the screen's NetworkLoader shows
                    // progress during it.
                    mViewModel.process = ProcessState.LOADING
                    // The upload props are a JSON object. "n" is "p", "d" is today's date as an
                    // unquoted yyyyMMdd number, "p" is the project id, and "r" is a role code.
                    val props = "{\"n\": \"p\",\"d\": ${LocalDate.now().format(
                        DateTimeFormatter.ofPattern("yyyyMMdd")
                    )}, \"p\": ${workday.projectId}, \"r\": ${
                        if (workday.projectRole == 9) 4 else if (workday.projectRole == 8 || mViewModel.checkMe(workday.employer)) 8 else 4
                    }}"
                    // The role code resolves as follows: projectRole 9 gives 4; projectRole 8, or
                    // an employer that checkMe accepts, gives 8; anything else gives 4.
                    // PhotosTakenCallback handles the upload result.
                    mViewModel.imagesUpload(base.value!!, info = props, finish = PhotosTakenCallback(mViewModel))
                }
            }
        }
    }
}

/**
 * A full-screen layer for per-worker allowances, plus a centered popup for entering one shared
 * amount. Typed values stay in a remembered map until "确定" passes them to SaveAllowances together
 * with the workday. Closing the layer or pressing "取消" goes through CloseOvertimeLayer.
 */
@Composable
fun OvertimeLayer(mViewModel: WorkdayViewModel, workday: WorkdayBean) {
    // Worker id to the allowance text typed for it; workers change only on "确定".
    val mAllowance = remember { mutableMapOf<Long, MutableState<String>>() }
    // openUnitary controls the shared-amount popup, and unitaryAllowance holds its numeric text
    // field.
    val openUnitary = remember { mutableStateOf(false) }
    val unitaryAllowance = remember { mutableStateOf("") }
    PopFull(CloseOvertimeLayer(mViewModel)) {
        Column(Modifier.fillMaxSize()) {
            // The worker list takes the upper space through weight, which keeps the button row
            // visible at the bottom.
            LazyColumn(Modifier.weight(1f), content = OvertimeWorkerList(workday, mAllowance))
            Row(Modifier.fillMaxWidth().padding(VineApplication.fashion.padding), Arrangement.SpaceAround) {
                WineButton("统一补贴", onClick = OpenUnitaryTrue(openUnitary))
                WineButton("取消", nature = ButtonNature.Ignore, onClick = CloseOvertimeLayer(mViewModel))
                WineButton("确定", onClick = SaveAllowances(mAllowance, mViewModel, workday))
            }
        }
        // Dismissing the popup goes through OpenUnitaryFalse, which closes it without applying the
        // typed amount.
        if (openUnitary.value) PopCenter(OpenUnitaryFalse(openUnitary)) {
            Column(Modifier.padding(VineApplication.fashion.padding)) {
                WineOutlinedInput(unitaryAllowance, placeholder = "补贴", keyboard = KeyboardType.Number)
                // UnitaryApplyAll receives the per-worker map, the shared text and the popup flag
                // together.
                WineButton("确定", onClick = UnitaryApplyAll(mAllowance, unitaryAllowance, openUnitary))
            }
        }
    }
}

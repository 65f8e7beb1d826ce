/*
 * Renders a post editor: a title field, a drag-reorderable list of paragraph items, the chosen
 * team tags, a toolbar, and overlays for uploads, text editing, team picking, clearing and alerts.
 * All post data lives in a PostViewModel built per id. The screen reads its title, paragraph list,
 * circle list, team map and the two indexes mEditIndex and mFocusIndex. Each paragraph item is a
 * list of strings whose first entry is a type tag. New or edited items are written with
 * vm.moveItem, then vm.enCache, and both indexes then go back to -1. The caller's step state gates
 * the full-screen text editor.
 */
package com.lemon.town.modules.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.lemon.town.modules.common.vm.PostViewModel
import com.lemon.town.modules.common.vm.PostViewModelFactory
import com.lemon.town.ui.compose.BodyItemContent
import com.lemon.town.ui.compose.OptionContent
import com.lemon.town.ui.compose.SubmitShelf
import com.lemon.town.ui.compose.UploadLauncher
import com.lemon.town.ui.compose.UploadState
import com.lemon.town.ui.compose.townPainter
import com.lemon.vine.base.VineApplication
import com.lemon.vine.component.drag.LazyDragColumn
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.ui.compose.BodyText
import com.lemon.vine.ui.compose.PopBottom
import com.lemon.vine.ui.compose.PopCenter
import com.lemon.vine.ui.compose.PopConfirm
import com.lemon.vine.ui.compose.TitleText
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.WineNoBorderInput
import com.lemon.vine.ui.theme.Fashion
import com.lemon.vine.util.getRotate
import com.lemon.vine.util.imageSize
import com.lemon.vine.util.toast

import kotlin.random.Random

/**
 * Composes the whole editor for post id (default 0L), which goes only to PostViewModelFactory.
 * step is shared with the caller: the editor overlay appears only while step.value is 1 and
 * mEditIndex is above -1, and any editor result sets step back to 0. back runs from the shelf's
 * back action and also when the alert popup is dismissed.
 */
@Composable
fun PostScreen(back: () -> Unit, id: Long = 0L, step: MutableState<Int>) {

    // region rely 依赖

    val controller: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
    // Colors come from the Material theme, but sizes (padding, bottom bar height) come from the
    // application-wide Fashion object.
    val mColors: ColorScheme = MaterialTheme.colorScheme
    val mFashion: Fashion = VineApplication.fashion

    // endregion rely 依赖

    // region value 变量

    val openTeams: MutableState<Boolean> = remember { mutableStateOf(false) }
    // openTeams and openClear each control one popup; each popup's close lambda sets its flag back
    // to false.
    val openClear: MutableState<Boolean> = remember { mutableStateOf(false) }
    // One remembered requester is shared by the LaunchedEffect and the editor's input, so the
    // effect key stays stable across recompositions.
    val requester: FocusRequester = remember { FocusRequester() }

    // endregion value 变量

    // region vm 数据模型

    var vm: PostViewModel = viewModel(
        factory = PostViewModelFactory(id)
    )

    // endregion vm 数据模型

    SubmitShelf("", "提交", { back() },
        {
            // An empty paragraph list blocks submission with a toast; the title is not checked.
            // The lambda given to post sets false on whatever state post hands it.
            if (vm.mParagraph.isEmpty()) toast("内容不能为空")
            else vm.post { it.value = false }
        }
    ) {

        // region layout 内容布局

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // region 列表布局

            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // This column sits in the weighted Box, so the title, list and tap area get only
                // the height the tag row and toolbar leave over.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(mFashion.padding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // 标题输入框
                    WineNoBorderInput(
                        text = vm.mTitle,
                        placeholder = "请在此处输入标题",
                    )

                    WineDivider()

                    // region 内容输入框

                    LazyDragColumn(
                        items = vm.mParagraph.toList(),
                        onMove = MoveItemCallback(vm),
                        onDragEnd = EnCacheCallback(vm),
                        onDrop = MoveItemToNoIndexCallback(vm),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        contentPadding = PaddingValues(0.dp, 0.dp),
                        // mEditIndex is one-based so that 0 can mean "new paragraph": tapping
                        // the focused item 2 sets mEditIndex to 3, and the editor then reads and
                        // writes vm.mParagraph[2].
                        itemContent = { modifier, index, item -> ParagraphItemContent(vm, step)(this, modifier, index, item) }
                    )

                    // 空行点击占位

                    Box(modifier = Modifier
                        .fillMaxSize()
                        .padding(VineApplication.fashion.padding)
                        .clickable(onClick = RestartEditAction(vm, step)),
                        contentAlignment = Alignment.TopStart) {
                        // The tap area fills the space under the list, and its click is handled by
                        // RestartEditAction with vm and step.
                        BodyText(
                            text = "点击此处添加文字内容，您也可以点击底部标签按钮，添加文字或图片"
                        )
                    }

                    // endregion 内容输入框

                }
            }

            // endregion 列表布局

            // region 已选标签

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(mFashion.padding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each mCircle entry is turned into an Int key and shown only if teams holds that
                // key; entries with no matching team are skipped silently.
                vm.mCircle.forEach { item ->
                    val key = item.toInt()
                    if (vm.teams.containsKey(key)) {
                        // The !! relies on the containsKey check just above.
                        val team = vm.teams[key]
                        // Tapping a tag passes its key to RemoveCircleAction.
                        Text(
                            text = "@${team!!.caption}",
                            modifier = Modifier.clickable(onClick = RemoveCircleAction(vm, key))
                        )
                        // A spacer follows every shown tag, including the last.
                        Spacer(modifier = Modifier.width(mFashion.padding))
                    }
                }
            }

            // endregion 已选标签

            // region 操作按钮

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(mFashion.bottom)
                    .background(mColors.onPrimary),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The first toolbar button hands vm and step to ResetEditAction.
                WineButton(
                    icon = townPainter(2, 23),
                    nature = ButtonNature.Primary,
                    layout = ButtonLayout.Icon,
                    onClick = ResetEditAction(vm, step)
                )

                Spacer(modifier = Modifier.width(mFashion.padding))

                // Hides the keyboard and sets the focused paragraph index to -1; mEditIndex is
                // left unchanged.
                WineButton(
                    icon = townPainter(2, 14),
                    nature = ButtonNature.Primary,
                    layout = ButtonLayout.Icon,
                    onClick = {
                        controller?.hide()
                        vm.mFocusIndex = -1
                    }
                )

                Spacer(modifier = Modifier.width(mFashion.padding))

                // Setting mUploadState hands the request to UploadLauncher below, whose finish
                // sets it back to Quiet.
                WineButton(
                    icon = townPainter(1, 13),
                    nature = ButtonNature.Primary,
                    layout = ButtonLayout.Icon,
                    onClick = { vm.mUploadState.value = UploadState.Album }
                )

                Spacer(modifier = Modifier.width(mFashion.padding))

                WineButton(
                    icon = townPainter(1, 14),
                    nature = ButtonNature.Primary,
                    layout = ButtonLayout.Icon,
                    onClick = { vm.mUploadState.value = UploadState.Camera }
                )

                // The team button and its leading spacer sit inside this check, so with no teams
                // the toolbar shows no gap.
                if (vm.teams.isNotEmpty()) {

                    Spacer(modifier = Modifier.width(mFashion.padding))

                    WineButton(
                        icon = townPainter(2, 4),
                        nature = ButtonNature.Primary,
                        layout = ButtonLayout.Icon,
                        onClick = OpenTeamsAction(openTeams)
                    )
                }

                // The clear button only opens a confirmation; nothing is reset until the user
                // confirms.
                Spacer(modifier = Modifier.width(mFashion.padding))

                // 重置
                WineButton(
                    icon = townPainter(2, 5),
                    nature = ButtonNature.Primary,
                    layout = ButtonLayout.Icon,
                    onClick = OpenClearAction(openClear)
                )

            }

            // endregion 操作按钮

        }

        // endregion layout 内容布局

        // region layer 图层布局

        // /////////////////////////////////////////////////
        // 上传文件组件
        // /////////////////////////////////////////////////
        UploadLauncher(
            uploadState = vm.mUploadState,
            finish = { url, bitmap ->

                // 隐藏键盘
                controller!!.hide()

                // 重置选择状态
                vm.mUploadState.value = UploadState.Quiet

                // 获取选择结果
                if (url != null) {
                    // url may hold several paths joined by commas, and each one becomes its own
                    // image item.
                    url.split(",").forEach { item ->
                        val rotate: Int = getRotate(item)
                        val size: IntArray = imageSize(item)
                        // A file whose size reads as zero or negative in either dimension is
                        // skipped without any message.
                        if (size[0] > 0 && size[1] > 0) {
                            // The ratio is width over height, swapped for 90 or 270 degree
                            // rotation. For example, 1200x800 gives "1.50" at rotate 0 and "0.67"
                            // at rotate 90.
                            val percent: String =
                                "%.2f".format(
                                    (if (rotate.mod(180) == 0) {
                                        size[0].toFloat() / size[1].toFloat()
                                    } else {
                                        size[1].toFloat() / size[0].toFloat()
                                    })
                                )
                            // Random.nextInt excludes its upper bound, so names run from
                            // 100000.jpg to 999998.jpg; they are not checked for uniqueness.
                            val name: String = Random.nextInt(100000, 999999).toString() + ".jpg"
                            // The new image item is tag "n", path, ratio, name and rotation as a
                            // string, passed with -1 for both positions. The editor uses the same
                            // -1 pair when it saves a new paragraph.
                            vm.moveItem(
                                -1,
                                -1,
                                listOf("n", item, percent, name, rotate.toString())
                            )
                            // The cache and both indexes are updated after every added image, not
                            // once per batch.
                            vm.enCache()
                            vm.mEditIndex = -1
                            vm.mFocusIndex = -1
                        }
                    }
                }
            }
        )

        // /////////////////////////////////////////////////
        // 文本编辑
        // /////////////////////////////////////////////////

        if (vm.mEditIndex > -1 && step.value == 1) {
            // Opening an item for editing depends on its type tag. Image items ("m", and "n" for a
            // new one) get no text editor, while any other tag loads field 1 as the starting text.
            var block: Boolean = true
            // When mEditIndex is exactly 0, the editor opens empty with no item to read.
            var textValue: String = ""
            if (vm.mEditIndex > 0) {
                // Converts the one-based mEditIndex to a list position; an mEditIndex of 1 reads
                // mParagraph[0].
                val index: Int = vm.mEditIndex - 1
                val types: Array<String> = arrayOf("m", "n")
                if (types.contains(vm.mParagraph[index][0])) block = false
                else textValue = vm.mParagraph[index][1]
            }
            // For an image item nothing is drawn here, yet mEditIndex and step keep their values.
            if (block) {
                // Keyed on the remembered requester, the effect runs once each time this branch
                // enters composition. It runs after the input carrying the requester has been
                // composed.
                LaunchedEffect(requester) {
                    requester.requestFocus()
                }
                // Both Cancel and Confirm reach the callback below, so either one closes the
                // editor through step.
                EditTextScreen(
                    texts = textValue,
                    requester = requester,
                    callback = { text ->
                        if (text != "") {
                            // Using the same from and to position rewrites the item in place as a
                            // "p" item. With mEditIndex 0, both positions are -1, the same as the
                            // image path.
                            vm.moveItem(
                                vm.mEditIndex - 1,
                                vm.mEditIndex - 1,
                                listOf("p", text)
                            )
                            // An empty result skips these updates, leaving the list and both
                            // indexes as they were, but step still drops to 0.
                            vm.enCache()
                            vm.mEditIndex = -1
                            vm.mFocusIndex = -1
                        }
                        step.value = 0
                    }
                )
            }
        }

        // /////////////////////////////////////////////////
        // 标签选择列表
        // /////////////////////////////////////////////////
        if (openTeams.value) {
            // The picker lists the team map's values in map order, and TeamSelectedAction gets
            // openTeams as well as vm.
            PopBottom(
                close = { openTeams.value = false },

                @Composable {
                    OptionContent(
                        options = vm.teams.values.toList(),
                        click = TeamSelectedAction(vm, openTeams)
                    )
                }
            )
        }

        // /////////////////////////////////////////////////
        // 重置确认弹窗
        // /////////////////////////////////////////////////
        if (openClear.value) {
            // Confirming hides the popup and then calls vm.reset; closing only hides it.
            PopConfirm(
                close = { openClear.value = false },
                confirm = {
                    openClear.value = false
                    vm.reset()
                },
                content = @Composable {
                    BodyText(
                        text = "确定要清空所有内容吗？"
                    )
                }
            )
        }

        // /////////////////////////////////////////////////
        // alertMessage 弹窗
        // /////////////////////////////////////////////////
        if (vm.alertMessage.isNotBlank()) {
            // Any non-blank alertMessage shows this popup. Dismissing it clears the alert and also
            // calls back, so the alert ends the screen.
            PopCenter(
                close = {
                    vm.closeAlert()
                    back()
                },
                content = @Composable {
                    Column(
                        modifier = Modifier
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TitleText(
                            text = "温馨提示"
                        )
                        Text(
                            text = "${vm.alertMessage}"
                        )
                        // Leaves empty room below the message inside the popup.
                        Spacer(modifier = Modifier.height(32.dp))
                    }
                }
            )
        }

        // endregion layer 图层布局

    }
}

/**
 * Draws one paragraph row for the drag list. The caller's modifier is applied first, and the row
 * shows the item through BodyItemContent. The 2dp border is always drawn, with alpha 0 when not
 * editing, and the inner 2dp padding keeps content clear of it, so toggling editing changes only
 * the border's visibility. The clickable covers the whole row, border included.
 */
@Composable
internal fun ParagraphItemScreen(
    modifier: Modifier,
    editing: Boolean,
    data: List<String>,
    click: () -> Unit
) {

    // region layout 内容布局

    Box(
        modifier = modifier
            .fillMaxWidth()
            .border(
                width = 2.dp,
                color = MaterialTheme.colorScheme.primary.copy(if (editing) 1f else 0f),
                shape = RectangleShape
            )
            .clickable { click() },
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier.padding(2.dp),
            contentAlignment = Alignment.TopStart
        ) {
            BodyItemContent(data, Modifier)
        }
    }

    // endregion layout 内容布局

}

/**
 * Full-screen text editor seeded with texts. The remember has no key, so a later change to texts
 * does not reset the field while the editor stays composed. Cancel returns the original texts and
 * Confirm returns the edited value, both through callback.
 */
@Composable
private fun EditTextScreen(
    texts: String,
    requester: FocusRequester,
    callback: (String) -> Unit
) {

    // rely 依赖

    val mFashion: Fashion = VineApplication.fashion

    // vm 数据模型

    val textValue: MutableState<String> = remember { mutableStateOf(texts) }

    // region layout 内容布局

    Column(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The header row aligns its buttons to the end, with a spacer between Cancel and Confirm.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(mFashion.title)
                .background(MaterialTheme.colorScheme.primary),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Cancel returns the starting text rather than the edits. In PostScreen, a non-empty
            // start is written back as a "p" item, and an empty start adds nothing.
            WineButton(
                text = "取消",
                nature = ButtonNature.Ignore,
                layout = ButtonLayout.Border,
                onClick = { callback(texts) }
            )
            Spacer(modifier = Modifier.width(mFashion.padding))
            WineButton(
                text = "确定",
                nature = ButtonNature.Default,
                layout = ButtonLayout.Border,
                onClick = { callback(textValue.value) }
            )
        }

        // The input takes the rest of the height and carries the requester that PostScreen's
        // effect focuses.
        WineNoBorderInput(
            text = textValue,
            modifier = Modifier
                .fillMaxSize()
                .focusRequester(requester),
            placeholder = "请在此输入内容",
            lines = 50
        )

    }

    // endregion layout 内容布局

}

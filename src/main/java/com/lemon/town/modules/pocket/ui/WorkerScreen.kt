/*
 * Compose screens for entering a worker's phone, name and daily salary, looking up a known user
 * once an 11-character phone number is typed, and confirming the edit. WorkerContent stacks the
 * phone/name layer and the salary layer, which put their input states in the top-level mPhone,
 * mName and mMoney on each composition. The confirm button reads those states and copies them into
 * the worker. ChoiceTempWorker shows this editor in a full popup under a row of workers, and the
 * file also holds a worker tile and a next-id helper.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.entity.WorkerBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel
import com.lemon.town.modules.pocket.vm.WorkerViewModel
import com.lemon.town.ui.compose.SquareMenu
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.compose.PopFull
import com.lemon.vine.ui.compose.VerticalGrid
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineOutlinedInput
import com.lemon.vine.ui.compose.screenWidth
import com.lemon.vine.util.toast

/**
 * Edits the worker in place and reports through finish: false on cancel, true after the typed
 * phone, name and salary have been written to worker.value.
 */
@Composable
fun WorkerContent(worker: MutableState<WorkerBean>, finish: (Boolean) -> Unit) {
    val mViewModel: WorkerViewModel = viewModel()
    // Set by the phone lookup when the found user has a blank name, so that confirming sends the
    // typed name to supplyName.
    val nameIsBlank = remember { mutableStateOf(false) }
    Column(Modifier.padding(horizontal = 20.dp, vertical = 20.dp)) {
        LazyColumn(Modifier.weight(1f)) {
            item {
                WorkerContentNameItem(worker, nameIsBlank)
            }
            item {
                WorkerContentButtonItem(worker)
            }

        }
        Row(Modifier.fillMaxWidth()) {
            Box(Modifier.weight(1f)) {
                WineButton("取消", layout = ButtonLayout.Text) { finish(false) }
            }
            Box(Modifier.weight(1f)) {
                WineButton("确定", layout = ButtonLayout.Text) {
                    // These states are the ones the phone and salary layers above last assigned;
                    // reading one before it is assigned throws
                    // UninitializedPropertyAccessException.
                    if (mPhone.value.isBlank()) {
                        toast("请填写手机！")
                        return@WineButton
                    }
                    if (mName.value.isBlank()) {
                        toast("请填写姓名！")
                        return@WineButton
                    }

                    // A blank salary field is saved as 0, which WorkerContentButtonItem shows
                    // again as an empty field.
                    var f = if (mMoney.value.isBlank()) {
                        0f
                    } else {
                        mMoney.value.toFloat()
                    }
                    worker.value.mobile = mPhone.value
                    worker.value.name = mName.value
                    worker.value.salary = f

                    if (nameIsBlank.value) {
                        mViewModel.supplyName(worker.value.id, mName.value)
                    }

                    finish(true)

                }
            }
        }
    }
}

/**
 * Shared between the input layers and WorkerContent's confirm button; each composition of
 * WorkerPhone or WorkerSalaryLayer points these at its own remembered state, so the most recent
 * one wins.
 */
lateinit var mPhone: MutableState<String>
lateinit var mName: MutableState<String>
lateinit var mMoney: MutableState<String>


/**
 * 手机
 */
@Composable
fun WorkerPhone(phone: String = "", name: String = "", finish: (WorkerBean) -> Unit = {}) {
    // remember keeps the first phone and name given, so later changes to the arguments do not
    // reset what was typed.
    mPhone = remember { mutableStateOf(phone) }
    mName = remember { mutableStateOf(name) }
    Row(Modifier.fillMaxWidth().padding(2.dp), verticalAlignment = Alignment.Top) {
        WineOutlinedInput(mPhone, placeholder = "请输入手机号码", keyboard = KeyboardType.Number)
    }
    Row(Modifier.fillMaxWidth().padding(2.dp), verticalAlignment = Alignment.Top) {
        WineOutlinedInput(mName, placeholder = "请输入姓名", keyboard = KeyboardType.Text)
    }
    // Once the number has 11 characters, getUser is asked for it; a found user overwrites the
    // typed name and is handed to finish.
    if (mPhone.value.length == 11) {
        val mViewModel: WorkerViewModel = viewModel()
        mViewModel.getUser(mPhone.value) {
            mName.value = it.name
            finish(it)
        }
    }
}


@Composable
fun WorkerSalaryLayer(salary: String = "", change: (Float) -> Unit = {}) {
    mMoney = remember { mutableStateOf(salary) }
    Column(
        Modifier.background(MaterialTheme.colorScheme.background)
    ) {
        Row(
            Modifier.fillMaxWidth().padding(bottom = VineApplication.fashion.padding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each edit is parsed as a float; text that does not parse, such as "12a", shows a
            // toast and clears the field instead of calling change.
            WineOutlinedInput(mMoney, placeholder = "每天工资", change = {
                val f = mMoney.value.toFloatOrNull()
                if (f == null) {
                    toast("金额不合法")
                    mMoney.value = ""
                } else {
                    change(f)
                }
            })
        }
        Row(Modifier) {
            // Six fixed amounts and six steps, laid out three per row, which gives four rows.
            val keys = listOf(
                "100",
                "150",
                "200",
                "300",
                "400",
                "500",
                "+5",
                "+10",
                "+20",
                "-5",
                "-10",
                "-20",
            )
            VerticalGrid(modifier = Modifier.padding(8.dp).fillMaxWidth(), columns = 3) {
                keys.forEach { value ->
                    TextButton(
                        onClick = salaryButtonClick(value,change),
                    ) {
                        salaryButtonText(value)
                    }
                }
            }
        }
    }
}

/**
 * 手机
 */
@Composable
fun UserFindLayer(
    phone: MutableState<String>,
    name: MutableState<String>,
    user: MutableState<WorkerBean>
) {
    // Unlike WorkerPhone, this layer edits states owned by the caller, and the text fields write
    // their values into user.value as they change.
    val mViewModel: WorkerViewModel = viewModel()
    Column(Modifier.padding(horizontal = 20.dp, vertical = 20.dp)) {
        LazyColumn(Modifier.weight(1f)) {
            item {
                UserFindPhoneItem(phone, user)
            }
            item {
                UserFindNameItem(name, user)
            }
        }
    }
    // A lookup for an 11-character number replaces both the name field and the whole user with the
    // result.
    if (phone.value.length == 11) {
        mViewModel.getUser(phone.value) {
            name.value = it.name
            user.value = it
        }
    }
}


/**
 * A square tile with extra bottom padding; when selected, its title gains a second line with the
 * salary and the unit 元, and its id is the worker id cut to Int.
 */
@Composable
fun BuilderWorkerBox(bean: WorkerBean, selected: Boolean, click: () -> Unit) {
    Box(
        Modifier.padding(top = 2.dp, start = 2.dp, end = 2.dp, bottom = 22.dp).aspectRatio(1f)
    ) {
        SquareMenu(
            menu = VineMenu(
                id = bean.id.toInt(),
                title = bean.name + if (selected) "\n${bean.salary}元" else "",
                source = 4
            ),
            checked = selected,
            titleStyle = MaterialTheme.typography.bodySmall,
            click = click
        )
    }
}

/**
 * Closing the popup clears mAddWorker on the view model.
 */
@Composable
fun ChoiceTempWorker(mViewModel: WorkdayViewModel, workday: WorkdayBean) {
    PopFull(dismiss = {
        mViewModel.mAddWorker = false
    }) {
        Column {
            // getFriends is called from composition, so it runs again on each recomposition of
            // this column.
            mViewModel.getFriends()
            // Starts from a worker with id 0; the list row and the editor share this state.
            val worker = remember { mutableStateOf(WorkerBean(0L)) }

            // The row's boxes are square, so the row needs a height; a quarter of the screen, as
            // the project's worker grid gives each box.
            LazyRow(Modifier.height(screenWidth / 4)) {
                // TempWorkerListBuilder returns a builder for the row's items, which is applied to
                // this LazyRow's scope.
                TempWorkerListBuilder(workday, mViewModel, worker)(this)
            }
            // The confirm callback comes from TempWorkerConfirm with the same workday, worker and
            // view model.
            WorkerContent(worker, TempWorkerConfirm(workday, worker, mViewModel))
        }
    }
}

/**
 * The phone and name of the worker being edited; a found user replaces the worker, and a blank
 * name found for the number marks it for supplyName.
 */
@Composable
internal fun WorkerContentNameItem(worker: MutableState<WorkerBean>, nameIsBlank: MutableState<Boolean>) {
    WorkerPhone(worker.value.mobile, worker.value.name) {
        nameIsBlank.value = it.name.isBlank()
        worker.value = it
    }
}

// The worker's daily salary.
@Composable
internal fun WorkerContentButtonItem(worker: MutableState<WorkerBean>) {
    // Only a positive salary fills the field, so 150f shows as "150.0" and 0 shows the
    // placeholder.
    WorkerSalaryLayer(if (worker.value.salary > 0) worker.value.salary.toString() else "") {
        worker.value.salary = it
    }
}

/**
 * Each edit of the phone is copied into the user's mobile without replacing the user object.
 */
@Composable
internal fun UserFindPhoneItem(phone: MutableState<String>, user: MutableState<WorkerBean>) {
    WineOutlinedInput(phone, placeholder = "请输入手机号码", keyboard = KeyboardType.Number) {
        user.value.mobile = phone.value
    }
}

@Composable
internal fun UserFindNameItem(name: MutableState<String>, user: MutableState<WorkerBean>) {
    WineOutlinedInput(name, placeholder = "请输入姓名") { user.value.name = name.value }
}

/**
 * An amount key sets the salary; a "+n"/"-n" key steps the typed salary (blank counts as 0).
 */
internal fun salaryButtonClick(value: String, change: (Float) -> Unit): () -> Unit = {
    val f = if (value[0] == '+' || value[0] == '-') {
        (mMoney.value.toFloatOrNull() ?: 0f) + value.toFloat()
    } else value.toFloat()
    mMoney.value = f.toString().trimEnd('0').trimEnd('.')
    change(f)
}

/**
 * The key's own string is its label, such as "+5".
 */
@Composable
internal fun salaryButtonText(value: String) {
    Text(text = value)
}

/**
 * Returns one more than the largest id from 1 to 99, or 1 if there is none; ids of 0 or less, or
 * of 100 or more, are skipped. For {2, 5, 120}, i goes 1 → 3 → 6, and 120 is ignored, so the
 * result is 6.
 */
fun getNewWorkerId(ids: Set<Long>): Long {
    var i = 1L
    ids.forEach {
        // i only grows and always stays one above an in-range id already seen, so the largest
        // in-range id always passes this test whatever the set's order; with 99 present the result
        // is 100.
        if (it in i..99) {
            i = it + 1
        }
    }

    return i
}

/*
 * Compose screen for writing one tally entry: it waits for TallyViewModel to publish a Tally, then
 * edits that same object in place. Choices such as subject, remark, amount and the calendar flag
 * live in the view model. The Tally's fields are only written when the entry is submitted or a
 * calendar date is picked. Submitting checks the subject and amount, copies the view-model values
 * into the Tally and passes it to storePocket along with the back callback. A custom digit pad
 * replaces the soft keyboard whenever the keyboard's insets report it hidden.
 */
package com.lemon.town.modules.pocket.ui

import android.util.TypedValue
import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.lemon.town.modules.pocket.vm.TallyViewModel
import com.lemon.town.provider.room.Tally
import com.lemon.town.ui.compose.ChooseCalendar
import com.lemon.town.ui.compose.DigitalPanel
import com.lemon.town.ui.compose.SubmitShelf
import com.lemon.town.ui.compose.townPainter
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.compose.WineIcon
import com.lemon.vine.ui.compose.WineNoBorderInput
import com.lemon.vine.util.toast
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Tab title size for ChargeTabContent; it is a mutable top-level var, so any change applies to
 * every tab drawn afterwards.
 */
private var ChargeFontSize = 28.sp

@Composable
fun TallyScreen(navController: NavHostController, back: (Tally) -> Unit) {
    val context = LocalContext.current
    val displayMetrics = context.resources.displayMetrics
    // Pixels for 10sp divided by density gives 10 times the font scale, e.g. 10 at scale 1.0 and
    // 13 at scale 1.3; it later scales the amount field's width.
    val weight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, displayMetrics) / displayMetrics.density

    val model: TallyViewModel = viewModel()
    val bee by model.bee.observeAsState()

    // Nothing is drawn until the LiveData has emitted a non-null Tally.
    if (bee == null) return

    val bill = bee!!
    val isKeyboardVisible = remember { mutableStateOf(false) }
    val view = LocalView.current

    // The listener re-reads IME insets after every layout pass and is removed on dispose or when
    // the view changes. Missing insets count as keyboard visible, which hides the digit pad.
    DisposableEffect(view) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val rootInsets = ViewCompat.getRootWindowInsets(view)
            isKeyboardVisible.value = rootInsets?.isVisible(WindowInsetsCompat.Type.ime()) ?: true
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
    SubmitShelf("记帐", null, { navController.popBackStack() }, {
        // A subject id of 0 is refused with a toast before any field of the Tally is touched.
        if (model.mTab.id == 0) {
            toast("请选择记账类型！")
            return@SubmitShelf
        }
        // A blank, bare "." or zero amount is refused alike.
        if ((model.mPrice.value.toFloatOrNull() ?: 0f) <= 0f) {
            toast("请填写金额！")
            return@SubmitShelf
        }
        // Fields are written only after both checks pass, so a refused submit leaves the Tally
        // unchanged; paid takes the same epoch-day value as happened.
        bill.paid = bill.happened
        bill.budget = 0f
        // This cannot throw: the check above already refused any text for which toFloatOrNull
        // gives null.
        bill.money = model.mPrice.value.toFloat()
        bill.subject = model.mTab.id
        bill.remark = model.mRemark.value
        model.storePocket(TallyBackHandler(back))
    }) {
        // =============== content ===================
        Column(modifier = Modifier.fillMaxSize()) {
            ChargeDirection(bill.nature, TallyTabSelect(bill, model))
            // Weight 1 gives the subject list all leftover height, which keeps the panel below it
            // pinned to the bottom.
            LazyColumn(modifier = Modifier.weight(1f), content = SubjectLazyColumnContent(model, bill))

            // ======== panel ========
            Column(modifier = Modifier.fillMaxWidth()) {
                // ------ caption ------
                Row(Modifier
                    .fillMaxWidth()
                    .padding(VineApplication.fashion.padding)) {
                    Box(modifier = Modifier.weight(1f)) {
                        Text(text = model.mTab.caption, modifier = Modifier.padding(5.dp))
                    }
                    Box(modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .clickable(onClick = ChangeDayClick(model))
                    ) {
                        // happened holds a count of epoch days, so it is converted back to a
                        // LocalDate only for display.
                        val date = LocalDate.ofEpochDay(bill.happened).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"))
                        Text(text = date)
                    }
                }
                // ------- input --------
                Row(Modifier
                    .fillMaxWidth()
                    .height(VineApplication.fashion.stack)
                    .background(MaterialTheme.colorScheme.onPrimary), verticalAlignment = Alignment.CenterVertically) {
                    WineNoBorderInput(model.mRemark, modifier = Modifier.weight(1f), ime = ImeAction.Done, placeholder = "在此填写说明")

                    val len = model.mPrice.value.length
                    // The text length is clamped to 4..10 and the field width is weight × (tip +
                    // 2) dp; at weight 10, "12.5" (length 4) gives 60dp and a 12-character entry
                    // gives 120dp.
                    val tip = if (len < 4) 4 else if (len > 10) 10 else len

                    WineIcon(townPainter(2, 26), modifier = Modifier, tint = MaterialTheme.colorScheme.onSurface)
                    WineNoBorderInput(model.mPrice, Modifier.width((weight * (tip + 2)).dp), true, "0.00", TextAlign.Right)
                }
                // ------ pad -----
                if (!isKeyboardVisible.value) {
                    DigitalPanel(PriceKeyInput(model))
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.onPrimary)
                        .clip(RoundedCornerShape(topEnd = 20f.dp, topStart = 20f.dp)))
                    { }
                    LocalSoftwareKeyboardController.current?.hide()
                }
            }
        }
    }
    // The calendar overlay appears while mChangeDay is set. A null selection keeps the old date,
    // and the flag is cleared in both cases so the dialog closes.
    if (model.mChangeDay) {
        val date = LocalDate.ofEpochDay(bill.happened)
        ChooseCalendar(date) { select ->
            if (select != null) bill.happened = select.date.toEpochDay()
            model.mChangeDay = false
        }
    }
}

// 收入，支出界面
@Composable
private fun ChargeDirection(nature: Int, onClick: (VineMenu) -> Unit) {
    // Two fixed menus with ids 6 and 7 form the toggle, and a tab is highlighted when the passed
    // nature equals its id.
    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 50.dp, vertical = 10.dp)
        .height(60.dp)
        .clip(RoundedCornerShape(20.dp))
        .border(2.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(20.dp))
    ) {
        Row(Modifier
            .fillMaxSize()
            .padding(2.dp)
            .background(MaterialTheme.colorScheme.primary)
        ) {
            listOf(VineMenu(id = 6, title = "收入"), VineMenu(id = 7, title = "支出")).forEach { tag ->
                ChargeTabContent(modifier = Modifier.weight(1f), tag.title, nature == tag.id, ChargeDirectionTabClick(onClick, tag))
            }
        }
    }
}

@Composable
private fun ChargeTabContent(
    modifier: Modifier,
    title: String,
    isSelect: Boolean,
    onClick: () -> Unit,
) {
    // Selected and unselected tabs swap the primary and onPrimary colours between text and
    // background.
    val color = if (isSelect) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primary
    val background = if (isSelect) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onPrimary
    Box(modifier
        .fillMaxSize()
        .background(background)
        .padding(1.dp, 0.dp, 1.dp, 0.dp)
        .clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Text(
            text = title,
            color = color,
            textAlign = TextAlign.Center,
            fontSize = ChargeFontSize,
            maxLines = 1
        )
    }
}

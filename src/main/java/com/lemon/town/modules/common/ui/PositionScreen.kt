/*
 * Lets the user pick a HamletBean in two ways. One is an activity launcher that decodes a JSON
 * extra from the returned result. The other is a screen that lists the view model's items as a
 * three-column grid of buttons. The screen shares two states with its caller: `step` counts how
 * far the selection has gone, and `result` receives the final choice as JSON. Each button click
 * passes the current step and the bean to `gripCommune`, and its boolean callback decides whether
 * to finish or move to the next step.
 */
package com.lemon.town.modules.common.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.town.modules.common.entity.HamletBean
import com.lemon.town.modules.common.vm.PositionViewModel
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.util.VineGson

@Composable
fun hamletLauncher(finish: (HamletBean) -> Unit): ActivityResultLauncher<Intent> {
    val contract = ActivityResultContracts.StartActivityForResult()
    // Keyed on `finish`, so the result callback is rebuilt only when a different `finish` lambda
    // is passed.
    val onResult = remember(finish) {
        { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null && result.data?.extras != null) {
                // The chosen item comes back as a JSON string under the extra key "re". If that
                // key is absent, nothing happens.
                val str = result.data?.extras?.getString("re")
                if (str != null) {
                    // The TypeToken tells Gson to build a HamletBean, and a null parse result
                    // skips `finish`.
                    val hamlet = Gson().fromJson<HamletBean>(
                        str,
                        object : TypeToken<HamletBean>() {}.type
                    )
                    if (hamlet != null) finish(hamlet)
                }
            }
        }
    }
    // The launcher is registered during composition, so this function must be called on every
    // composition.
    return rememberLauncherForActivityResult(contract = contract, onResult = onResult)
}


@Composable
fun HamletsScreen(
    back: () -> Unit, step: MutableState<Int>, result: MutableState<String>
) {
    val model = viewModel<PositionViewModel>()
    val fashion = VineApplication.fashion
    // The back action first runs the caller's `back`, then calls `backCommune` with the current
    // step.
    StandardShelf(title = "选择", back = {
        back()
        model.backCommune(step.value)
    }) {
        // The state stays null until the LiveData emits, which is why the grid is drawn only after
        // the check below.
        val bees = model.bees.observeAsState()
        NetworkLoader(loadState = model.process) {
            if (bees.value != null) {
                Column(
                    modifier = Modifier.padding(fashion.padding / 2),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    LazyVerticalGrid(columns = GridCells.Fixed(3)) {
                        // Non-null was checked above in the same composition.
                        val items = bees.value!!
                        items(items) { bean ->
                            WineButton(
                                text = bean.name,
                                nature = ButtonNature.Primary,
                                layout = ButtonLayout.Border,
                                onClick = {
                                    model.gripCommune(step.value, bean) {
                                        // Worked example: if `step` is 0 and the callback gets
                                        // false, `step` becomes 1 and the user picks again. If it
                                        // gets true, the bean is stored as JSON, `step` is reset
                                        // to 0 and the screen closes.
                                        if (it) {
                                            result.value = VineGson.toJson(bean)
                                            step.value = 0
                                            back()
                                        } else step.value = step.value + 1
                                    }
                                })
                        }
                    }
                    Spacer(modifier = Modifier.height(50.dp))
                }
            }
        }
    }
}

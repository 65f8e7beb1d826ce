/*
 * Lets the user pick a category and hands the choice back as a VineMenu or as its JSON.
 * categoryLauncher wraps an activity launch and decodes the JSON string returned under the extra
 * key "re" before passing it to finish. CategoryScreen shows the tabs that CategoryViewModel loads
 * for a given nature as a three-column grid of buttons; a tap stores that tab as JSON in result
 * and then calls back.
 */
package com.lemon.town.modules.common.ui

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.town.modules.common.vm.CategoryViewModel
import com.lemon.town.modules.common.vm.CategoryViewModelFactory
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.util.VineGson

@Composable
fun categoryLauncher(finish: (VineMenu) -> Unit): ActivityResultLauncher<Intent> =
    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only a successful result that carries extras is decoded; a cancelled launch or one
        // without extras is ignored and finish is not called.
        if (it.resultCode == RESULT_OK && it.data != null && it.data!!.extras != null) {
            val value = it?.data?.extras!!.getString("re")
            // finish runs only when the extra is present and the decoded VineMenu is non-null.
            if (null != value) Gson().fromJson<VineMenu>(
                value,
                object : TypeToken<VineMenu>() {}.type
            )?.let(finish)
        }
    }

@Composable
fun CategoryScreen(back: () -> Unit, nature: Int, result: MutableState<String>) {
    val fashion = VineApplication.fashion
    // viewModel reuses an existing CategoryViewModel in the same owner scope, so the factory, and
    // with it nature, takes effect only when the instance is first created.
    val model = viewModel<CategoryViewModel>(factory = CategoryViewModelFactory(nature))
    StandardShelf("选择分类", back = back) {
        LazyVerticalGrid(GridCells.Fixed(3)) {
            items(model.tabs) {
                // run makes the tab the receiver, so this in the click handler and title in the
                // label both refer to it.
                it.run {
                    // The result is written before back runs, so whoever reads result after the
                    // screen closes sees the chosen tab.
                    OutlinedButton(
                        { result.value = VineGson.toJson(this);back.invoke() },
                        Modifier
                            .padding(fashion.padding)
                            .height(fashion.stack),
                        contentPadding = PaddingValues(fashion.padding)
                    ) { Text(title) }
                }
            }
        }
        Spacer(Modifier.height(50.dp))
    }
}

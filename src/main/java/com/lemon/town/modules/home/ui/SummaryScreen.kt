/*
 * Two Compose detail screens, each with a back-arrow top bar. The first loads a record by id
 * through SummaryViewModel and shows it inside a NetworkLoader. The second shows a string resource
 * chosen by id. Both add their text to a LazyColumn with pageBody.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.lemon.town.modules.home.vm.SummaryViewModel
import com.lemon.town.ui.compose.pageBody
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.TopBackBar

@Composable
internal fun SummaryScreen(back:()->Unit,id:Long){
    val model = viewModel<SummaryViewModel>()
    // Until the LiveData holds a value, this state reads null. Each new value recomposes the
    // screen.
    val detail = model.detail.observeAsState()
    // This runs on every recomposition, not only the first, and always with the same id.
    model.initDetail(id)
    NetworkLoader(loadState = model.process,
        onRefresh = { model.reloadDetail(id) } ) {
        // Nothing is drawn inside the loader while detail is null. Title, display and content are
        // read from the detail object.
        detail.value?.run {
            Scaffold(topBar = {
                TopBackBar(back = back, title = { Text(title, maxLines = 1) })
            }) {
                LazyColumn(modifier = Modifier.padding(it)) {
                    // pageBody adds its items straight into this LazyColumn.
                    pageBody(display, content)

                    item {
                        Spacer(modifier = Modifier.height(40.dp))
                    }
                }
            }
        }
    }
}

@Composable
internal fun DeviceScreen(back:()->Unit,id:Long){
    // The Long id is narrowed to Int and used as a string resource id, so it must name an existing
    // string.
    val content = stringResource(id = id.toInt())
    Scaffold(topBar = {
        TopBackBar(back = back, title = {
            Text("智能设备使用规约")
        })
    }) {
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(it)) {
            LazyColumn(modifier = Modifier.padding(VineApplication.fashion.padding)) {
                // A blank string shows a placeholder heading instead of the page body.
                if(content.isNotBlank()){
                    pageBody(1, content)

                    item {
                        Spacer(modifier = Modifier.height(40.dp))
                    }
                }else{
                    item {
                        Text(text = "待补充", style = MaterialTheme.typography.titleLarge)
                    }
                }
            }
        }
    }
}

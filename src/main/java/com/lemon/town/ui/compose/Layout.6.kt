package com.lemon.town.ui.compose

import android.Manifest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lemon.town.utils.entity.AppBean
import com.lemon.vine.base.VineApplication
import com.lemon.vine.component.upgrade.DownloadContent
import com.lemon.vine.component.upgrade.UpdateContent
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.ui.compose.PopCenter
import com.lemon.vine.ui.compose.RequirePermission
import com.lemon.vine.ui.compose.WineButton

@Composable
fun UpgradeBox(
    appInfo: AppBean,
    back: () -> Unit = {}
) {
    PopCenter(close = back) {
        val showDialog = remember { mutableStateOf(false) }
        // Until the update prompt is confirmed, only UpdateContent shows; confirming flips this
        // state to the download path.
        if (showDialog.value) {
            var permission by remember { mutableStateOf(false) }
            RequirePermission(
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
                denied = { back() }
            ) {
                permission = true
            }
            // DownloadContent only composes after permission is granted, and denial calls back
            // instead, so a download never starts without it.
            if (permission) DownloadContent(apkPath = appInfo.apkPath, back = back)
        } else {
            val version = appInfo.version
            // The middle lambda is the confirm action, which switches to the download branch.
            UpdateContent(version = version, { showDialog.value = true }, back)
        }
    }
}

//隐私政策
@Composable
fun PrivacyBox(
    finish: (Boolean) -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    val padding = VineApplication.fashion.padding
    PopCenter {
        // The column and the list each add padding * 2, so text sits 4 × padding from the popup
        // edge (8.dp gives 32.dp).
        Column(
            modifier = Modifier.padding(padding = padding * 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the list only the height left over, so the button row below stays
            // visible however long the text is.
            LazyColumn(
                modifier = Modifier
                    .padding(padding = padding * 2)
                    .weight(1f),
                content = { priacyBoxItems(colors = colors, padding = padding) },
            )
            Row(
                modifier = Modifier
                    .padding(bottom = 5.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The first button reports false and the second reports true to finish.
                WineButton(
                    text = "不同意",
                    nature = ButtonNature.Ignore,
                    onClick = { finish(false) }
                )
                WineButton(
                    text = "同意",
                    onClick = { finish(true) }
                )
            }
        }
    }
}

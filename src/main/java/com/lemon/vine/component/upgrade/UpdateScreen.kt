/*
 * Compose screens for an in-app update flow. An update prompt leads to a network check, then to a
 * download that shows its progress, then to a hand-off of the downloaded package to the system
 * installer. The downloaded path and the progress live in remembered state in DownLoadApk. Once
 * the path is non-blank, the screen recomposes into InstallApk. DownloadImg runs the same
 * ProgressDownloader after a storage permission check and reports success or failure through its
 * finish callback.
 */
package com.lemon.vine.component.upgrade

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.lemon.vine.R
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.ui.compose.LightText
import com.lemon.vine.ui.compose.RequirePermission
import com.lemon.vine.ui.compose.TitleText
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.util.isNetworkConnected
import com.lemon.vine.util.isWifiConnected
import com.lemon.vine.util.resourceString
import com.lemon.vine.util.toast
import java.io.File

/**
 * Fixed 280dp card with the app icon, app name, the given version text and two buttons; both
 * callbacks default to no-ops, so a caller that omits them gets buttons that do nothing.
 */
@Composable
fun UpdateContent(
    version: String,
    onDownLoad: () -> Unit = {},
    onGiveUp: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.onPrimary, RoundedCornerShape(6.dp))
            .width(280.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_default),
            contentDescription = "",
            modifier = Modifier
                .size(80.dp)
                .padding(15.dp)
        )
        TitleText(text = resourceString(R.string.app_name))
        LightText(text = version)
        Spacer(Modifier.height(10.dp))
        // The "update now" button calls onDownLoad, and the ignore-style "not now" button below
        // calls onGiveUp.
        WineButton(text = "立即更新", onClick = onDownLoad)
        Spacer(Modifier.height(10.dp))
        WineButton(text = "暂不更新", nature = ButtonNature.Ignore, onClick = onGiveUp)
        Spacer(Modifier.height(10.dp))
    }
}


@Composable
fun DownloadContent(url: String, back: () -> Unit) {
    val context = LocalContext.current
    // Records that the user agreed to download over mobile data; it is remembered across
    // recompositions but starts false again whenever this composable re-enters composition.
    val state = remember {
        mutableStateOf(false)
    }
    // The connectivity checks are plain calls made during composition, so they are re-read only
    // when something else recomposes this screen. On mobile data, the first pass shows the prompt;
    // tapping continue sets state to true, and the next pass takes this branch and starts the
    // download.
    if (isWifiConnected(context) || state.value) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .background(
                        MaterialTheme.colorScheme.onPrimary,
                        RoundedCornerShape(6.dp)
                    )
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                //安装包下载
                DownLoadApk(url = url)
            }
        }
    } else {
        // Connected but not on Wi-Fi, so the user is asked whether to spend mobile data before
        // anything is downloaded.
        if (isNetworkConnected(context)) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .background(
                            MaterialTheme.colorScheme.onPrimary,
                            RoundedCornerShape(6.dp)
                        )
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "当前网络连接使用的不是Wifi，是否要使用流量下载？",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(20.dp)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Only flips the flag; the download itself starts when the recomposition
                        // it triggers reaches DownLoadApk.
                        WineButton("继续更新", onClick = {
                            state.value = true
                        })
                        WineButton("放弃更新", nature = ButtonNature.Ignore, onClick = back)
                    }
                    Spacer(Modifier.height(10.dp))
                }
            }
        } else {
            // With no connection, only a message is shown and no download starts in this branch.
            Text(text = "当前网络未连接，是否继续下载")
        }
    }
}

@Composable
fun DownloadImg(url: String, finish: (Boolean) -> Unit) {
    // Becomes true only from inside the granted content of RequirePermission, so the download
    // below never runs without the storage permission.
    val isDownload = remember {
        mutableStateOf(false)
    }
    RequirePermission(
        permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
        deniedContent = {
            toast("很抱歉，您阻止了应用保存到手机储存的权限。")
        }
    ) {
        isDownload.value = true
    }
    if (isDownload.value) {
        val context = LocalContext.current
        // Keyed on url, so the download starts once per address while composed; finish receives
        // true on success and false on failure, each after a toast.
        LaunchedEffect(url) { ProgressDownloader(context)
            .setUrl(url)
            .setListener(object : ProgressDownloader.DownloadListener {
                override fun onPrepare() {}

                override fun onProgress(progress: Float) {}

                override fun onSuccess(path: String) {
                    toast("图片已保存到本地")
                    finish(true)
                }

                override fun onUnknownTotalSize() {}

                override fun onFailed(throwable: Throwable) {
                    toast("图片失败")
                    finish(false)
                }

                override fun onNotificationClicked() {}
            })
            .download() }
    }
}

@Composable
fun DownLoadApk(url: String) {
    val context = LocalContext.current
    // Whole-number percentage shown under the spinner.
    val progressInt = remember {
        mutableIntStateOf(0)
    }
    // An empty path means the download has not finished; onSuccess fills it in.
    val downloadedFile = remember { mutableStateOf("") }
    // Any non-blank path switches the view from progress to installation on the next
    // recomposition.
    if (downloadedFile.value.isNotBlank()) {
        InstallApk(context = context, downloadedFile.value)
    } else {
        CircularProgressIndicator(modifier = Modifier.padding(20.dp))
        Text(text = "${progressInt.intValue}%", modifier = Modifier.padding(vertical = 15.dp))
    }
    // Started once per address: each progress step recomposes this screen.
    LaunchedEffect(url) { ProgressDownloader(context)
        .setUrl(url)
        .setListener(object : ProgressDownloader.DownloadListener {
            override fun onPrepare() {}

            override fun onProgress(progress: Float) {
                // The fraction is scaled and truncated, so 0.426 becomes 42 and 0.999 becomes 99;
                // 100 appears only if the downloader reports exactly 1.0.
                progressInt.intValue = (progress * 100).toInt()
            }

            override fun onSuccess(path: String) {
                // Writing the path is what moves the screen on to InstallApk.
                downloadedFile.value = path
            }

            override fun onUnknownTotalSize() {}

            override fun onFailed(throwable: Throwable) {
                // On failure only a toast is shown; the path stays empty, so the spinner and the
                // last percentage remain on screen.
                toast("安装包下载失败")
            }

            override fun onNotificationClicked() {}
        })
        .download() }
}

@Composable
fun InstallApk(context: Context, apkPath: String) {
    // The installer is launched only from the granted content of the install-packages permission;
    // on denial, only a toast appears.
    RequirePermission(
        permission = Manifest.permission.REQUEST_INSTALL_PACKAGES,
        deniedContent = {
            toast("很抱歉，您阻止了安装应用的权限。")
        }
    ) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The file is exposed as a content uri with the authority packageName + ".fileProvider",
        // which must match a FileProvider declared in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        val file = File(apkPath)
        // 授予接收方读取 Uri 的权限
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // 将apk路径添加到Uri
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
        // The package-archive MIME type lets the system route this view intent to its package
        // installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // NEW_TASK lets startActivity succeed even when the supplied context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent);
    }
}

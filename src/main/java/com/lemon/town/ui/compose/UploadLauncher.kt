/*
 * Runs an image-upload flow in Compose: a chooser lets the user pick the album or the camera, each
 * behind a runtime permission, and the chosen file goes straight to finish as a path or through
 * CropViewModel for cropping, then out as a bitmap. UploadLauncher draws nothing while the shared
 * MutableState<UploadState> is Quiet. Any other value mounts UploadingImage, whose when over that
 * state picks the screen and whose callbacks move it between Route, Album, Camera and Crop, and
 * back to Quiet once a crop finishes. CameraX shares one ImageCapture between CameraBack and
 * CameraFront, and each rebinds it when the lens changes.
 */
package com.lemon.town.ui.compose

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.common.util.concurrent.ListenableFuture
import com.lemon.town.R
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.utils.openPage
import com.lemon.vine.cropper.CropperStyle
import com.lemon.vine.cropper.rememberImagePicker
import com.lemon.vine.cropper.ui.ImageCropperDialog
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.datas.ButtonNature
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.compose.PopBottom
import com.lemon.vine.ui.compose.RequirePermission
import com.lemon.vine.ui.compose.TitleText
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.WineIcon
import com.lemon.vine.util.FileUtils
import com.lemon.vine.util.FileUtilsImpl
import com.lemon.vine.util.WineGallery
import com.lemon.vine.util.toast
import com.lemon.vine.util.uriPath
import java.io.File

/**
 * Setting uploadState to any non-Quiet value opens the flow: Route shows the chooser, while Album
 * or Camera jumps straight to that source. finish gets either a file path with a null bitmap or a
 * null path with the cropped bitmap.
 */
@Composable
fun UploadLauncher(
    uploadState: MutableState<UploadState>,
    needCrop: Boolean = false,
    finish: (String?, ImageBitmap?) -> Unit
) {
    if(uploadState.value != UploadState.Quiet){
        UploadingImage(uploadState, needCrop, finish)
    }
}

@Composable
private fun UploadingImage(
    state: MutableState<UploadState>,
    needCrop: Boolean,
    finish: (String?, ImageBitmap?) -> Unit
) {
    val context = LocalContext.current
    // viewModel() ties CropViewModel to the current ViewModelStoreOwner, so the crop state and the
    // selected image outlive recompositions of this composable.
    val model = viewModel<CropViewModel>()
    val cropState = model.imageCropper.cropState
    // collectAsState recomposes this function when a crop yields a bitmap, which triggers the
    // delivery block at the end.
    val previewImage = model.selectedImage.collectAsState().value
    // 图片选择回调
    rememberImagePicker { uri ->
        if(needCrop){
            // With cropping, the uri goes to the view model, which exposes cropState for the
            // dialog below; the upload state is not changed in this callback.
            model.cropImage(uri, context)
        } else {
            // Without cropping, the content uri is turned into a path and uriPath's result is
            // passed to finish as it is.
            val imgPath = uriPath(context,uri)
            finish(imgPath, null)
        }
    }
    // 相册回调
    val albumLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if(activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null && activityResult.data!!.extras != null){
            // The album page's answer is read from the "re" extra. A result that is not RESULT_OK,
            // lacks extras or holds a null or empty string ends here with the state unchanged.
            val img = activityResult.data!!.extras!!.getString("re")
            if(img != null && img != ""){
                if(needCrop) {
                    // Moving to Crop before cropImage takes the Album branch out of the when
                    // below, so its permission wrapper and launch effect leave the composition
                    // while the crop dialog shows.
                    state.value = UploadState.Crop
                    val file = File(img)
                    // Uri.fromFile builds a file uri from the returned path, the same form the
                    // camera branch passes to cropImage.
                    val uri = Uri.fromFile(file)
                    model.cropImage(uri, context)
                }
                else {
                    // Without cropping the album path goes out unchanged, and the state is not
                    // reset here.
                    finish(img, null)
                }
            }
        }
    }
    // 根据状态选择具体布局
    Box(modifier = Modifier.fillMaxSize()) {
        // Quiet and Crop fall to else and draw nothing in this Box; while cropping, only the
        // dialog below is on screen.
        when(state.value) {
            // UploadRoute hands back the state picked in its sheet, and writing it recomposes this
            // when into that branch.
            UploadState.Route -> UploadRoute { state.value = it }
            // On denial the flow drops back to the chooser instead of closing. The fourth openPage
            // argument is 0 when cropping and 1 otherwise; AlbumsScreen below turns on multiple
            // selection only for a key above 0.
            UploadState.Album -> RequirePermission("android.permission.READ_EXTERNAL_STORAGE", "便于您使用该功能上传您的照片/图片，用于更换头像、发布帖子、下载图片的场景中读取和写入相册和文件内容。", {
                toast("很抱歉，您阻止了应用保存到手机储存的权限。")
                state.value = UploadState.Route
            }) {
                // Launched as an effect: straight from Quiet (the post editor's album button, with the
                // permission granted) the album launcher is registered only once this composition applies.
                LaunchedEffect(Unit) { openPage("", PageRoute.Albums.nature, if(needCrop) 0L else 1L, "", albumLauncher,false) }
            }
            // Denial also returns to Route. Once permission is granted, CameraX fills the screen
            // and its onBack decides the next state.
            UploadState.Camera -> RequirePermission("android.permission.CAMERA", "便于您使用该功能上传您的照片/图片，用于更换头像、发布帖子、记工记账拍照的场景中拍摄照片。", {
                toast("很抱歉，您阻止了应用保存到手机储存的权限。")
                state.value = UploadState.Route
            }) {
                CameraX(onBack = { file ->
                    if(file == null) {
                        // A null file comes from CameraX's close icon, so closing the camera
                        // returns to the chooser.
                        state.value = UploadState.Route
                    } else if(needCrop) {
                        // As in the album path, the state moves to Crop before cropImage, so the
                        // camera composable leaves the composition.
                        state.value = UploadState.Crop
                        model.cropImage(Uri.fromFile(file), context)
                    } else {
                        // Without cropping, the saved photo's absolute path is delivered directly.
                        finish(file.absolutePath, null)
                    }
                })
            }
            else -> {}
        }
    }
    // The dialog depends only on cropState, not on the when above, so it appears whenever the view
    // model holds an image to crop.
    if(cropState != null){
        ImageCropperDialog(cropState, CropperStyle(aspects = emptyList()))
    }
    // A finished crop ends the flow: Quiet drops this composable on the next composition, and
    // finish gets a null path with the bitmap instead, once.
    if(previewImage != null) {
        state.value = UploadState.Quiet
        finish(null, previewImage)
        // Clearing the image sets selectedImage back to null, so the next composition does not
        // deliver the same bitmap again.
        model.clearImage()
    }
}

@Composable
private fun UploadRoute(
    onSelectRoute: (UploadState) -> Unit
) {
    PopBottom {
        // Each action wraps onSelectRoute; the state each one emits is set inside those helpers.
        val albumMenuClick = SelectAlbumAction(onSelectRoute)
        val cameraMenuClick = SelectCameraAction(onSelectRoute)
        val cancelClick = SelectQuietAction(onSelectRoute)
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TitleText(stringResource(R.string.sys_select_image))
            WineDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .padding(horizontal = 30.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Equal weights split the row between the album and camera tiles. Both menus carry
                // id 1 and differ only in title and icon.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    SquareMenu(menu = VineMenu(id = 1, title = "相册…", source = 2, icon = 14), click = albumMenuClick)
                }
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    SquareMenu(menu = VineMenu(id = 1, title = "拍照…", source = 2, icon = 22), click = cameraMenuClick)
                }
            }
            WineButton(text = "取  消", nature = ButtonNature.Ignore, layout = ButtonLayout.Row, onClick = cancelClick)
        }
    }
}

/**
 * Shows a full-screen preview with a lens switch, a shutter and a close icon; onBack gets the
 * saved photo file, or null when closed. The watermark is a Text drawn over the preview, and the
 * capture call does not receive it.
 */
@Composable
fun CameraX(
    watermark: String = "",
    onBack: (File?) -> Unit
) {
    val context = LocalContext.current
    val localOwner = LocalLifecycleOwner.current
    // getInstance returns a future, and remember keeps that one future across recompositions so
    // both lens composables wait on the same provider.
    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
    // Starts as false, so the back camera is shown first.
    val front = remember { mutableStateOf(false) } // 镜头方向
    // One remembered ImageCapture goes to whichever lens composable is shown, so the shutter
    // captures through the camera that composable bound last.
    val imageCapture = remember {
        ImageCapture.Builder().build()
    }
    // A by lazy local is rebuilt on each composition, so FileUtilsImpl is only created when the
    // shutter is pressed in that composition.
    val fileUtils: FileUtils by lazy { FileUtilsImpl() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.onPrimary)
    ) {
        // Toggling front swaps CameraBack for CameraFront; each has its own remembered PreviewView
        // and rebinds the shared imageCapture.
        if(front.value){
            CameraFront(localOwner, context, cameraProviderFuture, imageCapture)
        } else {
            CameraBack(localOwner, context, cameraProviderFuture, imageCapture)
        }
        // A blank or whitespace-only watermark shows nothing.
        if(!watermark.isBlank()){
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
                    .align(Alignment.TopStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = watermark, color = MaterialTheme.colorScheme.error)
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
                .align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                IconButton(onClick = { front.value = !front.value }) {
                    WineIcon(
                        painter = painterResource(R.mipmap.picture_front_camera),
                        size = 32.dp,
                        tint = MaterialTheme.colorScheme.onPrimary
                    )
                }
            }
            // The directory is created before createFile so the new file has a parent. takePicture
            // writes into photoFile and calls back on the main executor, where onBack can safely
            // update Compose state.
            IconButton(
                onClick = {
                    fileUtils.createDirectoryIfNotExist(context)
                    val photoFile = fileUtils.createFile(context)
                    val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
                    imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(context), object : ImageCapture.OnImageSavedCallback {
                        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                            // onBack gets the same File that was given to OutputFileOptions, now
                            // holding the image.
                            onBack(photoFile)
                        }

                        override fun onError(exception: ImageCaptureException) {
                            // On failure the camera stays open and only the exception text is
                            // shown, so the user can press the shutter again.
                            toast(exception.toString())
                        }
                    })
                },
            ) {
                WineIcon(
                    painter = painterResource(R.mipmap.picture_camera),
                    size = 48.dp,
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            }
            Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                // The close icon calls onBack(null), which UploadingImage maps back to the
                // chooser.
                WineIcon(
                    townPainter(2, 5),
                    Modifier.clickable { onBack(null) },
                    28.dp,
                    0.dp,
                    MaterialTheme.colorScheme.onPrimary
                )
            }
        }
    }
}

/**
 * Hosts a PreviewView, and once the provider future resolves, binds the back camera's preview
 * together with the given imageCapture to lifecycleOwner.
 */
@Composable
fun CameraBack(
    lifecycleOwner: LifecycleOwner,
    context: Context,
    cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    imageCapture: ImageCapture
){
    // remember keeps one view, so the factory returns the same PreviewView on every composition.
    val previewView = remember { PreviewView(context) }
    AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize(), update = { view ->
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()

            // 配置预览用例
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(view.surfaceProvider)

            // 选择后置相机
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            // unbindAll first drops any use cases bound to the other lens. CameraX binds a use
            // case such as the shared imageCapture to only one camera at a time, and binding it
            // again without unbinding throws.
            try {
                // 解绑之前的用例
                cameraProvider.unbindAll()

                // 绑定当前用例
                cameraProvider.bindToLifecycle(
                    lifecycleOwner, cameraSelector, preview, imageCapture
                )
            } catch (exc: Exception) {
                // Bind failures, such as a device with no matching camera, are shown as a toast
                // and leave the preview empty.
                toast(exc.toString())
            }
        }, ContextCompat.getMainExecutor(context))
    })
}

/**
 * Works like CameraBack but selects DEFAULT_FRONT_CAMERA; switching lenses relies on its unbindAll
 * to release the back camera's hold on the shared imageCapture.
 */
@Composable
fun CameraFront(
    lifecycleOwner: LifecycleOwner,
    context: Context,
    cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    imageCapture: ImageCapture
){
    val previewView = remember { PreviewView(context) }
    AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize(), update = { view ->
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            // 配置预览用例
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(view.surfaceProvider)

            // 选择前置相机
            val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

            try {
                // 解绑之前的用例
                cameraProvider.unbindAll()

                // 绑定当前用例
                cameraProvider.bindToLifecycle(
                    lifecycleOwner, cameraSelector, preview, imageCapture
                )
            } catch (exc: Exception) {
                toast(exc.toString())
            }
        }, ContextCompat.getMainExecutor(context))
    })
}

// 相册
@Composable
fun AlbumsScreen(back: () -> Unit, key: Long, result: MutableState<String>) {
    // One SubmitShelf callback clears result before back(), while the other only calls back(),
    // keeping the last picked value.
    SubmitShelf("", "确定", {
        result.value = ""
        back()
    }, { back() }) {
        // multiple is on only for a key above 0. Each pick overwrites result, so only the last
        // image reported is kept.
        WineGallery(multiple = key > 0L) { img ->
            result.value = img
        }
    }
}

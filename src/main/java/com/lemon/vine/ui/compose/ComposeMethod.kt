/*
 * Compose helpers that read the screen width, gate content behind runtime permissions, and build
 * Coil painters for remote and local images. In RequirePermissions, the permissions not yet
 * granted are captured once into state. While that list is non-empty, an overlay is shown and the
 * system request is launched automatically. The launcher callback then either calls deniedContent
 * and keeps the overlay, or empties the list, which recomposes the screen into permittedContent.
 */
package com.lemon.vine.ui.compose

import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.lemon.vine.R
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.VineColor

@Composable
fun getScreenWidth(): Dp {
    val configuration = LocalConfiguration.current
    // screenWidthDp is an Int count of dp units, so a value of 411 becomes 411.dp.
    return configuration.screenWidthDp.dp
}
@Composable
fun RequirePermission(
    permission: String,
    explain:String = "当前功能需要允许权限才能继续，如果要继续，请开通权限，否则请拒绝。",
    deniedContent:() -> Unit = {},
    permittedContent: @Composable () -> Unit = { }
) {
    // Wraps the single permission in a one-element list so both entry points share one code path.
    RequirePermissions(listOf(permission),explain,deniedContent,permittedContent)
}
@Composable
fun RequirePermissions(
    permissions: List<String>,
    explain:String = "当前功能需要允许权限才能继续，如果要继续，请开通权限，否则请拒绝。",
    deniedContent:() -> Unit = {},
    permittedContent: @Composable () -> Unit = { }
) {
    val context = LocalContext.current
    // remember has no keys, so the filter runs only once at this call site. For example, with
    // [CAMERA, RECORD_AUDIO] where CAMERA is already granted, the list holds only RECORD_AUDIO.
    // Later changes to permissions or to grant state are not re-checked here.
    val permissionList = remember { mutableStateOf(permissions.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }.toTypedArray()) }
    // Any denied permission triggers deniedContent; otherwise the pending list is cleared
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (!result.isNullOrEmpty()) {
            // The first false entry stops the loop, so deniedContent runs at most once per result
            // and the list stays non-empty.
            for (isGrant in result.entries) {
                if (isGrant.value) continue
                else {
                    deniedContent()
                    return@rememberLauncherForActivityResult
                }
            }
            // Assigning a new empty array changes the state and forces a recomposition that drops
            // the overlay and shows permittedContent.
            permissionList.value = arrayOf()
        } else {
            // An empty result map is treated like full approval and also releases
            // permittedContent.
            permissionList.value = arrayOf()
        }
    }
    if (permissionList.value.isNotEmpty()) {
        // The full-screen translucent box covers whatever is behind it while permissions are
        // pending.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(VineColor.Opacity)
                .padding(VineApplication.fashion.padding)
            ,
            contentAlignment = Alignment.Center
        ) {
            Column(
                Modifier.align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .padding(VineApplication.fashion.padding)
                    .background(MaterialTheme.colorScheme.onPrimary, RoundedCornerShape(10.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("权限说明",modifier = Modifier.padding(VineApplication.fashion.padding),style = MaterialTheme.typography.bodyLarge)
                Text(explain,modifier = Modifier.padding(VineApplication.fashion.padding))
                Spacer(Modifier.height(VineApplication.fashion.padding*4))
            }
            // Relaunches the request with the same pending array, which gives a way to retry after
            // a denial.
            Button(
                onClick = {
                    launcher.launch(permissionList.value)
                },
                modifier = Modifier.align(Alignment.BottomCenter),
            ){
                Text(text = "授予权限", style = MaterialTheme.typography.bodyLarge)
            }
        }
        // Keyed on permissions, so the request fires when the overlay first enters composition. It
        // fires again only if the list argument changes or the overlay leaves and re-enters
        // composition.
        LaunchedEffect(permissions) {
            launcher.launch(permissionList.value)
        }
    }

    // Only composed once nothing is pending, so permittedContent never renders alongside the
    // overlay.
    if (permissionList.value.isEmpty()) {
        permittedContent()
    }
}
/**
 * The placeholder mipmap is drawn until the image at path finishes loading.
 */
@Composable
fun remoteImage(path: String): Painter = rememberAsyncImagePainter(
    ImageRequest.Builder(LocalContext.current)
        .data(path)
        .placeholder(R.mipmap.defaultimg)
        .build()
)

/**
 * Same request as remoteImage, plus a crossfade and a circular crop of the loaded image.
 */
@Composable
fun remoteImageCircle(path: String): Painter = rememberAsyncImagePainter(
    ImageRequest.Builder(LocalContext.current)
        .data(path)
        .placeholder(R.mipmap.defaultimg)
        .crossfade(true)
        .transformations(CircleCropTransformation())
        .build()
)

// p[1] is the file path, p[2] the aspect ratio and p[4] the rotation in degrees
@Composable
fun NativeImage(modifier: Modifier, p:List<String>){
    // p needs at least five entries. p[2] and p[4] must parse as floats, otherwise toFloat throws
    // NumberFormatException. At 300dp width with p[2] "1.5", aspectRatio gives a height of 200dp.
    // rotate turns the drawing but does not change that layout size.
    Image(
        painter = rememberAsyncImagePainter(
            ImageRequest.Builder(LocalContext.current)
                .data(BitmapFactory.decodeFile(p[1]))
                .placeholder(R.mipmap.defaultimg)
                .build()
        ),
        contentDescription = "",
        modifier = modifier
            .rotate(p[4].toFloat())
            .fillMaxWidth()
            .aspectRatio(p[2].toFloat())
            .padding(bottom = VineApplication.fashion.padding),
        contentScale = ContentScale.FillWidth
    )
}

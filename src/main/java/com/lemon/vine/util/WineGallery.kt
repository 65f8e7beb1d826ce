/*
 * Shows the device's images in a three-column grid for picking in Compose. On first composition it
 * checks the read permission chosen for the SDK level, then either loads the paths at once or
 * requests the permission and loads them once it is granted. galleryImages reads file paths from
 * the media store, newest added first. Each tap toggles a path in the remembered selection and
 * hands back the whole selection joined by commas, which is empty once the last pick is undone.
 */
package com.lemon.vine.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil.compose.rememberAsyncImagePainter
import java.io.File

/**
 * From API 33 image reading takes READ_MEDIA_IMAGES; older versions use READ_EXTERNAL_STORAGE.
 */
private val READ_IMAGES =
    if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE

/**
 * 相册选图（媒体库，新的在前）；每次点选都以逗号连接的路径回传当前所选
 */
@Composable
fun WineGallery(multiple: Boolean, pick: (String) -> Unit) {
    val context = LocalContext.current
    // Stays empty until a load runs, so a denied permission leaves an empty grid.
    var images by remember { mutableStateOf(emptyList<String>()) }
    val chosen = remember { mutableStateListOf<String>() }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) images = galleryImages(context)
    }
    // Keyed on Unit, this runs once when the gallery enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, READ_IMAGES) == PackageManager.PERMISSION_GRANTED)
            images = galleryImages(context)
        else launcher.launch(READ_IMAGES)
    }
    LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.fillMaxSize()) {
        items(images) { path ->
            Box(modifier = Modifier
                .aspectRatio(1f)
                .padding(1.dp)
                .clickable {
                    // In single mode the clear runs first, so tapping the chosen picture adds it
                    // back and it stays chosen, while tapping another replaces it.
                    if (!multiple) chosen.clear()
                    // remove returns true when the path was present, so this one line toggles it.
                    if (!chosen.remove(path)) chosen.add(path)
                    // In multiple mode, choosing a and then b sends "a" and then "a,b"; tapping a
                    // again sends "b".
                    pick(chosen.joinToString(","))
                }) {
                Image(
                    painter = rememberAsyncImagePainter(File(path)),
                    contentDescription = "",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
                if (path in chosen) Icon(
                    Icons.Rounded.CheckCircle,
                    contentDescription = "",
                    tint = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.align(Alignment.TopEnd).padding(4.dp)
                )
            }
        }
    }
}

private fun galleryImages(context: Context): List<String> {
    val images = mutableListOf<String>()
    context.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Images.Media.DATA),
        null, null,
        "${MediaStore.Images.Media.DATE_ADDED} DESC"
    )?.use {
        val column = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        // Rows whose path is null are skipped.
        while (it.moveToNext()) it.getString(column)?.let(images::add)
    }
    return images
}

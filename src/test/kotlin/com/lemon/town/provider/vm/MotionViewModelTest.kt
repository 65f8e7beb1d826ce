/*
 * Sends a 40×30 red bitmap through UniteViewModel.imagesUpload for a registered user and waits for
 * the callback's image list. It then checks that the single returned url sits under the API host's
 * files path and serves exactly the bitmap's bytes.
 */
package com.lemon.town.provider.vm

import android.graphics.Bitmap
import android.graphics.Color
import com.lemon.town.TownTest
import com.lemon.town.modules.Stand
import com.lemon.vine.datas.VineImage
import com.lemon.vine.util.toBytes
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MotionViewModelTest {

    @Before
    fun start() = TownTest.start()

    // An image goes up through y/up and comes back as the stand-in's address of the same bytes
    @Test
    fun uploadedImageComesBackAsAnAddress() {
        Stand.register()
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        var images: List<VineImage>? = null
        UniteViewModel().imagesUpload(bitmap) { images = it }
        assertTrue(TownTest.until { images != null })
        val url = images!!.single().url
        // The API base ends in "api/". Removing that suffix gives the root that files are served
        // from.
        assertTrue(url, url.startsWith(TownTest.api.removeSuffix("api/") + "files/"))
        assertTrue(URL(url).readBytes().contentEquals(bitmap.toBytes()))
    }
}

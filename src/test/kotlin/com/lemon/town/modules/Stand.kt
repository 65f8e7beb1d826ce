package com.lemon.town.modules

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.lemon.Screen
import com.lemon.stub.api.TownApiStub
import com.lemon.town.TownTest
import com.lemon.town.modules.mine.entity.UserBean
import com.lemon.town.modules.mine.vm.LoginViewModel
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.PageActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Test helper for the mine, common and pocket jobs: a user registered through the app's own login
 * model, the caches emptied between tests, and a picture in the phone's gallery picked in the album page.
 */
object Stand {
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Room outlives a test in this class loader: sign out and empty the caches (the pocket book's
     * table too) so no test finds another's rows, then let AuthManager's posted state land.
     */
    fun reset() {
        RoomProvider.clearCache(listOf("all", "user"))
        Screen.idle()
    }

    /** A phone number no other test uses. */
    fun phone(): String = "139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')

    /** Registers [phone] with the captcha the stand-in sent, as the register page does. */
    fun register(phone: String = phone(), password: String = "secret1"): UserBean {
        TownTest.api
        val vm = LoginViewModel()
        vm.username.value = phone
        vm.password.value = password
        vm.agreement.value = true
        vm.sendCaptcha(1)
        check(TownTest.until { TownApiStub.captcha(phone) != null }) { "no captcha for $phone" }
        vm.captcha.value = TownApiStub.captcha(phone)!!
        var user: UserBean? = null
        vm.register("注册") { user = it }
        check(TownTest.until { user != null }) { "register failed: ${toast()}" }
        // AuthManager posts the login to the main thread: let it land before the next request.
        Screen.idle()
        return user!!
    }

    /** A 300x100 picture in the phone's gallery (Robolectric's media store), with leave to read the gallery and use the camera. */
    fun galleryPicture() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val picture = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "pick.png"); put(MediaStore.Images.Media.MIME_TYPE, "image/png") })!!
        app.contentResolver.openOutputStream(picture)!!.use { Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The user allows what [page] asked for last. */
    fun allow(page: Activity) {
        val asked = shadowOf(page).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        Screen.idle()
    }

    /** In the album page that [page] opened: picks the gallery's newest picture, 确定, and hands the result back. */
    fun pickFromAlbum(page: Activity) {
        val asked = shadowOf(page).nextStartedActivityForResult
        val album = Robolectric.buildActivity(PageActivity::class.java, asked.intent).setup().get()
        // the pictures are the clickable tiles below the bar
        fun tile() = Screen.nodes(album).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top > 60f }
        check(TownTest.until { tile() != null }) { "no picture in the album" }
        tile()!!.config[SemanticsActions.OnClick].action!!.invoke()
        Screen.click(album, "确定")
        shadowOf(page).receiveResult(asked.intent, shadowOf(album).resultCode, shadowOf(album).resultIntent)
    }
}

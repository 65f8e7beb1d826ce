@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.ui.InternalComposeUiApi::class)

package com.lemon.town.ui.compose

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import com.lemon.Screen
import com.lemon.town.R
import com.lemon.town.TownTest
import com.lemon.town.app.TownApplication
import com.lemon.town.modules.mine.vm.SetupViewModel
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.MainActivity
import com.lemon.town.ui.PageActivity
import com.lemon.town.utils.doShare
import com.lemon.town.utils.localize
import com.lemon.vine.base.VineApplication
import com.lemon.vine.component.upgrade.ProgressDownloader
import com.lemon.vine.datas.ThemeType
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.net.URL

/** The shared jobs, through the pages that reach them. */
@RunWith(RobolectricTestRunner::class)
class SharedJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() = TownTest.start()

    private fun page(nature: Int, key: Long = 0): Activity =
        Robolectric.buildActivity(PageActivity::class.java, PageActivity.newIntent(app, nature, key, "", false)).setup().get()

    /** The font size [text] is laid out with. */
    private fun size(activity: Activity, text: String): Float {
        val node = Screen.nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        val layouts = mutableListOf<TextLayoutResult>()
        node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        return layouts.first().layoutInput.style.fontSize.value
    }

    /** The app record as the start's sync stores it. */
    private fun synced() {
        localize {}
        check(TownTest.until { RoomProvider.app != null }) { "no app record" }
    }

    // What Settings' elderly switch does stores the theme and reboots the sizes; a page started
    // after it has the larger type, and switching back restores both
    @Test
    fun elderlyThemeEnlargesAndReturns() {
        synced()
        val title = app.getString(R.string.menu_settings)
        val standard = page(PageRoute.Setup.nature)
        TownTest.shows(standard, title)
        val plain = size(standard, title)
        switch(ThemeType.Elderly)
        assertEquals(ThemeType.Elderly, RoomProvider.app!!.theme)
        assertEquals(50.dp, VineApplication.fashion.iconMdSize)
        val elderly = page(PageRoute.Setup.nature)
        TownTest.shows(elderly, title)
        assertTrue(size(elderly, title) > plain)

        switch(ThemeType.Standard)
        assertEquals(40.dp, VineApplication.fashion.iconMdSize)
        val back = page(PageRoute.Setup.nature)
        TownTest.shows(back, title)
        assertEquals(plain, size(back, title))
    }

    /** The elderly switch's click in Settings (ElderContent). */
    private fun switch(theme: ThemeType) {
        SetupViewModel().setTheme(theme)
        (app as TownApplication).onBoot()
    }

    // The stand-in's newer version shows the upgrade box; its package is downloaded and handed
    // to the installer through the update file provider
    @Test
    fun newerVersionDownloadsAndInstalls() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES)
        val net = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val setup = page(PageRoute.Setup.nature)
        TownTest.shows(setup, "版本检测")
        Screen.click(setup, "版本检测")
        TownTest.shows(setup, "2.1.0")
        Screen.click(setup, "立即更新")
        var install: Intent? = null
        assertTrue(TownTest.until { shadowOf(setup).nextStartedActivity?.also { install = it } != null })
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("com.lemon.town.fileProvider", install!!.data!!.authority)
        val saved = File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), install!!.data!!.lastPathSegment!!)
        assertTrue(saved.readBytes().contentEquals(URL(RoomProvider.app!!.apkPath).readBytes()))

        // The box's percentage gives way to the installer at once, so the downloader's reports that
        // it shows are read here: they reach the whole package (1.0, "100%"), then the saved path.
        val reports = mutableListOf<Float>()
        var result: Any? = null
        ProgressDownloader(app).setUrl(RoomProvider.app!!.apkPath).setListener(object : ProgressDownloader.DownloadListener {
            override fun onPrepare() {}
            override fun onProgress(progress: Float) { reports += progress }
            override fun onSuccess(path: String) { result = path }
            override fun onUnknownTotalSize() {}
            override fun onFailed(throwable: Throwable) { result = throwable }
            override fun onNotificationClicked() {}
        }).download()
        assertTrue(TownTest.until { result != null })
        assertEquals(saved.absolutePath, result)
        assertEquals(1f, reports.last())
    }

    // A village page renders its JSON paragraphs in order; its share panel copies
    // doShare's link and closes
    @Test
    fun villagePageParagraphsAndShare() {
        val village = page(PageRoute.Rural.nature)
        TownTest.shows(village, "东街土蜂蜜")
        Screen.click(village, "东街土蜂蜜")
        TownTest.shows(village, "游览费")
        Screen.nodes(village).last { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
            .config[SemanticsActions.ScrollBy].action!!.invoke(0f, 400f)
        TownTest.shows(village, "蜜色金黄")
        val texts = Screen.texts(village)
        assertTrue(texts.indexOf("村民自养土蜂，一年一割。") in 0 until texts.indexOf("蜜色金黄，入口清甜。"))

        Screen.click(village, "分享")
        TownTest.shows(village, "复制链接")
        Screen.click(village, "复制链接")
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(doShare(PageRoute.Rural.nature, 3001).link, clip.getItemAt(0).text.toString())
        assertTrue(TownTest.until { "复制链接" !in Screen.texts(village) })

        weChatInstalled()
        Screen.click(village, "分享")
        TownTest.shows(village, "微信朋友圈")
        Screen.click(village, "微信朋友圈")
        val sent = shadowOf(village).nextStartedActivity
        assertEquals("com.tencent.mm", sent.component!!.packageName)
        val req = SendMessageToWX.Req(sent.extras)
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene)
        assertEquals("东街土蜂蜜", req.message.title)
        assertEquals(clip.getItemAt(0).text.toString(), (req.message.mediaObject as WXWebpageObject).webpageUrl)
    }

    // A page in the app's JSON layout lists each picture once for the zoom, and a tap hands over its
    // own after the pictures were scrolled away and back (they were listed again, the index past them)
    @Test
    fun aPictureOfAJsonPageZoomsAfterScrolling() {
        val pictures = listOf("https://img.example/1.png", "https://img.example/2.png")
        val body = Gson().toJson(listOf(listOf("m", pictures[0])) + List(30) { listOf("p", "第${it}段") } + listOf(listOf("m", pictures[1])))
        var zoomed: Pair<List<String>, Int>? = null
        val list = LazyListState()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { LazyColumn(state = list) { imitationBrowser(body) { images, index -> zoomed = images.map { it.image } to index } } }
        for (item in listOf(32, 0)) { list.requestScrollToItem(item); Screen.idle(); Screen.layOut(activity) }
        Screen.nodes(activity).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }.minBy { it.boundsInRoot.top }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(pictures to 0, zoomed)
    }

    /**
     * WeChat (a host we lack) as the OpenSDK finds it: its package with the signing certificate the
     * SDK checks. The app's network permission is withdrawn so that the SDK skips its online share-rule
     * check with WeChat's server and hands the request straight to WeChat's entry activity.
     */
    private fun weChatInstalled() {
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
        })
        packages.getInternalMutablePackageInfo(app.packageName).apply {
            requestedPermissions = requestedPermissions!!.filter { it != Manifest.permission.INTERNET }.toTypedArray()
        }
        check(app.packageManager.checkPermission(Manifest.permission.INTERNET, app.packageName) == PackageManager.PERMISSION_DENIED)
    }

    private fun storesTab(): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TownTest.shows(main, "同意")
        Screen.click(main, "同意")
        TownTest.shows(main, "附近")
        Screen.click(main, "附近")
        return main
    }

    // A fix set on the system comes back through LocationContent to the stores tab, which
    // shows the village nearest to it
    @Test
    fun locationReachesTheStoresTab() {
        TownTest.locatedInTown()
        TownTest.shows(storesTab(), "东街村")
    }

    // Refusing the location permissions takes the denied branch: the stores tab falls back to
    // its default place
    @Test
    fun deniedLocationFallsBack() {
        val main = storesTab()
        TownTest.shows(main, "权限说明")
        val asked = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        TownTest.shows(main, "宜阳")
    }
}

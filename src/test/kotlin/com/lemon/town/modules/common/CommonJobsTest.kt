package com.lemon.town.modules.common

import com.lemon.town.TownTest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.lemon.Screen
import com.lemon.town.modules.Stand
import com.lemon.town.modules.common.entity.HamletBean
import com.lemon.town.modules.common.vm.CategoryViewModel
import com.lemon.town.modules.common.vm.PostViewModel
import com.lemon.town.modules.common.vm.TikTokViewModel
import com.lemon.town.provider.TownRepository
import com.lemon.town.ui.MainActivity
import com.lemon.town.ui.PageActivity
import com.lemon.town.ui.VideoActivity
import com.lemon.town.modules.common.entity.PageRoute
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.gson.Gson
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class CommonJobsTest {

    @Before
    fun api() {
        TownTest.api
    }

    @After
    fun settle() {
        Stand.reset()
    }

    /** The first view of [type] under [view] (views a Compose screen holds: a player, an animation). */
    private fun <T : View> find(view: View, type: Class<T>): T? = type.takeIf { it.isInstance(view) }?.cast(view)
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    // A post of two paragraphs reaches the stand-in in that order and shows in my posts; one with an
    // unreadable picture is not sent
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun postReachesMyPostsInOrder() {
        Stand.register()
        val vm = PostViewModel(80)
        vm.mTitle.value = "周末集市"
        vm.mParagraph.add(listOf("p", "第一段"))
        vm.mParagraph.add(listOf("p", "第二段"))
        var done = false
        vm.post { done = true }
        assertTrue(TownTest.until { done })
        val mine = runBlocking { TownRepository.getPostedList(1) }!!.first { it.title == "周末集市" }
        val post = runBlocking { TownRepository.getPost(mine.id) }!!
        assertEquals(listOf("第一段", "第二段"), post.content.map { it[1] })
        // a picture whose file is gone stops the next post with a message (it threw)
        vm.mTitle.value = "河边"
        vm.mParagraph.add(listOf("n", "/gone/picture.jpg", "1.33", "picture.jpg"))
        vm.post { }
        assertTrue(TownTest.until { vm.alertMessage == "无法打开图片" })
    }

    // An empty post is refused with the page's own message; a titled one with a picture picked
    // in the album is sent with it (reading the picture's size threw under the JVM's module rules)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun emptyPostIsRefusedAndAPictureIsSent() {
        Stand.register()
        Stand.galleryPicture()
        // the album permission was granted on an earlier use
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        listOf("同意", "我的", "发布信息").forEach { TownTest.shows(main, it); Screen.click(main, it) }
        val activity = Robolectric.buildActivity(PageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(TownTest.until { Screen.texts(activity).contains("提交") })
        Screen.click(activity, "提交")
        assertEquals("内容不能为空", Stand.toast())
        Screen.type(activity, "东街看花")
        // the album button, third in the bar at the bottom
        val bar = Screen.nodes(activity).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        bar.filter { it.boundsInRoot.bottom == bar.maxOf { b -> b.boundsInRoot.bottom } }.sortedBy { it.boundsInRoot.left }[2]
            .config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle()
        Stand.pickFromAlbum(activity)
        Screen.click(activity, "提交")
        fun sent() = runBlocking { TownRepository.getPostedList(1) }!!.firstOrNull { it.title == "东街看花" }
        assertTrue(TownTest.until { sent() != null })
        val picture = runBlocking { TownRepository.getPost(sent()!!.id) }!!.content.single { it[0] == "n" }
        assertEquals("3.00", picture[2])
        assertTrue(picture[1].contains("/files/"))
    }

    // The category picker offers "全部"; the hamlet picker steps from the county down to its
    // towns, back up and down again (from its cache), then to a town's communes, and hands the
    // commune picked back
    @Test
    fun pickersOfferTheirChoices() {
        assertEquals("全部", CategoryViewModel(1).tabs.last().title)
        val hamlet = Robolectric.buildActivity(PageActivity::class.java,
            PageActivity.newIntent(RuntimeEnvironment.getApplication(), PageRoute.Hamlet.nature, 0, "", true)).setup().get()
        fun pick(text: String, next: String) {
            Screen.click(hamlet, text)
            assertTrue(TownTest.until { next in Screen.texts(hamlet) })
        }
        assertTrue(TownTest.until { "柠檬县" in Screen.texts(hamlet) })
        pick("柠檬县", "青石镇")
        Screen.nodes(hamlet).first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top < 60f }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(TownTest.until { "青石镇" !in Screen.texts(hamlet) })
        pick("柠檬县", "青石镇")
        pick("柠檬镇", "河口村")
        Screen.click(hamlet, "东街村")
        assertTrue(hamlet.isFinishing)
        assertEquals(4, Gson().fromJson(shadowOf(hamlet).resultIntent.getStringExtra("re"), HamletBean::class.java).id)
    }

    // A tap on an article's video brings the player's toolbar over the picture, whose full-screen
    // button plays it in VideoActivity; the swipe list comes from the stand-in
    @Test
    fun videosLoad() {
        val video = Robolectric.buildActivity(PageActivity::class.java,
            PageActivity.newIntent(RuntimeEnvironment.getApplication(), PageRoute.Video.nature, 8)).setup().get()
        assertTrue(TownTest.until { "从空中看小镇的四季。" in Screen.texts(video) })
        fun buttons() = Screen.nodes(video).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top > 60f }
        buttons().single().config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(TownTest.until { buttons().size > 1 && buttons().all { it.boundsInRoot.width > 0f } })
        // the full-screen button ends the toolbar at the picture's bottom right
        buttons().filter { it.boundsInRoot.width < 100f }.maxBy { it.boundsInRoot.right + it.boundsInRoot.bottom }.config[SemanticsActions.OnClick].action!!.invoke()
        val full = shadowOf(video).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, full.component!!.className)
        assertTrue(full.getStringExtra(VideoActivity.MOVIE)!!.endsWith("/video/town-1.mp4"))
        // five seconds watched there; another video opened next starts at its beginning, paused (it
        // took that position and played)
        shadowOf(video).receiveResult(full, Activity.RESULT_OK, Intent().putExtra("pos", 5000L))
        val next = Robolectric.buildActivity(PageActivity::class.java,
            PageActivity.newIntent(RuntimeEnvironment.getApplication(), PageRoute.Video.nature, 9)).setup().get()
        assertTrue(TownTest.until { "一碗双皮奶的诞生。" in Screen.texts(next) })
        TownTest.until(2) { false }
        val started = find(next.window.decorView, StyledPlayerView::class.java)!!.player!!
        assertEquals(0L to false, started.currentPosition to started.playWhenReady)
        // the short videos run down from the one opened, and the next page goes on below the last shown
        val tiktok = TikTokViewModel(10, 2)
        assertTrue(TownTest.until { tiktok.videos.isNotEmpty() })
        tiktok.getMoreVideos(tiktok.videos.last().id)
        assertTrue(TownTest.until { tiktok.videos.size == 3 })
        assertEquals(listOf(10L, 9L, 8L), tiktok.videos.map { it.id })
    }

    // A nature with no screen shows the coming-soon page, and so does the mall
    @Test
    fun unknownNatureShowsComingSoon() {
        for (nature in listOf(999, 111)) {
            val activity = Robolectric.buildActivity(PageActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), PageActivity::class.java).putExtra(PageActivity.PAGE, nature)).setup().get()
            assertTrue(TownTest.until { Screen.texts(activity).contains("再等等，马上就来啦！") })
            // its animation (asset 2.json) is loaded
            assertTrue(TownTest.until { find(activity.window.decorView, LottieAnimationView::class.java)?.composition != null })
        }
    }
}

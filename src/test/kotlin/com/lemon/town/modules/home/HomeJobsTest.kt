package com.lemon.town.modules.home

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.lemon.Screen
import com.lemon.town.TownTest
import com.lemon.town.modules.Stand
import com.lemon.town.modules.home.vm.BlogViewModel
import com.lemon.town.modules.home.vm.SignInViewModel
import com.lemon.town.provider.TownRepository
import com.lemon.town.ui.MainActivity
import com.lemon.town.ui.PageActivity
import com.lemon.vine.util.lunarCaption
import com.lemon.town.modules.common.entity.PageRoute
import com.nlf.calendar.Solar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** The home module's jobs against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class HomeJobsTest {

    @Before
    fun start() = TownTest.start()

    @After
    fun settle() = Screen.idle()

    private fun page(nature: Int, key: Long = 0, info: String = ""): Activity =
        Robolectric.buildActivity(PageActivity::class.java,
            PageActivity.newIntent(RuntimeEnvironment.getApplication(), nature, key, info, false)).setup().get()

    private fun blog(id: Long) = runBlocking { TownRepository.getBlog(id)!! }

    private fun pageOf(activity: Activity) = shadowOf(activity).nextStartedActivity?.getIntExtra(PageActivity.PAGE, 0)

    /** MainActivity past the privacy prompt, on the bottom tab [tab]. */
    private fun tab(tab: String): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TownTest.shows(main, "同意")
        Screen.click(main, "同意")
        TownTest.shows(main, tab)
        Screen.click(main, tab)
        return main
    }

    // The feed shows the stand-in's banner, channels and the first category's articles; a channel tile
    // opens its page (Boutique and Tour too), a video card Video or TikTok, another category lists its
    // articles, an article opens
    @Test
    fun homeFeedShowsTheStandInAndAChannelOpensItsPage() {
        val main = tab("主页")
        TownTest.shows(main, "春季庙会攻略")
        assertTrue(Screen.texts(main).containsAll(listOf("柠檬小镇春季庙会", "推荐", "本地", "柠檬小镇简介")))
        TownTest.shows(main, "阿婆做双皮奶")
        for ((tile, nature) in listOf("福利" to 106, "精选" to 107, "休闲" to 108, "航拍柠檬小镇" to 82, "阿婆做双皮奶" to 83)) {
            Screen.click(main, tile)
            assertEquals(nature, pageOf(main))
        }
        Screen.click(main, "本地")
        TownTest.shows(main, "东街村文化广场落成")
        Screen.click(main, "东街村文化广场落成")
        assertEquals(6L, shadowOf(main).nextStartedActivity.getLongExtra(PageActivity.KEY, 0))
    }

    // The home bar's + opens the post editor for a blog (it did nothing)
    @Test
    fun homeBarPlusOpensThePostEditor() {
        Stand.register()
        val main = tab("主页")
        Screen.nodes(main).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top < 60f }
            .maxBy { it.boundsInRoot.left }.config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle()
        val post = shadowOf(main).nextStartedActivity
        assertEquals(21 to 80L, post.getIntExtra(PageActivity.PAGE, 0) to post.getLongExtra(PageActivity.KEY, 0))
    }

    // The home box opens the page (it opened nothing), which shows the hot words; a word lists what
    // matches, a next word nothing holds lists nothing (the results followed the first search only)
    @Test
    fun searchListsWhatMatches() {
        val main = tab("主页")
        Screen.click(main, "搜索您想要了解的内容")
        val search = Robolectric.buildActivity(PageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        TownTest.shows(search, "庙会")
        assertTrue(Screen.texts(search).containsAll(listOf("民宿", "赶集", "热点搜索")))
        Screen.type(search, "糖水 ")
        assertTrue("a space typed after a word stays", "糖水 " in Screen.texts(search))
        Screen.type(search, "糖水")
        Screen.click(search, "搜索")
        TownTest.shows(search, "阿婆糖水铺")
        assertTrue("东街老字号探访" in Screen.texts(search))
        Screen.type(search, "没有这个词")
        Screen.click(search, "搜索")
        TownTest.shows(search, "内容为空")
        assertFalse("阿婆糖水铺" in Screen.texts(search))
    }

    // With an empty box the button reads 取消 and leaves the page
    @Test
    fun emptySearchLeavesThePage() {
        val search = page(PageRoute.Search.nature)
        TownTest.shows(search, "取消")
        Screen.click(search, "取消")
        assertTrue(search.isFinishing)
    }

    /** The web views under [view] (an HTML body draws in one, not in Compose text). */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    // The article opens with its title and its HTML body; after 15 s of reading the stand-in counts the read
    @Test
    fun readingAnArticleIsReported() {
        val before = blog(3).readAmount
        val article = page(PageRoute.Blog.nature, 3)
        TownTest.shows(article, "东街老字号探访")
        Screen.layOut(article)
        val body = webViews(article.window.decorView).map { shadowOf(it).lastLoadDataWithBaseURL?.data ?: "" }
        assertTrue(body.toString(), body.any { "<p>阿婆糖水铺从一张桌子开始。</p>" in it })
        // The body's stylesheet host can't be found: that sub-resource's error leaves the article
        val web = webViews(article.window.decorView).single()
        shadowOf(web).webViewClient.onReceivedError(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://assets.example/css/app.css")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        assertTrue("<p>阿婆糖水铺从一张桌子开始。</p>" in shadowOf(web).lastLoadDataWithBaseURL.data)
        assertNull(shadowOf(web).lastLoadData)
        Screen.idle(16_000)
        assertTrue(TownTest.until { blog(3).readAmount > before })
    }

    // Error path: an article the stand-in doesn't hold toasts its message
    @Test
    fun missingArticleToastsTheServerMessage() {
        page(PageRoute.Blog.nature, 999)
        assertTrue(TownTest.until { ShadowToast.getTextOfLatestToast() == "内容不存在" })
    }

    // Liking from the action bar, twice, toggles back; a comment is counted and listed, an empty one refused
    @Test
    fun likeTogglesAndCommentIsCounted() {
        val user = Stand.register()
        val article = page(PageRoute.Blog.nature, 3)
        TownTest.shows(article, "东街老字号探访")
        Screen.click(article, "点赞")
        assertTrue(TownTest.until { blog(3).like == 1 && blog(3).likeAmount == 1 })
        TownTest.shows(article, "已赞")
        Screen.click(article, "已赞")
        assertTrue(TownTest.until { blog(3).like == 0 && blog(3).likeAmount == 0 })
        Screen.click(article, "收藏")
        assertTrue(TownTest.until { blog(3).favor == 1 })

        val vm = BlogViewModel(3)
        var done = false
        vm.comment(80, 3, "东街老字号探访", "好吃") { done = true }
        assertTrue(TownTest.until { done })
        assertEquals(1, blog(3).commentAmount)
        // the article lists the comment with its author's name
        val again = page(PageRoute.Blog.nature, 3)
        TownTest.shows(again, "东街老字号探访")
        TownTest.shows(again, "评论(1)")
        assertTrue(Screen.texts(again).containsAll(listOf(user.nickname, "好吃")))
        vm.comment(80, 3, "东街老字号探访", "") { }
        assertTrue(TownTest.until { ShadowToast.getTextOfLatestToast() == "评论内容不能为空" })
        assertEquals(1, blog(3).commentAmount)
    }

    // Welfare, Boutique and Discount open BlogNav with their titles and their own articles
    @Test
    fun blogNavListsItsSubject() {
        for ((nature, title, article) in listOf(Triple(106, "便民", "老人乘车补贴申领"),
                Triple(107, "精华", "东街老字号探访"), Triple(110, "优惠攻略", "五金店满百减十"))) {
            val list = page(nature)
            TownTest.shows(list, title)
            TownTest.shows(list, article)
        }
    }

    // The almanac tab shows today with the solar term it falls in and the fairs; a day picked in the
    // date picker shows its lunar date (the stand-in's day entries and festival days weren't what the app reads)
    @Test
    fun almanacTabShowsTheDayAndThePickedDay() {
        val main = tab("黄历")
        val today = LocalDate.now()
        val month = "%d年%02d月".format(today.year, today.monthValue)
        TownTest.shows(main, "集圩日")
        val board = Screen.texts(main).first { it.startsWith("今天是") }
        assertTrue(board, Regex("今天是..第([0-9]+)天").find(board)!!.groupValues[1].toInt() <= 16)
        val day = (7..24).map { today.withDayOfMonth(it) }.first { it != today }
        val lunar = Solar.fromYmd(day.year, day.monthValue, day.dayOfMonth).lunar
        Screen.click(main, month)
        val asked = shadowOf(main).nextStartedActivityForResult
        val calendar = Robolectric.buildActivity(PageActivity::class.java, asked.intent).setup().get()
        TownTest.shows(calendar, month)
        Screen.click(calendar, "${day.dayOfMonth}")
        shadowOf(main).receiveResult(asked.intent, shadowOf(calendar).resultCode, shadowOf(calendar).resultIntent)
        TownTest.shows(main, lunarCaption(Math.abs(lunar.month) * 100 + lunar.day) + "  星期")
        assertTrue("${day.dayOfMonth}" in Screen.texts(main))
    }

    // The stores tab lists the stores near the located village; a town picked in the hamlet picker
    // lists the nearest to it first; a store opens with its services (a store without photos crashed)
    @Test
    fun storesTabPicksATownAndOpensAStore() {
        TownTest.locatedInTown()
        val main = tab("附近")
        TownTest.shows(main, "阿婆糖水铺")
        // the town picker is the title bar's wide blank part
        Screen.nodes(main).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top < 40 }
            .maxBy { it.size.width }.config[SemanticsActions.OnClick].action!!.invoke()
        val asked = shadowOf(main).nextStartedActivityForResult
        val hamlets = Robolectric.buildActivity(PageActivity::class.java, asked.intent).setup().get()
        TownTest.shows(hamlets, "柠檬县")
        Screen.click(hamlets, "柠檬县")
        TownTest.shows(hamlets, "青石镇")
        Screen.click(hamlets, "青石镇")
        shadowOf(main).receiveResult(asked.intent, shadowOf(hamlets).resultCode, shadowOf(hamlets).resultIntent)
        TownTest.shows(main, "青石民宿")
        assertEquals(listOf("青石镇", "青石民宿"), Screen.texts(main).take(2))
        Screen.click(main, "河口农家菜")
        val store = Robolectric.buildActivity(PageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        TownTest.shows(store, "清蒸河鱼")
    }

    // The tour page lists the leisure stores; one opens in the page with its services
    @Test
    fun tourListOpensAStore() {
        val tour = page(PageRoute.Tour.nature)
        TownTest.shows(tour, "青石民宿")
        Screen.click(tour, "青石民宿")
        TownTest.shows(tour, "山景大床房每晚268元")
    }

    // Signing in once is stored and the page then says so; a second sign-in the same day toasts the refusal
    @Test
    fun signInOncePerDay() {
        Stand.register()
        val sign = page(PageRoute.SignIn.nature)
        TownTest.shows(sign, "马上签到")
        Screen.click(sign, "马上签到")
        assertTrue(TownTest.until { ShadowToast.getTextOfLatestToast() == "签到成功，积点+5" })
        assertTrue(TownTest.until { runBlocking { TownRepository.getSignIn() } == listOf(LocalDate.now().dayOfMonth) })
        TownTest.shows(sign, "今天已签到")
        SignInViewModel().signIn()
        assertTrue(TownTest.until { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" })
    }

    // A summary document comes from the stand-in, numbered as the app's links open them (2 用户协议);
    // the settings' 用户协议 and 隐私政策 each show the app's own text (both showed 待补充)
    @Test
    fun summaryAndDeviceAgreement() {
        TownTest.shows(page(PageRoute.Summary.nature, 2), "欢迎使用柠檬小镇。使用本应用即表示同意本协议。")
        for ((link, text) in listOf("用户协议" to "请如实填写您的资料，妥善保管账号和验证码。", "隐私政策" to "我们不会向第三方出售您的个人信息。")) {
            val setup = page(PageRoute.Setup.nature)
            Screen.click(setup, link)
            TownTest.shows(setup, text)
        }
    }

    // The weather page is the first commit's picture with a back button
    @Test
    fun weatherPageGoesBack() {
        val weather = page(PageRoute.Weather.nature)
        Screen.idle()
        val back = Screen.nodes(weather).first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        back.config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle()
        assertTrue(weather.isFinishing)
    }
}

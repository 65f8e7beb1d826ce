package com.lemon.town.modules.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.paging.PagingSource
import com.lemon.Screen
import com.lemon.town.R
import com.lemon.town.TownTest
import com.lemon.town.modules.Stand
import com.lemon.town.modules.home.source.BlogsSource
import com.lemon.town.modules.home.source.SearchSource
import com.lemon.town.modules.home.vm.AlmanacViewModel
import com.lemon.town.modules.home.vm.BlogViewModel
import com.lemon.town.modules.home.vm.HomeViewModel
import com.lemon.town.modules.home.vm.NearbyViewModel
import com.lemon.town.modules.home.vm.SearchViewModel
import com.lemon.town.modules.home.vm.SignInViewModel
import com.lemon.town.modules.home.vm.SummaryViewModel
import com.lemon.town.provider.TownRepository
import com.lemon.town.ui.MainActivity
import com.lemon.town.ui.PageActivity
import com.lemon.vine.base.VinePagingSource
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The home module's jobs J10 to J20 against the API stand-in. */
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

    /** The first page a paging source hands the app's list. */
    private fun firstPage(source: VinePagingSource<VineList>): List<VineList> = runBlocking {
        (source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page).data
    }

    private fun blog(id: Long) = runBlocking { TownRepository.getBlog(id)!! }

    private fun pageOf(activity: Activity) = shadowOf(activity).nextStartedActivity?.getIntExtra(PageActivity.PAGE, 0)

    // J10: the feed takes the stand-in's banners, channels and categories; a channel tile opens its page
    @Test
    fun homeFeedShowsTheStandInAndAChannelOpensItsPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TownTest.shows(main, "同意")
        Screen.click(main, "同意")
        TownTest.shows(main, "福利")
        Screen.click(main, "福利")
        assertEquals(106, pageOf(main))
        Screen.click(main, "签到")
        assertEquals(101, pageOf(main))

        val vm = HomeViewModel()
        assertTrue(TownTest.until { vm.banners.value != null && vm.tabs.value != null })
        assertEquals(listOf("柠檬小镇春季庙会", "古镇老街夜游", "本周农贸集市"), vm.banners.value!!.map { it.name })
        assertEquals(listOf("推荐", "本地"), vm.tabs.value!!.map { it.title })
        // the article list of the first category, newest first
        assertEquals(listOf("春季庙会攻略", "柠檬小镇简介"), firstPage(BlogsSource(vm.nature.intValue)).map { it.title })
    }

    // J11: the page shows the hot words; a word lists what matches, a word nothing holds lists nothing
    @Test
    fun searchListsWhatMatches() {
        val search = page(65)
        TownTest.shows(search, "庙会")
        assertTrue(Screen.texts(search).containsAll(listOf("民宿", "赶集", "热点搜索")))
        val vm = SearchViewModel()
        assertTrue(TownTest.until { vm.hots.isNotEmpty() })
        vm.getSearches("糖水")
        assertEquals(listOf("糖水"), vm.histories)
        assertEquals(listOf("东街老字号探访", "阿婆糖水铺"), firstPage(SearchSource("糖水")).map { it.title })
        assertEquals(emptyList<VineList>(), firstPage(SearchSource("没有这个词")))
    }

    // J11: with an empty box the button reads 取消 and leaves the page
    @Test
    fun emptySearchLeavesThePage() {
        val search = page(65)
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

    // J12: the article opens with its title and its HTML body; after 15 s of reading the stand-in counts the read
    @Test
    fun readingAnArticleIsReported() {
        val before = blog(3).readAmount
        val article = page(80, 3)
        TownTest.shows(article, "东街老字号探访")
        Screen.layOut(article)
        val body = webViews(article.window.decorView).map { shadowOf(it).lastLoadData?.data ?: "" }
        assertTrue(body.toString(), body.any { "<p>阿婆糖水铺从一张桌子开始。</p>" in it })
        Screen.idle(16_000)
        assertTrue(TownTest.until { blog(3).readAmount > before })
    }

    // J12 error path: an article the stand-in doesn't hold toasts its message
    @Test
    fun missingArticleToastsTheServerMessage() {
        val vm = BlogViewModel(999)
        assertTrue(TownTest.until { vm.process == ProcessState.COMPLETE })
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast())
    }

    // J13: liking from the action bar, twice, toggles back; a comment is counted and listed, an empty one refused
    @Test
    fun likeTogglesAndCommentIsCounted() {
        val user = Stand.register()
        val article = page(80, 3)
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
        val again = page(80, 3)
        TownTest.shows(again, "东街老字号探访")
        Screen.layOut(again)
        TownTest.shows(again, "评论(1)")
        assertTrue(Screen.texts(again).containsAll(listOf(user.nickname, "好吃")))
        vm.comment(80, 3, "东街老字号探访", "") { }
        assertTrue(TownTest.until { ShadowToast.getTextOfLatestToast() == "评论内容不能为空" })
        assertEquals(1, blog(3).commentAmount)
    }

    // J14: Welfare, Boutique and Discount open BlogNav with their titles and their own articles
    @Test
    fun blogNavListsItsSubject() {
        for ((nature, title) in listOf(106 to "便民", 107 to "精华", 110 to "优惠攻略")) {
            TownTest.shows(page(nature), title)
        }
        assertEquals(listOf("老人乘车补贴申领"), firstPage(BlogsSource(5)).map { it.title })
        assertEquals(listOf("五金店满百减十"), firstPage(BlogsSource(6)).map { it.title })
    }

    // J15: the almanac tab shows this month; its model takes the festivals and the day's page
    @Test
    fun almanacTabShowsTheMonthAndFestivals() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.click(main, "同意")
        TownTest.shows(main, "黄历")
        Screen.click(main, "黄历")
        val today = LocalDate.now()
        TownTest.shows(main, "${today.year}年${today.monthValue}月")
        val vm = AlmanacViewModel()
        assertTrue(TownTest.until { vm.mFairs.isNotEmpty() })
    }

    // J16, J17: a store opens with its name; the tour list loads from the stand-in
    @Test
    fun storeDetailAndTourList() {
        TownTest.shows(page(84, 1001), "阿婆糖水铺")
        TownTest.shows(page(108), "休闲游玩")
        val vm = NearbyViewModel()
        assertTrue(TownTest.until { vm.process == ProcessState.COMPLETE })
    }

    // J18: signing in once is stored and the page then says so; a second sign-in the same day toasts the refusal
    @Test
    fun signInOncePerDay() {
        Stand.register()
        val sign = page(101)
        TownTest.shows(sign, "马上签到")
        Screen.click(sign, "马上签到")
        assertTrue(TownTest.until { ShadowToast.getTextOfLatestToast() == "签到成功，积点+5" })
        assertTrue(TownTest.until { runBlocking { TownRepository.getSignIn() } == listOf(LocalDate.now().dayOfMonth) })
        TownTest.shows(sign, "今天已签到")
        SignInViewModel().signIn()
        assertTrue(TownTest.until { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" })
    }

    // J19: a summary document comes from the stand-in; the device agreement reads the app's text
    @Test
    fun summaryAndDeviceAgreement() {
        val vm = SummaryViewModel()
        vm.initDetail(2)
        assertTrue(TownTest.until { vm.detail.value != null })
        assertEquals("隐私政策", vm.detail.value!!.title)
        TownTest.shows(page(3, R.string.native_agreement.toLong()), "智能设备使用规约")
    }

    // J20: the weather page is the first commit's picture with a back button
    @Test
    fun weatherPageGoesBack() {
        val weather = page(37)
        Screen.idle()
        val back = Screen.nodes(weather).first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        back.config[SemanticsActions.OnClick].action!!.invoke()
        Screen.idle()
        assertTrue(weather.isFinishing)
    }
}

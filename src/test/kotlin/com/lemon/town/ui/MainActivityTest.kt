/*
 * Drives MainActivity under Robolectric after TownTest.start(). On a first start it asks for the
 * privacy agreement: agreeing shows the three tabs and is remembered for the next start, and
 * declining finishes the activity. A view intent carrying a town URI starts PageActivity with the
 * page and key parsed from its query, while a query that does not parse starts nothing.
 */
package com.lemon.town.ui

import android.content.Intent
import android.net.Uri
import com.lemon.Screen
import com.lemon.town.TownTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun start() = TownTest.start()

    @Test
    fun firstStartAsksPrivacyThenShowsTheTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TownTest.shows(activity, "隐私政策和用户协议")
        Screen.click(activity, "同意")
        TownTest.shows(activity, "附近")
        assertTrue(Screen.texts(activity).containsAll(listOf("主页", "附近", "我的")))
        // The dialog can still be in the tree once the tabs show, so its absence is polled for
        // with until and not asserted at once.
        assertTrue(TownTest.until { "隐私政策和用户协议" !in Screen.texts(activity) })

        // agreed once: the next start goes straight to the tabs
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TownTest.shows(again, "主页")
        assertFalse(Screen.texts(again).contains("隐私政策和用户协议"))
    }

    @Test
    fun decliningPrivacyFinishes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TownTest.shows(activity, "不同意")
        Screen.click(activity, "不同意")
        // Finishing can follow the click only after posted work has run, so it is polled.
        assertTrue(TownTest.until { activity.isFinishing })
    }

    @Test
    fun launchUriOpensItsPage() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("town://open?109,5"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        // Idling lets the launch intent be handled before the started activity is read.
        Screen.idle()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(PageActivity::class.java.name, page.component!!.className)
        // The query "109,5" is split at the comma: 109 becomes the int PAGE extra and 5 becomes
        // the long KEY extra.
        assertEquals(109, page.getIntExtra(PageActivity.PAGE, 0))
        assertEquals(5L, page.getLongExtra(PageActivity.KEY, 0))

        val bad = Intent(Intent.ACTION_VIEW, Uri.parse("town://open?x,y"))
        val other = Robolectric.buildActivity(MainActivity::class.java, bad).setup().get()
        Screen.idle()
        // Parts that are not numbers start no activity, and building the activity with them does
        // not throw.
        assertNull(shadowOf(other).nextStartedActivity)
    }
}

/*
 * Renders two composables into a bare ComponentActivity and checks them through semantics nodes.
 * The first test checks that PopConfirm's two buttons reach the right callbacks. The second checks
 * that VerticalGrid lays its children out row by row across its columns. Screen.idle lets
 * composition and layout finish before any node is read.
 */
package com.lemon.vine.ui.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import com.lemon.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    @Test
    fun popConfirmRoutesItsTwoButtons() {
        val said = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Both callbacks append to said, so the order of the entries shows which button fired
        // which callback.
        activity.setContent { PopConfirm(close = { said += "close" }, confirm = { said += "confirm" }) { Text("删除?") } }
        Screen.idle()
        Screen.click(activity, "确定")
        Screen.click(activity, "取消")
        // 确定 was clicked before 取消, so confirm must come first; a swapped mapping would reverse
        // the list.
        assertEquals(listOf("confirm", "close"), said)
    }

    @Test
    fun verticalGridFillsRowsOfItsColumns() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Five cells in two columns give the rows c1 c2, then c3 c4, then c5 alone.
            VerticalGrid(columns = 2) { (1..5).forEach { Box(Modifier.height(10.dp)) { Text("c$it") } } }
        }
        Screen.idle()
        // Maps each cell's text to its bounds in root coordinates; the texts are unique, so toMap
        // drops nothing.
        val cells = Screen.nodes(activity).mapNotNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.let { it[0].text to n.boundsInRoot } }.toMap()
        assertEquals(cells["c1"]!!.top, cells["c2"]!!.top)
        assertEquals(cells["c1"]!!.left, cells["c3"]!!.left)
        assertEquals(cells["c2"]!!.left, cells["c4"]!!.left)
        // c5 starts a third row, so its top lies below c3's.
        assert(cells["c5"]!!.top > cells["c3"]!!.top)
    }
}

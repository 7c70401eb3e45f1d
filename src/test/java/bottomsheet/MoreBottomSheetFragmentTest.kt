/*
 * Robolectric tests that host MoreBottomSheetFragment in a FragmentActivity's content view, hand
 * it a MoreConfig before it is added, and then check the inflated views, the fragment's fields and
 * the Compose semantics tree. show builds and shows the fragment, and texts gathers every
 * semantics node that carries text. The tests treat the first of these nodes as the handle and the
 * rest as the items. The h1000dp qualifier gives a 1000dp tall screen, so the sheet's layout is
 * measured with that much room.
 */
package bottomsheet

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import app.gifter.android.R
import java.time.Duration
import model.MoreBottomBar
import model.MoreItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import util.ViewUtils

/** Hosts the sheet as the README's activity does and reads what Compose shows. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MoreBottomSheetFragmentTest {

    /**
     * Every colour is set, with textColor red so that text can be compared with Color.Red;
     * background and column count stay null unless a test needs them.
     */
    private fun bar(showGrid: Boolean, gridColumnCount: Int? = null, background: String? = null) = MoreBottomBar(
            moreViewBackgroundColor = background, titleBackgroundColor = "#FFFFFF", captionColor = "#111111",
            captionTextColor = "#222222", selectedUnderlineColor = "#333333", underlineColor = "#444444",
            textColor = "#FF0000", iconColor = "#555555", titleColor = "#666666", headerColor = "#777777",
            gridColumnCount = gridColumnCount, showGrid = showGrid
    )

    /**
     * Names run from "Item 1" to "Item count"; a count of 0 gives an empty list.
     */
    private fun items(count: Int) = (1..count).map { MoreItem("Item $it") }

    /**
     * moreConfig is set before commitNow, so the fragment already has it when its view is built;
     * idling the main looper for a second lets queued work and composition finish before any test
     * reads the result.
     */
    private fun show(config: MoreConfig?): MoreBottomSheetFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MoreBottomSheetFragment().apply { moreConfig = config }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return fragment
    }

    /**
     * Walks the tree breadth-first: each generation is all children of the previous one, and the
     * walk stops at the first empty generation, so nodes come out level by level and in child
     * order.
     */
    private fun texts(fragment: MoreBottomSheetFragment): List<SemanticsNode> {
        val root = (fragment.composeView!!.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        return generateSequence(listOf(root)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }
                .flatten().filter { it.config.getOrNull(SemanticsProperties.Text) != null }.toList()
    }

    /**
     * A node with several text parts yields them joined with ", ".
     */
    private val SemanticsNode.text get() = config[SemanticsProperties.Text].joinToString()

    /**
     * Calls the node's GetTextLayoutResult action, which fills the list, then takes the first
     * result; without that action the !! throws.
     */
    private val SemanticsNode.layout: TextLayoutResult
        get() = mutableListOf<TextLayoutResult>().also { config[SemanticsActions.GetTextLayoutResult].action!!(it) }[0]

    @Test
    fun showsSheetWithHandleAndKeepsConfigValues() {
        val list = items(2)
        val bar = bar(showGrid = false)
        val fragment = show(MoreConfig(list, bar))

        val view = fragment.requireView()
        val status = view.findViewById<View>(R.id.ams_status)!!
        assertTrue(status.layoutParams.height > 0)
        // The status view's height is the status bar height truncated to whole pixels.
        assertEquals(ViewUtils.statusBarHeight.toInt(), status.layoutParams.height)
        assertSame(view.findViewById<View>(R.id.language_root), fragment.languageRoot)
        assertSame(view.findViewById<View>(R.id.bottomMoreCompose), fragment.composeView)
        // The compose view starts exactly where the status view ends.
        assertEquals(status.bottom, fragment.composeView!!.top)
        val handle = texts(fragment).first()
        assertEquals("Sample", handle.text)
        assertEquals(Color.Red, handle.layout.layoutInput.style.color)
        assertSame(list, fragment.moreList)
        assertSame(bar, fragment.bottomBarValue)
    }

    @Test
    fun gridFollowsColumnCountRules() {
        // item count, columns set, columns shown, font size, icon space and bottom padding in dp
        for (case in listOf(
                listOf(7, null, 2, 16, 37, 50), listOf(7, 3, 3, 14, 35, 10),
                listOf(16, 3, 3, 14, 35, 50), listOf(5, 4, 4, 11, 32, 10)
        )) {
            // List destructuring covers only five components, so the bottom padding is read as
            // case[5].
            val (count, set, columns, fontSize, icon) = case
            val fragment = show(MoreConfig(items(count!!), bar(showGrid = true, gridColumnCount = set)))
            val density = fragment.resources.displayMetrics.density
            // Drops the handle, leaving only item texts.
            val grid = texts(fragment).drop(1)
            val gridBounds = grid[0].parent!!.boundsInRoot
            assertEquals((1..count).map { "Item $it" }, grid.map { it.text })
            // Columns are counted as the items that share the first item's top edge.
            assertEquals(columns, grid.count { it.boundsInRoot.top == grid[0].boundsInRoot.top })
            assertEquals(fontSize!!.sp, grid[0].layout.layoutInput.style.fontSize)
            assertEquals(Color.Red, grid[0].layout.layoutInput.style.color)
            // The first name sits 4dp plus the icon space below the grid's top; for 7 items with
            // no column count that is 41dp times density, within half a pixel.
            assertEquals((4 + icon!!) * density, grid[0].boundsInRoot.top - gridBounds.top, 0.5f)
            val below = gridBounds.bottom - grid.last().boundsInRoot.bottom
            // For 7 items in 3 columns the last name ends 14dp above the grid's bottom; the
            // message names the failing case.
            assertEquals("$count items, $set columns", (4 + case[5]!!) * density, below, 0.5f)
        }
    }

    @Test
    fun listShowsEveryNameInTextColorAndNoNameAsEmpty() {
        // The third item has a null name and must show as "".
        val fragment = show(MoreConfig(items(2) + MoreItem(), bar(showGrid = false)))

        val list = texts(fragment).drop(1)
        assertEquals(listOf("Item 1", "Item 2", ""), list.map { it.text })
        // Each name lies lower than the one before, as a list rather than a grid row.
        list.zipWithNext { above, below -> assertTrue(below.positionInRoot.y > above.positionInRoot.y) }
        list.forEach { assertEquals(Color.Red, it.layout.layoutInput.style.color) }
    }

    @Test
    fun rootTakesBackgroundColorOnlyWhenSet() {
        val colored = show(MoreConfig(items(1), bar(showGrid = false, background = "#123456")))
        // "#123456" has no alpha, so it parses as opaque 0xFF123456.
        assertEquals(0xFF123456.toInt(), (colored.languageRoot!!.background as ColorDrawable).color)

        assertNull(show(MoreConfig(items(1), bar(showGrid = false))).languageRoot!!.background)
    }

    @Test
    fun noConfigShowsLayoutWithNothingComposed() {
        val fragment = show(null)

        assertTrue(texts(fragment).isEmpty())
        assertNull(fragment.moreList)
    }

    @Test
    fun missingColorThrows() {
        // A null textColor makes showing the sheet throw.
        assertThrows(NullPointerException::class.java) {
            show(MoreConfig(items(1), bar(showGrid = false).copy(textColor = null)))
        }
    }
}

/*
 * Builds the Compose content of the "more" sheet from the fragment's moreConfig. It copies the
 * item list and bar settings into the fragment's fields, turns the bar's color strings into
 * Compose colors and brushes, and then draws a panel with rounded top corners. The panel holds a
 * drag handle and then either a fixed-column grid or a single list of item names. Nothing is drawn
 * when moreConfig is null. Many bar fields are forced non-null with !!, so a bar missing any of
 * them throws during composition.
 */
package bottomsheet

import android.util.Log

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import util.ComposeUtils
import util.ViewUtils

@Composable
internal fun MoreBottomBarContent(fragment: MoreBottomSheetFragment) {
    // The block runs only when moreConfig is set. On every recomposition it fetches the list and
    // the bar again and overwrites the fragment's fields.
    fragment.moreConfig?.let { moreConfig ->
        fragment.moreList = moreConfig.getMoreList()

        // The bar is stored on the fragment, so every later step in this function reads it through
        // fragment.bottomBarValue rather than through a local.
        fragment.bottomBarValue = moreConfig.getMoreBottomBar()
        if (fragment.bottomBarValue?.moreViewBackgroundColor != null) {
            Log.i("Base Library", "Inside View ------- bottomBarValue?.moreViewBackgroundColor")

            // This paints the fragment's classic root view, not the Compose tree. languageRoot
            // must already be assigned, as onCreateView does before setting this content, or the
            // !! throws.
            fragment.languageRoot!!.setBackgroundColor(
                    ViewUtils.toColorInt(
                            fragment.bottomBarValue?.moreViewBackgroundColor!!
                    )
            )
        }
        // This brush fills the whole rounded panel behind the handle and the items.
        val titleBrush = ComposeUtils.toBrush(fragment.bottomBarValue?.titleBackgroundColor!!)

        val captionBrush = ComposeUtils.toBrush(fragment.bottomBarValue?.captionColor!!)
        val captionTextColor = ComposeUtils.toColor(
            fragment.bottomBarValue?.captionTextColor!!
        )

        val selectedUnderlineColor =
            ComposeUtils.toColor(fragment.bottomBarValue?.selectedUnderlineColor!!)
        val underlineColor = ComposeUtils.toColor(fragment.bottomBarValue?.underlineColor!!)

        val textColor = ComposeUtils.toColor(fragment.bottomBarValue?.textColor!!)

        val iconColor = ComposeUtils.toColor(fragment.bottomBarValue?.iconColor!!)

        val titleColor = ComposeUtils.toColor(fragment.bottomBarValue?.titleColor!!)
        val headerBrush = ComposeUtils.toBrush(fragment.bottomBarValue?.headerColor!!)

        // When the bar gives no column count, it falls back to 2. The count sets the grid columns,
        // the text style, the icon space and the bottom padding.
        val gridColumn = fragment.bottomBarValue?.gridColumnCount ?: 2
        // The handle color is fixed and does not depend on the config.
        val handleColor = Color(android.graphics.Color.parseColor("#e4e4e4"))

        val titleText = "Sample"

        // Only the top corners are rounded, by 15dp, while the bottom corners stay square.
        Box(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 15.dp,
                        topEnd = 15.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                )
                .background(brush = titleBrush)
        ) {
            Column {
                // Drag handle at the top of the sheet
                Box(
                    modifier = Modifier
                        .padding(start = 20.dp, top = 10.dp, end = 8.dp, bottom = 8.dp)
                        .width(40.dp)
                        .height(4.dp)
                        .align(Alignment.CenterHorizontally)
                        .clip(RoundedCornerShape(7.dp))
                        .background(color = handleColor, shape = RectangleShape)
                ) {
                    // This title text is drawn inside the 40x4dp handle box and uses the same
                    // textColor as the item names.
                    Text(
                        text = titleText,
                        modifier = Modifier.padding(4.dp),
                        color = textColor
                    )
                }
                // showGrid is forced non-null. True selects the grid branch and false selects the
                // single-column list.
                if (fragment.bottomBarValue?.showGrid!!) {
                    var itemTextStyle = fragment.captionStyle
                    var iconSize = 32
                    // With 2 columns, items use headerStyle (16sp) and 37dp of icon space. With 3
                    // columns they use bodyStyle (14sp) and 35dp. Any other count keeps
                    // captionStyle (11sp) and 32dp.
                    when (gridColumn) {
                        2 -> {
                            itemTextStyle = fragment.headerStyle
                            iconSize = 37
                        }
                        3 -> {
                            itemTextStyle = fragment.bodyStyle
                            iconSize = 35
                        }
                    }
                    // Extra bottom space when the grid holds many items
                    val columnBottomPadding =
                        if (fragment.moreList!!.size > 6 && gridColumn == 2) 50.dp else 10.dp
                    // With 8 items and 2 columns, bottomPadding is 50dp. With 16 items and 3
                    // columns it is also 50dp. With 16 items and 4 columns it is 10dp, because
                    // neither rule matches.
                    val bottomPadding =
                        if (fragment.moreList!!.size > 15 && gridColumn == 3) 50.dp else columnBottomPadding
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(gridColumn),
                        modifier = Modifier
                            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 0.dp)
                            .wrapContentHeight(),
                        contentPadding = PaddingValues(bottom = bottomPadding)
                    ) {
                        // Each cell stacks an empty square of iconSize dp above the item name,
                        // centered horizontally. A null name shows as empty text.
                        items(fragment.moreList!!) { moreItem ->
                            Column(
                                modifier = Modifier.padding(4.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The Spacer only reserves the icon's slot, so the names line up
                                // whatever the column count, and no image is drawn here.
                                Spacer(Modifier.size(iconSize.dp))
                                Text(
                                    text = moreItem.strItemName.orEmpty(),
                                    color = textColor,
                                    style = itemTextStyle
                                )
                            }
                        }
                    }
                } else {
                    // In list mode the threshold is 15 items regardless of gridColumn. For
                    // example, 16 items give 50dp of padding and 15 give 10dp.
                    val bottomPadding = if (fragment.moreList!!.size > 15) 50.dp else 10.dp
                    LazyColumn(
                        modifier = Modifier
                            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 0.dp),
                        contentPadding = PaddingValues(bottom = bottomPadding),
                        verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.Top)
                    ) {
                        // Each row is just the item name, and a null name is shown as empty text.
                        items(fragment.moreList!!) { moreItem ->
                            Text(
                                text = moreItem.strItemName.orEmpty(),
                                color = textColor,
                                modifier = Modifier.padding(start = 8.dp, end = 8.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

/*
 * Hosts the "more" sheet in a Fragment. onCreateView inflates a layout and sizes its status-bar
 * spacer to ViewUtils.statusBarHeight. It keeps the root layout and a ComposeView, then sets
 * MoreBottomBarContent as that view's content with this fragment as its argument. The composable
 * reads moreConfig and the three text styles from here and writes moreList and bottomBarValue
 * back, so these public fields are state shared between the two. moreConfig must be assigned from
 * outside, or the content draws nothing.
 */
package bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment

import app.gifter.android.R

import model.MoreBottomBar
import model.MoreItem

import util.ViewUtils

/** Fragment about Bottom Sheet.  */
class MoreBottomSheetFragment : Fragment() {

    /**
     * The composable paints this view when the bar has moreViewBackgroundColor. onCreateView
     * assigns it before the content is set.
     */
    var languageRoot: RelativeLayout? = null
    /**
     * While this is null, MoreBottomBarContent renders nothing.
     */
    var moreConfig: MoreConfig? = null
    var moreState: MoreState? = null

    /**
     * This and bottomBarValue are filled by the composable from moreConfig on each composition,
     * not by this class.
     */
    var moreList: List<MoreItem>? = null
    var bottomBarValue: MoreBottomBar? = null

    var composeView: ComposeView? = null

    /**
     * All three styles share the same four-weight font family and differ only in size and weight.
     * body is 14sp Medium, caption is 11sp Medium and header is 16sp SemiBold. The composable
     * picks one by grid column count.
     */
    val bodyStyle = TextStyle(
            fontFamily = FontFamily(
                    Font(
                            R.font.poppinslight, weight = FontWeight.Light
                    ),
                    Font(
                            R.font.poppinsregular, weight = FontWeight.Normal
                    ),
                    Font(
                            R.font.poppinsmedium, weight = FontWeight.Medium
                    ),
                    Font(
                            R.font.poppinssemibold, weight = FontWeight.SemiBold
                    )
            ),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
    )
    val captionStyle = TextStyle(
            fontFamily = FontFamily(
                    Font(
                            R.font.poppinslight, weight = FontWeight.Light
                    ),
                    Font(
                            R.font.poppinsregular, weight = FontWeight.Normal
                    ),
                    Font(
                            R.font.poppinsmedium, weight = FontWeight.Medium
                    ),
                    Font(
                            R.font.poppinssemibold, weight = FontWeight.SemiBold
                    )
            ),
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium
    )
    val headerStyle = TextStyle(
            fontFamily = FontFamily(
                    Font(
                            R.font.poppinslight, weight = FontWeight.Light
                    ),
                    Font(
                            R.font.poppinsregular, weight = FontWeight.Normal
                    ),
                    Font(
                            R.font.poppinsmedium, weight = FontWeight.Medium
                    ),
                    Font(
                            R.font.poppinssemibold, weight = FontWeight.SemiBold
                    )
            ),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
    )

    var selectedIndex: Int? = -1

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false)
        // The spacer is full width, and its height is statusBarHeight converted with toInt, which
        // drops any fraction.
        val statusBarLayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.statusBarHeight.toInt()
        )
        // If the inflated layout lacks ams_status, the !! throws here.
        view.findViewById<View>(R.id.ams_status)!!.layoutParams = statusBarLayoutParams
        languageRoot = view.findViewById(R.id.language_root)
        composeView =
                view.findViewById(R.id.bottomMoreCompose)
        // Passing this lets the composable read and write the fields above. setContent comes after
        // languageRoot is assigned, which the background painting needs.
        composeView!!.setContent {
            MoreBottomBarContent(this)
        }
        return view
    }
}

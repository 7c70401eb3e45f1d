package bottomsheet

import model.MoreBottomBar
import model.MoreItem

/** What a caller hands the sheet: its items and the bar's look. */
class MoreConfig(private val moreList: List<MoreItem>?, private val moreBottomBar: MoreBottomBar?) {

    /**
     * Returns the same list instance the caller passed, or null.
     */
    fun getMoreList() = moreList

    fun getMoreBottomBar() = moreBottomBar
}

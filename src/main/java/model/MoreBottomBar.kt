package model

/**
 * The sheet's look: colour strings such as "#112233", the grid's column count (2 when unset) and
 * whether the items show as a grid or a list.
 */
data class MoreBottomBar(
        val moreViewBackgroundColor: String? = null,
        val titleBackgroundColor: String? = null,
        val captionColor: String? = null,
        val captionTextColor: String? = null,
        val selectedUnderlineColor: String? = null,
        val underlineColor: String? = null,
        val textColor: String? = null,
        val iconColor: String? = null,
        val titleColor: String? = null,
        val headerColor: String? = null,
        val gridColumnCount: Int? = null,
        val showGrid: Boolean? = null
)

package model

/** One entry of the sheet; a null name is shown as an empty text. */
data class MoreItem(val strItemName: String? = null)

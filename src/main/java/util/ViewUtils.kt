package util

import android.content.res.Resources
import android.graphics.Color

object ViewUtils {

    /** The status bar's height in pixels, from the system's status_bar_height dimension. */
    val statusBarHeight: Float
        get() = Resources.getSystem().run {
            // Read anew on each access; an unknown name gives identifier 0, which getDimension
            // rejects by throwing.
            getDimension(getIdentifier("status_bar_height", "dimen", "android"))
        }

    /** A colour string such as "#RRGGBB" or "#AARRGGBB" as an Android colour Int. */
    fun toColorInt(color: String): Int = Color.parseColor(color)
}

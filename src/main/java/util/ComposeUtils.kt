package util

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/**
 * Both helpers throw, as Color.parseColor does, on a string that is not a valid colour.
 */
object ComposeUtils {

    /** A colour string such as "#RRGGBB" or "#AARRGGBB" as a Compose Color. */
    fun toColor(color: String) = Color(ViewUtils.toColorInt(color))

    /** A solid brush of that colour. */
    fun toBrush(color: String): Brush = SolidColor(toColor(color))
}

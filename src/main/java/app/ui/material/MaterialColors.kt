package app.ui.material

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import kotlin.math.roundToInt

/** The theme colours MaterialCheckBox needs. */
object MaterialColors {
    /** The colour the view's theme gives [attr]. */
    @JvmStatic
    fun getThemeColor(view: View, attr: Int): Int {
        val value = TypedValue()
        view.context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) view.context.getColor(value.resourceId) else value.data
    }

    /** Each ARGB channel [ratio] of the way from [a] to [b]. */
    @JvmStatic
    fun blendColors(a: Int, b: Int, ratio: Float): Int {
        fun mix(x: Int, y: Int) = (x + (y - x) * ratio).roundToInt()
        return Color.argb(
            mix(Color.alpha(a), Color.alpha(b)), mix(Color.red(a), Color.red(b)),
            mix(Color.green(a), Color.green(b)), mix(Color.blue(a), Color.blue(b))
        )
    }
}

package ads

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import app.billing.AdLoadCallback
import app.billing.FullScreenAdCallback
import c4.AdState
import e3.a_2
import kotlin.math.roundToInt

/** Loads and shows the interstitial (through AdState), and the theme colours MaterialCheckBox needs. */
object AdHelper {
    const val AD_UNIT_ID = "interstitial"

    /** Shows the held interstitial, if any: [show] runs once it is shown, [dismiss] once it closes. */
    @JvmStatic
    fun showInterstitial(activity: Activity, dismiss: () -> Any?, show: () -> Any?) {
        val ad = AdState.interstitialAd ?: return
        ad.setFullScreenContentCallback(FullScreenAdCallback(dismiss, show))
        ad.show(activity)
    }

    /** Starts a load when none is held or under way: [onLoaded] runs on success, [onFailed] on failure. */
    @JvmStatic
    @JvmOverloads
    fun loadInterstitial(activity: Activity, onLoaded: () -> Any?, onFailed: (() -> Any?)? = null) {
        if (AdState.loadState != 0) return
        AdState.loadState = 1
        a_2.load(activity, AD_UNIT_ID, AdLoadCallback(onLoaded, onFailed))
    }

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

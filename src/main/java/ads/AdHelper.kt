package ads

import android.app.Activity
import app.billing.AdLoadCallback
import app.billing.FullScreenAdCallback
import e3.a_2

/** Loads and shows the interstitial (through AdState). */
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
}

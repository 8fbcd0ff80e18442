@file:JvmName("AppContext")

package util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

/**
 * True while the device reports a connected network.
 */
fun isOnline(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}

/**
 * A review prompt needs a live activity to show its dialog on.
 */
fun canShowReview(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

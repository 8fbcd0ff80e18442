/*
 * Drives the purchase screen through the real MainActivity under Robolectric, with the store's
 * owned purchases and next purchase result set before each tap. Each test starts the app through
 * launch, which registers a bindable billing service so the billing connection can come up. It
 * then opens the screen through lblPurchase or lblPurchaseTimer and taps the last child of a row,
 * which is its action button. Results are read back from MainActivity.prefs, where the app keeps a
 * boolean per product ID and the subscription expiry as a yyyy-MM-dd HH:mm:ss string. The
 * countdown tests rely on TestApp.advance moving the main looper clock forward.
 */
package com.syrivex.crossword.anagram.solver

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Binder
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Date

/** The purchase screen, buying, subscribing, restoring and the reminder countdown. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private val pro = "com.syrivex.crossword.anagram.solver.pro"
    private val subs = "com.syrivex.crossword.anagram.subs"
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 86_400_000L
    /**
     * A getter rather than a stored value, so each access reads whatever MainActivity.prefs holds
     * at that moment, including after a relaunch.
     */
    private val prefs get() = MainActivity.prefs

    /** Starts the app with the billing service present; [owned] are the store's purchases at start. */
    private fun launch(vararg owned: Purchase): MainActivity = TestApp.start {
        // TestApp.start runs this block before building the activity, so these purchases are in
        // place when the app restores purchases at start.
        owned.forEach { d2.a_2.addOwnedPurchase(it) }
        val app = RuntimeEnvironment.getApplication()
        // Registers a service for the billing component, an intent filter for its BIND action and
        // a Binder to hand back, so a bindService call for that action resolves under Robolectric
        // instead of failing.
        val cn = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
        shadowOf(app.packageManager).addServiceIfNotPresent(cn)
        shadowOf(app.packageManager).addIntentFilterForService(cn, IntentFilter("com.android.vending.billing.InAppBillingService.BIND"))
        shadowOf(app).setComponentNameAndServiceForBindService(cn, Binder())
    }.get()

    /**
     * Builds a Purchase from its JSON form. The token is derived from the ID, so each product gets
     * its own token. The defaults describe an acknowledged purchase made now with purchaseState 0.
     */
    private fun purchase(id: String, time: Long = Date().time, acknowledged: Boolean = true, state: Int = 0) =
        Purchase("""{"productId":"$id","purchaseTime":$time,"purchaseToken":"t-$id","acknowledged":$acknowledged,"purchaseState":$state}""")

    /** The purchase row of [list], as on screen (the header is child 0). */
    private fun row(list: ListView): View = list.getChildAt(1)

    /**
     * Flattens the text of every leaf view depth-first, so the list follows on-screen child order.
     * A leaf that is not a TextView throws ClassCastException and fails the test; Buttons count as
     * TextViews.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOf((view as TextView).text.toString())

    /**
     * Idling after the click lets callbacks posted by it, such as the billing response, run before
     * the caller asserts.
     */
    private fun tap(list: ListView) {
        (row(list) as ViewGroup).let { it.getChildAt(it.childCount - 1) }.performClick()
        TestApp.idle()
    }

    /**
     * Returns null both when no dialog was ever created and when the latest one has been
     * dismissed, so a test can tell a fresh alert from a stale, closed one.
     */
    private fun alertMessage(): String? {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() ?: return null
        return if (dialog.isShowing) shadowOf(dialog).message.toString() else null
    }

    /** Taps the row's button with no network. */
    private fun tapOffline(list: ListView) {
        // The previous network info is saved and restored right after the tap, so later taps in
        // the same test see a connection again.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        tap(list)
        shadowOf(connectivity).setActiveNetworkInfo(network)
    }

    private fun expiry(): Long = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(prefs.getString("subscriptionExpiry_$subs", "")!!)!!.time

    @Test
    fun headerAndCountdownLabelsOpenThePurchaseScreen() {
        val activity = launch()
        activity.lblPurchase.performClick()
        TestApp.idle()
        assertTrue(activity.purchaseView.isShown)
        // The headers carry three trailing spaces, and the comparison must match them exactly.
        assertEquals("Life time   ", activity.lvPurchase1Header.text.toString())
        assertEquals(listOf("Pro", "$4.99", "Buy"), texts(row(activity.purchaseListView1)))
        assertEquals("Subscription   ", activity.lvPurchase2Header.text.toString())
        assertEquals(listOf("Renews automatically until you cancel it in the Play Store.", "Pro", "$1.99/1 month(s)", "Subscribe"),
            texts(row(activity.purchaseListView2)))
        activity.purchaseView.findViewById<View>(R.id.lblPrivacy).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).peekNextStartedActivity().action)
        assertEquals("https://app-legal.example/Privacy.html", shadowOf(activity).nextStartedActivity.dataString)
        activity.purchaseView.findViewById<View>(R.id.lblTerms).performClick()
        assertEquals("https://app-legal.example/Terms.html", shadowOf(activity).nextStartedActivity.dataString)
        activity.purchaseCross.performClick()
        // A null parent means the cross removed the screen from the hierarchy rather than only
        // hiding it.
        assertNull(activity.purchaseView.parent)

        TestApp.pickLanguage(activity, "en")
        TestApp.type("C?T")
        // A search starts the reminder label. Tapping it opens the same screen, and unlike the
        // forced screen its close cross stays visible.
        assertEquals(View.VISIBLE, activity.lblPurchaseTimer.visibility)
        activity.lblPurchaseTimer.performClick()
        assertTrue(activity.purchaseView.isShown)
        assertEquals(View.VISIBLE, activity.purchaseCross.visibility)
    }

    /** The row of [list] alerts offline, then runs the store's flow for [product], then reports it owned. */
    private fun buyFrom(list: (MainActivity) -> ListView, product: String, ownedLabel: String) {
        val activity = launch()
        activity.lblPurchase.performClick()
        TestApp.idle()
        tapOffline(list(activity))
        assertEquals("No internet connection. Please connect and try again.", alertMessage())
        // After setPurchaseResult, the tap completes the flow. The app then stores true under the
        // product ID and relabels the button.
        d2.a_2.setPurchaseResult(0, purchase(product))
        tap(list(activity))
        assertTrue(prefs.getBoolean(product, false))
        assertEquals(ownedLabel, texts(row(list(activity))).last())
        // Clearing Robolectric's dialog record makes alertMessage see only the dialog from the
        // next tap, not the earlier offline alert.
        ShadowAlertDialog.reset()
        tap(list(activity))
        assertEquals("You already own this product.", alertMessage())
    }

    @Test
    fun buyAlertsOrRunsThePurchaseFlow() = buyFrom({ it.purchaseListView1 }, pro, "Purchased")

    @Test
    fun subscribeAlertsOrRunsTheSubscriptionFlow() = buyFrom({ it.purchaseListView2 }, subs, "Subscribed")

    @Test
    fun purchaseResultsAcknowledgeGrantAndSetTheExpiry() {
        val activity = launch()
        activity.lblPurchase.performClick()
        TestApp.idle()
        tap(activity.purchaseListView1) // the store answers "canceled"
        d2.a_2.setPurchaseResult(0, purchase(pro, state = 4)) // pending
        tap(activity.purchaseListView1)
        // A pending purchase grants nothing, so the pro flag stays false.
        assertFalse(prefs.getBoolean(pro, false))
        d2.a_2.setPurchaseResult(7, null) // already owned
        tap(activity.purchaseListView1)
        assertEquals("Purchased", texts(row(activity.purchaseListView1)).last())

        // The time is truncated to whole seconds because the stored expiry keeps only seconds, so
        // the round trip compares equal. For example, 1,700,000,123,456 becomes 1,700,000,123,000,
        // then one day is subtracted.
        val bought = Date().time / 1000 * 1000 - day
        val subscription = purchase(subs, bought, acknowledged = false)
        d2.a_2.setPurchaseResult(0, subscription)
        tap(activity.purchaseListView2)
        // The flow must have acknowledged the subscription, which was built unacknowledged above.
        assertTrue(subscription.c.getBoolean("acknowledged"))
        // A one-month period adds 30 days, so the expiry is exactly bought + 2,592,000,000 ms.
        assertEquals(bought + 30 * day, expiry())
        assertEquals("Subscribed", texts(row(activity.purchaseListView2)).last())

        // With an expiry long past, the rebuilt row reads as expired, so the next tap runs the
        // store flow. Its not-owned answer leaves the subs flag false.
        prefs.edit().putString("subscriptionExpiry_$subs", "2000-01-01 00:00:00").commit()
        activity.purchaseCross.performClick()
        activity.lblPurchase.performClick() // rows rebuilt: the subscription reads expired
        TestApp.idle()
        d2.a_2.setPurchaseResult(8, null) // not owned
        tap(activity.purchaseListView2)
        assertFalse(prefs.getBoolean(subs, false))
    }

    @Test
    fun startRestoresOwnedPurchasesAndShowsThePrices() {
        val bought = Date().time / 1000 * 1000 - day
        // Both purchases are in the store before the first launch. The start-up restore sets both
        // flags and derives the expiry from purchaseTime.
        val activity = launch(purchase(pro), purchase(subs, bought))
        assertTrue(prefs.getBoolean(pro, false))
        assertTrue(prefs.getBoolean(subs, false))
        assertEquals(bought + 30 * day, expiry())
        activity.lblPurchase.performClick()
        TestApp.idle()
        assertEquals(listOf("Pro", "$4.99", "Purchased"), texts(row(activity.purchaseListView1)))
        // takeLast(2) skips the renewal note and the product name, which come before the price and
        // the button in this row.
        assertEquals(listOf("$1.99/1 month(s)", "Subscribed"), texts(row(activity.purchaseListView2)).takeLast(2))

        // resetStatics leaves preferences alone, so they survive a relaunch. The cleared flags
        // show that the start-up restore also revokes what the store no longer reports.
        launch() // the store no longer has them
        assertFalse(prefs.getBoolean(pro, false))
        assertFalse(prefs.getBoolean(subs, false))
    }

    @Test
    fun reminderCountsDownAndEvery600thAttemptForcesThePurchaseScreen() {
        val activity = launch()
        TestApp.pickLanguage(activity, "en")
        val label = activity.lblPurchaseTimer
        TestApp.type("C?T")
        // resetStatics sets purchaseTimerValue to 2. The countdown starts there, each advanced
        // second lowers it by one, and at 0 the label is gone.
        assertEquals("⏳ 2 q Purchase", label.text.toString())
        TestApp.advance(1000)
        assertEquals("⏳ 1 q Purchase", label.text.toString())
        TestApp.advance(1000)
        assertEquals(View.GONE, label.visibility)

        // 599 makes the next successful search the 600th, which forces the purchase screen.
        prefs.edit().putInt("successAttempt", 599).commit()
        TestApp.type("DOG")
        assertTrue(activity.purchaseView.isShown)
        assertEquals("⏳ 5 q Purchase", activity.purchaseTitle.text.toString())
        // The forced screen hides its cross, so it cannot be closed by hand. It counts down from 5
        // and closes itself.
        assertEquals(View.GONE, activity.purchaseCross.visibility)
        // 1100 ms rather than 1000 leaves margin for the first tick. The further 5000 ms, 6.1 s in
        // all, outlasts the five-second count.
        TestApp.advance(1100)
        assertEquals("⏳ 4 q Purchase", activity.purchaseTitle.text.toString())
        TestApp.advance(5000)
        assertNull(activity.purchaseView.parent)
        assertFalse(activity.purchaseShown)
    }

    @Test
    fun onlyThe600thAttemptsOfUnpaidUsersForceThePurchaseScreen() {
        val activity = launch()
        TestApp.pickLanguage(activity, "en")
        // Worked through: 598 + 1 = 599 is not forced. The 600th search is skipped because pro is
        // owned. 1199 + 1 = 1200, twice 600, forces the screen.
        prefs.edit().putInt("successAttempt", 598).commit()
        TestApp.type("C?T")
        assertFalse(activity.purchaseShown)
        prefs.edit().putBoolean(pro, true).commit()
        TestApp.type("DOG")
        assertFalse(activity.purchaseShown)
        prefs.edit().putBoolean(pro, false).putInt("successAttempt", 1199).commit()
        TestApp.type("CAT")
        assertTrue(activity.purchaseShown)
    }

    @Test
    fun reminderSkipsPaidUsersButNotAnExpiredSubscription() {
        val activity = launch()
        TestApp.pickLanguage(activity, "en")
        val label = activity.lblPurchaseTimer
        // Same pattern as the stored expiry that expiry() parses in this class.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        prefs.edit().putBoolean(pro, true).commit()
        TestApp.type("C?T")
        prefs.edit().putBoolean(pro, false).putInt("interstitialCreditCount", 1).commit()
        TestApp.type("DOG")
        // A subscription flag with an expiry a day ahead hides the label. One a second past shows
        // it again, so the flag alone does not count as paid.
        prefs.edit().putInt("interstitialCreditCount", 0).putBoolean(subs, true)
            .putString("subscriptionExpiry_$subs", format.format(Date(Date().time + day))).commit()
        TestApp.type("CAT")
        assertEquals(View.GONE, label.visibility)
        prefs.edit().putString("subscriptionExpiry_$subs", format.format(Date(Date().time - 1000))).commit()
        TestApp.type("COT")
        assertEquals(View.VISIBLE, label.visibility)
    }

    @Test
    fun expiryAddsTheBillingPeriodInItsUnit() {
        // A fixed start keeps the arithmetic free of the current time, and integer division by day
        // gives whole days.
        val start = Date(1_000_000_000_000L)
        fun days(period: String) = (MainActivity.getExpiryDate(period, start).time - start.time) / day
        // Months count as 30 days and years as 12 × 30 = 360, so P3M is 90 and P1Y is 360. Weeks
        // count as 7 days, so P2W is 14.
        assertEquals(30L, days("P1M"))
        assertEquals(90L, days("P3M"))
        assertEquals(360L, days("P1Y"))
        assertEquals(14L, days("P2W"))
        assertEquals(3L, days("P3D"))
    }
}

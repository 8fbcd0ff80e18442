/*
 * Drives MainActivity under Robolectric to check when interstitials load and what showing one does
 * to the stored credit and the purchase reminder. It also checks how a night-mode configuration
 * change recolours the screens. Time moves through TestApp.advance, and pending work runs through
 * TestApp.idle. AdState and the preferences are read directly for the load state, the held ad and
 * the credit. Where e3.a_2.fail is true, the assertions expect failed loads.
 */
package com.syrivex.crossword.anagram.solver

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.DragEvent
import android.view.View
import android.widget.ListView
import ads.AdHelper
import ads.AdState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Interstitial ads, the ad credit and the dark theme, driven through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class AdsThemeTest {
    /**
     * The credit lives in the preferences under interstitialCreditCount; an absent key reads as 0.
     */
    private fun credit() = MainActivity.prefs.getInt("interstitialCreditCount", 0)
    private fun setCredit(n: Int) = MainActivity.prefs.edit().putInt("interstitialCreditCount", n).commit()
    /**
     * Counts every credit alert shown so far, matched by its message prefix; in these tests one
     * appears after each failed load.
     */
    private fun creditAlerts() = ShadowDialog.getShownDialogs().count {
        it is android.app.AlertDialog && shadowOf(it).message.startsWith("Remaining credits: ")
    }
    private fun lastCreditAlert() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
    private fun tap(view: View) { view.performClick(); TestApp.idle() }
    private fun tapExample(activity: MainActivity) = tap(activity.scrollViewLL.getChildAt(0))
    /**
     * Only a plain colour background can be checked; any other drawable fails the cast.
     */
    private fun bg(view: View) = (view.background as ColorDrawable).color

    /** Shows what [action] asks for and checks the held ad opened; returns it still open. */
    private fun shows(action: () -> Unit): Dialog {
        // An ad must already be held: the !! fails the test if none has loaded.
        val ad = AdState.interstitialAd!!
        action()
        TestApp.idle()
        assertTrue(ad.dialog!!.isShowing)
        return ad.dialog!!
    }

    private fun close(dialog: Dialog) { dialog.dismiss(); TestApp.idle() }

    @Test
    fun loadsFiveSecondsAfterStartRetriesEveryFiveUntilOneLoads() {
        val activity = TestApp.startWith("en")
        e3.a_2.fail = true
        // At 4 900 nothing has happened yet. At 5 000 the first load fails, its credit alert
        // appears, and loadState drops back to 0 so the next retry can start.
        TestApp.advance(4_900)
        assertEquals(0, creditAlerts())
        TestApp.advance(100)
        assertEquals(1, creditAlerts())
        assertEquals(0, AdState.loadState)
        TestApp.advance(5_000)
        assertEquals(2, creditAlerts())
        e3.a_2.fail = false
        // The third attempt, at 15 000, succeeds and leaves loadState at 2.
        TestApp.advance(5_000)
        assertEquals(2, AdState.loadState)
        // The load stopped the loop: no other ad loads while this one is on screen.
        val open = shows { tapExample(activity) }
        TestApp.advance(30_000)
        // Showing cleared the held ad, and 30 000 later no new one has loaded while the first is
        // still open.
        assertNull(AdState.interstitialAd)
        assertTrue(open.isShowing)
    }

    @Test
    fun shownAdUsesOneCreditAndItsDismissalLoadsTheNextAMinuteLater() {
        val activity = TestApp.startWith("en")
        setCredit(1)
        TestApp.advance(5_000)
        close(shows { tapExample(activity) })
        // One credit before the show and none after: the shown ad used it.
        assertEquals(0, credit())
        // The credit covered that search: no purchase reminder yet.
        assertEquals(View.GONE, activity.lblPurchaseTimer.visibility)
        TestApp.advance(59_000)
        // 59 000 after the close there is still no ad, so the search that follows opens no dialog;
        // the next ad is there at 60 000.
        assertNull(AdState.interstitialAd)
        val shownBefore = ShadowDialog.getShownDialogs().size
        tapExample(activity)
        assertEquals(shownBefore, ShadowDialog.getShownDialogs().size)
        TestApp.advance(1_000)
        close(shows { tapExample(activity) })
        assertEquals(0, credit())
        // With no credit left, the second ad leaves the count at 0, and the purchase reminder
        // appears.
        assertEquals(View.VISIBLE, activity.lblPurchaseTimer.visibility)
    }

    @Test
    fun everyAskingActionShowsTheLoadedAd() {
        val activity = TestApp.startWith("hi")
        val list: ListView = activity.listView
        fun wordOption(item: Int) {
            // Position 1 is the first result row, since position 0 is the list header; the alert
            // item then picks a word option.
            list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
            TestApp.idle()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
            TestApp.idle()
        }
        val asks = listOf<() -> Unit>(
            { tapExample(activity) },
            { list.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build()) },
            { tap(activity.scrollViewLL.getChildAt(1)) },
            { wordOption(3) },
            { tap(activity.lblPurchase); tap(activity.purchaseCross) },
            { wordOption(2); tap(activity.wiktionaryCross) },
        )
        // There is one credit per ask, so after ask i the count is asks.size − 1 − i, e.g. 5 after
        // the first of six.
        setCredit(asks.size)
        asks.forEachIndexed { i, ask ->
            // The first ad loads 5 s after start, each later one a minute after the last closed.
            TestApp.advance(60_000)
            close(shows(ask))
            assertEquals(asks.size - 1 - i, credit())
        }
        TestApp.advance(60_000)
        // The last dismissal still schedules the next load a minute later.
        assertNotNull(AdState.interstitialAd)
    }

    @Test
    fun creditAlertShowsTheStoredCredit() {
        val activity = TestApp.startWith("en")
        setCredit(3)
        e3.a_2.fail = true
        TestApp.advance(5_000)
        // The alert shows the stored value, 3, rather than a fixed count.
        assertEquals("Remaining credits: 3", lastCreditAlert())
        e3.a_2.fail = false
        TestApp.advance(5_000)
        close(shows { tapExample(activity) })
        e3.a_2.fail = true
        TestApp.advance(60_000)
        // After one shown ad, the next failed load reports 2.
        assertEquals("Remaining credits: 2", lastCreditAlert())
    }

    @Test
    fun loadStates() {
        val activity = TestApp.startWith("en")
        var loads = 0
        var fails = 0
        e3.a_2.fail = true
        AdHelper.loadInterstitial(activity, { loads++ }, { fails++ })
        // loadInterstitial sets loadState to 1 at once; the failure only lands after TestApp.idle
        // runs the pending work.
        assertEquals(1, AdState.loadState)
        TestApp.idle()
        assertEquals(0, AdState.loadState)
        assertEquals(1, fails)
        e3.a_2.fail = false
        AdHelper.loadInterstitial(activity, { loads++ }, { fails++ })
        // The second call returns early because loadState is already 1, so only one success is
        // counted.
        AdHelper.loadInterstitial(activity, { loads++ }, { fails++ })
        TestApp.idle()
        assertEquals(2, AdState.loadState)
        assertEquals(1, loads)
        // A show that fails (the activity is finishing) keeps the ad for the next ask.
        val ad = AdState.interstitialAd
        activity.finish()
        tapExample(activity)
        assertSame(ad, AdState.interstitialAd)
        // The failed show leaves loadState at 2, and loadInterstitial returns early on anything
        // but 0, so no new load starts over the kept ad.
        assertEquals(2, AdState.loadState)
    }

    @Test
    fun nightModeRecoloursTheScreensAndBack() {
        val controller = TestApp.start()
        val activity = controller.get()
        tap(activity.lblPurchase)
        val dictionary = activity.dictionaryListView
        fun languageRow() = dictionary.adapter.getView(dictionary.adapter.count - 1, null, dictionary)

        RuntimeEnvironment.setQualifiers("+night")
        controller.configurationChange()
        TestApp.idle()
        assertTrue(MainActivity.isDarkMode)
        assertEquals(Color.BLACK, bg(activity.headerView))
        assertEquals(Color.BLACK, bg(activity.all))
        assertEquals(Color.WHITE, MainActivity.txt1.currentTextColor)
        assertEquals(Color.DKGRAY, bg(activity.listView))
        assertEquals(Color.DKGRAY, bg(activity.purchaseListView1))
        assertEquals(Color.BLACK, bg(activity.lvPurchase2Header))
        // languageRow builds the last language row afresh each time, so its background reflects
        // the current mode.
        assertEquals(Color.BLACK, bg(languageRow()))

        RuntimeEnvironment.setQualifiers("+notnight")
        controller.configurationChange()
        TestApp.idle()
        assertFalse(MainActivity.isDarkMode)
        assertEquals(activity.getColor(R.color.orange), bg(activity.headerView))
        assertEquals(Color.BLACK, MainActivity.txt1.currentTextColor)
        assertEquals(Color.parseColor("#00bfff"), bg(activity.listView))
        assertEquals(Color.WHITE, bg(activity.lvPurchase2Header))
        assertEquals(Color.WHITE, bg(languageRow()))
    }
}

/*
 * Checks when the review prompt appears after a search, how its Not now answer pushes the next
 * prompt back, and how the update check at start runs the update flow and spaces later runs. Both
 * use a back-off index stored in preferences. The next delay in days follows the Fibonacci
 * numbers, capped at index 11, which is 89 days. Tests write successAttempt, the due dates and the
 * indices straight into MainActivity.prefs, then search or relaunch and read the stored values
 * back. Each launch goes through TestApp.start, which resets statics but keeps preferences.
 */
package com.syrivex.crossword.anagram.solver

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Date

/** The review prompt and the in-app update check. */
@RunWith(RobolectricTestRunner::class)
class ReviewUpdateTest {
    private val day = 86_400_000L
    private val prefs get() = MainActivity.prefs

    /** Starts the app (statics reset first, then [prepare] sets up the stand-ins). */
    private fun launch(prepare: () -> Unit = {}): MainActivity = TestApp.start(prepare).get()

    /** A search once the prompt is due: past attemptInterval, its date passed, at back-off [index]. */
    private fun searchWhenDue(index: Int = 0): AlertDialog? {
        // Storing 300 makes this search the 301st, past the interval, with a due date one second
        // in the past. Resetting the dialog record first means a null result shows no dialog was
        // opened.
        prefs.edit().putInt("successAttempt", 300).putLong("reviewRequestDate", Date().time - 1000)
            .putInt("reviewRequestFibonacciIndex", index).commit()
        ShadowAlertDialog.reset()
        TestApp.type("C?T")
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** Days from now until the next prompt. */
    private fun daysToNextPrompt() = Math.round((prefs.getLong("reviewRequestDate", 0) - Date().time) / day.toDouble())

    private fun notNow(index: Int) {
        // The neutral button is Not now.
        searchWhenDue(index)!!.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        TestApp.idle()
    }

    @Test
    fun aSearchPastTheAttemptIntervalShowsTheReviewPrompt() {
        val activity = launch()
        TestApp.pickLanguage(activity, "en")
        val dialog = searchWhenDue()!!
        assertTrue(dialog.isShowing)
        assertEquals("Do you enjoy this app?\nPlease take a moment to write a review.", shadowOf(dialog).message.toString())
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("Not now", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
    }

    @Test
    fun noPromptAtTheIntervalBeforeItsDateOrAfterAReview() {
        val activity = launch()
        TestApp.pickLanguage(activity, "en")
        // With 299 stored and a passed date, the search still shows nothing, since the count has
        // only reached the interval. The two later cases are blocked by a future date and by a
        // review already done. No reset happens between them, so each null also rules out a dialog
        // from any earlier search.
        prefs.edit().putInt("successAttempt", 299).putLong("reviewRequestDate", 0).commit()
        TestApp.type("C?T") // the 300th search
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        prefs.edit().putLong("reviewRequestDate", Date().time + day).commit()
        TestApp.type("DOG")
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        prefs.edit().putLong("reviewRequestDate", 0).putBoolean("isReviewDone", true).commit()
        TestApp.type("CAT")
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun yesRunsTheReviewFlowAndNoPromptFollows() {
        val activity = launch()
        TestApp.pickLanguage(activity, "en")
        searchWhenDue()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idle()
        // Yes opens the review flow as the Play Core wrapper activity. Building that activity from
        // the same intent runs it to the end, after which the app marks the review done.
        val flow = shadowOf(activity).nextStartedActivity
        assertEquals(PlayCoreDialogWrapperActivity::class.java.name, flow.component!!.className)
        Robolectric.buildActivity(PlayCoreDialogWrapperActivity::class.java, flow).setup()
        TestApp.idle()
        assertTrue(prefs.getBoolean("isReviewDone", false))
        // searchWhenDue resets the count, date and index but not isReviewDone, so no prompt
        // follows.
        assertNull(searchWhenDue())
    }

    @Test
    fun withoutThePlayStoreYesStartsNoFlow() {
        val activity = launch { n5.ReviewService.storeInstalled = false }
        TestApp.pickLanguage(activity, "en")
        searchWhenDue()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.idle()
        // With storeInstalled false, Yes starts no activity and the review is not marked done, so
        // the prompt can come back.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(prefs.getBoolean("isReviewDone", false))
    }

    @Test
    fun notNowMovesTheNextPromptAlongTheFibonacciDays() {
        val activity = launch()
        TestApp.pickLanguage(activity, "en")
        notNow(4)
        // Index 4 moves to 5, and the next prompt is F(5) = 5 days away. The search right after
        // shows nothing because that date is now in the future.
        assertEquals(5, prefs.getInt("reviewRequestFibonacciIndex", 0))
        assertEquals(5L, daysToNextPrompt())
        ShadowAlertDialog.reset()
        TestApp.type("DOG")
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun reviewBackOffAdvancesBelowIndex11ThenStays() {
        val activity = launch()
        TestApp.pickLanguage(activity, "en")
        notNow(0)
        // Worked along F(1) = 1 and F(11) = 89. Index 0 goes to 1 for one day, 10 goes to 11 for
        // 89 days, and 11 stays at 11, so the delay never exceeds 89 days.
        assertEquals(1, prefs.getInt("reviewRequestFibonacciIndex", 0))
        assertEquals(1L, daysToNextPrompt())
        notNow(10)
        assertEquals(11, prefs.getInt("reviewRequestFibonacciIndex", 0))
        assertEquals(89L, daysToNextPrompt())
        notNow(11)
        assertEquals(11, prefs.getInt("reviewRequestFibonacciIndex", 0))
        assertEquals(89L, daysToNextPrompt())
    }

    private fun daysToNextUpdate() = Math.round((prefs.getLong("updateDate", 0) - Date().time) / day.toDouble())

    /** The update flow started through MainActivity's launcher at start, or null. */
    private fun updateFlow(activity: MainActivity): Intent? {
        val started = shadowOf(activity).nextStartedActivityForResult ?: return null
        // The request code check ties the started flow to updateLauncher rather than to any other
        // result-returning start.
        assertEquals(activity.updateLauncher.requestCode, started.requestCode)
        return started.intent
    }

    @Test
    fun startRunsTheUpdateFlowAtOnceForANewVersionThenAlongTheBackOff() {
        val update = Intent("update.flow")
        val update42 = { j5.UpdateManager.setAvailableUpdate(42, update) }
        // A version not seen before runs the flow on the first start, stores 42 and sets index 1,
        // due one day later. A second start before that date runs nothing.
        assertEquals(update, updateFlow(launch(update42)))
        assertEquals(42, prefs.getInt("updateVersionCode", 0))
        assertEquals(1, prefs.getInt("updateFibonacciIndex", 0))
        assertEquals(1L, daysToNextUpdate())
        assertNull(updateFlow(launch(update42))) // not yet due
        prefs.edit().putLong("updateDate", Date().time - 1000).commit()
        // Once the date has passed, the flow runs again and the index moves to 2, still F(2) = 1
        // day.
        assertEquals(update, updateFlow(launch(update42)))
        assertEquals(2, prefs.getInt("updateFibonacciIndex", 0))
        assertEquals(1L, daysToNextUpdate())
    }

    @Test
    fun updateBackOffEdgesAndNoUpdate() {
        assertNull(updateFlow(launch()))
        // The -1 default shows that the check wrote 0 when no update was available.
        assertEquals(0, prefs.getInt("updateVersionCode", -1))
        // Each triple is the start index, the expected index and the days to the next run. With
        // version 42 already stored and date 0, the check is due each time, and the results follow
        // the same capped back-off as the review prompt.
        for ((index, next, days) in listOf(Triple(0, 1, 1L), Triple(10, 11, 89L), Triple(11, 11, 89L))) {
            prefs.edit().putInt("updateVersionCode", 42).putInt("updateFibonacciIndex", index).putLong("updateDate", 0).commit()
            assertTrue(updateFlow(launch { j5.UpdateManager.setAvailableUpdate(42, Intent("update.flow")) }) != null)
            assertEquals(next, prefs.getInt("updateFibonacciIndex", 0))
            assertEquals(days, daysToNextUpdate())
        }
    }
}

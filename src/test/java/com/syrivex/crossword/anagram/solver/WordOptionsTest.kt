/*
 * Exercises the dialog opened by tapping a result word and each of its four actions, plus the
 * delayed text-to-speech set-up and the share button. results() picks English and searches C?T, so
 * rows 1 to 3 hold cat, cot and cut. tapWord clicks a row through the ListView and returns the
 * latest dialog. Speech checks drive ShadowTextToSpeech through its captured init listener and by
 * setting ttsLanguageResult to the answer setLanguage gives. The Wiktionary page is a view
 * attached to activity.all and detached by its cross.
 */
package com.syrivex.crossword.anagram.solver

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.webkit.WebView
import app.billing.LinkWebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/** Tapping a result word: speak, copy, Wiktionary, cancel; speech set-up; share. */
@RunWith(RobolectricTestRunner::class)
class WordOptionsTest {
    /** Picks English, searches C?T (cat, cot, cut) and lets speech set-up run. */
    private fun results(): MainActivity {
        val activity = TestApp.startWith("en")
        TestApp.type("C?T")
        // One second lets the set-up posted after picking a language run, so speech is configured
        // before any test taps Speak.
        TestApp.advance(1000)
        return activity
    }

    /** Taps result row [row] (1 = first word; 0 is the header) and returns the dialog it opens. */
    private fun tapWord(activity: MainActivity, row: Int): AlertDialog? {
        val list = activity.listView
        // The row's own view from getView is passed as the clicked view, as a real tap would
        // supply. The result is whatever dialog was created last, which is why callers reset the
        // record when a tap must open nothing.
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())
        TestApp.idle()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun choose(activity: MainActivity, row: Int, option: Int) {
        // Option indices follow the dialog items: 0 Speak, 1 Copy, 2 Wiktionary, 3 Cancel.
        shadowOf(tapWord(activity, row)).clickOnItem(option)
        TestApp.idle()
    }

    /** The speech engine reports it is ready, as it does a moment after start. */
    private fun engineReady(activity: MainActivity) =
        shadowOf(activity.tts).onInitListener.onInit(TextToSpeech.SUCCESS)

    private fun warningShown() = ShadowAlertDialog.getLatestAlertDialog().let {
        // Only the ending is compared, so the check holds whatever word the message names first.
        it.isShowing && shadowOf(it).message.toString().endsWith("cannot be spoken on this device.")
    }

    @Test
    fun tappingAWordOpensItsOptions() {
        val activity = results()
        val dialog = tapWord(activity, 1)!!
        assertTrue(dialog.isShowing)
        assertEquals("Choose an action for cat", shadowOf(dialog).title.toString())
        assertEquals(listOf("Speak", "Copy", "Wiktionary", "Cancel"), shadowOf(dialog).items.map { it.toString() })
        // The list's header row is no word: tapping it opens nothing.
        ShadowAlertDialog.reset()
        assertNull(tapWord(activity, 0))
    }

    @Test
    fun speakSaysTheWordInTheChosenLanguage() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        val activity = results()
        engineReady(activity)
        // Row 2 is cot. QUEUE_FLUSH means the word replaces anything already queued rather than
        // waiting behind it.
        choose(activity, 2, 0)
        val tts = shadowOf(activity.tts)
        assertEquals("cot", tts.lastSpokenText)
        assertEquals("en", tts.currentLanguage.language)
        assertEquals(TextToSpeech.QUEUE_FLUSH, tts.queueMode)
    }

    @Test
    fun speakWarnsWhenSpeechIsNotReadyOrTheLanguageIsMissingOrUnsupported() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        val activity = results()
        shadowOf(activity.tts).onInitListener.onInit(TextToSpeech.ERROR) // the engine failed to start
        choose(activity, 1, 0)
        assertTrue(warningShown())
        engineReady(activity)
        // What setLanguage answers without the voice data, or for a language the engine lacks.
        for (answer in listOf(TextToSpeech.LANG_MISSING_DATA, TextToSpeech.LANG_NOT_SUPPORTED)) {
            // Overwriting ttsLanguageResult makes Speak act as if setLanguage had returned this
            // code. Each pass resets the dialog record, so the warning checked is a new one.
            activity.ttsLanguageResult = answer
            ShadowAlertDialog.reset()
            choose(activity, 1, 0)
            assertTrue(warningShown())
        }
        // None of the three failures spoke anything.
        assertNull(shadowOf(activity.tts).lastSpokenText)
    }

    @Test
    fun copyPutsTheWordOnTheClipboard() {
        val activity = results()
        // Row 3 is cut, and option 1 is Copy.
        choose(activity, 3, 1)
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("cut", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun wiktionaryShowsTheWordsPageUntilClosed() {
        val activity = results()
        choose(activity, 1, 2)
        val page = activity.wiktionaryView
        assertSame(activity.all, page.parent)
        // The title shows the word in upper case, while the URL uses it in lower case, as listed.
        assertEquals("CAT", activity.wiktionaryTitle.text.toString())
        val web = shadowOf(activity.webView)
        assertEquals("https://en.wiktionary.org/wiki/cat", web.lastLoadedUrl)
        // A tapped link loads in the same view.
        val client = web.webViewClient as LinkWebViewClient
        // The client returns true, so the WebView does not handle the link itself; the client
        // loads it into the same view, as lastLoadedUrl shows.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://en.wiktionary.org/wiki/feline"))
        assertEquals("https://en.wiktionary.org/wiki/feline", web.lastLoadedUrl)

        activity.wiktionaryCross.performClick()
        // Closing detaches the page. The next lookup builds a new view object and attaches it to
        // all again.
        assertNull(page.parent)
        choose(activity, 2, 2)
        assertNotSame(page, activity.wiktionaryView)
        assertSame(activity.all, activity.wiktionaryView.parent)
        assertEquals("COT", activity.wiktionaryTitle.text.toString())
        assertEquals("https://en.wiktionary.org/wiki/cot", shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun aSecondLookupWhileThePageIsOpenAddsNoSecondPage() {
        val activity = results()
        choose(activity, 1, 2)
        val page = activity.wiktionaryView
        val children = activity.all.childCount
        choose(activity, 2, 2)
        // The second lookup is ignored while the page is attached: the same view, the same child
        // count, and the title still names cat.
        assertSame(page, activity.wiktionaryView)
        assertEquals(children, activity.all.childCount)
        assertEquals("CAT", activity.wiktionaryTitle.text.toString())
    }

    @Test
    fun cancelClosesTheDialog() {
        val activity = results()
        val dialog = tapWord(activity, 1)!!
        shadowOf(dialog).clickOnItem(3)
        TestApp.idle()
        // Cancel only dismisses the dialog: no newer dialog appears, no page opens and nothing is
        // copied.
        assertFalse(dialog.isShowing)
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(activity.wiktionaryShown)
        assertNull(activity.getSystemService(ClipboardManager::class.java).primaryClip)
    }

    @Test
    fun speechIsSetUpAfterPickingALanguageAndAtStart() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH)
        val first = TestApp.startWith("fr")
        // Right after picking French, speech has no language yet. The set-up runs a second later,
        // and French, made available above, comes back as LANG_COUNTRY_VAR_AVAILABLE.
        assertNull(shadowOf(first.tts).currentLanguage)
        TestApp.advance(1000)
        assertEquals(Locale("fr"), shadowOf(first.tts).currentLanguage)
        assertEquals(TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE, first.ttsLanguageResult)

        // The next start reads the stored language and sets speech up again a second later.
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The second activity is built directly, not through TestApp.start, so statics and the
        // stored language are kept. Its engine again starts with no language until the delayed
        // set-up runs.
        assertNull(shadowOf(second.tts).currentLanguage)
        TestApp.advance(1000)
        assertEquals(Locale("fr"), shadowOf(second.tts).currentLanguage)
        assertEquals(TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE, second.ttsLanguageResult)
    }

    @Test
    fun speechSetUpRetriesEverySecondUntilItSucceeds() {
        val activity = TestApp.startWith("de")
        val tts = activity.tts
        // With tts null, each one-second attempt fails and reposts ttsRunnable on ttsTimer, as
        // hasCallbacks shows after each advance.
        activity.tts = null // the engine is not there yet: set-up fails
        TestApp.advance(1000)
        assertTrue(activity.ttsTimer.hasCallbacks(activity.ttsRunnable))
        TestApp.advance(1000)
        assertTrue(activity.ttsTimer.hasCallbacks(activity.ttsRunnable))
        activity.tts = tts
        TestApp.advance(1000)
        // German was never added to the shadow's availability, so setLanguage answers
        // LANG_NOT_SUPPORTED. The attempt still counts as done, and no further retry is posted.
        assertEquals(Locale("de"), shadowOf(tts).currentLanguage)
        assertEquals(TextToSpeech.LANG_NOT_SUPPORTED, activity.ttsLanguageResult)
        assertFalse(activity.ttsTimer.hasCallbacks(activity.ttsRunnable))
    }

    @Test
    fun shareSendsTheStoreLinkThroughTheShareSheet() {
        val activity = TestApp.start().get()
        activity.lblShare.performClick()
        // Share starts a chooser that wraps the send intent, not the send intent itself.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer API levels, and the suppression
        // covers only this declaration.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text is plain text carrying the app's store page link, built from the package
        // name.
        assertEquals("text/plain", send.type)
        assertEquals(
            "https://play.google.com/store/apps/details?id=com.syrivex.crossword.anagram.solver",
            send.getStringExtra(Intent.EXTRA_TEXT)
        )
    }
}

/*
 * Drives MainActivity under Robolectric as a user would. It chooses languages from the list and
 * checks what that stores, types patterns and reads the results with their coloured spans and
 * length buttons, and calls the solver entry points directly. Helpers read rows and labels out of
 * the adapters. Result rows start at index 1 because the results list has a header view at
 * position 0.
 */
package com.syrivex.crossword.anagram.solver

import android.content.Context
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Languages, the solver and the results screen, driven as a user does. */
@RunWith(RobolectricTestRunner::class)
class LanguagesTest {
    private fun prefs() =
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)

    /**
     * Takes column 0 of each row: a language code, or for a header row its label text, as the
     * first assertion shows.
     */
    private fun rowCodes(activity: MainActivity) =
        (0 until activity.dictionaryListView.adapter.count).map {
            (activity.dictionaryListView.adapter.getItem(it) as Array<*>)[0].toString()
        }

    /**
     * Each result as word|score.
     */
    private fun words(activity: MainActivity) = activity.results.map { "${it[0]}|${it[1]}" }

    /** The word label of result row [index] (the list's header view is position 0). */
    private fun wordLabel(activity: MainActivity, index: Int): TextView {
        // getView builds a fresh row: a FrameLayout whose first child is the word label and whose
        // second is the score.
        val row = activity.myAdapterList.getView(index, null, activity.listView) as FrameLayout
        return row.getChildAt(0) as TextView
    }

    /**
     * Ranges of the coloured spans on a label, sorted by start so the order in which spans were
     * added does not matter.
     */
    private fun colouredRanges(label: TextView): List<IntRange> {
        val text = label.text as Spanned
        return text.getSpans(0, text.length, ForegroundColorSpan::class.java)
            .map { text.getSpanStart(it) until text.getSpanEnd(it) }.sortedBy { it.first }
    }

    @Test
    fun recentSectionListsChosenLanguagesMostUsedFirst() {
        val first = TestApp.start().get()
        val recent = first.getString(R.string.recent)
        val all = first.getString(R.string.all)
        // On first start the recent section is empty, so its header is followed at once by the all
        // header and every language in WordList order.
        assertEquals(listOf(recent, all, "en", "fr", "de", "es", "it", "hi"), rowCodes(first))
        TestApp.pickLanguage(first, "fr")
        first.imageFlag.performClick()
        TestApp.pickLanguage(first, "en")
        first.imageFlag.performClick()
        // fr is chosen once and en twice, which decides the recent order of the later start.
        TestApp.pickLanguage(first, "en")

        // A later start opens no list; the flag opens it, built from the stored choices.
        val later = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.idle()
        assertFalse(later.dictionaryAdded)
        later.imageFlag.performClick()
        assertEquals(View.VISIBLE, later.dictionaryView.visibility)
        // Each pick adds 1 to lang_<code> (lang_de is 1 after one pick below), so en at 2 sorts
        // above fr at 1.
        assertEquals(listOf(recent, "en", "fr", all, "en", "fr", "de", "es", "it", "hi"), rowCodes(later))
    }

    @Test
    fun choosingALanguageLoadsItAndHidesTheList() {
        val activity = TestApp.start().get()
        // Header rows do nothing.
        activity.dictionaryListView.performItemClick(null, 0, 0)
        // isFirstOpen still reads its default true, so the header click stored nothing.
        assertTrue(prefs().getBoolean("isFirstOpen", true))
        assertEquals(View.VISIBLE, activity.dictionaryView.visibility)

        TestApp.pickLanguage(activity, "de")
        assertEquals(View.GONE, activity.dictionaryView.visibility)
        assertFalse(prefs().getBoolean("isFirstOpen", true))
        assertEquals("de", prefs().getString("DefaultLocaleLanguage", ""))
        // The language's example pattern from WordList is saved along with it.
        assertEquals("?AUS", prefs().getString("exampleSave", ""))
        assertEquals(1f, prefs().getFloat("lang_de", 0f))
        assertNotNull(activity.imageFlag.drawable)
        // de is not in indicLanguages, so indic mode stays off.
        assertFalse(MainActivity.indicMode)
        TestApp.type("H?US")
        assertEquals(listOf("haus|4"), words(activity))
    }

    @Test
    fun closingTheListNeedsAChosenLanguage() {
        val activity = TestApp.start().get()
        activity.dictionaryCross.performClick()
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing)
        assertEquals(View.VISIBLE, activity.dictionaryView.visibility)
        alert.dismiss()

        TestApp.pickLanguage(activity, "en")
        activity.imageFlag.performClick()
        assertEquals(View.VISIBLE, activity.dictionaryView.visibility)
        activity.dictionaryCross.performClick()
        assertEquals(View.GONE, activity.dictionaryView.visibility)
    }

    @Test
    fun typingAPatternListsTheMatchingWords() {
        val activity = TestApp.startWith("en")
        TestApp.type("c t")
        // The typed space becomes '?' in the box; the check ignores case.
        assertEquals("C?T".lowercase(), MainActivity.txt1.text.toString().lowercase())
        assertEquals(listOf("cat|3", "cot|3", "cut|3"), words(activity))
        assertEquals(" " + activity.getString(R.string.total) + " 3", activity.tbHeader.text.toString())
        // For English the letter under the '?' is coloured: index 1, the a of cat.
        assertEquals(listOf(1..1), colouredRanges(wordLabel(activity, 1)))
        // The second child shows the score, here the word length 3.
        assertEquals("3", ((activity.myAdapterList.getView(1, null, activity.listView) as FrameLayout)
            .getChildAt(1) as TextView).text.toString())

        TestApp.type("")
        assertEquals(1, activity.scrollViewLL.childCount)
        // An empty pattern leaves only the example button, which stays clickable.
        assertTrue(activity.scrollViewLL.getChildAt(0).hasOnClickListeners())
    }

    @Test
    fun patternsWithOtherCharactersShowTheAlert() {
        val activity = TestApp.startWith("en")
        for (pattern in listOf("C4T", "C#T")) {
            ShadowAlertDialog.reset()
            TestApp.type(pattern)
            val alert = ShadowAlertDialog.getLatestAlertDialog()
            // Digits and symbols such as '#' both bring up the special-character alert.
            assertNotNull(pattern, alert)
            assertEquals(activity.getString(R.string.special_char_replace), ShadowAlertDialog.getLatestAlertDialog().let {
                org.robolectric.Shadows.shadowOf(it).message.toString()
            })
        }
        ShadowAlertDialog.reset()
        TestApp.type("QQQ?")
        // Letters that match nothing are valid: no alert, an empty list and a total of 0.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(emptyList<String>(), words(activity))
        assertEquals(" " + activity.getString(R.string.total) + " 0", activity.tbHeader.text.toString())
    }

    @Test
    fun indicPatternsFindPiecesInOrderWithHalfLengths() {
        val activity = TestApp.startWith("hi")
        assertTrue(MainActivity.indicMode)
        TestApp.type("क?ल")
        // Longest first; vowel signs and virama count half.
        assertEquals(listOf("स्कूल|8", "कमल|6", "केला|6", "काल|5"), words(activity))
        val buttons = (0 until activity.scrollViewLL.childCount).map {
            (activity.scrollViewLL.getChildAt(it) as TextView).text.toString()
        }
        // After the X button come lengths in halves, longest first; the score 8 shows as 4.0 and 5
        // as 2.5.
        assertEquals(listOf("X", "4.0", "3.5", "3.0", "2.5"), buttons)
        // The pieces between '?' are coloured where they occur in the word.
        assertEquals(listOf(0..0, 2..2), colouredRanges(wordLabel(activity, 2)))
        // Row 2's score of 6 is shown halved as 3.0, the same halving as the buttons.
        assertEquals("3.0", ((activity.myAdapterList.getView(2, null, activity.listView) as FrameLayout)
            .getChildAt(1) as TextView).text.toString())

        // A piece closer to the previous one than its '?' count allows does not match: कल.
        TestApp.type("क??ल")
        assertFalse(words(activity).any { it.startsWith("काल|") })
    }

    @Test
    fun lengthButtonsFilterTheResults() {
        val activity = TestApp.startWith("hi")
        TestApp.type("क?ल")
        val total = activity.getString(R.string.total)
        activity.scrollViewLL.findViewById<View>(6).performClick()
        assertEquals(" $total 3", activity.tbHeader.text.toString())
        // count − 1 leaves out the header row, so the list and the header total agree after each
        // length button.
        assertEquals(3, activity.listView.adapter.count - 1)
        activity.scrollViewLL.findViewById<View>(51).performClick()
        assertEquals(" $total 4", activity.tbHeader.text.toString())
        assertEquals(4, activity.listView.adapter.count - 1)
    }

    @Test
    fun theExampleFillsTheBoxAndItsXEmptiesIt() {
        val activity = TestApp.startWith("es")
        activity.scrollViewLL.getChildAt(0).performClick()
        TestApp.idle()
        assertEquals("M?SA", MainActivity.txt1.text.toString())
        // The saved example is put in the box and searched at once, as if typed.
        assertEquals(listOf("masa|4", "mesa|4", "misa|4"), words(activity))
        assertEquals(" " + activity.getString(R.string.total) + " 3", activity.tbHeader.text.toString())

        activity.txt1Cross.performClick()
        TestApp.idle()
        assertEquals("", MainActivity.txt1.text.toString())
        // The X clears both the box and the length buttons, down to the example.
        assertEquals(1, activity.scrollViewLL.childCount)
    }

    @Test
    fun anIndicExampleThatFindsNothingShowsNoRows() {
        val activity = TestApp.startWith("hi")
        MainActivity.prefs.edit().putString("exampleSave", "झ?झ").commit()
        activity.scrollViewLL.getChildAt(0).performClick()
        TestApp.idle()
        assertEquals("झ?झ", MainActivity.txt1.text.toString())
        // An example that matches nothing still updates the header to 0 and shows no rows.
        assertEquals(emptyList<String>(), words(activity))
        assertEquals(" " + activity.getString(R.string.total) + " 0", activity.tbHeader.text.toString())
    }

    @Test
    fun solverRules() {
        val activity = TestApp.startWith("en")
        // Same length, letters by position ignoring case, '?' any one letter.
        assertEquals("tree|4=tore|4=time|4=tame|4=tone|4", activity.crosswordU16String("T??E"))
        // Several matches are joined by '=' as word|length entries; a single match has no
        // separator.
        assertEquals("tree|4", activity.crosswordU16String("TREE"))
        // No match gives an empty string.
        assertEquals("", activity.crosswordU16String("ca"))
        assertEquals("214", activity.crosswordU16String("c.t"))
        // Loading another language replaces the words.
        activity.setArrayU16String(activity.readAsset("DATA/fr12.db"), ByteArray(0))
        // The French file came with an empty second array, as a non-Indic language has no
        // DATA/<code>22.db.
        assertEquals("", activity.crosswordU16String("TREE"))
    }
}

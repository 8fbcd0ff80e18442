/*
 * Exercises library parts and small helpers inside a Robolectric activity. It covers SearchView
 * and TextInputLayout visibility as text changes, MaterialCheckBox theme tints and the kinds of
 * OrderComparator. It also covers a topics fetch through a shadowed platform manager, the input
 * lambdas against a recording resolver, and the countdown spans. ShadowTopics keeps its canned
 * reply in companion fields, so a test that uses it sets them first.
 */
package app

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.Topic
import android.adservices.topics.TopicsManager
import android.app.Activity
import android.graphics.Typeface
import android.net.Uri
import android.os.OutcomeReceiver
import android.text.TextPaint
import android.view.InputEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import app.actions.ActionHolder
import app.actions.ActionLambda
import app.billing.CustomTypefaceSpan
import app.crossword.watch.InputLayoutHelper
import app.input.DataHolder
import app.input.InputEventLambda
import app.input.NoArgLambda
import app.input.UriLambda
import app.ordering.OrderComparator
import app.ordering.RecyclerTask
import app.ranking.RankedItem
import app.topics.ActionRequest
import app.topics.Topic as TopicData
import app.topics.TopicsFetcher
import app.ui.material.MaterialCheckBox
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import com.syrivex.crossword.anagram.solver.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import support.ItemSpannableFactory
import java.util.concurrent.Executor

/** The library parts bundled in the app, each through its own public call. */
@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly created,
     * started and resumed activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun visible(view: View) = view.visibility == View.VISIBLE

    @Test
    fun searchViewButtonsFollowTheQuery() {
        val search = SearchView(activity)
        // Voice is enabled before any text, so the voice button can appear at all. The test
        // expects voice hidden while there is a query and shown once close empties it, and the
        // submit area visible in both states.
        search.mVoiceButtonEnabled = true
        search.mSearchSrcTextView.setText("cat")
        assertEquals("cat", search.mUserQuery.toString())
        assertEquals(listOf(true, false, true, true),
            listOf(search.mGoButton, search.mVoiceButton, search.mCloseButton, search.mSubmitArea).map(::visible))
        search.mCloseButton.performClick()
        assertEquals("", search.mUserQuery.toString())
        assertEquals(listOf(false, true, false, true),
            listOf(search.mGoButton, search.mVoiceButton, search.mCloseButton, search.mSubmitArea).map(::visible))
    }

    @Test
    fun inputLayoutFollowsItsTextAndGetsTheDefaultSuffix() {
        val layout = TextInputLayout(activity)
        layout.hint = "Name"
        layout.counterEnabled = true
        layout.counterMaxLength = 5
        layout.placeholderEnabled = true
        layout.placeholderText = "Ann"
        val edit = EditText(activity)
        layout.addView(edit)
        // The helper reaches the EditText through layout.editText, so the EditText is added first;
        // built earlier, editText is null and no watcher is attached.
        val helper = InputLayoutHelper(layout, " kg")
        activity.setContentView(layout)
        // The placeholder is expected only while the field is focused and empty, so focus is taken
        // after attaching and before any edit.
        edit.requestFocus()

        edit.setText("Jo")
        assertEquals("Name", layout.label.text.toString())
        assertTrue(visible(layout.label))
        assertEquals("2/5", layout.counterView.text.toString())
        assertFalse(visible(layout.placeholderView))
        // The layout had no suffix yet, so the helper's watcher applied its default on this edit.
        assertEquals(" kg", layout.suffixText)
        edit.setText("")
        assertTrue(visible(layout.placeholderView))
        assertEquals("0/5", layout.counterView.text.toString())
        // A suffix set by the caller survives edits.
        helper.applySuffix(" lb")
        edit.setText("Jon")
        assertEquals(" lb", layout.suffixText)
    }

    @Test
    fun materialCheckBoxTintsFromTheTheme() {
        val box = MaterialCheckBox(activity, null, 0)
        box.setUseMaterialThemeColors(true)
        val tint = box.buttonTintList!!
        fun color(vararg state: Int) = tint.getColorForState(state, 0)
        val enabled = android.R.attr.state_enabled
        val checked = android.R.attr.state_checked
        // The theme's accent when checked; its on-surface colour over the surface, 54% or 38%.
        assertEquals(activity.getColor(R.color.orange), color(enabled, checked))
        // 0x75 is 117, which is 255 − 0.54 × 255 rounded, and 0x9E is 158, which is 255 − 0.38 ×
        // 255 rounded: black at those opacities over white. Without state_enabled the box counts
        // as disabled, so checked or not it gets the 38% grey.
        assertEquals(0xFF757575.toInt(), color(enabled))
        assertEquals(0xFF9E9E9E.toInt(), color(checked))
        assertEquals(0xFF9E9E9E.toInt(), color())
        box.setUseMaterialThemeColors(true)
        assertSame(tint, box.buttonTintList)
        // Something clears the tint while detached: attaching puts it back.
        box.buttonTintList = null
        activity.setContentView(box)
        assertSame(tint, box.buttonTintList)
        box.setUseMaterialThemeColors(false)
        assertNull(box.buttonTintList)
    }

    @Test
    fun orderComparatorKinds() {
        val withView = RecyclerTask(View(activity), false, 0, 9)
        val preferred = RecyclerTask(null, true, 0, 9)
        val high1 = RecyclerTask(null, false, 5, 1)
        val high2 = RecyclerTask(null, false, 5, 2)
        val low = RecyclerTask(null, false, 1, 0)
        // Kind 0 puts a task holding a view first, then preferred ones, then higher priority. Ties
        // are broken by ascending order, so high1 (order 1) comes before high2 (order 2).
        assertEquals(listOf(withView, preferred, high1, high2, low),
            listOf(low, high2, preferred, high1, withView).sortedWith(OrderComparator(0)))
        assertEquals(listOf(1, 2, 3),
            listOf(3, 1, 2).map(::RankedItem).sortedWith(OrderComparator(1)).map { it.rank })
        val outer = FrameLayout(activity)
        val inner = FrameLayout(activity).also(outer::addView)
        val deep = View(activity).also(inner::addView)
        val shallow = View(activity).also(outer::addView)
        // Kind 2 puts deeper views first: deep has two ancestors (inner, outer), shallow has one,
        // and the unattached outer has none.
        assertEquals(listOf(deep, shallow, outer), listOf(outer, shallow, deep).sortedWith(OrderComparator(2)))
        fun row(name: String, score: Float) = arrayOf<Any?>("xx", "", name, "", "", score)
        val rows = listOf(row("German", 1f), row("English", 3f), row("French", 2f))
        // Rows follow the WordList.allLanguages layout with a Float score added at index 5. Kind 3
        // orders by the name column, and kinds 4 and 7 both order by ascending score.
        assertEquals(listOf("English", "French", "German"), rows.sortedWith(OrderComparator(3)).map { it[2] })
        for (kind in listOf(4, 7)) {
            assertEquals(listOf(1f, 2f, 3f), rows.sortedWith(OrderComparator(kind)).map { it[5] })
        }
    }

    @Test
    @Config(shadows = [ShadowTopics::class])
    fun topicsComeBackFromTheManagerInOrder() {
        // The companion fields outlive a test, so the error is cleared before use.
        ShadowTopics.error = null
        ShadowTopics.topics = listOf(Topic(2, 5, 10), Topic(1, 4, 3))
        val fetcher = object : TopicsFetcher(TopicsManager(activity)) {}
        val fetch = ActionLambda(ActionHolder(fetcher), ActionRequest())
        // The platform Topic takes (taxonomyVersion, modelVersion, topicId), so Topic(2, 5, 10)
        // comes back as TopicData(10, 2, 5): id 10, taxonomy 2, model 5. Results keep the shadow's
        // order.
        assertEquals(listOf(TopicData(10, 2, 5), TopicData(3, 1, 4)), runBlocking { fetch() }.topics)
        assertTrue(ShadowTopics.request!!.shouldRecordObservation())
        ShadowTopics.error = IllegalStateException("no topics")
        // With an error set, the shadow calls onError, and the fetch is expected to rethrow that
        // exception type out of runBlocking.
        assertThrows(IllegalStateException::class.java) { runBlocking { fetch() } }
    }

    @Test
    fun inputLambdasCallTheResolverWithWhatTheyHold() {
        val calls = ArrayList<Any>()
        val holder = DataHolder(object : DataHolder.Resolver {
            override suspend fun resolveEvent(uri: Uri, event: InputEvent) { calls.add(listOf(uri, event)) }
            override suspend fun resolveUri(uri: Uri) { calls.add(uri) }
            override suspend fun resolveDefault(): Int = 7
        })
        val uri = Uri.parse("https://example.org/a")
        val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 2f, 0)
        runBlocking {
            UriLambda(holder, uri)()
            InputEventLambda(holder, uri, event)()
            assertEquals(7, NoArgLambda(holder)())
        }
        // Calls are recorded in order: the Uri alone from UriLambda, then the Uri and event pair
        // from InputEventLambda. NoArgLambda records nothing and only returns 7.
        assertEquals(listOf<Any>(uri, listOf(uri, event)), calls)
    }

    @Test
    fun countdownSpansUseTheBoldTypeface() {
        // '⏳' is one UTF-16 unit, so in mode 0 the span starts just after the space at index 1, at
        // 2. It ends where " q " begins, at 4, which covers exactly "15".
        val label = ItemSpannableFactory(activity, 0).newSpannable("⏳ 15 q Purchase")
        val span = label.getSpans(0, label.length, CustomTypefaceSpan::class.java).single()
        assertEquals("15", label.subSequence(label.getSpanStart(span), label.getSpanEnd(span)).toString())
        val title = ItemSpannableFactory(activity, 1).newSpannable("⏳ 5 q Purchase")
        val whole = title.getSpans(0, title.length, CustomTypefaceSpan::class.java).single()
        assertEquals(title.length, title.getSpanEnd(whole) - title.getSpanStart(whole))
        val draw = TextPaint()
        val measure = TextPaint()
        span.updateDrawState(draw)
        span.updateMeasureState(measure)
        assertSame(Typeface.DEFAULT_BOLD, draw.typeface)
        assertSame(Typeface.DEFAULT_BOLD, measure.typeface)
    }
}

/** The platform's topics manager answering with [topics], or with [error] when one is set. */
@Implements(TopicsManager::class)
class ShadowTopics {
    companion object {
        var topics: List<Topic> = emptyList()
        var error: Exception? = null
        var request: GetTopicsRequest? = null
    }

    @Implementation
    fun __constructor__(context: android.content.Context) {}

    @Implementation
    fun getTopics(
        request: GetTopicsRequest, executor: Executor, receiver: OutcomeReceiver<GetTopicsResponse, Exception>
    ) {
        ShadowTopics.request = request
        // The error is read once, so the reply follows the error set when getTopics was called,
        // even if the field changes before the executor runs.
        val failure = error
        // The reply goes through the caller's executor; one that runs commands inline, like
        // RequestExecutor, delivers it before getTopics returns.
        executor.execute {
            if (failure != null) receiver.onError(failure)
            else receiver.onResult(GetTopicsResponse.Builder(topics).build())
        }
    }
}

/*
 * Reacts to text edits in one of several ways, chosen by kind, casting target to a different type
 * for each kind. With kind 0 it gives an InputLayoutHelper a default suffix when it has none, kind
 * 1 refreshes a TextInputLayout's label, counter and placeholder, and kind 2 refreshes a
 * SearchView's buttons. Any other kind drives the solver screen: it counts attempts in
 * MainActivity.prefs, turns spaces in txt1 into "?", runs the solver for the current mode and
 * parses its output into target.results. It then rebuilds the header and list, and may ask for a
 * review. The static MainActivity.skip flag keeps the space rewrite from rerunning the solver.
 */
package app.crossword.watch

import android.app.AlertDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.SearchView
import app.billing.AnagramListAdapter
import app.billing.ReviewRequestListener
import util.canShowReview
import com.google.android.material.textfield.TextInputLayout
import com.syrivex.crossword.anagram.solver.MainActivity
import com.syrivex.crossword.anagram.solver.R
import java.util.Date
import kotlin.jvm.internal.Ref

class CrosswordTextWatcher(val target:Any?, val kind:Int) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {

            }
            1 -> {

            }
            2 -> {
                val searchUI =  (target as SearchView)
                // The query is read back from mSearchSrcTextView rather than from s, so it matches
                // what the field now shows.
                searchUI.mUserQuery = searchUI.mSearchSrcTextView.text
                val hasText = !TextUtils.isEmpty(searchUI.mUserQuery)
                searchUI.updateSubmitButton(hasText)
                // The voice button replaces the go button only when voice input is enabled, the
                // view is expanded and the query is empty; in every other case it is hidden.
                if (searchUI.mVoiceButtonEnabled && !searchUI.mIconified && !hasText) {
                    searchUI.mGoButton.visibility = View.GONE
                    searchUI.mVoiceButton.visibility = View.VISIBLE
                } else {
                    searchUI.mVoiceButton.visibility = View.GONE
                }
                // These run after the voice button's visibility is set, so the close button and
                // submit area are updated against the new button state.
                searchUI.updateCloseButton()
                searchUI.updateSubmitArea()
            }
            else -> {
                // The counter goes up on every change, including the nested change from the space
                // rewrite, because it runs before the skip check; commit writes it synchronously.
                val attempts = MainActivity.prefs.getInt("successAttempt",0);
                val editor = MainActivity.prefs.edit()
                editor.putInt("successAttempt",attempts+1)
                editor.commit()
                if(!MainActivity.skip) {
                    var hasSpace=s.toString().contains(" ")
                    if(hasSpace){
                        // setText fires this watcher again before returning; with skip already
                        // true that nested call skips the solver and only resets skip at its end.
                        // For example, "ab c" becomes "ab?c".
                        MainActivity.skip=true;
                        MainActivity.txt1.setText(
                            (
                                s.toString().replace(
                                    " ", "?"
                                )
                            )
                        )

                        // setText resets the cursor, so it is moved back to the end of the new
                        // text.
                        MainActivity.txt1.setSelection(MainActivity.txt1.text.length)
                    }
                    (target as MainActivity).checkPurchaseTimer()
                    if (MainActivity.indicMode) {
                        // Results are cleared first so entries from the previous query never mix
                        // with the new ones.
                        target.results.clear()
                        val solverResult = target.indicCrosswordU16String(
                            MainActivity.txt1.text.toString()
                        )
                        // Only the exact three-character output "214" shows the special-character
                        // alert; results then stay empty and the list below shows zero entries.
                        if (solverResult.length == 3 && solverResult == "214") {
                            target.showSpecialCharAlert()
                        } else {
                            // Results are "word|length" entries joined by "="; "abc|4=abd|7" adds
                            // [abc, 4] and [abd, 7]. An empty string adds nothing.
                            val split = solverResult.split("=")
                            if (split.size != 1 || split[0] != "") {
                                for (j in split.indices) {
                                    val text = split[j]
                                    val parts = text.split("|")
                                    val word = parts[0]
                                    // Every entry must contain "|" followed by an integer, or
                                    // parts[1] or toInt throws.
                                    val length = parts[1]
                                    target.results.add(
                                        arrayOf<Any?>(
                                            word,
                                            length.toInt()
                                        )
                                    )
                                }
                            }
                            // buildScrollButtons receives the last entry's length first and the first
                            // entry's length second.
                            if (target.results.size > 0) {
                                target.buildScrollButtons(
                                    target.results[target.results.size - 1][1] as Int,
                                    target.results[0][1] as Int, 51
                                )
                            } else {
                                // With no parsed entries the example is shown instead of scroll
                                // buttons.
                                target.showExample()
                            }
                        }
                    } else {
                        // This mode parses the same "word|length" format with crosswordU16String,
                        // but builds no scroll buttons.
                        target.results.clear()
                        val solverResult = target.crosswordU16String(
                            MainActivity.txt1.text.toString()
                        )
                        if (solverResult.length == 3 && solverResult == "214") {
                            target.showSpecialCharAlert()
                        } else {
                            val split = solverResult.split("=")
                            if (split.size != 1 || split[0] != "") {
                                for (j in split.indices) {
                                    val text = split[j]
                                    val parts = text.split("|")
                                    val word = parts[0]
                                    val length = parts[1]
                                    target.results.add(
                                        arrayOf<Any?>(
                                            word,
                                            length.toInt()
                                        )
                                    )
                                }
                            }
                            // Here showExample is called whether or not any entries were parsed.
                            target.showExample()
                        }
                    }
                    // The header is a space, the total string resource, a space and the entry
                    // count; three results end in " 3".
                    target.tbHeader.setText(" "+target.getString(R.string.total)+" "+target.results.size)
                    // The adapter gets an array copy of results, so it is rebuilt and reattached
                    // after every query.
                    target.myAdapterList= AnagramListAdapter(MainActivity.instance,target.results.toTypedArray(),1)

                    target.listView.adapter = target.myAdapterList
                    // The prompt needs successAttempt above attemptInterval, no completed review,
                    // canShowReview, and reviewRequestDate already past. With no saved date the
                    // default 0 is always past.
                    if (MainActivity.prefs.getInt("successAttempt",0)>target.attemptInterval && !MainActivity.prefs.getBoolean("isReviewDone",false) && canShowReview(target)) {
                        // The index is wrapped in an IntRef because the neutral listener takes the
                        // box rather than a plain int.
                        val fibonacciIndex = Ref.IntRef()
                        fibonacciIndex.element = MainActivity.prefs
                            .getInt("reviewRequestFibonacciIndex", 0)
                        val savedDate = MainActivity.prefs
                            .getLong("reviewRequestDate", 0L)
                        val currentDate = Date()
                        // reviewRequestDate is compared as epoch milliseconds with the current
                        // time, so the prompt appears only after that moment has passed.
                        if (savedDate < currentDate.time) {
                            // The keyboard is hidden before the dialog is built so it does not
                            // cover the prompt.
                            MainActivity.hideKeyboard(MainActivity.txt1)
                            val builder = AlertDialog.Builder(target)
                            builder.setTitle(target.getString(R.string.alert))
                            builder.setMessage(target.getString(R.string.review_this_app) + "\n" + target.getString(R.string.write_a_review))
                            // The positive listener gets the activity with mode 0, while the
                            // neutral one gets the index box with mode 1.
                            builder.setPositiveButton(
                                target.getString(R.string.yes),
                                ReviewRequestListener(
                                    target,0
                                )
                            )
                            // The neutral listener gets fibonacciIndex, which holds the stored
                            // reviewRequestFibonacciIndex.
                            builder.setNeutralButton(
                                target.getString(R.string.not_now),
                                ReviewRequestListener(fibonacciIndex,1)
                            )
                            builder.show();
                        }
                    }
                }
                // skip is cleared at the end of every call of this branch, so the next edit the
                // user makes is processed normally.
                MainActivity.skip=false
            }
        }
    }

        override fun afterTextChanged(s: Editable?) {
            when (kind) {
                0 -> {
                    val entry = target as InputLayoutHelper
                    // A suffix is applied only when none is set, so an existing suffix is never
                    // overwritten.
                    if (entry.layout.suffixText == null) {
                        entry.applySuffix(InputLayoutHelper.defaultSuffix(entry))
                    }
                }
                1 -> {
                    val tl = target as TextInputLayout
                    // Passing !restoringSavedState as the first argument makes the label update
                    // without animation while saved state is being restored.
                    tl.updateLabelState(!tl.restoringSavedState, false)
                    if (tl.counterEnabled) {
                        // Counter and placeholder both take the current length; s must be non-null
                        // here or !! throws.
                        tl.updateCounter(s!!.length)
                    }
                    if (tl.placeholderEnabled) {
                        tl.updatePlaceholderText(s!!.length)
                    }
                }
                2 -> {

                }
                else -> {
                    // This checks txt1's text rather than s, and shows the example whenever the
                    // field is empty.
                    if (MainActivity.txt1.text.toString().length == 0) {
                        (target as MainActivity).showExample()
                    }
                }
            }
        }
}

/*
 * Handles a click on a length button by refreshing the activity's result list, either with every
 * entry or only the entries that fit the clicked number doubled. Both paths rebuild the scroll
 * buttons, swap in a new adapter, update the total header, bump the persisted successAttempt
 * counter, run checkPurchaseTimer and request an interstitial. The type given at construction
 * picks the path.
 */
package app.billing

import android.view.View
import android.widget.TextView
import com.syrivex.crossword.anagram.solver.MainActivity
import com.syrivex.crossword.anagram.solver.R
import ads.AdHelper

/**
 * A type of 0 shows all results, and any other value filters by the clicked view's text.
 */
class AnswerClickListener(
    private val activity: MainActivity,
    private val minLength: Int,
    private val maxLength: Int,
    private val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // This path passes the fixed value 51 where the other path passes the clicked
                // view's id.
                activity.buildScrollButtons(minLength, maxLength, 51)
                activity.myAdapterList =
                    AnagramListAdapter(MainActivity.instance, activity.results.toTypedArray(), 1)
                activity.listView.adapter = activity.myAdapterList
                activity.tbHeader.text = " " + activity.getString(R.string.total) + " " + activity.results.size

                // A missing key reads as 0, so the first click stores 1.
                var successAttempt: Int = MainActivity.prefs.getInt("successAttempt", 0)
                val editor = MainActivity.prefs.edit()
                // The prefix increment stores the new count, and commit writes it synchronously
                // before checkPurchaseTimer runs.
                editor.putInt("successAttempt", ++successAttempt)
                editor.commit()
                activity.checkPurchaseTimer()

                AdHelper.showInterstitial(
                    activity,
                    activity::interstitialDismissCallBack,
                    activity::interstitialShowCallBack
                )
            }

            else -> {
                val data = ArrayList<Array<Any?>>()
                var successAttempt: Int = MainActivity.prefs.getInt("successAttempt", 0)
                val editor = MainActivity.prefs.edit()
                editor.putInt("successAttempt", ++successAttempt)
                editor.commit()
                activity.checkPurchaseTimer()

                AdHelper.showInterstitial(
                    activity,
                    activity::interstitialDismissCallBack,
                    activity::interstitialShowCallBack
                )

                // This path rebuilds the buttons with the clicked view's id, not 51.
                activity.buildScrollButtons(minLength, maxLength, v.getId())
                // The view must be a TextView with numeric text, or the cast or toFloat throws;
                // text "3.5" gives 7, and "3.25" gives 6 because toInt drops the fraction.
                var selectedLength: Int = ((v as TextView).getText().toString().toFloat() * 2).toInt()
                // keep only the entries whose value at index 1 stays within the selected limit
                for (anagram in activity.results) {
                    // Each entry must hold an Int at index 1, or this cast throws.
                    if (anagram[1] as Int <= selectedLength) {
                        data.add(anagram)
                    }
                }
                activity.myAdapterList =
                    AnagramListAdapter(MainActivity.instance, data.toTypedArray(), 1)
                activity.listView.adapter = activity.myAdapterList
                // The header counts only the entries that passed the filter.
                activity.tbHeader.text = " " + activity.getString(R.string.total) + " " + data.size
            }
        }
    }
}

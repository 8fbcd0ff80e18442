/*
 * Routes every click this class receives by the integer type it was constructed with, and each
 * branch casts the held object and drives one action. Types 0 to 10 treat the object as
 * MainActivity. They open the purchase screen, run the stored example search, handle the
 * dictionary intro, open the two legal pages, close an overlay before an interstitial, clear the
 * input, show the dictionary or share a store link. Any other type treats the object as a
 * PurchaseAdapter and starts a purchase request. That request checks the stored pro flag first,
 * then connectivity, then sends a product query whose reply goes to BillingListener type 5.
 */
package app.billing

import ads.AdHelper
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.gms.internal.ads.j3_2
import com.google.android.gms.internal.ads.qg
import com.syrivex.crossword.anagram.solver.MainActivity
import com.syrivex.crossword.anagram.solver.R
import d2.ProductQueryParams
import e.b_2
import com.syrivex.crossword.anagram.solver.MainActivity.Companion.toEditable
import util.isOnline

/**
 * The pairing of object and type must match, because an unexpected combination fails the unchecked
 * `as` cast with a ClassCastException.
 */
class ActivityClickListener(val activity: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val activity = activity as MainActivity
                activity.showPurchase()
            }
            1 -> {
                val activity = activity as MainActivity
                // commit writes synchronously, so the incremented successAttempt count is stored
                // before checkPurchaseTimer is called.
                val attempts = MainActivity.prefs.getInt("successAttempt", 0)
                val editor = MainActivity.prefs.edit()
                editor.putInt("successAttempt", attempts + 1)
                editor.commit()
                activity.checkPurchaseTimer()
                // skip is raised before txt1 is replaced, and type 6 does the same before clearing
                // the field.
                MainActivity.skip = true

                // A missing exampleSave falls back to the empty default, so the field is cleared
                // rather than left unchanged.
                MainActivity.txt1.text = MainActivity.prefs.getString("exampleSave", "")!!.uppercase().toEditable()

                if (MainActivity.indicMode) {

                    // Rows from an earlier search are dropped before the new rows are added.
                    activity.results.clear()

                    var u16String: String = activity.indicCrosswordU16String(MainActivity.txt1.text.toString())
                    // This exact result is not parsed as suggestions and goes to showSpecialCharAlert
                    // instead.
                    if (u16String.length == 3 && u16String == "214") {
                        activity.showSpecialCharAlert()
                    } else {
                        // Results are "="-separated entries of the form "word|number". For example
                        // "ABC|3=AB|2" gives the rows [ABC, 3] and [AB, 2]. An entry without "|"
                        // or with a non-numeric number throws here. An empty result adds no rows.
                        val suggestions: List<String> = if (u16String.isEmpty()) emptyList() else u16String.split("=")
                        for (l in suggestions.indices) {
                            val tmp: List<String> = suggestions[l].split("|")
                            activity.results.add(arrayOf(tmp[0], tmp[1].toInt()))
                        }
                        if (activity.results.size > 0) {
                            // from is taken from the last row and to from the first, so the rows
                            // [ABC, 3] and [AB, 2] give from = 2 and to = 3.
                            val from = activity.results[activity.results.size - 1][1] as Int
                            val to = activity.results[0][1] as Int
                            activity.buildScrollButtons(from, to, 51)
                        }
                    }
                } else {
                    // The non-indic path clears and refills the same results list, but it finishes
                    // with showExample instead of scroll buttons.
                    activity.results.clear()
                    val u16String: String = activity.crosswordU16String(MainActivity.txt1.text.toString())
                    if (u16String.length == 3 && u16String == "214") {
                        activity.showSpecialCharAlert()
                    } else {
                        // An empty result adds no rows, but showExample still runs on the
                        // cleared list.
                        if (u16String.isNotEmpty()) {
                            val suggestions: List<String> = u16String.split("=")
                            for (s in suggestions) {
                                val tmp: List<String> = s.split("|")
                                activity.results.add(arrayOf(tmp[0], tmp[1].toInt()))
                            }
                        }
                        activity.showExample()
                    }
                }
                // The header shows the label followed by the row count, which is 2 in the example
                // above and 0 when nothing was parsed.
                activity.tbHeader.text = " " + activity.getString(R.string.total) + " " + activity.results.size
                // The adapter receives an array copy of results taken at this point, so later
                // changes to results do not reach it until a new adapter is built.
                activity.myAdapterList = AnagramListAdapter(MainActivity.instance, activity.results.toTypedArray(), 1)
                activity.listView.adapter = activity.myAdapterList
                AdHelper.showInterstitial(activity, { activity.interstitialDismissCallBack() }) { activity.interstitialShowCallBack() }
            }
            2 -> {
                val activity = activity as MainActivity
                val prefs = MainActivity.prefs
                // isFirstOpen defaults to true, so the dialog keeps appearing until
                // ItemClickListener type 0 stores false after a language is picked.
                if (prefs.getBoolean("isFirstOpen", true)) {
                    val dialogBuilder = j3_2(activity)
                    val params = dialogBuilder.b as b_2
                    params.d = params.a.getText(R.string.alert)
                    params.f = params.a.getText(R.string.select_dict)
                    dialogBuilder.i(DialogClickListener(0))
                    val alertDialog = dialogBuilder.h()
                    // setCancelable(false) stops the back key from dismissing the dialog, so only
                    // the listener attached through i closes it.
                    alertDialog.setCancelable(false)
                    alertDialog.show()
                } else {
                    // These are the same two steps that ItemClickListener type 0 takes after a
                    // language is chosen.
                    activity.dictionaryView.visibility = View.GONE
                    activity.introDone = false
                }
            }
            3 -> {
                val activity = activity as MainActivity
                // Types 3 and 4 differ only in the page handed to ACTION_VIEW, and whichever app
                // handles that intent opens it.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app-legal.example/Privacy.html")))
            }
            4 -> {
                val activity = activity as MainActivity
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app-legal.example/Terms.html")))
            }
            5 -> {
                val activity = activity as MainActivity
                // The purchase overlay is detached from the root layout before the interstitial is
                // requested.
                activity.all.removeView(activity.purchaseView)
                // purchaseShown is cleared once the purchase view is removed from the root layout.
                activity.purchaseShown = false
                AdHelper.showInterstitial(activity, { activity.interstitialDismissCallBack() }) { activity.interstitialShowCallBack() }
            }
            6 -> {
                val activity = activity as MainActivity
                MainActivity.skip = true
                MainActivity.txt1.text = "".toEditable()
            }
            7 -> {
                val activity = activity as MainActivity
                activity.all.removeView(activity.wiktionaryView)
                // Clearing wiktionaryShown lets DialogChoiceListener choice 2 build and attach a
                // new word page later.
                activity.wiktionaryShown = false
                AdHelper.showInterstitial(activity, { activity.interstitialDismissCallBack() }) { activity.interstitialShowCallBack() }
            }
            8 -> {
                val activity = activity as MainActivity
                // The dictionary is shown first, and the interstitial is then requested over it.
                activity.showDictionary()
                AdHelper.showInterstitial(activity, { activity.interstitialDismissCallBack() }) { activity.interstitialShowCallBack() }
            }
            9 -> {
                val activity = activity as MainActivity
                val shareIntent = Intent()
                shareIntent.setAction(Intent.ACTION_SEND)
                shareIntent.setType("text/plain")
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.syrivex.crossword.anagram.solver"
                )
                val title = ""
                // The share sheet is opened through a chooser with an empty title.
                activity.startActivity(Intent.createChooser(shareIntent, title))
            }
            10 -> {
                val activity = activity as MainActivity
                // Type 10 takes the same action as type 0.
                activity.showPurchase()
            }
            else -> {
                val adapter = activity as PurchaseAdapter
                when {
                    // If the pro flag is already stored, an alert with DialogClickListener(1) is
                    // shown and no query is sent.
                    adapter.prefs.getBoolean("com.syrivex.crossword.anagram.solver.pro", false) -> {
                        val dialogBuilder = j3_2(adapter.context)
                        val params = dialogBuilder.b as b_2
                        params.d = params.a.getText(R.string.alert)
                        params.f = params.a.getText(R.string.product_already)
                        dialogBuilder.i(DialogClickListener(1))
                        val alertDialog = dialogBuilder.h()
                        alertDialog.setCancelable(false)
                        alertDialog.show()
                    }
                    // The query is sent only when isOnline reports a connection, and otherwise the
                    // alert in the last branch is shown.
                    isOnline(adapter.context) -> {
                        val mainActivity = MainActivity.instance
                        val product = qg()
                        product.a = "com.syrivex.crossword.anagram.solver.pro"
                        product.b = "inapp"
                        // The list holds a single element, the value that product.a() returns
                        // after both fields have been set.
                        val productList = arrayListOf(product.a())
                        // pendingProductId is set before the query is issued, so it is in place when
                        // BillingListener type 5 receives the response.
                        mainActivity.pendingProductId = "com.syrivex.crossword.anagram.solver.pro"
                        val paramsBuilder = ProductQueryParams()
                        paramsBuilder.setProducts(productList)
                        val queryParams = ProductQueryParams(paramsBuilder)
                        // The query goes through MainActivity.instance rather than through the
                        // adapter, so that instance must already exist and hold a billingClient.
                        mainActivity.billingClient.queryProductDetails(queryParams, BillingListener(mainActivity, 5))
                    }
                    else -> {
                        val dialogBuilder = j3_2(adapter.context)
                        val params = dialogBuilder.b as b_2
                        params.d = params.a.getText(R.string.alert)
                        params.f = params.a.getText(R.string.internet_connection)
                        dialogBuilder.i(DialogClickListener(1))
                        val alertDialog = dialogBuilder.h()
                        alertDialog.setCancelable(false)
                        alertDialog.show()
                    }
                }
            }
        }
    }
}

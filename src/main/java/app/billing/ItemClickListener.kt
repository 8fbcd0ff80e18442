/*
 * Handles taps on list items in three modes chosen by type. Type 0 applies a language picked from
 * WordList.languageRows. It stores the choice in preferences, loads that language's data assets,
 * schedules ActionRunnable type 2, shows the flag image, hides the dictionary view, applies the
 * theme and recomputes indicMode. Type 1 reads the word from a tapped row view, and any other type
 * reads it from the adapter item, and both pass it to showWordOptions.
 */
package app.billing

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView
import com.syrivex.crossword.anagram.solver.MainActivity
import com.syrivex.crossword.anagram.solver.R
import java.io.InputStream

class ItemClickListener(val activity: MainActivity, val type: Int) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        when (type) {
            0 -> {
                // Rows labelled recent or all are headings, so a tap on them changes nothing.
                if ((WordList.languageRows[position][0] as String) != activity.getString(R.string.recent)) {
                    if ((WordList.languageRows[position][0] as String) != activity.getString(R.string.all)) {
                        val data = WordList.languageRows[position]
                        val prefsEdit = MainActivity.prefs.edit()
                        prefsEdit.putBoolean("isFirstOpen", false)
                        prefsEdit.putString("exampleSave", data[1] as String)
                        prefsEdit.putString("DefaultLocaleLanguage", data[0] as String)
                        // The per-language counter under "lang_" plus the language name starts
                        // from 0 when absent and goes up by 1 on each pick.
                        prefsEdit.putFloat("lang_" + data[0], MainActivity.prefs.getFloat("lang_" + data[0], 0f) + 1)
                        prefsEdit.commit()
                        // These reads happen after commit, so they see the language just stored,
                        // and "en" gives "DATA/en12.db" and "DATA/en22.db".
                        val dbName1 = "DATA/" + MainActivity.prefs.getString("DefaultLocaleLanguage", "en") + "12.db"
                        val dbName2 = "DATA/" + MainActivity.prefs.getString("DefaultLocaleLanguage", "en") + "22.db"
                        val groups = WordList.indicLanguages
                        // Languages in indicLanguages load both files, while the others load only
                        // the first and pass an empty second array.
                        if (MainActivity.prefs.getString("DefaultLocaleLanguage", "en") in groups) {
                            activity.setArrayU16String(activity.readAsset(dbName1), activity.readAsset(dbName2))
                        } else {
                            activity.setArrayU16String(activity.readAsset(dbName1), byteArrayOf())
                        }
                        activity.ttsRunnable = ActionRunnable(activity, 2)
                        activity.ttsTimer = Handler(Looper.getMainLooper())
                        // A fresh main-thread Handler runs ActionRunnable type 2 once, 1000 ms
                        // later.
                        activity.ttsTimer.postDelayed(activity.ttsRunnable, 1000L)

                        // The prefixes "nb_" and "nn_" and the suffix "-latin" are removed, so
                        // "nb_abc" maps to "Flags/abc.png".
                        val image = "Flags/" + MainActivity.prefs.getString("DefaultLocaleLanguage", "en")!!
                            .replace("nb_", "").replace("nn_", "").replace("-latin", "") + ".png"
                        // assets.open throws if no flag file matches, which stops the remaining
                        // steps.
                        val flagStream: InputStream = activity.assets.open(image)
                        val flagBitmap: Bitmap = BitmapFactory.decodeStream(flagStream)
                        flagStream.close()
                        activity.imageFlag.setImageBitmap(flagBitmap)

                        activity.dictionaryView.visibility = View.GONE
                        activity.introDone = false
                        activity.applyTheme()

                        // indicMode is set last, and its read uses an empty default rather than
                        // "en".
                        MainActivity.indicMode = MainActivity.prefs.getString("DefaultLocaleLanguage", "") in groups
                    }
                }
            }
            1 -> {
                try {
                    val row = view as FrameLayout
                    // Only rows with exactly two children are handled, and the word comes from the
                    // first child; a null or non-FrameLayout view throws inside the try and is
                    // ignored.
                    if (row.childCount == 2) {
                        val tv = row.getChildAt(0) as TextView
                        activity.showWordOptions(tv.text.toString())
                    }
                } catch (_: Exception) {
                }
            }
            else -> {
                // Each adapter item is an array whose first element is the word.
                val item = parent.adapter.getItem(position) as Array<Any>
                activity.showWordOptions(item[0] as String)
            }
        }
    }
}

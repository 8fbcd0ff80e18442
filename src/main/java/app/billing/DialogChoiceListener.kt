/*
 * Acts on the entry chosen from a word's option list, and the position of the chosen item decides
 * the action. Position 0 speaks the word, 1 copies it to the clipboard, 2 opens its Wiktionary
 * page in an overlay, and 3 only requests an interstitial. Positions 0, 1 and 3 request an
 * interstitial. The overlay's cross is wired to ActivityClickListener type 7, which removes the
 * overlay and clears wiktionaryShown.
 */
package app.billing

import ads.AdHelper
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import com.syrivex.crossword.anagram.solver.MainActivity
import com.syrivex.crossword.anagram.solver.R
import java.util.Locale

class DialogChoiceListener(val activity: MainActivity, val word: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // which is the position of the chosen item
        when (which) {
            0 -> {
                // Speech runs only when TTS is ready and the language result is neither missing
                // data nor unsupported, and every other case shows the language warning instead.
                if (activity.ttsReady) {
                    if (activity.ttsLanguageResult == TextToSpeech.LANG_MISSING_DATA || activity.ttsLanguageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                        activity.showLanguageWarning()
                    } else {
                        // tts!! depends on tts being set whenever ttsReady is true. QUEUE_FLUSH
                        // drops any speech still queued.
                        activity.tts!!.speak(word, TextToSpeech.QUEUE_FLUSH, null, "")
                    }
                } else {
                    activity.showLanguageWarning()
                }

                AdHelper.showInterstitial(activity, { activity.interstitialDismissCallBack() }) { activity.interstitialShowCallBack() }
            }
            1 -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("simple text", word)
                clipboard.setPrimaryClip(clip)

                AdHelper.showInterstitial(activity, { activity.interstitialDismissCallBack() }) { activity.interstitialShowCallBack() }
            }
            2 -> {
                MainActivity.hideKeyboard(MainActivity.txt1)
                // The flag keeps the overlay to a single copy, so picking this option while the
                // page is open does nothing.
                if (!activity.wiktionaryShown) {
                    activity.wiktionaryShown = true
                    activity.wiktionaryView = LayoutInflater.from(activity).inflate(R.layout.wiktionary_view, activity.all, false)
                    activity.clWiktionary = activity.wiktionaryView.findViewById(R.id.clWiktionary)
                    activity.wiktionaryTitle = activity.wiktionaryView.findViewById(R.id.lblWord)
                    activity.webView = activity.wiktionaryView.findViewById(R.id.webView)
                    activity.wiktionaryCross = activity.wiktionaryView.findViewById(R.id.lblCross)
                    activity.all.addView(activity.wiktionaryView)
                    // The cross is brought to the front so it stays above the web view and can
                    // still be clicked.
                    activity.wiktionaryCross.bringToFront()
                    activity.wiktionaryCross.setOnClickListener(ActivityClickListener(activity, 7))

                    MainActivity.hideKeyboard(MainActivity.txt1)

                    val prefix = "en".replace("nb_", "").replace("nn_", "").replace("-latin", "")
                    // LinkWebViewClient is installed before loadUrl so that it handles the first
                    // page load.
                    activity.webView.setWebViewClient(LinkWebViewClient())
                    // Locale.ROOT keeps the case mapping independent of the device locale, so
                    // "Apple" loads the page path "apple" and sets the title "APPLE".
                    activity.webView.loadUrl("https://${prefix}.wiktionary.org/wiki/" + word.lowercase(Locale.ROOT))
                    activity.wiktionaryTitle.text = word.uppercase(Locale.ROOT)
                }
            }
            3 -> {
                // Position 3 performs no word action and only requests the interstitial.
                AdHelper.showInterstitial(activity, { activity.interstitialDismissCallBack() }) { activity.interstitialShowCallBack() }
            }
        }
    }
}

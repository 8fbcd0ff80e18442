package support

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import app.billing.CustomTypefaceSpan

/**
 * Spans for the countdown texts ("⏳ 5 q Purchase"): mode 0, the header label, draws the count
 * bold; any other mode, the purchase title, draws the whole title bold.
 */
class ItemSpannableFactory(val context: Context, val mode: Int) : Spannable.Factory() {
    override fun newSpannable(source: CharSequence): Spannable {
        val text = SpannableString(source)
        val start = if (mode == 0) source.indexOf(' ') + 1 else 0
        val end = if (mode == 0) source.indexOf(" q ") else source.length
        if (start in 0..end) {
            text.setSpan(CustomTypefaceSpan(Typeface.DEFAULT_BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}

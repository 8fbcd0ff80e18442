/*
 * A text span that forces one given Typeface onto its text, both when measured and when drawn.
 */
package app.billing;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(final Typeface typeface) {
        super("");
        this.typeface = typeface;
    }

    @Override
    public final void updateDrawState(final TextPaint ds) {
        ds.setTypeface(typeface);
    }

    /**
     * Measuring must use the same typeface as drawing, or the laid-out widths would not match the
     * drawn glyphs.
     */
    @Override
    public final void updateMeasureState(final TextPaint paint) {
        paint.setTypeface(typeface);
    }
}

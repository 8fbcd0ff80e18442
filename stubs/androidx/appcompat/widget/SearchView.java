// Stand-in for AppCompat's SearchView: a query field with close, go (submit) and voice buttons,
// kept in step by CrosswordTextWatcher(this, 2) on the query field.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.crossword.watch.CrosswordTextWatcher;

public class SearchView extends LinearLayout {
    public final EditText mSearchSrcTextView;
    public final ImageView mCloseButton;
    public final LinearLayout mSubmitArea;
    public final ImageView mGoButton;
    public final ImageView mVoiceButton;
    public CharSequence mUserQuery;
    public boolean mVoiceButtonEnabled;
    public boolean mIconified;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSearchSrcTextView = new EditText(context);
        mCloseButton = button(context, android.R.drawable.ic_menu_close_clear_cancel);
        mSubmitArea = new LinearLayout(context);
        mGoButton = button(context, android.R.drawable.ic_menu_search);
        mVoiceButton = button(context, android.R.drawable.ic_btn_speak_now);
        addView(mSearchSrcTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mCloseButton);
        mSubmitArea.addView(mGoButton);
        mSubmitArea.addView(mVoiceButton);
        addView(mSubmitArea);
        mCloseButton.setOnClickListener(v -> mSearchSrcTextView.setText(""));
        mVoiceButton.setVisibility(GONE);
        mSearchSrcTextView.addTextChangedListener(new CrosswordTextWatcher(this, 2));
        updateSubmitButton(false);
        updateCloseButton();
        updateSubmitArea();
    }

    private static ImageView button(Context context, int icon) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon);
        return view;
    }

    /** The go button shows while there is text. */
    public void updateSubmitButton(boolean hasText) {
        mGoButton.setVisibility(hasText ? VISIBLE : GONE);
    }

    /** The close button shows while there is text. */
    public void updateCloseButton() {
        mCloseButton.setVisibility(TextUtils.isEmpty(mSearchSrcTextView.getText()) ? GONE : VISIBLE);
    }

    /** The submit area shows while the go or the voice button does. */
    public void updateSubmitArea() {
        boolean any = mGoButton.getVisibility() == VISIBLE || mVoiceButton.getVisibility() == VISIBLE;
        mSubmitArea.setVisibility(any ? VISIBLE : GONE);
    }
}

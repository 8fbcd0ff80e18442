// Stand-in for Material's TextInputLayout: a hint label above its EditText, a placeholder and a
// suffix over the field, a counter below; CrosswordTextWatcher(this, 1) on the EditText keeps them
// in step. The EditText is the first one added as a child (from a layout or addView).
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crossword.watch.CrosswordTextWatcher;

public class TextInputLayout extends LinearLayout {
    public final TextView label;
    public final FrameLayout inputFrame;
    public final TextView placeholderView;
    public final TextView suffixView;
    public final TextView counterView;
    public EditText editText;
    public CharSequence hint;
    public CharSequence placeholderText;
    public int counterMaxLength = -1;
    public boolean restoringSavedState;
    public boolean counterEnabled;
    public boolean placeholderEnabled;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        inputFrame = new FrameLayout(context);
        placeholderView = new TextView(context);
        suffixView = new TextView(context);
        counterView = new TextView(context);
        addView(label);
        addView(inputFrame);
        inputFrame.addView(placeholderView, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        inputFrame.addView(suffixView, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        addView(counterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        counterView.setGravity(Gravity.END);
        label.setVisibility(INVISIBLE);
        placeholderView.setVisibility(GONE);
        suffixView.setVisibility(GONE);
        counterView.setVisibility(GONE);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText && editText == null) {
            editText = (EditText) child;
            inputFrame.addView(child, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            editText.addTextChangedListener(new CrosswordTextWatcher(this, 1));
            editText.setOnFocusChangeListener((v, focused) -> {
                updateLabelState(true, false);
                if (placeholderEnabled) updatePlaceholderText(editText.length());
            });
            updateLabelState(false, true);
        } else {
            super.addView(child, index, params);
        }
    }

    /** The hint sits in the empty, unfocused field; otherwise it shows as the label above it. */
    public void updateLabelState(boolean animate, boolean force) {
        boolean collapsed = editText != null && (editText.length() > 0 || editText.hasFocus());
        label.setText(hint);
        label.setVisibility(collapsed && hint != null ? VISIBLE : INVISIBLE);
        if (editText != null) editText.setHint(collapsed ? null : hint);
    }

    /** Shows the length, against the maximum when there is one. */
    public void updateCounter(int length) {
        counterView.setText(counterMaxLength > 0 ? length + "/" + counterMaxLength : String.valueOf(length));
        counterView.setVisibility(counterEnabled ? VISIBLE : GONE);
    }

    /** The placeholder shows in the empty field while it has focus. */
    public void updatePlaceholderText(int length) {
        boolean shown = placeholderEnabled && length == 0 && editText != null && editText.hasFocus();
        placeholderView.setText(placeholderText);
        placeholderView.setVisibility(shown ? VISIBLE : GONE);
    }

    public CharSequence getSuffixText() {
        return suffixView.getVisibility() == VISIBLE ? suffixView.getText() : null;
    }

    public void setSuffixText(CharSequence suffix) {
        suffixView.setText(suffix);
        suffixView.setVisibility(suffix == null ? GONE : VISIBLE);
    }
}

package app.billing;

import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.TextView;

import com.syrivex.crossword.anagram.solver.MainActivity;

import h6.h_2;

import j5.LanguageUtils;

import t6.AppContext;

import java.util.ArrayList;
import java.util.Locale;

public final class ActionRunnable implements Runnable {

    public final int action;

    public final MainActivity activity;

    public ActionRunnable(final MainActivity mainActivity, final int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        final MainActivity mainActivity = activity;
        // Actions 0 and 1 are timer ticks. Action 2 and any other value run the same
        // text-to-speech path.
        switch (this.action) {
            case 0: {
                // Search countdown tick
                EditText inputText = MainActivity.inputEditText;
                final MainActivity owner = mainActivity;
                h_2.e("this$0", owner);
                // Stop branch: hides the countdown and removes every pending callback on both
                // timers. If the overlay is showing, it also removes the overlay and resets
                // searchLimit to 2. Nothing is reposted, so ticking ends here.
                if (MainActivity.searchLimit <= owner.searchTicks) {
                    owner.getRemainingTimeView().setVisibility(8);
                    if (owner.searchTimer != null) {
                        Handler handler = owner.searchTimer;
                        if (handler == null) {
                            h_2.g("searchTimer");
                            throw null;
                        }
                        handler.removeCallbacksAndMessages(null);
                    }
                    if (AppContext.getMainActivity().searchTimerPurchase != null) {
                        Handler handler2 = owner.searchTimerPurchase;
                        if (handler2 == null) {
                            h_2.g("searchTimerPurchase");
                            throw null;
                        }
                        handler2.removeCallbacksAndMessages(null);
                    }
                    if (owner.overlay != null && MainActivity.searchLimit != 2) {
                        owner.getRootLayout().removeView(owner.getOverlayView());
                        owner.overlayShown = false;
                        MainActivity.searchLimit = 2;
                    }
                    owner.searchTicks = 0;
                    return;
                }
                // With searchLimit 10 and searchTicks 3, ticks become 4 and 6 is shown. With limit
                // N the display runs from N-1 to 1 and hides on tick N. Tick N+1 takes the stop
                // branch.
                int i2 = owner.searchTicks + 1;
                owner.searchTicks = i2;
                if (MainActivity.searchLimit > i2) {
                    // The factory is set before setText with SPANNABLE, so the formatted text
                    // keeps its spans.
                    owner.getRemainingTimeView().setSpannableFactory(owner.spannableFactory);
                    TextView remainingView = owner.getRemainingTimeView();
                    int i3 = MainActivity.searchLimit - owner.searchTicks;
                    owner.getRemainingTimeView().getWidth();
                    owner.getRemainingTimeView().getHeight();
                    remainingView.setText(owner.formatRemaining(i3), TextView.BufferType.SPANNABLE);
                    owner.getRemainingTimeView().setVisibility(0);
                } else {
                    owner.getRemainingTimeView().setVisibility(8);
                }
                if (owner.searchTimer != null) {
                    Handler handler3 = owner.searchTimer;
                    if (handler3 == null) {
                        h_2.g("searchTimer");
                        throw null;
                    }
                    ActionRunnable runnable = owner.searchTimerRunnable;
                    if (runnable == null) {
                        h_2.g("searchTimerRunnable");
                        throw null;
                    }
                    // Reposts itself each second only while searchTimer is set.
                    handler3.postDelayed(runnable, 1000L);
                    return;
                }
                return;
            }
            case 1: {
                // Purchase timer tick, repeated every second
                EditText inputText = MainActivity.inputEditText;
                final MainActivity owner = mainActivity;
                h_2.e("this$0", owner);
                // Reposts every second without a condition. It stops only when the callbacks on
                // searchTimerPurchase are removed, as the search stop branch does. A missing
                // handler or runnable ends the tick with a throw.
                owner.onPurchaseTimerTick();
                Handler handler4 = owner.searchTimerPurchase;
                if (handler4 == null) {
                    h_2.g("searchTimerPurchase");
                    throw null;
                }
                ActionRunnable runnable2 = owner.searchTimerPurchaseRunnable;
                if (runnable2 != null) {
                    handler4.postDelayed(runnable2, 1000L);
                    return;
                } else {
                    h_2.g("searchTimerPurchaseRunnable");
                    throw null;
                }
            }
            case 2: {
                // Apply the text-to-speech language, retrying after a second on failure
                EditText inputText = MainActivity.inputEditText;
                final MainActivity owner = mainActivity;
                h_2.e("this$0", owner);
                try {
                    ArrayList languageList = LanguageData.languages;
                    String languageCode = AppContext.getPreferences().getString("DefaultLocaleLanguage", "");
                    h_2.b(languageCode);
                    // Locale.ROOT lowercases the same way on every device locale, so the code is
                    // not changed by rules such as Turkish dotless i.
                    String lowerCase = languageCode.toLowerCase(Locale.ROOT);
                    h_2.d("this as java.lang.String).toLowerCase(Locale.ROOT)", lowerCase);
                    MainActivity context = AppContext.getMainActivity();
                    TextToSpeech tTS = owner.textToSpeech;
                    h_2.b(tTS);
                    String ttsLanguage = LanguageUtils.resolveTtsLanguage(lowerCase, context, tTS);
                    TextToSpeech tTS2 = owner.textToSpeech;
                    h_2.b(tTS2);
                    // setLanguage reports an unsupported language through its return code, not an
                    // exception. That result is stored and still cancels retries.
                    owner.ttsLanguageResult = tTS2.setLanguage(new Locale(ttsLanguage));
                    owner.getTtsHandler().removeCallbacksAndMessages(null);
                    return;
                } catch (Exception unused) {
                    Handler ttsHandler = owner.getTtsHandler();
                    Runnable runnable3 = owner.ttsRunnable;
                    if (runnable3 != null) {
                        ttsHandler.postDelayed(runnable3, 1000L);
                        return;
                    } else {
                        h_2.g("ttsRunnable");
                        throw null;
                    }
                }
            }
            default: {
                // Apply the text-to-speech language, retrying after a second on failure
                EditText inputText = MainActivity.inputEditText;
                final MainActivity owner = mainActivity;
                h_2.e("this$0", owner);
                try {
                    ArrayList languageList = LanguageData.languages;
                    String languageCode2 = AppContext.getPreferences().getString("DefaultLocaleLanguage", "");
                    h_2.b(languageCode2);
                    String lowerCase2 = languageCode2.toLowerCase(Locale.ROOT);
                    h_2.d("this as java.lang.String).toLowerCase(Locale.ROOT)", lowerCase2);
                    MainActivity context = AppContext.getMainActivity();
                    TextToSpeech tTS = owner.textToSpeech;
                    h_2.b(tTS);
                    String ttsLanguage = LanguageUtils.resolveTtsLanguage(lowerCase2, context, tTS);
                    TextToSpeech tTS2 = owner.textToSpeech;
                    h_2.b(tTS2);
                    owner.ttsLanguageResult = tTS2.setLanguage(new Locale(ttsLanguage));
                    owner.getTtsHandler().removeCallbacksAndMessages(null);
                    return;
                } catch (Exception unused2) {
                    Handler ttsHandler2 = owner.getTtsHandler();
                    Runnable runnable4 = owner.ttsRunnable;
                    if (runnable4 != null) {
                        ttsHandler2.postDelayed(runnable4, 1000L);
                        return;
                    } else {
                        h_2.g("ttsRunnable");
                        throw null;
                    }
                }
            }
        }
    }
}

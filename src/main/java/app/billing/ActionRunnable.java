package app.billing;

import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.TextView;

import com.syrivex.crossword.anagram.solver.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import j5.LanguageUtils;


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
                EditText inputText = MainActivity.txt1;
                final MainActivity owner = mainActivity;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Stop branch: hides the countdown and removes every pending callback on both
                // timers. If the overlay is showing, it also removes the overlay and resets
                // searchLimit to 2. Nothing is reposted, so ticking ends here.
                if (MainActivity.purchaseTimerValue <= owner.elapsedSeconds) {
                    owner.lblPurchaseTimer.setVisibility(8);
                    if (owner.searchTimer != null) {
                        Handler handler = owner.searchTimer;
                        if (handler == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("searchTimer");
                            throw null;
                        }
                        handler.removeCallbacksAndMessages(null);
                    }
                    if (MainActivity.instance.searchTimerPurchaseRunnableHandler != null) {
                        Handler handler2 = owner.searchTimerPurchaseRunnableHandler;
                        if (handler2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("searchTimerPurchaseRunnableHandler");
                            throw null;
                        }
                        handler2.removeCallbacksAndMessages(null);
                    }
                    if (owner.purchaseView != null && MainActivity.purchaseTimerValue != 2) {
                        owner.all.removeView(owner.purchaseView);
                        owner.setPurchaseShown(false);
                        MainActivity.purchaseTimerValue = 2;
                    }
                    owner.elapsedSeconds = 0;
                    return;
                }
                // With searchLimit 10 and searchTicks 3, ticks become 4 and 6 is shown. With limit
                // N the display runs from N-1 to 1 and hides on tick N. Tick N+1 takes the stop
                // branch.
                int i2 = owner.elapsedSeconds + 1;
                owner.elapsedSeconds = i2;
                if (MainActivity.purchaseTimerValue > i2) {
                    // The factory is set before setText with SPANNABLE, so the formatted text
                    // keeps its spans.
                    owner.lblPurchaseTimer.setSpannableFactory(owner.getSpannableFactoryA());
                    TextView remainingView = owner.lblPurchaseTimer;
                    int i3 = MainActivity.purchaseTimerValue - owner.elapsedSeconds;
                    owner.lblPurchaseTimer.getWidth();
                    owner.lblPurchaseTimer.getHeight();
                    remainingView.setText(owner.purchaseTimerText(i3), TextView.BufferType.SPANNABLE);
                    owner.lblPurchaseTimer.setVisibility(0);
                } else {
                    owner.lblPurchaseTimer.setVisibility(8);
                }
                if (owner.searchTimer != null) {
                    Handler handler3 = owner.searchTimer;
                    if (handler3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchTimer");
                        throw null;
                    }
                    ActionRunnable runnable = owner.searchTimerRunnable;
                    if (runnable == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchTimerRunnable");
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
                EditText inputText = MainActivity.txt1;
                final MainActivity owner = mainActivity;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Reposts every second without a condition. It stops only when the callbacks on
                // searchTimerPurchase are removed, as the search stop branch does. A missing
                // handler or runnable ends the tick with a throw.
                owner.updatePurchaseTimer();
                Handler handler4 = owner.searchTimerPurchaseRunnableHandler;
                if (handler4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("searchTimerPurchaseRunnableHandler");
                    throw null;
                }
                ActionRunnable runnable2 = owner.searchTimerPurchaseRunnable;
                if (runnable2 != null) {
                    handler4.postDelayed(runnable2, 1000L);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("searchTimerPurchaseRunnable");
                    throw null;
                }
            }
            case 2: {
                // Apply the text-to-speech language, retrying after a second on failure
                EditText inputText = MainActivity.txt1;
                final MainActivity owner = mainActivity;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                try {
                    ArrayList languageList = WordList.allLanguages;
                    String languageCode = MainActivity.prefs.getString("DefaultLocaleLanguage", "");
                    Intrinsics.checkNotNull(languageCode);
                    // Locale.ROOT lowercases the same way on every device locale, so the code is
                    // not changed by rules such as Turkish dotless i.
                    String lowerCase = languageCode.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                    MainActivity context = MainActivity.instance;
                    TextToSpeech tTS = owner.getTts();
                    Intrinsics.checkNotNull(tTS);
                    String ttsLanguage = LanguageUtils.resolveTtsLanguage(lowerCase, context, tTS);
                    TextToSpeech tTS2 = owner.getTts();
                    Intrinsics.checkNotNull(tTS2);
                    // setLanguage reports an unsupported language through its return code, not an
                    // exception. That result is stored and still cancels retries.
                    owner.ttsLanguageResult = tTS2.setLanguage(new Locale(ttsLanguage));
                    owner.ttsTimer.removeCallbacksAndMessages(null);
                    return;
                } catch (Exception unused) {
                    Handler ttsHandler = owner.ttsTimer;
                    Runnable runnable3 = owner.ttsRunnable;
                    if (runnable3 != null) {
                        ttsHandler.postDelayed(runnable3, 1000L);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("ttsRunnable");
                        throw null;
                    }
                }
            }
            default: {
                // Apply the text-to-speech language, retrying after a second on failure
                EditText inputText = MainActivity.txt1;
                final MainActivity owner = mainActivity;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                try {
                    ArrayList languageList = WordList.allLanguages;
                    String languageCode2 = MainActivity.prefs.getString("DefaultLocaleLanguage", "");
                    Intrinsics.checkNotNull(languageCode2);
                    String lowerCase2 = languageCode2.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                    MainActivity context = MainActivity.instance;
                    TextToSpeech tTS = owner.getTts();
                    Intrinsics.checkNotNull(tTS);
                    String ttsLanguage = LanguageUtils.resolveTtsLanguage(lowerCase2, context, tTS);
                    TextToSpeech tTS2 = owner.getTts();
                    Intrinsics.checkNotNull(tTS2);
                    owner.ttsLanguageResult = tTS2.setLanguage(new Locale(ttsLanguage));
                    owner.ttsTimer.removeCallbacksAndMessages(null);
                    return;
                } catch (Exception unused2) {
                    Handler ttsHandler2 = owner.ttsTimer;
                    Runnable runnable4 = owner.ttsRunnable;
                    if (runnable4 != null) {
                        ttsHandler2.postDelayed(runnable4, 1000L);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("ttsRunnable");
                        throw null;
                    }
                }
            }
        }
    }
}

package app.billing;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.syrivex.crossword.anagram.solver.MainActivity;

import util.LanguageUtils;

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
        // Actions 0 and 1 are timer ticks. Action 2 and any other value run the same
        // text-to-speech path.
        switch (this.action) {
            case 0: {
                // Search countdown tick
                // Stop branch: hides the countdown and removes every pending callback on both
                // timers. If the purchase view is showing, it also removes it and resets
                // purchaseTimerValue to 2. Nothing is reposted, so ticking ends here.
                if (MainActivity.purchaseTimerValue <= activity.elapsedSeconds) {
                    activity.lblPurchaseTimer.setVisibility(View.GONE);
                    if (activity.searchTimer != null) {
                        activity.searchTimer.removeCallbacksAndMessages(null);
                    }
                    if (MainActivity.instance.searchTimerPurchaseRunnableHandler != null) {
                        activity.searchTimerPurchaseRunnableHandler.removeCallbacksAndMessages(null);
                    }
                    if (activity.purchaseView != null && MainActivity.purchaseTimerValue != 2) {
                        activity.all.removeView(activity.purchaseView);
                        activity.setPurchaseShown(false);
                        MainActivity.purchaseTimerValue = 2;
                    }
                    activity.elapsedSeconds = 0;
                    return;
                }
                // With purchaseTimerValue 10 and elapsedSeconds 3, ticks become 4 and 6 is shown. With limit
                // N the display runs from N-1 to 1 and hides on tick N. Tick N+1 takes the stop
                // branch.
                activity.elapsedSeconds++;
                if (MainActivity.purchaseTimerValue > activity.elapsedSeconds) {
                    // The factory is set before setText with SPANNABLE, so the formatted text
                    // keeps its spans.
                    activity.lblPurchaseTimer.setSpannableFactory(activity.getTimerSpannableFactory());
                    activity.lblPurchaseTimer.setText(activity.purchaseTimerText(MainActivity.purchaseTimerValue - activity.elapsedSeconds), TextView.BufferType.SPANNABLE);
                    activity.lblPurchaseTimer.setVisibility(View.VISIBLE);
                } else {
                    activity.lblPurchaseTimer.setVisibility(View.GONE);
                }
                if (activity.searchTimer != null) {
                    // Reposts itself each second only while searchTimer is set.
                    activity.searchTimer.postDelayed(activity.searchTimerRunnable, 1000L);
                }
                return;
            }
            case 1: {
                // Purchase timer tick, repeated every second
                // Reposts every second without a condition. It stops only when the callbacks on
                // searchTimerPurchaseRunnableHandler are removed, as the search stop branch does. A missing
                // handler ends the tick with a throw.
                activity.updatePurchaseTimer();
                activity.searchTimerPurchaseRunnableHandler.postDelayed(activity.searchTimerPurchaseRunnable, 1000L);
                return;
            }
            case 2: {
                // Apply the text-to-speech language, retrying after a second on failure
                try {
                    String languageCode = MainActivity.prefs.getString("DefaultLocaleLanguage", "");
                    // Locale.ROOT lowercases the same way on every device locale, so the code is
                    // not changed by rules such as Turkish dotless i.
                    String lowerCase = languageCode.toLowerCase(Locale.ROOT);
                    TextToSpeech tts = activity.getTts();
                    String ttsLanguage = LanguageUtils.resolveTtsLanguage(lowerCase, MainActivity.instance, tts);
                    // setLanguage reports an unsupported language through its return code, not an
                    // exception. That result is stored and still cancels retries.
                    activity.ttsLanguageResult = tts.setLanguage(new Locale(ttsLanguage));
                    activity.ttsTimer.removeCallbacksAndMessages(null);
                    return;
                } catch (Exception unused) {
                    activity.ttsTimer.postDelayed(activity.ttsRunnable, 1000L);
                    return;
                }
            }
            default: {
                // Apply the text-to-speech language, retrying after a second on failure
                try {
                    String languageCode = MainActivity.prefs.getString("DefaultLocaleLanguage", "");
                    String lowerCase = languageCode.toLowerCase(Locale.ROOT);
                    TextToSpeech tts = activity.getTts();
                    String ttsLanguage = LanguageUtils.resolveTtsLanguage(lowerCase, MainActivity.instance, tts);
                    activity.ttsLanguageResult = tts.setLanguage(new Locale(ttsLanguage));
                    activity.ttsTimer.removeCallbacksAndMessages(null);
                    return;
                } catch (Exception unused) {
                    activity.ttsTimer.postDelayed(activity.ttsRunnable, 1000L);
                    return;
                }
            }
        }
    }
}

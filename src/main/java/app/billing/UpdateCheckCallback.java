/*
 * Handles the result of an app update check and schedules repeat prompts. Only updateAvailability
 * 2 leads to any action. A version code not seen before starts the update at once and resets the
 * backoff to index 1. The stored version is prompted again only after updateDate passes, and each
 * prompt moves updateDate further out by the day counts in MainActivity.fibonacciDays.
 */
package app.billing;

import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.syrivex.crossword.anagram.solver.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import j5.UpdateInfo;
import j5.UpdateManager;
import j5.UpdateOptions;

import java.util.Date;

public final class UpdateCheckCallback extends Lambda implements Function1 {
    public final MainActivity activity;

    /**
     * Only the activity is stored; its updateLauncher receives every update start.
     */
    public UpdateCheckCallback(UpdateManager updater, MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object result) {
        int fibonacciIndex;
        final UpdateInfo updateInfo = (UpdateInfo) result;
        if(updateInfo.updateAvailability == 2) {
            if(MainActivity.prefs.getInt("updateVersionCode", 0) == updateInfo.versionCode) {
                fibonacciIndex = MainActivity.prefs.getInt("updateFibonacciIndex", 0);
                if(MainActivity.prefs.getLong("updateDate", 0) < new Date().getTime()) {
                    // Update option 0 is used when updateInfo yields an intent for it; otherwise
                    // option 1 is started.
                    if (updateInfo.updateIntent(UpdateOptions.of(0).build()) != null) {
                        UpdateManager.startUpdate(updateInfo, activity.updateLauncher, UpdateOptions.of(0).build());
                    } else {
                        UpdateManager.startUpdate(updateInfo, activity.updateLauncher, UpdateOptions.of(1).build());
                    }

                    final Integer[] fibonacciDays = MainActivity.fibonacciDays;
                    // Below 11 the index advances and the next entry sets the delay. For example,
                    // stored index 2 becomes 3 and waits fibonacciDays[3] days.
                    if (fibonacciIndex < 11) {
                        SharedPreferences.Editor editor = MainActivity.prefs.edit();
                        editor.putInt("updateFibonacciIndex", fibonacciIndex + 1);
                        editor.putLong("updateDate", new Date().getTime() + DateUtils.DAY_IN_MILLIS * fibonacciDays[fibonacciIndex + 1]);
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor = MainActivity.prefs.edit();
                        // At 11 or more, the stored index stays the same and its own entry sets
                        // the delay.
                        editor.putLong("updateDate", new Date().getTime() + DateUtils.DAY_IN_MILLIS * fibonacciDays[MainActivity.prefs.getInt("updateFibonacciIndex", 0)]);
                        editor.commit();
                    }
                }
            } else {
                if (updateInfo.updateIntent(UpdateOptions.of(0).build()) != null) {
                    UpdateManager.startUpdate(updateInfo, activity.updateLauncher, UpdateOptions.of(0).build());
                } else {
                    UpdateManager.startUpdate(updateInfo, activity.updateLauncher, UpdateOptions.of(1).build());
                }
                SharedPreferences.Editor editor = MainActivity.prefs.edit();
                editor.putInt("updateVersionCode", updateInfo.versionCode);
                // A new version restarts the schedule: the next prompt comes after
                // fibonacciDays[1] days, with the index at 1.
                editor.putLong("updateDate", new Date().getTime() + DateUtils.DAY_IN_MILLIS * MainActivity.fibonacciDays[1]);
                editor.putInt("updateFibonacciIndex", 1);
                editor.commit();
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Handles clicks on review-prompt dialogs, with behaviour chosen by kind. Kind 0 starts an in-app
 * review request through the activity's review manager. With no service connection it builds an
 * already-failed task; otherwise it queues the request on the service connector. Either way the
 * task goes to BillingListener kind 7. Any other kind treats the target as the backoff index and
 * pushes the next review prompt date further out using fibonacciDays.
 */
package app.billing;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import c3.PlayLogger;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.ci0;
import com.syrivex.crossword.anagram.solver.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import l5.ReviewException;
import n4.i_2;
import n4.ResultSource;
import n5.ReviewService;
import n5.ServiceRequest;
import o5.ServiceConnector;
import p5.ReviewErrors;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class ReviewRequestListener implements DialogInterface.OnClickListener {
    /**
     * A MainActivity for kind 0, and a Ref.IntRef holding the backoff index for other kinds; a
     * target of the wrong type fails the cast in onClick.
     */
    public final Object target;

    public final int kind;

    public ReviewRequestListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(kind) {
            case 0:
                final MainActivity activity = (MainActivity) this.target;

                final ci0 manager = activity.reviewManager;

                // The review manager must be set before a kind-0 click; otherwise an
                // uninitialized-property exception is thrown.
                if(manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("manager");
                    throw null;
                }

                // Request the in-app review flow from the Play Store service.
                final Object[] args = new Object[1];
                final ReviewService service = (ReviewService) manager.b;
                final PlayLogger logger = ReviewService.logger;
                args[0] = service.packageName;
                logger.info("requestInAppReview (%s)", args);
                i_2 requestReviewFlow;
                // A null connection is the branch that logs that the Play Store app is not
                // installed or not the official version.
                if (service.connection == null) {
                    final Object[] noArgs = new Object[0];
                    // The message is formatted only when error logging is enabled.
                    if (Log.isLoggable("PlayCore", Log.ERROR)) {
                        Log.e("PlayCore",
                                PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version",
                                noArgs));
                    }
                    final Locale locale = Locale.getDefault();
                    final Integer errorCode = -1;
                    final HashMap messages = ReviewErrors.messages;
                    final Integer key = -1;
                    // Builds the error text for code -1. If ReviewErrors.messages has no entry for
                    // -1, the detail after the colon is empty; otherwise it is the message plus a
                    // reference built from the error's name in ReviewErrors.names.
                    final String message = String.format(locale, "Review Error(%d): %s", errorCode,
                            !messages.containsKey(key) ? ""
                            : (String) messages.get(key)
                            + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                            + (String) ReviewErrors.names.get(key) + ")");
                    final Status status = new Status(-1, message, null, null);
                    final ReviewException exception = new ReviewException(status);
                    // The task fails at once with a ReviewException carrying status -1, so the
                    // listener below receives an error rather than a review flow.
                    requestReviewFlow = new i_2();
                    requestReviewFlow.setError(exception);
                } else {
                    final ResultSource source = new ResultSource();
                    final ServiceConnector connector = service.connection;
                    final ServiceRequest request = new ServiceRequest(service, source, source, 0);
                    // The pending source is registered under the connector's lock before the
                    // connect request is posted.
                    synchronized (connector.lock) {
                        connector.pendingSources.add(source);
                        source.result.a(new ci0(connector, source, 21, false));
                    }
                    synchronized (connector.lock) {
                        // A count above zero before this increment means an earlier request
                        // already counted, so this branch only logs.
                        if (connector.connectionCount.getAndIncrement() > 0) {
                            final PlayLogger connectorLogger = connector.logger;
                            final Object[] noArgs = new Object[0];
                            if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                                Log.d("PlayCore", PlayLogger.format(connectorLogger.tag, "Already connected to the service.", noArgs));
                            }
                        }
                    }
                    final ServiceRequest connect = new ServiceRequest(connector, source, request, 1);
                    // The connect step runs on the connector's handler, not on this click's
                    // thread.
                    connector.getHandler().post(connect);
                    requestReviewFlow = source.result;
                }
                // Both branches end here, so the listener gets either the failed task or the
                // pending request's result.
                requestReviewFlow.a(new BillingListener(activity, 7));
                break;
            default: final Ref.IntRef fibonacciIndex = (Ref.IntRef) this.target;
                final Integer[] fibonacciDays = MainActivity.fibonacciDays;
                // Below 11 the index advances and the next entry's day count sets the delay, so
                // fibonacciDays needs at least 12 entries. For example, index 3 stores 4 and waits
                // fibonacciDays[4] days.
                if(fibonacciIndex.element < 11) {
                    final SharedPreferences.Editor editor = MainActivity.prefs.edit();
                    editor.putInt("reviewRequestFibonacciIndex", fibonacciIndex.element + 1);
                    editor.putLong("reviewRequestDate", new Date().getTime() + fibonacciDays[fibonacciIndex.element + 1] * DateUtils.DAY_IN_MILLIS);
                    editor.commit();
                } else {
                    final SharedPreferences.Editor editor = MainActivity.prefs.edit();
                    // From index 11 on, the index no longer advances. The delay reuses the entry
                    // at the index stored in prefs (default 0), so prompts repeat at that fixed
                    // interval.
                    editor.putLong("reviewRequestDate", new Date().getTime() + fibonacciDays[MainActivity.prefs.getInt("reviewRequestFibonacciIndex", 0)] * DateUtils.DAY_IN_MILLIS);
                    editor.commit();
                }
                break;
        }
    }
}

/*
 * A drag listener that asks AdHelper to show an interstitial, passing activity callbacks for
 * dismissal and showing, whatever the drag event is.
 */
package app.billing;

import ads.AdHelper;

import android.view.DragEvent;
import android.view.View;

import com.syrivex.crossword.anagram.solver.MainActivity;

public final class MainActivityDragListener implements View.OnDragListener {
    public final MainActivity activity;

    public MainActivityDragListener(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onDrag(final View view, final DragEvent event) {
        AdHelper.showInterstitial(activity, new MainActivityAction(0, activity, MainActivity.class, "interstitialDismissCallBack", "interstitialDismissCallBack()V", 18), new MainActivityAction(0, activity, MainActivity.class, "interstitialShowCallBack", "interstitialShowCallBack()V", 19));
        // Returning true keeps this view receiving the rest of the drag's events, so each of them
        // repeats the show request.
        return true;
    }
}

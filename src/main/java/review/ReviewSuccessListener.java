package review;

import android.content.SharedPreferences;

import com.syrivex.crossword.anagram.solver.MainActivity;

/** The end of the in-app review flow: once it has completed, the app asks for a review no more. */
public final class ReviewSuccessListener implements n4.b_2 {
    @Override
    public void e(n4.i_2 task) {
        if (!task.d()) {
            return;
        }
        SharedPreferences.Editor editor = MainActivity.prefs.edit();
        editor.putBoolean("isReviewDone", true);
        editor.commit();
    }
}

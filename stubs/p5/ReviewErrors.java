// Stand-in for Play Core's review error texts: messages and constant names by error code.
package p5;

import java.util.HashMap;

public final class ReviewErrors {
    public static final HashMap messages = new HashMap();
    public static final HashMap names = new HashMap();

    static {
        messages.put(-1, "The Play Store app is either not installed or not the official version.");
        names.put(-1, "PLAY_STORE_NOT_FOUND");
        messages.put(-100, "Unknown error processing the review request.");
        names.put(-100, "INTERNAL_ERROR");
    }
}

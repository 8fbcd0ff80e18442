// Stand-in for Play Core's review info: a the confirmation PendingIntent (or null), b true when the flow has nothing to show.
package n5;

import android.app.PendingIntent;

public final class b_2 extends a_2 {
    public final PendingIntent a;
    public final boolean b;

    public b_2(PendingIntent confirmation, boolean noOp) {
        a = confirmation;
        b = noOp;
    }
}

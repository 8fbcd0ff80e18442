// Stand-in for AppCompat's alert dialog params: a context, d title, f message, i button text, j button listener.
package e;

import android.content.Context;
import android.content.DialogInterface;

public class b_2 {
    public final Context a;
    public CharSequence d;
    public CharSequence f;
    public CharSequence i;
    public DialogInterface.OnClickListener j;

    public b_2(Context context) {
        a = context;
    }
}

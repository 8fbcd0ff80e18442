// Stand-in for the alert dialog builder: `b` holds the e.b_2 params, i(listener) sets the OK
// button, h() creates a platform AlertDialog from the params.
package com.google.android.gms.internal.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import e.b_2;

public class j3_2 {
    public final Object b;

    public j3_2(Context context) {
        b = new b_2(context);
    }

    public j3_2 i(DialogInterface.OnClickListener listener) {
        ((b_2) b).j = listener;
        return this;
    }

    public AlertDialog h() {
        b_2 params = (b_2) b;
        CharSequence button = params.i != null ? params.i : params.a.getText(android.R.string.ok);
        return new AlertDialog.Builder(params.a)
                .setTitle(params.d)
                .setMessage(params.f)
                .setPositiveButton(button, params.j)
                .create();
    }
}

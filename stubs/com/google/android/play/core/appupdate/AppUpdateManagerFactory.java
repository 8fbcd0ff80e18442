// Stand-in for Play Core's AppUpdateManagerFactory.
package com.google.android.play.core.appupdate;

import android.content.Context;
import j5.UpdateManager;

public final class AppUpdateManagerFactory {
    /**
     * The context is ignored in this stub, unlike Play Core, which builds the manager from it.
     */
    public static UpdateManager create(Context context) { return new UpdateManager(); }
}

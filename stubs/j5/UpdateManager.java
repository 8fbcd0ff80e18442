// Stand-in for Play Core's AppUpdateManager: reports no update unless a test's own call sets one.
package j5;

import android.content.Intent;
import n4.i_2;

public final class UpdateManager {
    private static UpdateInfo available;

    /** Test-facing: from now on report this version as available (versionCode 0: no update). */
    public static synchronized void setAvailableUpdate(int versionCode, Intent updateIntent) {
        available = versionCode == 0 ? null : new UpdateInfo(2, versionCode, updateIntent);
    }

    public i_2 getAppUpdateInfo() {
        i_2 task = new i_2();
        synchronized (UpdateManager.class) {
            task.f(available != null ? available : new UpdateInfo(1, 0, null));
        }
        return task;
    }

    /** Launches the update intent through the activity's launcher (an e.f.Launcher). */
    public static boolean startUpdate(UpdateInfo info, Object launcher, UpdateOptions options) {
        Intent intent = info.updateIntent(options);
        if (intent == null) return false;
        ((e.f.Launcher) launcher).launch(intent);
        return true;
    }
}

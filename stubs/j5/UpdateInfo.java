// Stand-in for Play Core's AppUpdateInfo: updateAvailability (1 none, 2 available), versionCode, the update intent.
package j5;

import android.content.Intent;

public final class UpdateInfo {
    public final int updateAvailability;
    public final int versionCode;
    private final Intent intent;

    public UpdateInfo(int updateAvailability, int versionCode, Intent intent) {
        this.updateAvailability = updateAvailability;
        this.versionCode = versionCode;
        this.intent = intent;
    }

    public Intent updateIntent(UpdateOptions options) { return updateAvailability == 2 ? intent : null; }
}

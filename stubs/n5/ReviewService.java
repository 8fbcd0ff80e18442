// Stand-in for Play Core's review service: no Play Store here; it answers with review info that has no
// confirmation dialog, so the flow completes at once. With storeInstalled false, connection is null.
package n5;

import android.content.Context;
import c3.PlayLogger;
import o5.ServiceConnector;

public final class ReviewService {
    /** Test-facing: false takes the no-Play-Store path for services made afterwards. */
    public static boolean storeInstalled = true;
    public static final PlayLogger logger = new PlayLogger("ReviewService");
    public final String packageName;
    public final ServiceConnector connection;

    public ReviewService(Context context) {
        packageName = context.getPackageName();
        connection = storeInstalled ? new ServiceConnector(logger) : null;
    }

    public b_2 requestInfo() { return new b_2(null, false); }
}

// Stand-in for AppCompat's activity base: registerForActivityResult gives a Launcher whose
// launch(intent) starts the intent for a result; the result (resultCode and data, as an
// android.app.Instrumentation.ActivityResult) reaches the registered callback.
package e;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Routes each activity result to the launcher registered with its request code.
 */
public class f extends Activity {
    private final ArrayList<Launcher> launchers = new ArrayList<>();

    /**
     * The contract is ignored and there is no lifecycle check, unlike AndroidX, which throws when
     * registering after STARTED.
     */
    public Launcher registerForActivityResult(Object contract, Function1<Object, Unit> callback) {
        Launcher launcher = new Launcher(this, 0xF000 + launchers.size(), contract, callback);
        launchers.add(launcher);
        return launcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Launcher launcher : launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.invoke(new Instrumentation.ActivityResult(resultCode, data));
            }
        }
    }

    public static final class Launcher {
        public final Activity activity;
        public final int requestCode;
        public final Object contract;
        public final Function1<Object, Unit> callback;

        Launcher(Activity activity, int requestCode, Object contract, Function1<Object, Unit> callback) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.contract = contract;
            this.callback = callback;
        }

        public void launch(Intent intent) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

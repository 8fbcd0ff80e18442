/*
 * A dialog button listener that takes no action in any mode, so a click gets only the dialog's own
 * handling.
 */
package app.billing;

import android.content.DialogInterface;
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public DialogClickListener(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // The dialogs need no action beyond being closed.
        switch (this.mode) {
            // Modes 0 and 1 and every other value behave alike; mode only picks the case.
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            default: {
                return;
            }
        }
    }
}

// Stand-in for CompoundButtonCompat: a() gets and c() sets the button tint.
package m0;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

public final class c {
    public static ColorStateList a(CompoundButton button) {
        return button.getButtonTintList();
    }

    public static void c(CompoundButton button, ColorStateList tint) {
        button.setButtonTintList(tint);
    }
}

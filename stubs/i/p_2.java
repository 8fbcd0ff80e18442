// Stand-in for AppCompat's check box base: a platform CheckBox.
package i;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class p_2 extends CheckBox {
    public p_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

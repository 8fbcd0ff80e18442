/*
 * A CheckBox whose button can be tinted from theme colors. Turning the flag on builds a four-state
 * ColorStateList once from the activated, surface and on-surface theme colors and sets it as the
 * button tint; turning it off clears the tint. Attaching to a window reapplies the list if the
 * flag is on but the tint was cleared.
 */
package app.ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.syrivex.crossword.anagram.solver.R;

public final class MaterialCheckBox extends CheckBox {
    /**
     * Rows match the colors array by index. A negative attribute means the state must be absent,
     * and the first matching row wins, so each row covers one enabled and checked combination.
     */
    public static final int[][] CHECKED_STATES = {
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, //checked
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, //unchecked
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, //disabled checked
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked} //disabled unchecked
    };
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so theme colors read here are not refreshed later.
        if (tintList == null) {
            final int[] colors = new int[4];
            final int colorPrimary = MaterialColors.getThemeColor(this, R.attr.colorControlActivated);
            final int colorSurface = MaterialColors.getThemeColor(this, R.attr.colorSurface);
            final int colorOnSurface = MaterialColors.getThemeColor(this, R.attr.colorOnSurface);

            // Blend ratios: 1 for checked, 0.54 for unchecked, 0.38 for both disabled states.
            colors[0] = MaterialColors.blendColors(colorSurface, colorPrimary, 1);
            colors[1] = MaterialColors.blendColors(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.blendColors(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.blendColors(colorSurface, colorOnSurface, 0.38f);

            tintList = new ColorStateList(CHECKED_STATES, colors);
        }
        return tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the list on attach only when the flag is on and no button tint is set.
        if (useMaterialThemeColors && getButtonTintList() ==null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(final boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // This removes any button tint, not only the themed one; the cached list stays for the
            // next enable.
            setButtonTintList(null);
        }
    }
}

/*
 * Builds the radio-button variant of the animated check drawable by reusing the checkbox drawable
 * and shrinking its bounds and padding by a fixed inset on every side. The inset comes from a
 * dimension resource when Resources are available. RadioButtonConstantState recreates the drawable
 * from the given resources, theme and state.
 */
package miuix.internal.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.RequiresApi;

import miuix.appcompat.R;

@RequiresApi(api = 21)
public class RadioButtonAnimatedStateListDrawable extends CheckBoxAnimatedStateListDrawable {
    // Inset applied on every side of the drawable bounds
    public int padding = 19;

    @Override
    public AsrCallback.StateFactory createConstantState() {
        return new RadioButtonConstantState();
    }

    @Override
    public int getDefaultStyleRes() {
        return R.style.CheckWidgetDrawable_RadioButton;
    }

    @Override
    public boolean isRadio() {
        return true;
    }

    @Override
    public void setPaddedBounds(int left, int top, int right, int bottom) {
        // With the default inset of 19, bounds of (0, 0, 100, 100) reach the superclass as (19,
        // 19, 81, 81).
        int i = this.padding;
        super.setPaddedBounds(i + left, i + top, right - i, bottom - i);
    }

    @Override
    public void adjustPadding(Rect ret) {
        ret.inset(this.padding, this.padding);
        super.adjustPadding(ret);
    }

    public RadioButtonAnimatedStateListDrawable(Resources res, Resources.Theme theme, AsrCallback.StateFactory factory) {
        super(res, theme, factory);
        // With no Resources the inset keeps its default of 19, the same value the no-argument
        // constructor leaves in place.
        if (res != null) {
            this.padding = res.getDimensionPixelSize(R.dimen.miuix_appcompat_radio_button_drawable_padding);
        }
    }

    public RadioButtonAnimatedStateListDrawable() {
    }

    public static class RadioButtonConstantState extends AsrCallback.StateFactory {
        public RadioButtonConstantState() {
        }

        @Override
        public Drawable newDrawable(Resources res, Resources.Theme theme, AsrCallback.StateFactory state) {
            return new RadioButtonAnimatedStateListDrawable(res, theme, state);
        }
    }
}

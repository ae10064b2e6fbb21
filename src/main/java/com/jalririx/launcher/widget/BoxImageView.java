/*
 * Square image view that shows a check box state through image resources. setCheckStatus picks the
 * checked or unchecked image and records the state. setFocusState swaps in focus images while the
 * view is focused and restores the plain image through setCheckStatus when focus is lost.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;

public class BoxImageView extends androidx.appcompat.widget.AppCompatImageView {
    public boolean checked;

    public BoxImageView(@NonNull Context context) {
        this(context, null);
    }

    public BoxImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoxImageView(@NonNull Context context,
                        @Nullable AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the height spec for both dimensions, so the box is as wide as it is tall.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    public void setCheckStatus(boolean isChecked) {
        if (isChecked) {
            setImageResource(R.drawable.select_enable);
        } else {
            // The unchecked image depends on DayNightHelper's user mode: mode 3 uses
            // select_disable, and every other mode uses select_disable1.
            setImageResource(
                    DayNightHelper.getInstance().getUserMode() == 3 ? R.drawable.select_disable
                            : R.drawable.select_disable1);
        }
        this.checked = isChecked;
    }

    public void setFocusState(boolean hasFocus) {
        if (hasFocus) {
            if (checked) {
                setImageResource(R.drawable.select_enable_focused);
            } else {
                // When unfocused, an unchecked box uses the mode-dependent image; while focused it
                // uses select_disable in every mode.
                setImageResource(R.drawable.select_disable);
            }
        } else {
            setCheckStatus(checked);
        }
    }

    public boolean getCheckStatus() {
        return checked;
    }
}

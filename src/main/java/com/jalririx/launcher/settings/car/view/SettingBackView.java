/*
 * Back-button image view that will not take focus while BackViewTracker reports a back view tag;
 * in that case requestFocus reports success without focusing, and otherwise it behaves normally.
 */
package com.jalririx.launcher.settings.car.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.ui4.BackViewTracker;

public class SettingBackView extends AppCompatImageView {
    public SettingBackView(@NonNull Context context) {
        super(context);
    }

    public SettingBackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingBackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Returning true reports the request as handled while focus stays where it was.
        if (BackViewTracker.getBackViewTag() != null) {
            return true;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

}

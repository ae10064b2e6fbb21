package com.jalririx.launcher.media.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.media.MediaFocusHelper;

public class ChooseMediaCardView extends CardView {

    public ChooseMediaCardView(@NonNull Context context) {
        super(context);
    }

    public ChooseMediaCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseMediaCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Refuses focus while MediaFocusHelper still reports a last-focused view, so that view keeps
     * it; returning false tells the caller this card did not take focus.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (MediaFocusHelper.getLastFocusedView() != null){
            return false;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}

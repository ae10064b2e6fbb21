/*
 * Builds a view's outline from its background drawable's outline and sets that outline's alpha to
 * a value read from the style's android:alpha (default 1) or given through of().
 */
package com.miui.support.cardview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@Keep
public class BackgroundOutline extends ViewOutlineProvider {
    private float mAlpha;

    public BackgroundOutline(Context context, int defStyleAttr) {
        // The id is read as a style resource.
        TypedArray a = context.obtainStyledAttributes(defStyleAttr, R.styleable.BackgroundOutline);
        mAlpha = a.getFloat(R.styleable.BackgroundOutline_android_alpha, 1f);
        a.recycle();
    }

    @Override
    public void getOutline(View view, Outline outline) {

        // With a zero-size view or no background, the outline is left unchanged.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }

        Drawable background = view.getBackground();
        if (background == null) {
            return;
        }
        background.getOutline(outline);
        // Set after the drawable fills the outline, so this alpha replaces any alpha the drawable
        // wrote.
        outline.setAlpha(mAlpha);
    }

    /**
     * Ignores this instance's state and returns a provider with the given alpha, without reading
     * style attributes.
     */
    public BackgroundOutline of(float alpha){
        return new BackgroundOutline(alpha);
    }

    private BackgroundOutline(float alpha){
        mAlpha = alpha;
    }
}

/*
 * Base card that draws its background from the stored style setting and the day/night user mode.
 * The "blur_effect" style blurs the views behind it through BlurView and lays a tint over the
 * blur. Any other style turns blur off and paints a solid colour: lighter for "full_transparent"
 * and heavier otherwise. When no view group is given, the blur source is the activity's content
 * view, found at construction.
 */
package com.jalririx.launcher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.view.blur.BlurView;

//普通卡片
public class CarWithCard extends BlurView {
    public Context context;
    public ViewGroup contentView;
    public boolean nightMode = false;

    public CarWithCard(@NonNull Context context) {
        this(context, null);
    }

    public CarWithCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarWithCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initContentView();
    }

    private void initContentView() {
        // The content view is only looked up when the card was made with an Activity context.
        // Otherwise contentView stays null and a null viewGroup is passed through.
        if (getContext() instanceof Activity && contentView == null) {
            contentView = ((Activity) getContext()).findViewById(android.R.id.content);
        }
    }


    /**
     * Empty, so calls to this have no effect.
     */
    public void setDayAndNightType(boolean nightMode) {}

    public void setDayAndNight(ViewGroup viewGroup) {
        applyBackground(this, viewGroup);
    }


    /**
     * Only the BlurView night mode changes here. The background colour or style is not worked out
     * again.
     */
    public void setDayAndNight(boolean nightModeFlag) {
        nightMode = nightModeFlag;
        setNightMode(nightMode);
    }

    /**
     * The background colour goes onto the given view, while the blur and overlay settings always
     * apply to this card.
     */
    public void applyBackground(@NonNull View view, ViewGroup viewGroup) {
        if (viewGroup == null) {
            viewGroup = contentView;
        }
        // user mode 3 is night
        boolean nightFlag = DayNightHelper.getInstance().getUserMode() == 3;
        String style = SharedPreferenceUtils.getCurrentStyle(getContext());
        if (style.equals("blur_effect")) {
            // The background is cleared so the blurred content and overlay show through.
            setBackground(null);
            applyBlurBackground(viewGroup, nightFlag);
        } else {
            // Blur is reset and the overlay made transparent before the solid colour is set, so
            // moving away from blur leaves no tint behind.
            setBlurEnabled(false);
            resetBlur();
            setOverlayColor(Color.TRANSPARENT);
            if (style.equals("full_transparent")) {
                if (nightFlag) {
                    view.setBackgroundColor(getContext().getColor(R.color.color_33000000));
                } else {
                    view.setBackgroundColor(getContext().getColor(R.color.transparent_20));
                }
            } else {
                if (nightFlag) {
                    view.setBackgroundColor(getContext().getColor(R.color.color_66000000));
                } else {
                    view.setBackgroundColor(getContext().getColor(R.color.home_background));
                }
            }
        }
    }

    /**
     * The overlay colour is set on every call. The blur source and radius 7 are set up only on the
     * call that turns blur on, so later calls keep the first source view group.
     */
    public final void applyBlurBackground(ViewGroup viewGroup, boolean nightFlag) {
        if (nightFlag) {
            setOverlayColor(getContext().getColor(R.color.color_33000000));
        } else {
            setOverlayColor(getContext().getColor(R.color.home_item_background));
        }
        if (!isBlurEnabled()) {
            setBlurEnabled(true);
            setupWith(viewGroup).setBlurRadius(7);
            setNightMode(nightMode);
        }
    }

    public void updateDayNight(ViewGroup viewGroup, boolean nightModeFlag) {
        // The flag is stored before the background is reapplied, so a blur enabled during that
        // call picks up the new mode.
        nightMode = nightModeFlag;
        // The stored night flag is applied to the blur view whenever blur is enabled.
        setDayAndNight(viewGroup);
        if (isBlurEnabled()) {
            setNightMode(nightMode);
        }
    }

    /** Takes the card out of the holder it was added to, so that the card list can let it go or place it again. */
    public void release() {
        // A card with no ViewGroup parent is left as it is.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

/*
 * Base card that inflates a subclass-provided layout into itself, calls init, and styles itself
 * from the user's chosen style and day/night mode. Each constructor calls getLayoutResource and
 * init before any subclass constructor body or field initializer has run, so neither may rely on
 * subclass fields; a layout id of 0 inflates nothing. applyCardStyle sets the shared corner
 * radius, removes elevation and padding, and clears any material. It then picks a background
 * colour or material effect from the stored style name.
 */
package com.jalririx.launcher.card.v2.widget;

import app.ui.MaterialHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;

import app.cards.DimenUtils;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;

import theme.ViewHelper;

/**
 * 卡片的基类，用于适配新的卡片样式
 */
public abstract class BaseCardView extends CardView {
    public enum CardHeightWeight {
        WEIGHT_1A,
        WEIGHT_2A,
        WEIGHT_3A,
        WEIGHT_4A,
        WEIGHT_6A,
        WEIGHT_VERTICAL_6A,
    }
    
    /**
     * Unlike the two constructors that take attributes, this one does not set render mode 1.
     */
    public BaseCardView(Context context) {
        super(context);
        int layoutResId = getLayoutResource();
        if (layoutResId != 0) {
            LayoutInflater.from(context).inflate(layoutResId, this, true);
        }
        init(context);
    }

    public abstract int getLayoutResource();
    public abstract CardHeightWeight getCardWeight();
    
    /**
     * Hook run at the end of every constructor, after the layout is inflated, so subclasses can
     * look up their child views here.
     */
    public void init(Context context) {

    }
    
    public void applyCardStyle() {
        float cardRadius = DimenUtils.getCardRadius();
        setRadius(cardRadius);
        setElevation(0);
        setCardElevation(0);
        setPreventCornerOverlap(false);
        setUseCompatPadding(false);
        setContentPadding(0, 0, 0, 0);
        // A style name that matches none of the four cases leaves the background as it was, though
        // the material has already been cleared; a null name would make the string switch throw.
        String style = SharedPreferenceUtils.getCurrentStyle(getContext());
        int mode = DayNightHelper.getInstance().getUserMode();
        // Only user mode 3 counts as night; every other value takes the day colours.
        boolean night = mode == 3;
        MaterialHelper.clearViewMateria(this);
        switch (style) {
            case "full_transparent": {
                if (night) {
                    setCardBackgroundColor(getContext().getColor(R.color.color_33000000));
                } else {
                    setCardBackgroundColor(getContext().getColor(R.color.transparent_20));
                }
                break;
            }
            // The two material styles differ only in the first flag passed to applyViewMaterial;
            // both use render mode 1 and pass !night as the last flag.
            case "blur_effect": {
                setCardBackgroundColor(getContext().getColor(R.color.transparent));
                ViewHelper.setRenderMode(this, 1);
                MaterialHelper.applyViewMaterial(this, false, !night);
                break;
            }
            case "advanced_material": {
                setCardBackgroundColor(getContext().getColor(R.color.transparent));
                ViewHelper.setRenderMode(this, 1);
                MaterialHelper.applyViewMaterial(this, true, !night);
                break;
            }
            case "CLASSIC": {
                if (night) {
                    setCardBackgroundColor(getContext().getColor(R.color.color_66000000));
                } else {
                    setCardBackgroundColor(getContext().getColor(R.color.home_background));
                }
                break;
            }
        }
    }
    
    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewHelper.setRenderMode(this, 1);
        int layoutResId = getLayoutResource();
        if (layoutResId != 0) {
            LayoutInflater.from(context).inflate(layoutResId, this, true);
        }
        init(context);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewHelper.setRenderMode(this, 1);
        int layoutResId = getLayoutResource();
        if (layoutResId != 0) {
            LayoutInflater.from(context).inflate(layoutResId, this, true);
        }
        init(context);
    }
}

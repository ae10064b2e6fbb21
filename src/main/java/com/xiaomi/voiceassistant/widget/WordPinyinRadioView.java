/*
 * A checkable row of a pinyin text and an icon whose look in each state comes from a Style. Each
 * Style constant pairs a StateConfig for checked with one for unchecked, built with chained with*
 * setters; a config gives a text color resource, a gravity and whether the icon shows. applyStyle
 * applies the unchecked look. setChecked stores the flag, refreshes the drawable state so
 * state_checked selectors update, then applies the matching config's icon visibility and text
 * color.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.xiaomi.voiceassist.business.R;

import image.BitmapTarget;

public class WordPinyinRadioView extends LinearLayout implements Checkable {

    /**
     * Merged into the drawable state while the view is checked.
     */
    public static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    public TextView tvPinyin;
    public ImageView ivIcon;
    public boolean checked;

    /**
     * When this is null, setChecked only stores the flag.
     */
    public Style style = Style.ROUND;

    public static class IconSpec<T> {

    }

    public enum Style {
        /**
         * NONE tells the states apart by color alone, puts content at the start edge centered
         * vertically, and keeps the icon visible in both states.
         */
        NONE(new StateConfig()
                .withColor(R.color.word_card_pinyin_checked_color)
                .withGravity(Gravity.CENTER_VERTICAL | Gravity.START),//用颜色区分选中和未选中
                new StateConfig().withColor(R.color.word_card_pinyin_no_checked_color)
                        .withGravity(Gravity.CENTER_VERTICAL | Gravity.START)),
        /**
         * ROUND keeps the default centered gravity and hides the icon when unchecked.
         */
        ROUND(new StateConfig().withColor(R.color.word_card_pinyin_r_checked_color),
                new StateConfig().withColor(R.color.word_card_pinyin_r_no_checked_color)
                        .withVisible(false));

        Style(StateConfig checkedState, StateConfig noCheckState) {
            this.checkedState = checkedState;
            this.noCheckState = noCheckState;
        }

        StateConfig checkedState;
        StateConfig noCheckState;

        public StateConfig getCheckedState() {
            return checkedState;
        }
        public StateConfig getNoCheckState() {
            return noCheckState;
        }
    }

    public static class StateConfig {
        /**
         * Defaults are centered gravity, a visible icon and color 0 until withColor is called;
         * each with* setter returns this so calls chain.
         */
        public int gravity = Gravity.CENTER;
        public boolean visible = true;
        @ColorRes
        public int color;

        public StateConfig withColor(int color) {
            this.color = color;
            return this;
        }
        public StateConfig withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public StateConfig withVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public boolean isVisible() {
            return visible;
        }

        public int getGravity() {
            return gravity;
        }

        /**
         * Returns null, so setIcon receives null for every state.
         */
        public IconSpec getIcon() {
            return null;
        }

        public int getColor2() {
            return color;
        }
    }

    public WordPinyinRadioView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordPinyinRadioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WordPinyinRadioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyStyle(context, "", style);
    }

    /**
     * Applies only the unchecked config, whatever the checked flag is; call setChecked afterwards
     * to show the checked look.
     */
    public final void applyStyle(Context context, String text, Style style) {
        Style defaultStyle = Style.NONE;
        ivIcon.setVisibility(View.VISIBLE);
        setIcon(style.getNoCheckState().getIcon());
        tvPinyin.setText(text);
        setTextColor(style.getNoCheckState().getColor2());
        setOrientation(HORIZONTAL);
        setGravity(style.getNoCheckState().getGravity());
    }

    private static class DrawableHolder extends BitmapTarget<Drawable> {


    }

    private void setIcon(IconSpec icon) {
    }

    private void setTextColor(@ColorRes int color2) {
        // Expects a color resource id and resolves it to an ARGB value before setting it.
        tvPinyin.setTextColor(getResources().getColor(color2));
    }

    public TextView getTvPinyin() {
        return tvPinyin;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Flips only the flag; unlike setChecked it neither refreshes the drawable state nor
        // restyles the text and icon.
        checked = !checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // The flag is stored before this check, so isChecked reflects the call even without a
        // style.
        if (style == null) return;
        refreshDrawableState();
        StateConfig config = checked ? style.getCheckedState() : style.getNoCheckState();

        // A config that hides the icon sets it GONE, so it takes no space, rather than INVISIBLE.
        if (config.isVisible()) {
            ivIcon.setVisibility(VISIBLE);
            setIcon(checked ? style.getCheckedState().getIcon() : style.getNoCheckState().getIcon());
        } else {
            ivIcon.setVisibility(GONE);
        }
        int color = checked ? style.getCheckedState().getColor2() : style.getNoCheckState().getColor2();
        setTextColor(color);
    }

    public void setIconShow(boolean show) {
        // Holds only until the next setChecked, which sets the icon's visibility again from the
        // style.
        ivIcon.setVisibility(show ? VISIBLE : GONE);
    }
}

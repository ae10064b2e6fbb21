/*
 * A check-box preference that, after the standard CheckBoxPreference setup, fills four public
 * flags from XML attributes or from fixed defaults and reports three of them through overridden
 * getters. Every constructor runs the super constructor first and then initAttributes, so the
 * flags are set before any bind happens. The clickable flag is applied to the row view on each
 * bind. The other three are only read through the getters by whatever calls them.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;

import device.MiuiUtils;
import theme.ResourceUtils;

public class BaseCheckBoxPreference extends androidx.preference.CheckBoxPreference implements
        QueryServiceProvider, IconLoader {

    /**
     * Read on every onBindViewHolder, so a new value reaches the row view on its next bind.
     */
    public boolean clickable;
    public boolean touchAnimationEnable;
    public boolean cardEnable;
    public boolean accessibilityEnable;

    public BaseCheckBoxPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    public BaseCheckBoxPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public BaseCheckBoxPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public BaseCheckBoxPreference(@NonNull Context context) {
        super(context);
        initAttributes(null);
    }

    private void initAttributes(AttributeSet attrs) {
        // Theme-level card style, with 1 as the fallback value passed in. It only sets the default
        // for cardEnable; an explicit cardEnable attribute in the XML still wins.
        int cardStyle = ResourceUtils.getInt(getContext(), R.attr.preferenceCardStyleEnable, 1);
        // 2 forces cards on; 1 enables them only above device level 1
        boolean defaultCardEnable = cardStyle == 2 || (MiuiUtils.getLevel() > 1 && cardStyle == 1);
        // With no XML attributes, as from the one-argument constructor, clickable, touch animation
        // and accessibility default to true, and card mode takes the theme-derived value.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BasePreference);
            clickable = ta.getBoolean(R.styleable.BasePreference_clickable, true);
            touchAnimationEnable = ta.getBoolean(R.styleable.BasePreference_touchAnimationEnable, true);
            cardEnable = ta.getBoolean(R.styleable.BasePreference_cardEnable, defaultCardEnable);
            accessibilityEnable = ta.getBoolean(R.styleable.BasePreference_accessibilityEnable, true);
            // recycle hands the TypedArray back to the framework, so it must come after every read
            // from it.
            ta.recycle();
        } else {
            clickable = true;
            touchAnimationEnable = true;
            cardEnable = defaultCardEnable;
            accessibilityEnable = true;
        }
    }

    @Override
    public boolean isTouchAnimationEnable() {
        return touchAnimationEnable;
    }

    @Override
    public boolean isAccessibilityEnable() {
        return accessibilityEnable;
    }

    @Override
    public boolean isCardEnable() {
        return cardEnable;
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // This has to run after super, because the base bind installs a click listener and
        // View.setOnClickListener makes the view clickable again.
        holder.itemView.setClickable(clickable);
    }
}

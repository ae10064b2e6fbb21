/*
 * A plain Preference that carries four public flags, read from XML attributes or falling back to
 * defaults, and exposes three of them through overridden getters. It also has setters for the
 * card, clickable and touch-animation flags. Each constructor calls super and then initAttributes,
 * which gives CommentPreference and DividerPreference a filled state that they then overwrite with
 * their own false defaults through the setters. On each bind, the clickable flag is pushed onto
 * the row view.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import device.MiuiUtils;
import theme.ResourceUtils;

public class BasePreference extends Preference implements QueryServiceProvider, IconLoader {
    public boolean clickable;
    public boolean touchAnimationEnable;
    public boolean cardEnable;
    public boolean accessibilityEnable;

    public BasePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(attrs);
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

    /**
     * The method is final so that the call from each constructor runs this body and not a subclass
     * override, which would run before that subclass's own fields are set.
     */
    public final void initAttributes(AttributeSet attrs) {
        int cardStyle = ResourceUtils.getInt(getContext(), R.attr.preferenceCardStyleEnable, 1);
        // 2 forces cards on; 1 enables them only above device level 1
        boolean defaultCardEnable = cardStyle == 2 || (MiuiUtils.getLevel() > 1 && cardStyle == 1);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BasePreference);
            clickable = ta.getBoolean(R.styleable.BasePreference_clickable, true);
            touchAnimationEnable = ta.getBoolean(R.styleable.BasePreference_touchAnimationEnable, true);
            cardEnable = ta.getBoolean(R.styleable.BasePreference_cardEnable, defaultCardEnable);
            accessibilityEnable = ta.getBoolean(R.styleable.BasePreference_accessibilityEnable, true);
            ta.recycle();
        } else {
            clickable = true;
            touchAnimationEnable = true;
            cardEnable = defaultCardEnable;
            accessibilityEnable = true;
        }
    }

    /**
     * These setters only store the value and trigger no rebind. Clickable therefore shows up at
     * the next onBindViewHolder, and the other two flags wherever the getters are next read.
     */
    public void setCardEnable(boolean enable) {
        cardEnable = enable;
    }

    public void setClickable(boolean enable) {
        clickable = enable;
    }

    public void setTouchAnimationEnable(boolean enable) {
        touchAnimationEnable = enable;
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Placed after super so that the click listener the base bind installs, which makes the
        // view clickable, does not override this flag.
        holder.itemView.setClickable(clickable);
    }

    public BasePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    public BasePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    public BasePreference(@NonNull Context context) {
        super(context);

        initAttributes(null);
    }
}

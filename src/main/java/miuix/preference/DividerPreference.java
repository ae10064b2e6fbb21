/*
 * A divider row that is shown only while the theme's card style is active. The short constructors
 * chain down to the four-argument one, supplying dividerPreferenceStyle and the
 * Miuix_Preference_DividerPreference style. After the base setup, it resets the clickable, card
 * and touch-animation flags with false defaults. Each bind hides the row when card style is off.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;

import device.MiuiUtils;

public class DividerPreference extends BasePreference {
    public DividerPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Miuix_Preference_DividerPreference);
    }

    /**
     * Runs after BasePreference.initAttributes, so these false defaults replace its true ones
     * unless the XML sets them.
     */
    private void initDividerAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BasePreference);
        setClickable(ta.getBoolean(R.styleable.BasePreference_clickable, false));
        setCardEnable(ta.getBoolean(R.styleable.BasePreference_cardEnable, false));
        setTouchAnimationEnable(ta.getBoolean(R.styleable.BasePreference_touchAnimationEnable, false));
        ta.recycle();
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{R.attr.preferenceCardStyleEnable});
        int cardStyle = typedArray.getInt(0, 1);
        boolean cardEnable = cardStyle == 2 || (MiuiUtils.getLevel() > 1 && cardStyle == 1);
        typedArray.recycle();
        // For example, a cardStyle of 0 at any level, or of 1 at level 1, gives false, and the row
        // is set to GONE so it takes up no space.
        if (!cardEnable) {
            itemView.setVisibility(View.GONE);
        }
    }

    public DividerPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.dividerPreferenceStyle);
    }

    public DividerPreference(@NonNull Context context) {
        this(context, null);
    }

    public DividerPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDividerAttributes(attrs);
    }
}

/*
 * A check-box preference that also carries a string value and reports to an optional
 * MultiChoiceListener. A click sets clickPending, which makes the next bind of a checked item
 * restart the check-mark animation and which triggers haptic feedback; a change rejected in
 * callChangeListener clears the flag. Each bind also copies the checked state onto checkable title
 * and summary views. With accessibility on, it exposes the row as one checkbox node that reads its
 * title and summary.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceViewHolder;

import miuix.view.HapticCompat;
import miuix.view.HapticFeedbackTypes;

public class MultiChoicePreference extends BaseCheckBoxPreference implements Checkable {
    /**
     * Value read from android:value; only setValue changes it, and checking the box leaves it as
     * it is.
     */
    public String value;
    public MultiChoiceListener listener;

    /**
     * Set by onClick; cleared once the animation is played or when the change is rejected.
     */
    public boolean clickPending;
    /**
     * Row view from the last bind, used by the accessibility delegate and for haptic feedback.
     */
    public View itemView;

    public MultiChoicePreference(Context context) {
        this(context, null);
    }

    public MultiChoicePreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.multiChoicePreferenceStyle);
    }

    public MultiChoicePreference(Context context,
            AttributeSet attrs,
            int defStyleAttrs) {
        this(context, attrs, defStyleAttrs, 0);
    }

    public MultiChoicePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChoicePreference, defStyleAttr, defStyleRes);
        value = a.getString(R.styleable.ChoicePreference_android_value);
        a.recycle();
    }

    @Override
    public boolean callChangeListener(Object newValue) {
        // The listener is asked first, and the superclass only when the listener accepts. For
        // example, a listener returning false makes the result false without calling the
        // superclass.
        boolean isValid = (listener == null || listener.onPreferenceChange(this, newValue)) && super.callChangeListener(newValue);

        // Clearing the flag keeps a rejected click from giving haptic feedback in onClick or
        // playing the click animation at the next bind.
        if (!isValid && clickPending) {
            clickPending = false;
        }
        return isValid;
    }

    public final void setupAccessibility(View titleView, View summaryView) {
        if (titleView != null) {
            titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        if (summaryView != null) {
            summaryView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        // The row is announced as a checkable CheckBox with the current checked state. Its
        // description is the visible title and summary joined by a space; with neither, no content
        // description is set.
        ViewCompat.setAccessibilityDelegate(itemView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                info.setClickable(true);
                info.setCheckable(true);
                info.setChecked(isChecked());
                info.setClassName(CheckBox.class.getName());

                StringBuilder builder = new StringBuilder();

                if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                    if (titleView instanceof TextView) {
                        builder.append(((TextView) titleView).getText());
                    }
                }
                if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
                    if (summaryView instanceof TextView) {
                        if (builder.length() > 0) builder.append(" ");
                        builder.append(((TextView) summaryView).getText());
                    }
                }
                if (builder.length() > 0) {
                    info.setContentDescription(builder.toString());
                }
            }
        });
    }

    /**
     * Works only when the button drawable is a StateListDrawable whose current drawable is an
     * AnimatedVectorDrawable; other drawables are left alone.
     */
    public final void playCheckAnimation(CompoundButton cb, boolean isClicked) {
        Drawable buttonDrawable = cb.getButtonDrawable();
        if (!(buttonDrawable instanceof StateListDrawable)) return;
        Drawable current = ((StateListDrawable) buttonDrawable).getCurrent();
        if (!(current instanceof AnimatedVectorDrawable)) return;
        AnimatedVectorDrawable animatedDrawable = (AnimatedVectorDrawable) current;

        // After a click, the animation restarts from the beginning even if one is running.
        // Otherwise, a stopped animation is started and stopped at once, so it does not play over
        // time.
        if (isClicked) {
            if (animatedDrawable.isRunning()) {
                animatedDrawable.stop();
                animatedDrawable.reset();
            }
            animatedDrawable.start();
        } else {
            if (!animatedDrawable.isRunning()) {
                animatedDrawable.start();
                animatedDrawable.stop();
            }
        }
    }

    public String getValue() {
        return this.value;
    }

    public void setListener(MultiChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Each change notification is also forwarded to the listener.
     */
    @Override
    public void notifyChanged() {
        super.notifyChanged();
        if (listener != null) {
            listener.onPreferenceChanged(this);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        itemView = holder.itemView;
        View titleView = itemView.findViewById(android.R.id.title);
        // Title and summary views that are Checkable take on the preference's checked state.
        if (titleView instanceof Checkable) {
            ((Checkable)titleView).setChecked(isChecked());
        }

        View summaryView = itemView.findViewById(android.R.id.summary);
        if (summaryView instanceof Checkable) {
            ((Checkable)summaryView).setChecked(isChecked());
        }

        View icon = itemView.findViewById(android.R.id.checkbox);
        if (icon != null && icon instanceof CompoundButton) {
            // Only a checked box animates. The flag is cleared afterwards, so a later rebind
            // without a click is not animated as a click.
            if (isChecked()) {
                playCheckAnimation((CompoundButton) icon, clickPending);
                clickPending = false;
            }
        }

        if (isAccessibilityEnable()) {
            // The checkbox itself is hidden from accessibility, so the row is read once as a
            // single checkbox.
            if (icon != null) {
                icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            setupAccessibility(titleView, summaryView);
        }
    }

    @Override
    public void onClick() {
        // The flag is set before super.onClick so that a rejection during the click can clear it;
        // feedback follows only if the flag is still set.
        clickPending = true;
        super.onClick();
        if (clickPending && itemView != null) {
            HapticCompat.performHapticFeedbackAsync(itemView, HapticFeedbackTypes.CHECKBOX_FEEDBACK, HapticFeedbackTypes.FALLBACK_FEEDBACK);
        }
    }

    @Override
    public void setChecked(boolean isChecked) {
        super.setChecked(isChecked);
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}

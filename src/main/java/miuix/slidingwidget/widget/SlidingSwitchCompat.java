/*
 * Applies the same delegation to the AndroidX SwitchCompat: a SlidingButtonDelegate built in the
 * constructor takes over drawing, measuring, touch and alpha, while SwitchCompat keeps the checked
 * flag. Construction runs init and then applyAttributes on the delegate. State changes, clicks,
 * layer type and pressed or drawable state are passed on after the superclass has handled them.
 */
package miuix.slidingwidget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import miuix.slidingwidget.R;

import slidingbutton.SlidingButtonDelegate;

public class SlidingSwitchCompat extends SwitchCompat {
    /**
     * Null while the SwitchCompat constructor runs, because it is assigned only afterwards; the
     * null checks in the overrides cover calls made during that time.
     */
    public SlidingButtonDelegate delegate;
    /**
     * Chains through the two-argument constructor, which supplies slidingButtonStyle as the
     * default style attribute.
     */
    public SlidingSwitchCompat(Context context) {
        this(context,null);
    }
    public SlidingSwitchCompat(Context context, AttributeSet attrs) {
        this(context, attrs,R.attr.slidingButtonStyle);
    }
    public SlidingSwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new SlidingButtonDelegate(this);
        delegate.init();
        // Resolution order is the XML attributes, then the theme's slidingButtonStyle, then
        // Widget_SlidingButton_DayNight.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.SlidingButton,
                defStyleAttr,
                R.style.Widget_SlidingButton_DayNight);
        delegate.applyAttributes(context,a);
        // Must follow applyAttributes, since a recycled TypedArray cannot be read.
        a.recycle();
    }
    @Override
    public void drawableStateChanged(){
        super.drawableStateChanged();
        if (delegate != null) {
            delegate.onDrawableStateChanged();
        }
    }
    @Override
    public float getAlpha() {
        // getAlpha returns what the delegate holds, not the View's stored alpha.
        if (delegate != null) {
            return delegate.getAlpha();
        }
        return super.getAlpha();
    }
    @Override
    public boolean hasOverlappingRendering() {
        // No overlapping rendering, so alpha needs no offscreen layer.
        return false;
    }
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (delegate != null) {
            delegate.jumpDrawablesToCurrentState();
        }
    }
    @Override
    public void onDraw(Canvas canvas) {
        // With a delegate present, SwitchCompat's own drawing is skipped entirely.
        if (delegate == null) {
            super.onDraw(canvas);
        } else delegate.onDraw(canvas);
    }
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (delegate != null) {
            delegate.onHoverEvent(event);
        }
        return super.onHoverEvent(event);
    }
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        accessibilityNodeInfo.setCheckable(true);
        accessibilityNodeInfo.setChecked(isChecked());
        accessibilityNodeInfo.setClickable(true);
        // The class name is reported as the platform Switch, not SwitchCompat, so accessibility
        // services see a standard switch.
        accessibilityNodeInfo.setClassName(Switch.class.getName());
        // State descriptions need API 30 (R) or later; older devices see only the checked state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            accessibilityNodeInfo.setStateDescription(isChecked()?getContext().getResources().getString(R.string.accessibility_sliding_button_state_description_on):getContext().getResources().getString(R.string.accessibility_sliding_button_state_description_off));
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed by the delegate; the measure specs are ignored.
        setMeasuredDimension(delegate.getMeasuredWidth(),delegate.getMeasuredHeight());
        // Runs after the measured size has been recorded.
        delegate.onMeasured();
    }
    @Override
    public boolean onSetAlpha(int alpha) {
        // True means the view handles alpha itself, so the framework does not fade its drawing;
        // alpha reaches the delegate through setAlpha.
        return true;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled views return false so the touch stream is not consumed.
        if (!isEnabled()) {
            return false;
        }
        // SwitchCompat's own touch handling never runs; an enabled view consumes every event, and
        // any toggling from touch must come from the delegate.
        if (delegate != null) {
            delegate.onTouchEvent(event);
        }
        return true;
    }
    @Override
    public boolean performClick() {
        // The platform click handling finishes before the delegate is told, and true is returned
        // whatever super reports.
        super.performClick();
        if (delegate != null) {
            delegate.performClick();
        }
        return true;
    }
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if(delegate!=null) {
            delegate.setAlpha(alpha);
        }
        // Redraws so the delegate's new alpha takes effect.
        invalidate();
    }
    /**
     * Does nothing, so no button drawable is ever kept.
     */
    @Override
    public void setButtonDrawable(Drawable drawable) {
    }
    @Override
    public void setChecked(boolean checked) {
        // Only a real change reaches the superclass and the delegate; repeating the current state
        // does nothing.
        if (isChecked() != checked) {
            super.setChecked(checked);
            // The delegate gets the state as it stands after super returns, which may differ from
            // the argument if a listener changed it.
            boolean newState = isChecked();
            if (delegate != null) {
                delegate.setChecked(newState);
            }
        }
    }
    @Override
    public void setLayerType(int layerType, @Nullable Paint paint) {
        super.setLayerType(layerType, paint);
        if(delegate!=null) {
            delegate.setLayerType(layerType);
        }
    }
    /**
     * Stores the listener only in the delegate and does nothing while the delegate is null.
     */
    public void setOnPerformCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if(delegate!=null) {
            delegate.setOnPerformCheckedChangeListener(listener);
        }
    }
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Redraws so the pressed state shows.
        invalidate();
    }
    @Override
    public boolean verifyDrawable(Drawable drawable) {
        // Drawables owned by the delegate count as this view's own, so their invalidations redraw
        // it.
        return super.verifyDrawable(drawable) ||
                (delegate != null && delegate.verifyDrawable(drawable));
    }
}

/*
 * Wraps the platform Switch so that drawing, sizing, touch handling and alpha go to a
 * SlidingButtonDelegate, while the checked flag stays in the Switch itself. The constructor builds
 * the delegate, runs its init and then passes it the styled attributes. Most overrides call the
 * superclass first and then forward the same event to the delegate. setChecked and performClick
 * keep the delegate in step with the Switch, and onMeasure takes its size from the delegate.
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

import miuix.slidingwidget.R;

import slidingbutton.SlidingButtonDelegate;

public class SlidingSwitch extends Switch {
    /**
     * Stays null until the three-argument constructor assigns it after super returns; the
     * superclass constructor can call overridden methods before then, which is why most overrides
     * check it.
     */
    public SlidingButtonDelegate delegate;
    /**
     * Chains to the two-argument form with no attributes, which then uses slidingButtonStyle as
     * the default style attribute.
     */
    public SlidingSwitch(Context context) {
        this(context,null);
    }
    public SlidingSwitch(Context context, AttributeSet attrs) {
        this(context, attrs,R.attr.slidingButtonStyle);
    }
    public SlidingSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new SlidingButtonDelegate(this);
        delegate.init();
        // Values come from the XML attributes first, then the theme's slidingButtonStyle, and
        // finally Widget_SlidingButton_DayNight as the fallback style.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.SlidingButton,
                defStyleAttr,
                R.style.Widget_SlidingButton_DayNight);
        delegate.applyAttributes(context,a);
        // Recycled only after applyAttributes returns; any later read of a would be invalid.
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
        // Reports the delegate's alpha rather than the View's own value.
        if (delegate != null) {
            return delegate.getAlpha();
        }
        return super.getAlpha();
    }
    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply alpha without an offscreen buffer.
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
        // When a delegate exists, super.onDraw never runs, so none of the Switch's own track,
        // thumb or text is drawn.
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
        // Reporting the class as Switch makes accessibility services treat this view as a standard
        // switch.
        accessibilityNodeInfo.setClassName(Switch.class.getName());
        // setStateDescription exists only from API 30 (R); older versions get only the checked
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            accessibilityNodeInfo.setStateDescription(isChecked()?getContext().getResources().getString(R.string.accessibility_sliding_button_state_description_on):getContext().getResources().getString(R.string.accessibility_sliding_button_state_description_off));
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed by the delegate; the measure specs are ignored.
        setMeasuredDimension(delegate.getMeasuredWidth(),delegate.getMeasuredHeight());
        // Called after setMeasuredDimension, so the size is already recorded when the delegate is
        // told.
        delegate.onMeasured();
    }
    @Override
    public boolean onSetAlpha(int alpha) {
        // Returning true tells the framework this view applies alpha itself, so the View does not
        // fade its own drawing; the delegate gets the value through setAlpha.
        return true;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch returns false, so the event is not consumed.
        if (!isEnabled()) {
            return false;
        }
        // super.onTouchEvent never runs, so the Switch's own dragging and click detection are
        // bypassed, and an enabled switch consumes every event even without a delegate.
        if (delegate != null) {
            delegate.onTouchEvent(event);
        }
        return true;
    }
    @Override
    public boolean performClick() {
        // The superclass result is ignored and true is always returned; the delegate is told only
        // after the platform click handling has finished.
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
        // Forces a redraw, since drawing depends on the delegate's alpha.
        invalidate();
    }
    /**
     * Empty, so any drawable passed here, including one applied while the superclass is
     * constructed, is dropped.
     */
    @Override
    public void setButtonDrawable(Drawable drawable) {
    }
    @Override
    public void setChecked(boolean checked) {
        // Setting the current state is a no-op: setChecked(true) on a checked switch returns
        // without touching the delegate.
        if (isChecked() != checked) {
            super.setChecked(checked);
            // The state is read back instead of reusing the argument, so the delegate gets
            // whatever state holds once super returns, including any change a listener made during
            // that call.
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
     * The listener goes only to the delegate; any listener set through setOnCheckedChangeListener
     * is left alone.
     */
    public void setOnPerformCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if(delegate!=null) {
            delegate.setOnPerformCheckedChangeListener(listener);
        }
    }
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }
    @Override
    public boolean verifyDrawable(Drawable drawable) {
        // Also accepts the delegate's drawables, so their invalidation requests redraw this view.
        return super.verifyDrawable(drawable) ||
                (delegate != null && delegate.verifyDrawable(drawable));
    }
}

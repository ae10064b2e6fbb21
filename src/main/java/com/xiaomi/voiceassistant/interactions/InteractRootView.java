/*
 * Hosts a FrameLayout that paints interaction decorations on top of its children and hides them
 * once the user touches or scrolls. Before every frame, a pre-draw listener pulls the current
 * items from the InteractionManager. It also dispatches the manager's actions when something is
 * visible or a refresh is pending. draw then overlays each drawable item's decorator. The touch,
 * scroll, broadcast and draw paths share the showing, hasTouched and needsRefresh flags.
 * setShowing clears candidates when hiding, requests a refresh and resets hasTouched. A
 * float-state broadcast of RECOGNIZING shows the overlay again after a touch.
 */
package com.xiaomi.voiceassistant.interactions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;

import java.util.List;

import app.voice.assistant.AppRegistry;

import app.interaction.InteractionManager;
import app.interaction.InteractionHolder;

public class InteractRootView extends FrameLayout {
    public boolean showing = true;
    public InteractionManager interaction;
    public List<InteractionHolder> interactionItems;
    /**
     * Set by setShowing so that the next pre-draw dispatches actions and repaints even when no
     * item is visible; it is cleared after that pass.
     */
    public boolean needsRefresh;
    /**
     * Set on an ACTION_DOWN that the touch gate accepts, and reset by every setShowing call;
     * hideOnScroll and the state receiver both read it.
     */
    public boolean hasTouched = false;
    public boolean isBackground = false;
    /**
     * Added to the canvas before the decorators draw. It adds anti-aliasing and bitmap filtering
     * to every paint they use and clears no flags.
     */
    public DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public InteractRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        interaction = new InteractionManager(this);
        getViewTreeObserver().addOnPreDrawListener(this::refreshInteractions);
        getViewTreeObserver().addOnScrollChangedListener(this::hideOnScroll);
        // FrameLayout is marked as not drawing by default, which lets the framework skip draw;
        // clearing that flag makes sure the overlay in draw runs.
        setWillNotDraw(false);
        setShowing(true);
    }

    /**
     * Returns true so the pending frame is never cancelled. The invalidate schedules another frame
     * whose pre-draw comes back here, so while any item stays visible the view redraws and
     * dispatches actions on every frame.
     */
    private boolean refreshInteractions() {
        // Fetched on every frame, before the visibility check, so draw sees the latest list even
        // when no actions are dispatched.
        interactionItems = interaction.getItems(true);
        if (interaction.isAnyVisible() || needsRefresh) {
            interaction.dispatchActions();
            invalidate();
            needsRefresh = false;
        }
        return true;
    }

    private void hideOnScroll() {
        if (showing && hasTouched) {
            setShowing(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, and the event always reaches the children
        // whatever the gate returns.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if ((AppRegistry.getTouchGate().onTouch(ev))) {
                if (showing) {
                    setShowing(false);
                }
                // Set after setShowing, because setShowing resets it to false; swapping the two
                // lines would lose the touch.
                hasTouched = true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The list is null until the first pre-draw, so nothing is overlaid before then.
        if (!isBackground && showing && interactionItems != null) {
            canvas.setDrawFilter(drawFilter);
            int size = interactionItems.size();
            for (int i = 0; i < size; i++) {
                InteractionHolder item = interactionItems.get(i);

                if (item.isDrawable()) {
                    item.getDecorator().draw(item.visibleRect, canvas, item);
                }
            }
        }
    }

    public InteractionManager getInteraction() {
        return interaction;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stateReceiver != null) {
            getContext().registerReceiver(stateReceiver,
                    new IntentFilter("action_float_state_change"), Context.RECEIVER_NOT_EXPORTED);
        }
    }

    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("float_new_state_string");
            // Matches the state ignoring case. setShowing(true) then clears hasTouched, so a
            // repeated broadcast does nothing until the next touch.
            if (isTouched(InteractRootView.this) && "RECOGNIZING".equalsIgnoreCase(state)) {
                setShowing(true);
            }
        }
    };

    public static boolean isTouched(InteractRootView view) {
        return view.hasTouched;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow.
        getContext().unregisterReceiver(stateReceiver);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public void setHasTouched(boolean hasTouched) {
        this.hasTouched = hasTouched;
    }

    public void setInteractionPadding(Rect offset) {
        interaction.setOffset(offset);
    }

    public void setIsBackground(boolean isBackground) {
        this.isBackground = isBackground;
    }

    /**
     * Every call, even with the current value, repaints, requests a dispatch on the next pre-draw
     * and clears hasTouched; hiding also drops the manager's candidates.
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
        if (!showing) {
            interaction.clearCandidates();
        }
        needsRefresh = true;
        invalidate();
        hasTouched = false;
        LogUtils.debug("InteractRootView", "setShowing"+showing);
    }
}

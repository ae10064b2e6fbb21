/*
 * Handles D-pad focus movement itself and gives way to the focus mode reported by FocusHelper.
 * While that mode is on, it refuses focus requests and reports key events as handled. Otherwise it
 * moves focus among its children with FocusFinder, turning left and right into up and down when
 * there is no neighbour on that side. knobState records that focus mode was seen, so the first key
 * after it ends only restores the focused item's look. firstKeyPending makes the first qualifying
 * key do nothing more.
 */
package com.jalririx.launcher.settings.car.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.R;
import com.jalririx.common.view.knob.KnobConstraintLayout;

import focus2.FocusHelper;

public class SetUpRecyclerView extends RecyclerView {
  public boolean knobState = false;
  public boolean firstKeyPending = true;

  public SetUpRecyclerView(Context context) {
    this(context, null);
  }

  public SetUpRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public SetUpRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.init();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent p_event) {
    return super.onInterceptTouchEvent(p_event);
  }

  @Override
  public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
  }

  @Override
  public boolean hasFocus() {
    return super.hasFocus();
  }

  @Override
  public void requestChildFocus(View child, View focused) {
    super.requestChildFocus(child, focused);
  }

  @Override
  public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
    return super.requestChildRectangleOnScreen(child, rectangle, immediate);
  }

  @Override
  public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
    // While focus mode is on the list never takes focus, so focus requests return false.
    if (FocusHelper.getInstance().isFocusMode()) {
      return false;
    } else {
      return super.requestFocus(direction, previouslyFocusedRect);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public final void init() {
    this.applyDefaults();
  }

  public final void applyDefaults() {
    // Children get focus first, and the list itself takes focus only if none of them can.
    this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    this.setHasFixedSize(true);
    this.setOverScrollMode(OVER_SCROLL_NEVER);
    this.setChildrenDrawingOrderEnabled(true);
    this.setClipChildren(false);
    this.setClipToPadding(false);
    this.setClickable(false);
    this.setFocusable(true);
    this.setItemAnimator(null);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    boolean handled = super.dispatchKeyEvent(event);

    // The parent has already dispatched the event. Returning true here stops the window's default
    // focus search, so every key-up is swallowed and only key-downs navigate.
    if (event.getAction() == KeyEvent.ACTION_UP) {
      return true;
    }
    if (FocusHelper.getInstance().isFocusMode()) {
      knobState = true;
      return true;
    }
    View view = getFocusedChild();
    if (view == null) return handled;

    // This is reached when focus mode ended after being seen. That key only restores the focused
    // item, either expanding a KnobConstraintLayout to match its focus or giving any other view a
    // border drawable.
    if (knobState != FocusHelper.getInstance().isFocusMode()) {
      knobState = false;
      if (view instanceof KnobConstraintLayout) {
        ((KnobConstraintLayout) view).setExpanded(view.isFocused());
      } else {
        view.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.image_border_blue));
      }
      return true;
    }
    // Consumed once per instance. Nothing in this class sets the flag back to true.
    if (firstKeyPending) {
      firstKeyPending = false;
      return true;
    }

    switch (event.getKeyCode()) {
      // Handle navigation within the RecyclerView
      case KeyEvent.KEYCODE_DPAD_LEFT:
        view = FocusFinder.getInstance().findNextFocus(this, view, View.FOCUS_LEFT);
        if (view != null) {
          view.requestFocus();
          return true;
        } else {
          // No item lies to the left, so the search goes up from the focused child instead.
          view = FocusFinder.getInstance().findNextFocus(this, getFocusedChild(), View.FOCUS_UP);
          if (view != null) {
            view.requestFocus();
            return true;
          }
        }
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        view = FocusFinder.getInstance().findNextFocus(this, view, View.FOCUS_RIGHT);
        if (view != null) {
          view.requestFocus();
          return true;
        } else {
          // No item lies to the right, so the search goes down from the focused child instead.
          view = FocusFinder.getInstance().findNextFocus(this, getFocusedChild(), View.FOCUS_DOWN);
          if (view != null) {
            view.requestFocus();
            return true;
          }
        }
        break;
      case KeyEvent.KEYCODE_DPAD_UP:
        view = FocusFinder.getInstance().findNextFocus(this, view, View.FOCUS_UP);
        if (view != null) {
          view.requestFocus();
          return true;
        }
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        view = FocusFinder.getInstance().findNextFocus(this, view, View.FOCUS_DOWN);
        if (view != null) {
          view.requestFocus();
          return true;
        }
        break;
    }
    // When no target is found, the parent's result decides whether default focus search runs.
    return handled;
  }

}

package com.jalririx.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.LogUtils;

import focus2.FocusHelper;

/**
 * RecyclerView that takes over D-pad navigation itself: it moves focus between children by key and
 * scrolls the focused child toward the vertical center, instead of relying on the default focus
 * search.
 */
public class TvRecyclerView extends RecyclerView {

  private static final String TAG = "TvRecyclerView";

  public EdgeListener positionListener;

  /**
   * Bound adapter position of the last child that took focus, set in requestChildFocus; the row
   * checks and requestFocus read it rather than the live focused view.
   */
  public int selectedPosition;

  public TvRecyclerView(Context context) {
    this(context, null);
  }

  public TvRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize();
  }

  public final void initialize() {
    // Configure scrolling and overscan
    configureScrolling();
  }

  /** Configure focus, scrolling and overscan. */
  public void configureScrolling() {
    //    setClipChildren(false) getClipChildren方法的作用，是否可以在ViewGroup的范围外绘制视图
    //
    //    setClipToPadding() 这个属性常用来给一组View设置的Padding值，参考ListView的clipToPadding
    // 属性

    setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    setHasFixedSize(true);
    setOverScrollMode(View.OVER_SCROLL_NEVER);
    // Item animations are turned off and children may draw outside their bounds and padding, so a
    // focused item can be drawn over its neighbours.
    setChildrenDrawingOrderEnabled(true);
    setClipChildren(false);
    setClipToPadding(false);
    setClickable(false);
    setItemAnimator(null);
  }

  /**
   * Checks if the current focused item is at the first position.
   *
   * @return true if at the first position
   */
  public boolean isAtFirstItem() {
    View focusedChild = getFocusedChild();
    if (focusedChild == null) {
      return false;
    }
    int adapterPosition = getChildAdapterPosition(focusedChild);
    if (adapterPosition == NO_POSITION) {
      return false;
    }
    return adapterPosition == 0;
  }

  /**
   * Checks if the current focused item is at the last position.
   *
   * @return true if at the last position
   */
  public boolean isAtLastItem() {
    View focusedChild = getFocusedChild();
    if (focusedChild == null) {
      return false;
    }
    int adapterPosition = getChildAdapterPosition(focusedChild);
    if (adapterPosition == NO_POSITION) {
      return false;
    }
    return adapterPosition == getItemCount() - 1;
  }

  /**
   * Checks if the current focused item is in the first row.
   *
   * @return true if in the first row
   */
  public boolean isInFirstRow() {
    LayoutManager layoutManager = getLayoutManager();
    if (layoutManager == null) {
      return false;
    }
    if (layoutManager instanceof GridLayoutManager) {
      int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
      // With a grid, positions 0 to spanCount - 1 are the first row; with 4 spans, positions 0 to
      // 3 count as first.
      return selectedPosition < spanCount;
    } else if (layoutManager instanceof LinearLayoutManager) {
      // For linear layout, if it's vertical, first row means position 0
      return selectedPosition == 0;
    }
    return false;
  }

  /**
   * Checks if the current focused item is in the last row.
   *
   * @return true if in the last row
   */
  public final boolean isInLastRow() {
    LayoutManager layoutManager = getLayoutManager();

    if (layoutManager == null) {
      return false;
    }
    int itemCount = getItemCount();

    if (layoutManager instanceof GridLayoutManager) {
      int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();

      // Start of the last row: with 10 items and 4 spans the remainder is 2, so the last row
      // starts at 8. With 8 items it starts at full - spanCount = 4; spanCount 0 would divide by
      // zero.
      int full = itemCount / spanCount * spanCount;
      // 有剩余
      int remainder = itemCount % spanCount;

      int lastStart = 0;
      if (remainder != 0) {
        lastStart = itemCount - remainder;
      } else {
        lastStart = full - spanCount;
      }
      return selectedPosition >= lastStart;
    }
    // 列表：是否为最后一个可见项
    else if (layoutManager instanceof LinearLayoutManager) {
      int lastVisibleItemPosition =
          ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
      // For a plain list, "last row" means the last visible item, not the last item in the
      // adapter.
      return selectedPosition == lastVisibleItemPosition;
    } else {
      return false;
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // While FocusHelper is in focus mode, every key is swallowed here, so neither this view nor
    // its children see it.
    if (FocusHelper.getInstance().isFocusMode()) {
      return true;
    }
    // D-pad key-up events are consumed, so only key-down events drive navigation and each press
    // moves focus once; other key-up events go to the default dispatch.
    if (event.getAction() == KeyEvent.ACTION_UP) {
      return isDpadDirection(event.getKeyCode()) || super.dispatchKeyEvent(event);
    }

    // 检查边界处理
    if (handleEdgeKey(event)) {
      return true;
    }
    // 处理自定义导航
    int keyCode = event.getKeyCode();

    // All four D-pad directions are always consumed, even when no move happens; other keys fall
    // through to the default dispatch.
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_LEFT:
        moveLeft();
        return true;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        moveRight();
        return true;
      case KeyEvent.KEYCODE_DPAD_UP:
        moveUp();
        return true;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        moveDown();
        return true;
      default:
        LogUtils.o(TAG, "tab default");
        break;
    }

    return super.dispatchKeyEvent(event);
  }

  private static boolean isDpadDirection(int keyCode) {
    return keyCode == KeyEvent.KEYCODE_DPAD_LEFT
        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
        || keyCode == KeyEvent.KEYCODE_DPAD_UP
        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
  }

  /**
   * Handles the D-pad key event.
   *
   * @param event The key event.
   * @return True if the event was handled, false otherwise.
   */
  public boolean handleEdgeKey(KeyEvent event) {
    // UP/LEFT key
    if (UcarFocusManager.isUpOrLeft(event)) {
      // At the first item the listener decides: if it returns true the key stops here, otherwise
      // navigation continues inside the list. Without a listener it also returns false.
      if (isAtFirstItem()) {
        if (positionListener == null) {
          return false;
        }
        boolean isConsume = positionListener.onFirstItemReached();
        if (isConsume) {
          return true;
        }
      }
    }
    // DOWN/RIGHT key
    if (UcarFocusManager.isDownOrRight(event)) {
      if (isAtLastItem()) {
        if (positionListener == null) {
          return false;
        }
        boolean isConsume = positionListener.onLastItemReached();
        if (isConsume) {
          return true;
        }
      }
    }

    return false;
  }

  /** Move left: 1) next focus to the left; 2) else the last item of the previous row. */
  public void moveLeft() {
    View focusedChild = getFocusedChild();
    if (focusedChild == null) {
      return;
    }

    // 如果当前是第一个，则向上滚动
    if (isAtFirstItem()) {
      scrollViewToTop(focusedChild);
      return;
    }

    // 使用 FocusFinder 找到左侧的焦点 view
    FocusFinder focusFinder = FocusFinder.getInstance();
    View nextFocus = focusFinder.findNextFocus(this, focusedChild, FOCUS_LEFT);
    if (nextFocus != null) {
      focusView(nextFocus);
      scrollViewToTop(nextFocus);
      return;
    }

    // 获取当前焦点布局类型
    LayoutManager layoutManager = getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

      // 获取每行的列数
      int spanCount = gridLayoutManager.getSpanCount();
      // 获取当前焦点位置
      int currentPosition = getChildAdapterPosition(focusedChild);
      if (currentPosition == NO_POSITION) {
        return;
      }

      // 计算上一行的位置
      int previousLastPosition = (currentPosition / spanCount - 1) * spanCount + (spanCount - 1);

      if (previousLastPosition >= 0) {
        // 尝试直接获取目标位置的 view
        View previousRowView = gridLayoutManager.findViewByPosition(previousLastPosition);
        if (previousRowView != null) {
          focusView(previousRowView);
          scrollViewToTop(previousRowView);
        } else {
          // View not laid out yet: retry after a short delay.
          postDelayed(() -> focusRowAbove(gridLayoutManager, previousLastPosition), 150);
        }
      }
    } else {
      // 普通列表：回退到向上移动
      moveUp();
    }
  }

  private void focusRowAbove(GridLayoutManager layoutManager, int previousLastPosition) {
    // Retry finding the view after the delay
    View previousRowView = layoutManager.findViewByPosition(previousLastPosition);
    if (previousRowView != null) {
      focusView(previousRowView);
      scrollViewToTop(previousRowView);
    }
  }

  private void focusRowBelow(GridLayoutManager layoutManager, int firstPositionNextRow) {
    View nextRowView = layoutManager.findViewByPosition(firstPositionNextRow);
    if (nextRowView != null) {
      focusView(nextRowView);
      scrollViewToCenter(nextRowView);
    }
  }

  /** Move right. */
  public void moveRight() {
    View focusedChild = getFocusedChild();
    if (focusedChild == null) {
      return;
    }

    // 如果是当前是最后一个
    if (isAtLastItem()) {
      scrollViewToCenter(focusedChild);
      return;
    }

    // 使用 FocusFinder 找到右侧的焦点 view
    FocusFinder focusFinder = FocusFinder.getInstance();
    View nextFocus = focusFinder.findNextFocus(this, focusedChild, View.FOCUS_RIGHT);
    if (nextFocus != null) {
      focusView(nextFocus);
      scrollViewToCenter(nextFocus);
      return;
    }

    // 获取当前焦点布局类型
    LayoutManager layoutManager = getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

      // 获取每行的列数
      int spanCount = gridLayoutManager.getSpanCount();
      // 获取当前焦点位置
      int currentPosition = getChildAdapterPosition(focusedChild);
      if (currentPosition == NO_POSITION) {
        return;
      }

      // 计算下一行的第一个位置
      int nextRowFirstPosition = (currentPosition / spanCount + 1) * spanCount;

      if (nextRowFirstPosition < getItemCount()) {
        // 尝试直接获取目标位置的 view
        View nextRowView = gridLayoutManager.findViewByPosition(nextRowFirstPosition);
        if (nextRowView != null) {
          focusView(nextRowView);
          scrollViewToCenter(nextRowView);
        } else {
          postDelayed(() -> focusRowBelow(gridLayoutManager, nextRowFirstPosition), 150);
        }
      }
    } else {
      // 普通列表：回退到向下移动
      moveDown();
    }
  }

  /** Move up: next focus upwards, unless already in the first row. */
  public void moveUp() {
    View focusedChild = getFocusedChild();
    if (focusedChild == null) {
      return;
    }

    // 如果当前是第一行，则向上滚动
    if (this.isInFirstRow()) {
      scrollViewToTop(focusedChild);
      return;
    }

    // 使用 FocusFinder 找到上方的焦点 view
    FocusFinder focusFinder = FocusFinder.getInstance();
    View nextFocus = focusFinder.findNextFocus(this, focusedChild, View.FOCUS_UP);
    if (nextFocus == null) {
      return;
    }
    focusView(nextFocus);
    scrollViewToTop(nextFocus);
  }

  /** Move down: next focus downwards, unless already in the last row. */
  public void moveDown() {
    View focusedChild = getFocusedChild();
    if (focusedChild == null) {
      return;
    }

    // 如果当前是最后一行，则向下滚动
    if (isInLastRow()) {
      scrollViewToCenter(focusedChild);
      return;
    }

    // 使用 FocusFinder 找到下方的焦点 view
    FocusFinder focusFinder = FocusFinder.getInstance();
    View nextFocus = focusFinder.findNextFocus(this, focusedChild, View.FOCUS_DOWN);
    if (nextFocus == null) {
      return;
    }
    focusView(nextFocus);
    scrollViewToCenter(nextFocus);
  }

  @Override
  public void onDetachedFromWindow() {
    // The superclass teardown always runs.
    super.onDetachedFromWindow();
  }

  @Override
  public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
  }

  public void focusView(View view) {
    if (view == null) {
      return;
    }
    view.requestFocus();
  }

  public int getLastVisiblePosition() {
    int childCount = getChildCount();
    if (childCount == 0) {
      return 0;
    }
    View lastChild = getChildAt(childCount - 1);
    return getChildAdapterPosition(lastChild);
  }

  public void scrollViewToCenter(View view) {
    if (view == null) {
      return;
    }
    // Positive when the view's center is below this view's center, so scrolling by it brings the
    // view to the middle.
    int scrollAmountY = (view.getTop() + view.getHeight() / 2) - (getHeight() / 2);
    smoothScrollBy(0, scrollAmountY);
  }

  public void scrollViewToTop(View view) {
    if (view == null) {
      return;
    }
    // This is the view's vertical center, so this also centers the view, like scrollViewToCenter.
    int offsetY = view.getBottom() - (view.getHeight() / 2);
    int centerY = getHeight() / 2;
    smoothScrollBy(0, -(centerY - offsetY));
  }

  @Override
  public boolean hasFocus() {
    return super.hasFocus();
  }

  @Override
  public void requestChildFocus(View child, View focused) {
    super.requestChildFocus(child, focused);
    // Stores the bound adapter position, which may be NO_POSITION while the adapter is being
    // updated.
    selectedPosition = getChildViewHolder(child).getBindingAdapterPosition();
  }

  @Override
  public boolean requestChildRectangleOnScreen(
      View child, Rect rectangle, boolean immediate) {

    int parentLeft = getPaddingLeft();
    int parentRight = getWidth() - getPaddingRight();
    int parentTop = getPaddingTop();
    int parentBottom = getHeight() - getPaddingBottom();

    int rectLeft = child.getLeft() + rectangle.left;
    int rectTop = child.getTop() + rectangle.top;
    int rectRight = rectLeft + rectangle.width();
    int rectBottom = rectTop + rectangle.height();

    // Each value is the overflow past one padded edge, clamped to zero when the rectangle is
    // already inside on that side.
    int scrollRight = Math.max(0, rectRight - parentRight);
    int scrollLeft = Math.min(0, rectLeft - parentLeft);
    int scrollDown = Math.max(0, rectBottom - parentBottom);
    int scrollUp = Math.min(0, rectTop - parentTop);

    // Assumes a layout manager is set; there is no null check here.
    boolean canScrollHorizontal = getLayoutManager().canScrollHorizontally();
    boolean canScrollVertical = getLayoutManager().canScrollVertically();

    int dx = 0;
    int dy = 0;

    if (canScrollHorizontal) {
      if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
        dx = scrollRight != 0 ? scrollRight : Math.max(scrollLeft, rectRight - parentRight);
      } else {
        dx = scrollLeft != 0 ? scrollLeft : Math.min(rectLeft - parentLeft, scrollRight);
      }
    }
    if (canScrollVertical) {
      dy = scrollUp != 0 ? scrollUp : Math.min(rectTop - parentTop, scrollDown);
    }

    if (dx != 0 || dy != 0) {
      if (immediate) {
        scrollBy(dx, dy);
      } else {
        smoothScrollBy(dx, dy);
      }
      postInvalidate();
      return true;
    }

    return false;
  }


  @Override
  public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
    // Focus goes to the remembered selectedPosition first. If that item is not laid out, the
    // default focus handling is used.
    if (getLayoutManager() != null) {
      View view = getLayoutManager().findViewByPosition(selectedPosition);
      if (view != null) {
        focusView(view);
        return true;
      }
    }
    return super.requestFocus(direction, previouslyFocusedRect);
  }

  public void setLastPositionListener(EdgeListener edgeListener) {
    this.positionListener = edgeListener;
  }

  public int getItemCount() {
    Adapter adapter = getAdapter();
    if (adapter == null) {
      return 0;
    }
    return adapter.getItemCount();
  }

  public interface EdgeListener {
    boolean onLastItemReached();

    boolean onFirstItemReached();
  }


}

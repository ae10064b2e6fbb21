/*
 * Takes over D-pad handling in a RecyclerView so focus moves through item views and the focusable
 * views nested inside them. dispatchKeyEvent passes through non-down events, consumes keys while
 * scrolling, and applies side-mode and end-of-list shake effects. It then sends UP/LEFT to
 * moveBackward and DOWN/RIGHT to moveForward. Both step through the focused item's focusable
 * descendants in depth-first order and fall back to neighbouring items. Neighbours are found
 * through the layout manager, so only laid-out items can be reached; when none is found, the list
 * scrolls by one position instead.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import animation.ViewUtils;

public class HomeCardRecyclerView extends RecyclerView {

    public HomeCardRecyclerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeCardRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCardRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
    }

    /**
     * 递归收集所有可聚焦且可见的子 View
     *
     * @param parent   要遍历的父容器
     * @param outList  用于存放结果的列表
     */
    public static void collectFocusableViews(ViewGroup parent, List<View> outList) {
        // Pre-order depth-first walk: a focusable group is added before its own descendants.
        // Children of hidden or non-focusable groups are still visited. This order is the sequence
        // that moveForward and moveBackward step through by index.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // 如果当前 child 可以获得焦点，就直接把它自身加入结果
            if (child.isFocusable() && child.isShown()) {
                outList.add(child);
            }
            // 如果还是 ViewGroup，继续向它的子层递归
            if (child instanceof ViewGroup) {
                collectFocusableViews((ViewGroup) child, outList);
            }
        }
    }

    /**
     * DFS 遍历，收集所有可聚焦的 View
     *
     * @param rootView View
     * @return List<View>
     */
    public static List<View> getFocusableViews(View rootView) {
        List<View> result = new ArrayList<>();
        // A root that is not a ViewGroup yields an empty list, even if the root itself is
        // focusable.
        if (rootView instanceof ViewGroup) {
            collectFocusableViews((ViewGroup) rootView, result);
        }
        return result;
    }

    /**
     * 判断目标item是否可聚焦
     *
     * @param target View
     * @return boolean
     */
    public final boolean isFocusableItem(View target) {
        // A null view, such as a position that is not laid out, counts as not focusable.
        return target != null && target.isFocusable();
    }

    /**
     * 清除焦点
     */
    @Override
    public void clearFocus() {
        super.clearFocus();
        // 找到当前焦点View，若不是RecyclerView则清除其焦点
        View focusView = findFocus();
        if (focusView != null && !(focusView instanceof RecyclerView)) {
            UcarFocusManager.clearFocus(focusView);
        }
    }

    // 从startIndex向后找到第一个可聚焦的item view
    public final View findFocusableForward(int startIndex) {
        if (getAdapter() == null) {
            return null;
        }
        // Positions that are not laid out give null and are skipped, so the result is the first
        // laid-out focusable item at or after startIndex. A startIndex past the end returns null.
        for (int i = startIndex; i < getAdapter().getItemCount(); i++) {
            View view = getViewAtPosition(i);
            if (isFocusableItem(view)) {
                return view;
            }
        }
        return null;
    }

    /**
     * 各场景按键处理
     *
     * @param event KeyEvent
     * @return boolean
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (getAdapter() == null) {
            // Without an adapter the event is not dispatched to children at all and is reported as
            // unhandled.
            return false;
        }
        // 非Down事件继续走系统
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        // 滚动中直接消费
        if (getScrollState() != SCROLL_STATE_IDLE) {
            // Every down key is consumed while scrolling, including keys that are not D-pad keys.
            return true;
        }
        View focusView = findFocus();
        View focusChild = getFocusedChild();
        if (focusView == null) {
            return super.dispatchKeyEvent(event);
        }
        // getFocusedChild is the direct child that holds focus, that is the item view, so this is
        // the item's adapter position.
        final int targetPos = getChildAdapterPosition(focusChild);
        // The shake triggers on RIGHT at the second-to-last position. For example, with 6 items,
        // position 4 shakes instead of moving to 5. targetPos > 1 means a list of 3 or fewer items
        // never takes this branch.
        if (targetPos > 1 && !ScreenUtil.isSideMode() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && targetPos == getAdapter().getItemCount() - 2) {
            // 卡片向右滑到末尾时给出回弹
            FocusAnimatorHelper.shakeView(focusView, FocusAnimatorHelper.Direction.RIGHT);
            return true;
        }
        // In side mode, UP on a CardView shakes, DOWN is always handed to DockFocusManager and
        // consumed, and LEFT at position 0 shakes. Every other case falls through to the general
        // switch.
        if (ScreenUtil.isSideMode()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (focusView instanceof CardView) {
                        FocusAnimatorHelper.shakeView(focusView, FocusAnimatorHelper.Direction.UP);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    DockFocusManager.getInstance().handleKeyEvent(event);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (targetPos == 0) {
                        FocusAnimatorHelper.shakeView(focusView, FocusAnimatorHelper.Direction.LEFT);
                        return true;
                    }
                    break;
            }
        }
        // UP and LEFT share one path, and DOWN and RIGHT share the other, so the list is walked as
        // one linear sequence whatever its orientation.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return moveBackward(focusView, focusChild);
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return moveForward(focusView, focusChild);
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    // 从startIndex向前找到第一个可聚焦的item view
    public final View findFocusableBackward(int startIndex) {
        // A negative startIndex returns null at once. There is no adapter check because
        // getViewAtPosition already handles a missing layout manager.
        for (int i = startIndex; i >= 0; i--) {
            View view = getViewAtPosition(i);
            if (isFocusableItem(view)) {
                return view;
            }
        }
        return null;
    }

    public final View getViewAtPosition(int pos) {
        if (getLayoutManager() == null) {
            return null;
        }
        // findViewByPosition returns null for positions that are not currently laid out.
        return getLayoutManager().findViewByPosition(pos);
    }

    // 滚动到目标View所在的item并聚焦
    public final void scrollAndFocus(View view) {
        if (view == null) {
            return;
        }
        // 如果目标 View 不在可视区，平滑移动其所在 item
        ViewHolder holder = findContainingViewHolder(view);
        // The list scrolls only when the view sits inside one of this list's holders and is not
        // fully visible. Focus is requested right away, without waiting for the scroll to finish.
        if (holder != null && !ViewUtils.isFullyVisible(view)) {
            smoothScrollToPosition(holder.getBindingAdapterPosition());
        }
        // 聚焦目标 View
        view.requestFocus();
    }

    /**
     * 向下或者向右移动焦点的方法
     *
     * @param focusView 当前聚焦的view
     * @param focusChild 焦点所在的itemView
     * @return 是否处理向下滚动扭
     */
    public final boolean moveForward(View focusView, View focusChild) {
        if (getAdapter() == null) {
            return false;
        }
        int targetPos = getChildAdapterPosition(focusChild);
        // The key is consumed with no focus change when focusChild has no valid position or is the
        // last item.
        if (!isValidPosition(targetPos) || targetPos == getAdapter().getItemCount() - 1) {
            return true;
        }
        View nextMultiView = findFocusableForward(targetPos + 1);
        List<View> subViews = getFocusableViews(focusChild);
        //处理当前item下无focusView场景
        if (CollectionUtils.isEmpty(subViews)) {
            if (nextMultiView == null) {
                smoothScrollToPosition(targetPos + 1);
            } else {
                scrollAndFocus(nextMultiView);
            }
            return true;
        }
        //处理当前item下有focusView场景
        int idx = subViews.indexOf(focusView);
        // isChild is false when focus sits on the item view itself.
        boolean isChild = focusView != focusChild;
        // 焦点在itemView自身 || 焦点View不在可聚焦子View列表中
        if (!isChild || idx == -1) {
            // 焦点放到当前ViewHolder第一个焦点
            scrollAndFocus(subViews.get(0));
            return true;
        }
        // 如果idx + 1 在范围内，使用该idx + 1
        if (isIndexInRange(idx + 1, subViews.size())) {
            scrollAndFocus(subViews.get(idx + 1));
        } else { // 当前View已经是最后一个，找下一个ViewHolder的第一个，
            if (nextMultiView == null) {
                smoothScrollToPosition(targetPos + 1);
            } else {
                scrollAndFocus(nextMultiView);
            }
        }
        return true;
    }

    /**
     * 向上或者向左移动焦点的方法
     *
     * @param focusView 当前聚焦的view
     * @param focusChild 焦点所在的itemView
     * @return 是否处理向上滚动扭
     */
    public final boolean moveBackward(View focusView, View focusChild) {
        int targetPos = getChildAdapterPosition(focusChild);
        // There is no adapter check here; a focused child with no position (-1) just consumes the
        // key.
        if (targetPos < 0) {
            return true;
        }
        // 当前item内可聚焦的子View
        List<View> subViews = getFocusableViews(focusChild);
        int idx = subViews.indexOf(focusView);
        // 焦点在当前item的子View中
        if (idx >= 0) {
            // Stepping back from the first sub view lands on the item view itself. The next press
            // then has index -1 and moves into the previous item.
            if (idx == 0) {
                scrollAndFocus(focusChild);
            } else {
                scrollAndFocus(subViews.get(idx - 1));
            }
            return true;
        }
        // 找上一个view
        View prevView = findFocusableBackward(targetPos - 1);
        if (prevView == null) {
            // At position 0 nothing scrolls, but the key is still consumed.
            if (targetPos - 1 >= 0) {
                smoothScrollToPosition(targetPos - 1);
            }
            return true;
        }
        List<View> preViews = getFocusableViews(prevView);
        //没有子元素
        if (CollectionUtils.isEmpty(preViews)) {
            scrollAndFocus(prevView);
            return true;
        }
        // 聚焦上一个item的最后一个可聚焦子View
        scrollAndFocus(preViews.get(preViews.size() - 1));
        return true;
    }


    public final boolean isValidPosition(int position) {
        if (getAdapter() == null) {
            return false;
        }
        // Also false when there is no adapter.
        return position >= 0 && position < getAdapter().getItemCount();
    }

    public final boolean isIndexInRange(int index, int size) {
        return index >= 0 && index < size;
    }

}

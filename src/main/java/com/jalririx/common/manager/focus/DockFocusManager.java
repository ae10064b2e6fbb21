/*
 * Keeps an ordered list of dock views and one focused index, and moves a simulated focus among
 * them on D-pad keys instead of using Android's real view focus. handleKeyEvent is the entry
 * point: it routes keys to focusNext, focusPrevious or onCenterKeyClick, and these all end in
 * setFocusedIndex. setFocusedIndex fires each view's OnFocusChangeListener on the main thread, and
 * views without a listener get animateFocus. The shared state is mFocusedIndex, where -1 means
 * none, and it must stay in step with mDockViews: addFloatViews and removeViews shift it, and
 * addDockViews clears the list, so call it before adding float views. After each handled key the
 * focus state is published to a LiveData.
 */
package com.jalririx.common.manager.focus;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalririx.common.R;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.ThreadUtil;
import com.market.sdk.utils.CollectionUtils;

import focus2.FocusHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DockFocusManager {

    /**
     * Lazily created singleton; the volatile field plus the second null check inside the lock
     * ensure only one instance is built when threads race.
     */
    public static volatile DockFocusManager sInstance;

    public static DockFocusManager getInstance() {
        if (sInstance == null) {
            synchronized (DockFocusManager.class) {
                if (sInstance == null) {
                    sInstance = new DockFocusManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Float views sit at the front, prepended by addFloatViews, and dock views follow in the order
     * passed to addDockViews.
     */
    public final List<View> mDockViews = new ArrayList<>();

    public final List<Object> mDockTags = new ArrayList<>();

    /**
     * -1 means no dock focus, which is exactly what hasFocus tests; any other value is meant to
     * index mDockViews.
     */
    public int mFocusedIndex = -1;
    /**
     * Written with postValue so focus state can be published from any thread; observers receive
     * the latest value on the main thread.
     */
    public final MutableLiveData<Boolean> mFocusLiveData = new MutableLiveData<>();

    /**
     * Reads hasFocus() when the posted runnable runs, so it reflects focus changes queued before
     * it.
     */
    private void publishFocusState() {
        mFocusLiveData.postValue(hasFocus());
    }

    /**
     * getViewAt yields null for -1 and shakeView ignores null, so this does nothing when no view
     * is focused.
     */
    private void shakeFocusedView(FocusAnimatorHelper.Direction direction) {
        FocusAnimatorHelper.shakeView(getViewAt(mFocusedIndex), direction);
    }

    /**
     * Unlike resetFocus this sends no focus-lost callbacks, so a view that looked focused keeps
     * its scale.
     */
    public void clearDockers() {
        mDockViews.clear();
        mDockTags.clear();
        mFocusedIndex = -1;
    }

    /**
     * Default listener installed by addDockViews; it uses a 1.28 zoom, where
     * FocusAnimatorHelper.animateFocus uses 1.2.
     */
    public static void animateFocus(View view, boolean hasFocus) {
        FocusAnimatorHelper.animateFocusScale(view, hasFocus, 1.28f);
    }

    /**
     * Calls the listener directly rather than requesting Android focus, so only the view's visual
     * state changes; views without a listener are skipped.
     */
    public static void dispatchFocusChange(View view, boolean hasFocus) {
        final View.OnFocusChangeListener ofcl = view.getOnFocusChangeListener();
        if (ofcl != null) {
            ofcl.onFocusChange(view, hasFocus);
        }
    }

    public final void post(Runnable action) {
        ThreadUtil.runOnMainThread(action);
    }

    /**
     * Deferred to the main thread; notifications run in call order, so an old view's false arrives
     * before the new view's true.
     */
    public final void notifyFocusChange(View view, boolean hasFocus) {
        if (view == null) return;
        post(() -> dispatchFocusChange(view, hasFocus));
    }

    /**
     * Ignores out-of-range indexes, the current index and unfocusable targets. mFocusedIndex
     * changes at once, while listeners run later. Example: moving from 1 to 3 posts false to view
     * 1, then true to view 3, and sets the index to 3.
     */
    public void setFocusedIndex(int index) {
        if (index < 0 || index >= mDockViews.size()) return;

        if (index == mFocusedIndex) return;

        // getFocusedView indexes the list directly, so it is called only when the index is in
        // range; with -1 the old view is null and notifyFocusChange skips it.
        View oldView = mFocusedIndex >= 0 && mFocusedIndex < mDockViews.size()
                ? getFocusedView()
                : null;
        View newView = mDockViews.get(index);

        if (!isFocusable(newView)) return;

        // The same view can sit at two indexes if passed twice to addDockViews; moving between
        // them would change nothing, so the index is left as is.
        if (oldView == newView) return;

        notifyFocusChange(oldView, false);
        notifyFocusChange(newView, true);

        mFocusedIndex = index;
    }

    /**
     * Compares the tag's toString with the given string; the first focusable match wins. Dock
     * views carry "docker_view_item" after addDockViews.
     */
    public void focusByTag(String tag) {
        if (tag == null) return;
        for (int i = 0; i < mDockViews.size(); i++) {
            View view = mDockViews.get(i);
            Object viewTag = view.getTag();
            if (viewTag != null && tag.equals(viewTag.toString()) && isFocusable(view)) {
                setFocusedIndex(i);
                return;
            }
        }
    }

    /**
     * Focuses the first view whose id matches and that passes isFocusable; no match leaves focus
     * unchanged.
     */
    public void focusById(int id) {
        for (int i = 0; i < mDockViews.size(); i++) {
            View view = mDockViews.get(i);
            Log.d("FocusCheck", "View: " + view + " id=" + view.getId() + " targetId=" + id);
            if (view.getId() == id && isFocusable(view)) {
                setFocusedIndex(i);
                return;
            }
        }
    }

    /**
     * Precondition: hasFocus() must be true, since List.get throws for -1 or any stale index.
     */
    public View getFocusedView() {
        return mDockViews.get(mFocusedIndex);
    }

    /**
     * Clicks the focused view on the main thread, then looks at the string stored under
     * R.id.tag_dock_click_from. Only when PageChangedDebounceHelper's last package name contains
     * that string is focus adjusted: for "media_fragment_tag" it moves to index 0; otherwise it is
     * cleared and the state is published.
     */
    public final void onCenterKeyClick() {
        if (!hasFocus()) return;
        View view = getFocusedView();
        if (!isFocusable(view)) return;
        post(view::performClick);

        Object tag = view.getTag(R.id.tag_dock_click_from);
        if (tag instanceof String) {
            String fromPackageName = (String) tag;
            if (null == PageChangedDebounceHelper.getLastPackageName()) {
                return;
            }
            if (!PageChangedDebounceHelper.getLastPackageName().contains(fromPackageName)) {
                return;
            }
            // Does nothing if index 0 is already focused or its view is not focusable.
            if ("media_fragment_tag".equals(fromPackageName)) {
                setFocusedIndex(0);
            } else {
                resetFocus();
                schedulePublishState();
            }
        }
    }

    /**
     * Replaces the whole list, which drops any float views added earlier, but leaves mFocusedIndex
     * unchanged unless it is past the new list's end, where focus is cleared. Existing focus
     * listeners are kept. Each view's plain tag is overwritten so isFocusable can recognise dock
     * items.
     */
    public void addDockViews(View... view) {
        Log.d("DockViewFocusManager", "[addDockers]");
        mDockViews.clear();
        View.OnFocusChangeListener listener = DockFocusManager::animateFocus;
        for (View v : view) {
            // Null entries are skipped, so later views shift down: passing (a, null, b) gives a at
            // 0 and b at 1.
            if (v == null) {
                continue;
            }
            if (v.getOnFocusChangeListener() == null) {
                v.setOnFocusChangeListener(listener);
            }
            v.setTag("docker_view_item");
            mDockViews.add(v);
        }
        if (mFocusedIndex >= mDockViews.size()) {
            resetFocus();
        }
    }

    /**
     * Walks the array backwards and inserts each view at 0, so the floats keep their given order
     * ahead of the dock views. Views already in the list are skipped and not counted. Example:
     * [d0, d1] with focus 1, plus floats (f0, f1), gives [f0, f1, d0, d1] with focus 3, still on
     * d1.
     */
    public void addFloatViews(View... view) {
        Log.d("DockViewFocusManager", "[addFloatViewToList]");

        if (view == null || view.length == 0) return;

        int count = 0;
        for (int i = view.length - 1; i >= 0; i--) {
            View v = view[i];
            if (v == null) continue;
            if (!mDockViews.contains(v)) {
                mDockViews.add(0, v);
                count++;
            }
        }

        if (count == 0) return;

        if (mFocusedIndex != -1) {
            mFocusedIndex += count;
        }
    }

    /**
     * Keeps focus on the same view when other views are removed. Example: [a, b, c, d] with focus
     * 2 (c), removing (a, d), counts one removal before the focus and leaves focus 1, still c.
     */
    public void removeViews(View... view) {
        Log.d("DockViewFocusManager", "[removeViewFromList]");

        if (view == null || view.length == 0) return;

        List<View> removeList = Arrays.asList(view);

        if (mFocusedIndex == -1) {
            mDockViews.removeAll(removeList);
            return;
        }

        boolean removingFocusedView =
                (mFocusedIndex >= 0 && mFocusedIndex < mDockViews.size())
                        && removeList.contains(getFocusedView());

        // resetFocus runs before removal, so the removed views also receive the focus-lost
        // callback.
        if (removingFocusedView) {
            resetFocus();
            mDockViews.removeAll(removeList);
            return;
        }

        int removedBeforeFocus = 0;
        // Also bounded by the list size, so a stale mFocusedIndex cannot read past the end.
        for (int i = 0; i < mFocusedIndex && i < mDockViews.size(); i++) {
            if (removeList.contains(mDockViews.get(i))) {
                removedBeforeFocus++;
            }
        }

        mDockViews.removeAll(removeList);

        // Math.max keeps the result from going below the -1 "no focus" value.
        mFocusedIndex = Math.max(-1, mFocusedIndex - removedBeforeFocus);
    }

    /**
     * Sends false to every view, not just the focused one, so any view still drawn as focused is
     * cleared. It does not publish LiveData; callers schedule that themselves.
     */
    public void resetFocus() {
        mFocusedIndex = -1;
        if (CollectionUtils.isEmpty(mDockViews)) {
            return;
        }
        for (View view : mDockViews) {
            notifyFocusChange(view, false);
        }
    }

    public LiveData<Boolean> getFocusLiveData() {
        return mFocusLiveData;
    }

    /**
     * Starts after the current index, or at 0 with no focus, and does not wrap. Example: with 4
     * views and focus 3 the loop never runs, so it returns false and focus stays put.
     */
    public final boolean focusNext() {
        int start = hasFocus() ? mFocusedIndex + 1 : 0;
        for (int i = start; i < mDockViews.size(); i++) {
            if (isFocusable(mDockViews.get(i))) {
                setFocusedIndex(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Walks toward index 0 without wrapping; with focus at 0 the start is -1, so it returns false.
     */
    public final boolean focusPrevious() {
        int start = hasFocus() ? mFocusedIndex - 1 : 0;
        for (int i = start; i >= 0; i--) {
            if (isFocusable(mDockViews.get(i))) {
                setFocusedIndex(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when no view passes isFocusable, leaving mFocusedIndex unchanged.
     */
    public final boolean focusFirst() {
        for (int i = 0; i < mDockViews.size(); i++) {
            if (isFocusable(mDockViews.get(i))) {
                setFocusedIndex(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only on non-UP events, so a held key repeats the move, and the back key is ignored.
     * With no focus, any key just focuses the first focusable view. In side mode left moves to the
     * previous view and right to the next; otherwise the two are swapped. Center clicks the
     * focused view.
     */
    public void handleKeyEvent(KeyEvent event) {
        if (event == null) return;
        if (event.getAction() == KeyEvent.ACTION_UP) return;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return;
        }
        if (!hasFocus()) {
            focusFirst();
            schedulePublishState();
            return;
        }
        boolean isHandled = false;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                isHandled = focusNext();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (isNavigationMode()) {
                    isHandled = focusPrevious();
                } else {
                    isHandled = focusNext();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isNavigationMode()) {
                    isHandled = focusNext();
                } else {
                    isHandled = focusPrevious();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (isNavigationMode() && !FocusHelper.getInstance().isMapShowing()) {
                    // In side mode the up key is left unhandled unless the map is showing
                } else {
                    isHandled = focusPrevious();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                onCenterKeyClick();
                break;
        }
        // A move failed at an edge. In side mode up or left leaves the dock by clearing focus,
        // while down or right shakes the focused view. Otherwise right clears focus and the other
        // keys shake. Center matches no branch here.
        if (!isHandled) {
            int keyCode = event.getKeyCode();
            if (isNavigationMode()) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    resetFocus();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    scheduleShakeFocusedView(FocusAnimatorHelper.Direction.DOWN);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    scheduleShakeFocusedView(FocusAnimatorHelper.Direction.RIGHT);
                }
            } else {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    scheduleShakeFocusedView(FocusAnimatorHelper.Direction.LEFT);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    scheduleShakeFocusedView(FocusAnimatorHelper.Direction.DOWN);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    scheduleShakeFocusedView(FocusAnimatorHelper.Direction.UP);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    resetFocus();
                }
            }
        }
        Log.d("DockViewFocusManager", "handleKeyEvent handled=" + isHandled + " mFocusedIndex=" + mFocusedIndex);
        // Published after every non-UP key event that gets past the early returns, whether or not
        // focus moved.
        schedulePublishState();
    }

    /**
     * Side mode, as reported by ScreenUtil.isSideMode, is treated as navigation mode and changes
     * the key mapping above.
     */
    public boolean isNavigationMode() {
        return ScreenUtil.isSideMode();
    }

    public boolean hasFocus() {
        return mFocusedIndex != -1;
    }

    /**
     * True only when focus is on the first focusable view; the loop stops at that view. Example:
     * if view 0 is hidden and view 1 is focusable, it is true only for index 1.
     */
    public boolean isFocusedInList() {
        boolean isFocusedInList = false;
        for (int i = 0; i < mDockViews.size(); i++) {
            View view = mDockViews.get(i);
            if (isFocusable(view)) {
                isFocusedInList = mFocusedIndex == i;
                break;
            }
        }
        return isFocusedInList;
    }

    /**
     * Bounds-checked counterpart of getFocusedView, returning null instead of throwing.
     */
    public final View getViewAt(int index) {
        return index >= 0 && index < mDockViews.size() ? mDockViews.get(index) : null;
    }

    /**
     * Dock views, recognised by their "docker_view_item" tag, count as unfocusable while
     * FocusHelper reports the map showing, but float views do not. Every view must also be shown
     * and clickable; Android's own focusable flag is not consulted.
     */
    public final boolean isFocusable(View view) {
        if (view == null) return false;
        if ("docker_view_item".equals(view.getTag())) {
            if (FocusHelper.getInstance().isMapShowing()) {
                return false;
            }
        }
        return view.isShown() && view.isClickable();
    }

    public final void schedulePublishState() {
        post(this::publishFocusState);
    }

    /**
     * Deferred so the shake reads mFocusedIndex after queued focus changes have run.
     */
    public final void scheduleShakeFocusedView(FocusAnimatorHelper.Direction direction) {
        post(() -> shakeFocusedView(direction));
    }
}

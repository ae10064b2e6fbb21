/*
 * Static helpers that use real Android focus: key listeners that turn the D-pad center key into a
 * click, a common focus listener that draws a focus foreground, helpers that request or clear
 * focus through a view's own listener, key-code tests, focusing the first or last visible
 * RecyclerView item, and a reflective lookup of the active fragment tag. The singleton is needed
 * only for the two instance methods; everything else is static.
 */
package com.jalririx.common.manager.focus;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import car.ui.FocusDrawableUtil;

import com.jalririx.common.utils.ReflectUtils;

import focus2.UcarFocusChangeListener;

public final class UcarFocusManager {

    private static volatile UcarFocusManager mInstance;
    public static final String TAG = "UcarFocusManager";

    private UcarFocusManager() {

    }

    public static UcarFocusManager getInstance() {
        if (mInstance == null) {
            synchronized (UcarFocusManager.class) {
                if (mInstance == null) {
                    mInstance = new UcarFocusManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces any key listener on the parent. The center key is consumed on both down and up but
     * clicks only on up, so one press gives one click; other keys return false so normal
     * navigation goes on.
     */
    public static void setOnCenterKetEvent(View parentView, View clickTarget) {
        if (clickTarget == null || parentView == null) {
            return;
        }
        parentView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    clickTarget.performClick();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Same as above, but calls the given listener with the parent as the clicked view.
     */
    public static void setOnCenterKetEvent(View parentView, final View.OnClickListener clickTarget) {
        if (clickTarget == null || parentView == null) {
            return;
        }
        parentView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    clickTarget.onClick(parentView);
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Makes the parent focusable and has the center key click the parent itself.
     */
    public static void setOnCenterKetEvent(View parent) {
        if (parent == null)
            return;
        parent.setFocusable(true);
        parent.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    parent.performClick();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * The focused view gets the app-icon focus drawable as its foreground, removed when focus
     * leaves, and the center key clicks it.
     */
    public void setOnCommonFocusChangeListener(View mView) {
        if (mView == null) {
            return;
        }
        mView.setFocusable(true);
        mView.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                if (hasFocus) {
                    view.setForeground(FocusDrawableUtil.getAppIconFocusDrawable());
                } else {
                    view.setForeground(null);
                }
            }
        });
        UcarFocusManager.setOnCenterKetEvent(mView);
    }

    /**
     * Same wiring as above, with a caller-supplied focus listener in place of the foreground
     * drawable.
     */
    public void setOnCommonFocusChangeListener(View mView,
                                               View.OnFocusChangeListener listener) {
        if (mView == null) {
            return;
        }
        mView.setFocusable(true);
        mView.setOnFocusChangeListener(listener);
        UcarFocusManager.setOnCenterKetEvent(mView);
    }


    /**
     * Views without a focus listener are ignored. An already focused view gets no new focus change
     * from requestFocus, so its listener is called directly to redraw the focused look.
     */
    public static void requestFocus(View view) {
        if (view == null) {
            return;
        }

        final View.OnFocusChangeListener ofcl =
                view.getOnFocusChangeListener();
        if (ofcl == null) {
            return;
        }
        if (view.isFocused()) {
            ofcl.onFocusChange(view, true);
        } else {
            view.requestFocus();
        }
    }


    /**
     * With a listener, only the listener is told about the focus loss and real focus stays on the
     * view; clearFocus is called only when no listener is set.
     */
    public static void clearFocus(View view) {
        if (view == null) {
            return;
        }
        final View.OnFocusChangeListener listener = view.getOnFocusChangeListener();
        if (listener != null) {
            listener.onFocusChange(view, false);
        } else {
            view.clearFocus();
        }
    }

    public static boolean isNavigationKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP;
    }

    /**
     * Adds the center and enter keys to the four D-pad directions.
     */
    public static boolean isNavigationOrConfirmKey(int keyCode) {
        return isNavigationKey(keyCode) || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * Null events count as neither direction here and in isDownOrRight.
     */
    public static boolean isUpOrLeft(KeyEvent event) {
        if (event == null) {
            return false;
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
    }

    public static boolean isDownOrRight(KeyEvent event) {
        if (event == null) {
            return false;
        }
        return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    public static boolean isMediaChangeEvent(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    }

    /**
     * Returns requestFocus's own result, unlike the linear variants, which report success once a
     * view is found.
     */
    private static boolean focusOnFirstVisibleItem(GridLayoutManager layoutManager) {
        int firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstItemPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        final View firstItem = layoutManager.findViewByPosition(firstItemPosition);
        return firstItem != null && firstItem.requestFocus();
    }

    /**
     * Uses the last item even if it is only partly visible. Returns true once the view is found,
     * even when requestFocus does nothing because the view has no listener.
     */
    private static boolean focusOnLastVisibleItem(LinearLayoutManager linearLayoutManager) {
        final int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        if (lastItemPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        final View lastItem = linearLayoutManager.findViewByPosition(lastItemPosition);
        if (lastItem == null) {
            return false;
        }
        requestFocus(lastItem);
        return true;
    }

    /**
     * Only LinearLayoutManager and its subclasses, GridLayoutManager included, are handled; other
     * layout managers give false.
     */
    public static boolean focusRecyclerViewOnLastItem(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return focusOnLastVisibleItem((LinearLayoutManager) layoutManager);
        }
        return false;
    }

    /**
     * Needs a completely visible item; if none fits fully, for example an item taller than the
     * viewport, NO_POSITION is returned and this gives false.
     */
    private static boolean focusOnFirstVisibleItem(LinearLayoutManager linearLayoutManager) {
        int firstItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstItemPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        final View firstItem = linearLayoutManager.findViewByPosition(firstItemPosition);
        if (firstItem == null) {
            return false;
        }
        requestFocus(firstItem);
        return true;
    }

    public static boolean focusRecyclerViewOnFirstItem(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            return focusOnFirstVisibleItem((LinearLayoutManager) layoutManager);
        }
        return false;
    }

    /**
     * Calls the static getmActiveFragmentTag by reflection; any non-String result, null included,
     * becomes an empty string.
     */
    public static String getActiveFragment() {
        Object object = ReflectUtils.invokeStaticMethod("com.jalririx.launcher.ams.UCarFragmentManager", "getmActiveFragmentTag");
        return object instanceof String ? (String) object : "";
    }
}

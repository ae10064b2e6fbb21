/*
 * Keeps weak references to three focusable views and three lists, and wires their key listeners so
 * D-pad keys move focus among them. bindFirstFocus, bindSecondFocus and bindThirdFocus store a
 * view and attach a listener that routes keys to a handle method. Those methods read the stored
 * references back through getters that may return null. Because views are held only weakly they
 * can be collected after their screen is gone, so every focus request goes through
 * requestFocusSafely.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.R;
import com.jalririx.dialer.calllog.CallLogRecyclerView;
import com.jalririx.dialer.contact.ContactRecyclerView;
import com.jalririx.dialer.contact.EmergencyContactsRecyclerView;

import java.lang.ref.WeakReference;

public class FocusHelper {
    /**
     * All six references are static, so every caller shares them and the latest bind or set call
     * replaces them.
     */
    @Nullable
    public static WeakReference<EmergencyContactsRecyclerView> emergencyRecycler;
    @Nullable
    public static WeakReference<CallLogRecyclerView> callLogRecycler;
    @Nullable
    public static WeakReference<ContactRecyclerView> contactRecycler;
    @Nullable
    public static WeakReference<View> firstFocusView;
    @Nullable
    public static WeakReference<View> secondFocusView;
    @Nullable
    public static WeakReference<View> thirdFocusView;

    /**
     * Returns null both when no list was set and when the weakly held list has been collected.
     */
    @Nullable
    public static RecyclerView getCallLogRecycler() {
        if (null == callLogRecycler) {
            return null;
        }
        return callLogRecycler.get();
    }

    @Nullable
    public static View getFirstFocusView() {
        if (null == firstFocusView) {
            return null;
        }
        return firstFocusView.get();
    }

    @Nullable
    public static ContactRecyclerView getContactRecycler() {
        if (null == contactRecycler) {
            return null;
        }
        return contactRecycler.get();
    }

    @Nullable
    public static View getSecondFocusView() {
        if (null == secondFocusView) {
            return null;
        }
        return secondFocusView.get();
    }

    @Nullable
    public static View getThirdFocusView() {
        return thirdFocusView != null ? thirdFocusView.get() : null;
    }

    @Nullable
    public static EmergencyContactsRecyclerView getEmergencyRecycler() {
        if (null == emergencyRecycler) {
            return null;
        }
        return emergencyRecycler.get();
    }

    /**
     * Key handler of the first view. Center or down moves focus to the call log's first item, left
     * moves it to the third view, and both consume the key; other keys fall through.
     */
    public static boolean handleCallLogKey(@NonNull View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                UcarFocusManager.focusRecyclerViewOnFirstItem(getCallLogRecycler());
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                requestFocusSafely(getThirdFocusView());
                return true;
            }
            default: {
                return false;
            }
        }
    }


    /**
     * Key handler of the second view; up or left returns focus to the first view.
     */
    public static boolean handleContactKey(@NonNull View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                requestFocusSafely(getFirstFocusView());
                return true;
            }

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                EmergencyContactsRecyclerView emergencyRecyclerView = getEmergencyRecycler();
                // The emergency list wins only when it is set and VISIBLE; a hidden or collected
                // list sends focus to the contact list instead.
                if (emergencyRecyclerView != null && View.VISIBLE == emergencyRecyclerView.getVisibility()) {
                    UcarFocusManager.focusRecyclerViewOnFirstItem(getEmergencyRecycler());
                } else {
                    requestFocusSafely(getContactRecycler());
                }
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // Consumed with no action, so the default focus search to the right does not run.
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Key handler of the third view. Only right is handled, and it returns whether the first view
     * actually took focus, so a missing view lets the key fall through.
     */
    public static boolean handleSecondViewKey(@NonNull View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return requestFocusSafely(getFirstFocusView());
        }
        return false;
    }

    public static boolean handleEmergencyKey(@NonNull View item, int keyCode, KeyEvent event) {
        // The item is clicked once, on the down event, but the up event is consumed too so nothing
        // else handles it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                item.performClick();
            }
            return true;
        }
        // In side mode, left on the item with id R.id.one shakes that item and consumes the key,
        // leaving focus where it is.
        if (ScreenUtil.isSideMode() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && item.getId() == R.id.one) {
            // 侧边模式下，该条目再向左时做左侧抖动提示
            FocusAnimatorHelper.shakeView(item, FocusAnimatorHelper.Direction.LEFT);
            return true;
        }
        return false;
    }

    /**
     * Returns false for a null view; otherwise it returns whatever View.requestFocus reports,
     * which is false when the view cannot take focus.
     */
    public static boolean requestFocusSafely(@Nullable View view) {
        if (null == view) {
            return false;
        }
        return view.requestFocus();
    }

    /**
     * null clears the reference; any other list replaces it with a new weak reference.
     */
    public static void setCallLogRecycler(@Nullable CallLogRecyclerView recycler) {
        if (recycler == null) {
            callLogRecycler = null;
            return;
        }
        callLogRecycler = new WeakReference<>(recycler);
    }

    /**
     * A null view returns early and keeps any earlier first view stored, whereas bindThirdFocus
     * clears it. The view is made focusable so key navigation can land on it.
     */
    public static void bindFirstFocus(@Nullable View firstView, View.OnFocusChangeListener listener) {
        if (firstView == null) {
            return;
        }
        firstFocusView = new WeakReference<>(firstView);
        firstView.setFocusable(true);
        firstView.setOnFocusChangeListener(listener);
        firstView.setOnKeyListener((view, keyCode, event) -> handleCallLogKey(view, keyCode, event));
    }

    public static void setContactRecycler(@Nullable ContactRecyclerView recycler) {
        if (recycler == null) {
            contactRecycler = null;
            return;
        }
        contactRecycler = new WeakReference<>(recycler);
    }

    /**
     * The second view routes keys to handleContactKey; null again keeps the old reference.
     */
    public static void bindSecondFocus(@Nullable View view, View.OnFocusChangeListener listener) {
        if (view == null) {
            return;
        }
        secondFocusView = new WeakReference<>(view);
        view.setFocusable(true);
        view.setOnFocusChangeListener(listener);
        view.setOnKeyListener((v, keyCode, event) -> handleContactKey(v, keyCode, event));
    }

    public static void bindThirdFocus(@Nullable View thirdView, View.OnFocusChangeListener listener) {
        if (thirdView == null) {
            thirdFocusView = null;
            return;
        }
        thirdFocusView = new WeakReference<>(thirdView);
        thirdView.setOnFocusChangeListener(listener);
        thirdView.setFocusable(true);
        thirdView.setOnKeyListener((view, keyCode, event) -> handleSecondViewKey(view, keyCode, event));
    }

    public static void setEmergencyRecycler(@Nullable EmergencyContactsRecyclerView recycler) {
        if (recycler == null) {
            emergencyRecycler = null;
            return;
        }
        emergencyRecycler = new WeakReference<>(recycler);
    }

    /**
     * Emergency items are not stored; each one is only made focusable and given the
     * handleEmergencyKey listener.
     */
    public static void bindEmergencyFocus(@NonNull View item, View.OnFocusChangeListener listener) {
        item.setFocusable(true);
        item.setOnFocusChangeListener(listener);
        item.setOnKeyListener((view, keyCode, event) -> handleEmergencyKey(view, keyCode, event));
    }

}

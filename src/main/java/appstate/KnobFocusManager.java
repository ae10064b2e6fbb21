/*
 * Keeps knob-focus state: weak references to a default view and a last-focused view, plus a static
 * flag that turns on when a last-focused view is recorded. It also supplies helpers that draw a
 * border drawable on focused views. The left and right setters record a view only for the matching
 * layout: left when SharedPreferenceUtils.isSimpleCardLayout is false, right when it is true.
 */
package appstate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.jalririx.common.R;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;

import java.lang.ref.WeakReference;

public class KnobFocusManager {
    public static final KnobFocusManager INSTANCE = new KnobFocusManager();

    public final boolean enabled;

    /**
     * Weak references let stored views be collected with their screens, so get() may return null
     * later.
     */
    public WeakReference<View> lastFocusView;
    public static boolean focusEnabled = false;

    public WeakReference<View> defaultFocusView;

    public KnobFocusManager() {
        this.enabled = true;
    }

    public static KnobFocusManager getInstance() {
        if (KnobFocusManager.INSTANCE == null) {
            LogUtils.d("KnobfoucsManager", "KNOB_FOCUS_MANAGER is null");
            return new KnobFocusManager();
        }
        return INSTANCE;
    }

    public void setEnabled(boolean enable) {
    }

    public static void setFocusEnabled(boolean enable) {
        focusEnabled = enable;
    }

    public void setFocusListener(FocusListener listener) {

    }

    public void setDefaultFocusView(View view) {
        if (view == null) {
            return;
        }
        defaultFocusView = new WeakReference<>(view);
    }

    /**
     * A null view is ignored so the earlier recorded view is kept. A non-null view also switches
     * focusEnabled on.
     */
    public void setLastFocusView(View view) {
        if (view == null) {
            return;
        }
        lastFocusView = new WeakReference<>(view);
        setFocusEnabled(true);
    }

    public void setLeftLastFocusView(View view) {
        if (view == null) {
            return;
        }
        if (!SharedPreferenceUtils.isSimpleCardLayout(view.getContext())) {
            setLastFocusView(view);
        }

    }

    public void setRightLastFocusView(View view) {
        if (view == null) {
            return;
        }
        if (SharedPreferenceUtils.isSimpleCardLayout(view.getContext())) {
            setLastFocusView(view);
        }
    }

    public interface FocusListener {
    }

    /**
     * Shows focus on a view that marks it by its background: the focus border while focused,
     * no background otherwise.
     */
    public void applyFocusBackground(View view, boolean focused) {
        if (view != null) {
            // Setting null removes whatever background the view had, not only the border.
            view.setBackground(focused ? getFocusBorderDrawable(view.getContext()) : null);
        }
    }

    /** Lets the view show the focus border while it holds the focus. */
    public void setOnFocusChangeListener(View view) {
        if (view != null) {
            // View.setOnFocusChangeListener replaces any listener already set on the view.
            view.setOnFocusChangeListener((v, hasFocus) -> applyFocusBackground(v, hasFocus));
        }
    }

    public Drawable getFocusBorderDrawable(Context context) {
        return AppCompatResources.getDrawable(context, R.drawable.image_border_blue);
    }

    public Drawable getFocusIconDrawable(Context context) {
        return AppCompatResources.getDrawable(context, R.drawable.app_icon_focused_image_bg);
    }
}

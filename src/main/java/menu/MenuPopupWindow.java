/*
 * Wraps a HyperPopupWindow shown at an anchor view, with a MenuPopup as its adapter. The
 * constructor resolves a popup theme and applies default clipping, overlap and shadow settings.
 * show builds the adapter from a menu and the two maps, and showPopup then installs it and
 * displays the window, so show has to come first.
 */
package menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import hn.a_2;
import miuix.appcompat.R;
import miuix.appcompat.internal.view.menu.d_2;
import miuix.appcompat.widget.HyperPopupWindow;

/**
 * {@link MenuPopupWindow} displays MIUI popup view anchored on a given {@link View}.
 */
public class MenuPopupWindow {
    public final View anchor;
    public final Context context;
    public final d_2 menu;
    public HyperPopupWindow window;
    public MenuPopup menuPopup;
    /**
     * Neither map is set inside this class; they stay null unless assigned from outside before
     * show.
     */
    public Map<Integer, Boolean> visibilityMap;
    public Map<Integer, Boolean[]> enabledMap;

    public MenuPopupWindow(@NonNull Context context, @NonNull View anchor) {
        this(context, anchor, 0);
    }

    public MenuPopupWindow(@NonNull Context context, @NonNull View anchor, int miuiPopupTheme) {
        int theme = miuiPopupTheme;
        // A zero theme falls back to miuiPopupTheme from the miuiPopupMenuStyle attribute. If that
        // is also zero, the plain context is used unwrapped.
        if (theme == 0) {
            TypedArray a = context.obtainStyledAttributes(null, R.styleable.miuiPopupMenu, R.attr.miuiPopupMenuStyle, 0);
            try {
                theme = a.getResourceId(R.styleable.miuiPopupMenu_miuiPopupTheme, 0);
            } finally {
                // Recycled in finally, so the TypedArray is released even if the lookup throws.
                a.recycle();
            }
        }

        if (theme != 0) {
            this.context = new ContextThemeWrapper(context, theme);
        } else {
            this.context = context;
        }
        this.anchor = anchor;
        menu = new d_2(this.context);
        // The window gets the caller's context, while the menu and the adapter use the possibly
        // themed one.
        window = new HyperPopupWindow(context);
        window.T(false);
        setClipping(true);
        setOverlapAnchor(false);
        setShadowEnabled(true);
    }

    public void dismiss() {
        window.dismiss();
    }

    public void show(d_2 menu) {
        // Uses the menu passed in, not the menu field, and each call replaces the previous
        // adapter.
        menuPopup = new MenuPopup(context);
        menuPopup.setVisibilityMap(visibilityMap);
        menuPopup.setEnabledMap(enabledMap);
        menuPopup.setMenu(menu);
    }

    /**
     * Returns true if the popup window is showing.
     */
    public boolean isShowing() {
        return window.isShowing();
    }

    public void setOverlapAnchor(boolean overlap) {
        window.N(overlap);
    }

    public void setClipping(boolean enabled) {
        window.setClippingEnabled(enabled);
    }

    public void setOnDismissListener(@Nullable PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void setOnMenuItemClickListener(@Nullable HyperPopupWindow.c_2 listener) {
        window.V0(listener);
    }

    public void setPositionCallback(a_2 positionCallback) {
        window.S(positionCallback);
    }

    public void setShadowEnabled(boolean enabled) {
        window.T(enabled);
    }

    public void showPopup() {
        // menuPopup is null here unless show ran earlier.
        window.W0(menuPopup.hasSubMenus());
        window.setAdapter(menuPopup);
        window.show(anchor);
    }

    public void update() {
        window.update();
    }
}

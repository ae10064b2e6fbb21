/*
 * Shows a context menu as a popup at a point on a view and sends clicks and dismissal back to the
 * d_2 menu. showAt builds a new MenuPopupWindow on each call and positions it with a
 * MenuPositionCalculator seeded with the point. It then routes item clicks to menu.I and registers
 * itself for dismissal, and only after that fills and shows the popup. onDismiss runs the dismiss
 * callback before menu.d.
 */
package menu;

import android.content.Context;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import miuix.appcompat.internal.view.menu.d_2;
import miuix.appcompat.internal.view.menu.h_2;
import miuix.appcompat.widget.HyperPopupWindow;

public class MenuPopupController implements PopupWindow.OnDismissListener {
    public MenuPopupWindow popupWindow;
    public Context context;
    public float[] anchorPosition = new float[2];
    public View anchorView;
    public d_2 menu;
    public h_2.a_2 dismissCallback;

    public MenuPopupController(d_2 menu) {
        this.menu = menu;
    }

    /**
     * Clearing the field makes refresh and a repeated dismiss do nothing until the next show.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public MenuPopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void refresh() {
        if (popupWindow != null) {
            popupWindow.update();
        }
    }

    public void setDismissCallback(h_2.a_2 callback) {
        this.dismissCallback = callback;
    }

    public void show(IBinder fromToken, View contextView, float x, float y) {
        showAt(fromToken, contextView, x, y, contextView.getRootView());
    }

    public void showAt(IBinder fromToken, View mContextView, float x, float y, View rootView) {
        // The context comes from the menu, not from the view passed in.
        context = menu.s();
        anchorView = mContextView;
        anchorPosition[0] = x;
        anchorPosition[1] = y;
        popupWindow = new MenuPopupWindow(context, mContextView);
        MenuPositionCalculator calculator = new MenuPositionCalculator(context, x, y);
        popupWindow.setPositionCallback(calculator);

        popupWindow.setOnMenuItemClickListener(new HyperPopupWindow.c_2() {
            @Override
            public void onMenuItemClick(final MenuItem item) {
                menu.I(item, 0);
            }
        });
        popupWindow.setOnDismissListener(this);
        // show must run before showPopup, because showPopup reads the adapter that show creates.
        popupWindow.show(menu);
        popupWindow.showPopup();
    }

    @Override
    public void onDismiss() {
        if (dismissCallback != null) {
            dismissCallback.b(menu, true);
        }
        menu.d();
    }
}

/*
 * Shows a horizontal list of apps built from package names, and either hands the tapped package to
 * a registered listener or, with no listener, opens it as a map app or launches it. The
 * constructor turns the package names into icon-and-label items. onCreate inflates the layout,
 * wires the list and its click handler, colours the title and subscribes to the day/night event. A
 * theme event recolours the title and rebinds every item. dismiss unsubscribes and drops the
 * listener, and onStart subscribes again if the dialog is shown after a dismiss.
 */
package com.jalririx.launcher.widget;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.BitmapTintUtils;
import app.theme.DialogThemeHelper;
import animation.SoftwareUpdateUtil;

import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapController;
import ui.widget.AppInfoItem;

import java.util.ArrayList;

public class AppChooseDialog extends Dialog {

    public interface AppSelectedListener {
        void onAppSelected(String packageName);
    }

    public RecyclerView recyclerView;
    public TextView titleView;
    public ArrayList<AppInfoItem> apps;
    public Context context;

    /**
     * Set through setListener; while present, a tap is reported here instead of opening the app.
     * It is reset to null on dismiss, so after a dismiss taps open the app unless it is set again.
     */
    public AppSelectedListener listener;

    public SelectAppViewAdapter adapter = null;

    /**
     * True between a dismiss and the next onStart; it tells onStart that the theme observer was
     * removed and has to be added back.
     */
    private boolean dayNightObserverRemoved = false;

    public AppChooseDialog(@NonNull Context context, int themeResId, ArrayList<String> availableApps) {
        super(context, themeResId);
        this.context = context;
        // Items are built here, before onCreate, so apps is ready when initViews creates the
        // adapter; an empty package list yields null.
        this.apps = createAppItems(availableApps);
    }

    /**
     * One fixed observer instance, so removeObserver in dismiss can find the same object that was
     * registered.
     */
    public final Observer<String> dayNightObserver = this::onThemeChanged;

    private void onThemeChanged(String action) {
        // Only a payload equal to the event name itself counts as a switch; other values on this
        // channel are ignored.
        if (action.equals("action_day_night_switch")) {
            applyTheme();

            if (adapter != null) {
                // Rebinding every row makes the adapter re-apply the day or night text colour to
                // each item title.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unsubscribing here stops theme events from reaching a dialog that is no longer shown.
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);
        dayNightObserverRemoved = true;
        listener = null;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Both the down and the up event of Back reach here, and each calls dismiss; the event is
        // still passed on to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds one item per package name, in input order, duplicates included. The icon comes from
     * AppIconUtils when it has one for the package, otherwise from the PackageManager; if the
     * package is not found, the exception is printed and the item is still added with no icon, but
     * with its label and package name.
     */
    public final ArrayList<AppInfoItem> createAppItems(ArrayList<String> availableApps) {
        int appSize = availableApps.size();
        if (appSize == 0) {
            // An empty input gives null rather than an empty list.
            return null;
        }
        ArrayList<AppInfoItem> items = new ArrayList();
        for (int i = 0; i < availableApps.size(); i++) {
            AppInfoItem item = new AppInfoItem();
            try {
                String packageName = availableApps.get(i);
                if (AppIconUtils.hasIcon(packageName)) {
                    item.setIcon(AppIconUtils.getLocalAppIconDrawable(context, packageName));
                } else {
                    item.setIcon(context.getPackageManager().getApplicationIcon(availableApps.get(i)));
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            item.setLabel(SoftwareUpdateUtil.getAppName(availableApps.get(i)));
            item.setPackageName(availableApps.get(i));
            items.add(item);
        }
        return items;
    }

    public void initViews() {
        titleView = findViewById(R.id.dialog_choose_an_app_title);
        recyclerView = findViewById(R.id.dialog_choose_an_app_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal, so the apps form one scrolling row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tile size is derived from the dialog width passed here; see
        // SelectAppViewAdapter.onCreateViewHolder.
        adapter = new SelectAppViewAdapter(context, apps, getDialogWidth(), getDialogHeight());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new SelectAppViewAdapter.AppItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String packageName = apps.get(position).getPackageName();
                // The listener is called before dismiss because dismiss sets listener to null.
                if (listener != null) {
                    listener.onAppSelected(packageName);
                    dismiss();
                } else {
                    // Without a listener the dialog closes first; a package registered under type
                    // "map" in CarThirdAppsManager then goes to MapController, and any other
                    // package is started through BitmapTintUtils.startApp, tagged as coming from
                    // the home activity.
                    dismiss();
                    boolean canShow = CarThirdAppsManager.getInstance().containsPackageOfType("map", packageName);
                    if (canShow) {
                        MapController.getInstance().openMapSelected(context, packageName);
                    } else {
                        BitmapTintUtils.startApp(context, packageName, "source_from_home", INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY);
                    }
                }
            }
        });
    }

    public static int getDialogWidth() {
        // Integer division comes first, so the remainder is dropped before scaling: a width of
        // 1920 gives 1920 / 5 = 384, times 3 = 1152, and 1921 gives the same 1152.
        return ScreenUtil.getScreenWidth() / 5 * 3;
    }

    public static int getDialogHeight() {
        // The same three-fifths rule applied to the screen height; for example, 1080 gives 216 * 3
        // = 648.
        return ScreenUtil.getScreenHeight() / 5 * 3;
    }

    public void setListener(AppSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 统一设置主题，适配白天模式和黑夜模式
     */
    public final void applyTheme() {
        // Uses titleView, so it only takes effect after initViews has looked that view up.
        DialogThemeHelper.applyTextColorByTheme(getContext(), titleView,
                R.color.view_text_day,
                R.color.view_text_night);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_an_app);
        // initViews must run before applyTheme, which styles the titleView found there.
        initViews();
        applyTheme();
        // Sticky subscription, so the most recent day/night event posted before this point is also
        // delivered.
        LiveEventBus.get("action_day_night_switch", String.class).observeStickyForever(dayNightObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs once per dialog, so a dialog shown again after dismiss would stay
        // unsubscribed. In that case only, this re-applies the current theme and subscribes again,
        // which avoids a second registration on the first show.
        if (dayNightObserverRemoved) {
            dayNightObserverRemoved = false;
            applyTheme();
            LiveEventBus.get("action_day_night_switch", String.class).observeStickyForever(dayNightObserver);
        }
    }


}

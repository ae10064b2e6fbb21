/*
 * Shows a vertical list of media apps, keeping only packages that appear in
 * Constants.musicPackages and whose session MediaServiceManager allows, ordered as in
 * musicPackages. The constructor builds icon-and-label items from the package names and filters
 * them into apps. onCreate inflates the layout, wires the list and its click handler, colours the
 * card and list background, and subscribes to the day/night event. Tapping an item posts a dismiss
 * notice on the event bus, closes the dialog and, when no callback is set, launches the app as
 * coming from the dock.
 */
package com.jalririx.launcher.widget;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.BitmapTintUtils;
import app.theme.DialogThemeHelper;
import animation.SoftwareUpdateUtil;
import media.MediaServiceManager;

import com.jalririx.common.Constants;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.view.AutoFocusRecyclerView;
import com.jalririx.launcher.R;
import ui.widget.AppInfoItem;

import java.util.ArrayList;

public class MediaChooseDialog extends Dialog {

    public interface ChooseCallback {
    }

    public AutoFocusRecyclerView recyclerView;
    public Context context;
    public CardView cardView;
    /**
     * Starts empty and is filled only by addAvailableApps, so it is never null, even when no
     * package passes the filter.
     */
    public ArrayList<AppInfoItem> apps = new ArrayList();

    private ChooseCallback callback;

    public SelectMediaAdapter adapter = null;

    public MediaChooseDialog(@NonNull Context context, int themeResId, ArrayList<String> availableApps) {
        super(context, themeResId);
        this.context = context;
        // The built items feed the filter below; an empty package list gives null, which
        // addAvailableApps ignores.
        ArrayList apps = createAppItems(availableApps);
        addAvailableApps(apps);
    }

    private void onThemeChanged(String action) {
        // Only a payload equal to the event name is treated as a switch. The card and list
        // background are recoloured, and every row is rebound so item titles pick up the new text
        // colour.
        if (action.equals("action_day_night_switch")) {
            applyTheme();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Kept as one instance so dismiss can remove exactly the observer that onCreate registered.
     */
    public final Observer<String> dayNightObserver = this::onThemeChanged;

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops theme events from reaching the dialog once it is closed.
        LiveEventBus.get("action_day_night_switch", String.class).removeObserver(dayNightObserver);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back dismisses on both its down and its up event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
        }
        // Every key-up event, of any key, is consumed here and never passed to the default
        // dispatch; only down and other events go on to super.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds one item per package in input order. The icon comes from AppIconUtils if it has one,
     * otherwise from the PackageManager, and a package that is not found still yields an item
     * without an icon.
     */
    public final ArrayList<AppInfoItem> createAppItems(ArrayList<String> availableApps) {

        int appSize = availableApps.size();
        if (appSize == 0) {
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
        cardView = findViewById(R.id.dialog_choose_an_app);
        recyclerView = findViewById(R.id.dialog_choose_an_app_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Vertical, so the media apps are stacked in one column.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the apps list object itself, so the filtered items from the
        // constructor are what it shows.
        adapter = new SelectMediaAdapter(context, apps);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new SelectMediaAdapter.MediaItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Posted on every tap, before dismissing and whether or not a callback is set, for
                // any observer of this event name.
                LiveEventBus.get("CHOOSE_MEDIA_DIALOG_DISMISS")
                        .post(true);

                String packageName = apps.get(position).getPackageName();
                // With a callback set, the dialog only closes; without one, it closes and then
                // launches the package, tagged as started from the dock.
                if (callback != null) {
                    dismiss();
                } else {
                    dismiss();

                    BitmapTintUtils.startApp(context, packageName, "source_from_home", INavigationRouting.NavigationFrom.FROM_DOCKER);
                }
            }
        });
    }

    /**
     * 添加可显示的应用
     */
    public void addAvailableApps(ArrayList<AppInfoItem> items) {

        // A null or empty input leaves apps unchanged.
        if (items == null || items.size() == 0) {
            return ;
        }
        // The outer loop runs over musicPackages and the inner loop over items, so the result
        // follows musicPackages order rather than input order. With musicPackages [A, B] and items
        // [B, C, A], both allowed, apps becomes [A, B] and C is left out. An item listed twice in
        // items is added twice.
        for (int i = 0; i < Constants.musicPackages.size(); i++) {
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j) != null && Constants.musicPackages.get(i).equals(items.get(j).getPackageName()) && MediaServiceManager.getInstance().isSessionAllowed(items.get(j).getPackageName())) {
                    apps.add(items.get(j));
                }
            }
        }
    }

    /**
     * 统一设置主题，适配白天模式和黑夜模式
     */
    public final void applyTheme() {
        // The card and the list use the same day/night colour pair, so the list blends into the
        // card; both views come from initViews, which must run first.
        DialogThemeHelper.applyCardBackgroundColor(getContext(), cardView,
                R.color.dialog_layout_with_card_view_bg_day,
                R.color.dialog_layout_with_card_view_bg_night);
        DialogThemeHelper.applyBackgroundColor(getContext(), recyclerView,
                R.color.dialog_layout_with_card_view_bg_day,
                R.color.dialog_layout_with_card_view_bg_night);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_an_media);
        // initViews has to come before applyTheme, which uses the cardView and recyclerView found
        // there.
        initViews();
        applyTheme();
        // Sticky subscription, so the latest earlier day/night event is delivered as well.
        LiveEventBus.get("action_day_night_switch", String.class).observeStickyForever(dayNightObserver);
    }


}

/*
 * Shows a horizontal, titled dialog of apps built from package names. The chosen package goes to
 * the caller's AppSelectionListener or, if there is none, to a direct launch. The constructor
 * builds the items, and onCreate inflates the layout, wires the adapter over that same list,
 * applies theme colours and registers the day-night observer that dismiss later removes. dismiss
 * also clears the listener, so a reused dialog needs setListener again before its next selection.
 */
package com.jalririx.launcher.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.widget.AppInfoItem;
import app.media.BitmapTintUtils;
import animation.SoftwareUpdateUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapController;
import app.theme.DialogThemeHelper;

import java.util.ArrayList;

public class AppChooserDialog extends Dialog {
    public ArrayList<AppInfoItem> items;
    public Context context;
    public RecyclerView recyclerView;
    public TextView titleView;
    public CardView cardView;
    public AppSelectionListener listener;
    public SelectAppViewAdapter adapter = null;

    public final Observer<String> dayNightObserver =
            msg -> onDayNightSwitch(msg);

    /**
     * Only the exact switch message recolours the card, list and title, then notifies the adapter
     * so rows rebind with day or night colours.
     */
    private void onDayNightSwitch(String msg) {
        if (msg.equals("action_day_night_switch")) {
            applyTheme();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public AppChooserDialog(@NonNull Context context, int themeResId, ArrayList<String> items) {
        super(context, themeResId);
        this.context = context;
        this.items = buildItems(items);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LiveEventBus.get("action_day_night_switch",
                String.class).removeObserver(dayNightObserver);
        // Dropping the listener after closing means no further selection can reach the caller
        // through this dialog.
        this.listener = null;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Back dismisses the dialog, and the event still goes on to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            dismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    public final ArrayList<AppInfoItem> buildItems(ArrayList<String> pkgNames) {
        ArrayList<AppInfoItem> appItems = null;
        // Returns null for empty input; otherwise it builds one item per name, in input order,
        // duplicates included.
        if (pkgNames.size() == 0) {
            return null;
        }
        appItems = new ArrayList<>();
        for (int i = 0; i < pkgNames.size(); i++) {
            AppInfoItem appItem = new AppInfoItem();
            try {
                String label2 = pkgNames.get(i);
                if (AppIconUtils.hasIcon(label2)) {
                    appItem.setIcon(AppIconUtils.getLocalAppIconDrawable(context, label2));
                } else {
                    appItem.setIcon(context.getPackageManager().getApplicationIcon(pkgNames.get(i)));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package leaves the item without an icon but keeps it in the list.
                e.printStackTrace();
            }
            // The row's text comes from this getAppVersion value, while the label keeps the
            // package name that a selection hands on.
            appItem.setPackageName(SoftwareUpdateUtil.getAppName(pkgNames.get(i)));
            appItem.setLabel(pkgNames.get(i));
            appItems.add(appItem);
        }
        return appItems;
    }

    public void initViews() {
        cardView = findViewById(R.id.dialog_choose_an_app);
        titleView = findViewById(R.id.dialog_choose_an_app_title);
        recyclerView = findViewById(R.id.dialog_choose_an_app_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SelectAppViewAdapter(context, items, AppChooseDialog.getDialogWidth(), AppChooseDialog.getDialogHeight());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new SelectAppViewAdapter.AppItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter was given, and the label holds
                // the package name.
                String packageName = items.get(position).getLabel();
                if (AppChooserDialog.this.listener != null) {
                    // 回调监听器
                    listener.onSelected(packageName);
                    dismiss(); // 关闭对话框
                } else {
                    dismiss(); // 关闭对话框
                    // Packages that CarThirdAppsManager reports as supported of type map go to
                    // MapController; all others start through MediaUiUtil with the home-activity
                    // origin.
                    if (CarThirdAppsManager.getInstance().containsPackageOfType("map",
                            packageName)) {
                        MapController.getInstance().openMapSelected(context, packageName);
                    } else {
                        BitmapTintUtils.startApp(context, packageName, "source_from_home",
                                INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY);
                    }
                }
            }
        });
    }

    /**
     * Must be set before a selection is made, since dismiss clears it.
     */
    public void setListener(AppSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Reads views that initViews finds, so it relies on onCreate having run; the title's text
     * colour follows the same day/night switch as the card.
     */
    public final void applyTheme() {
        DialogThemeHelper.applyCardBackgroundColor(getContext(), cardView,
                R.color.dialog_layout_with_card_view_bg_day,
                R.color.dialog_layout_with_card_view_bg_night);
        DialogThemeHelper.applyBackgroundColor(getContext(), recyclerView,
                R.color.dialog_layout_with_card_view_bg_day,
                R.color.dialog_layout_with_card_view_bg_night);
        DialogThemeHelper.applyTextColorByTheme(getContext(), titleView, R.color.view_text_day, R.color.view_text_night);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_an_app);
        initViews();
        applyTheme();
        LiveEventBus.get("action_day_night_switch", String.class).observeForever(dayNightObserver);
    }

    public interface AppSelectionListener {
        void onSelected(String packageName);
    }
}

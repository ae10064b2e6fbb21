/*
 * Presents a dialog listing media apps, ordered and filtered by Constants.musicPackages and
 * AppFilterManager, and launches the chosen one. The constructor turns package names into AppInfoItem
 * entries and filters them into mediaItems before any view exists. onCreate then inflates the
 * layout, builds the vertical list over that same list, applies day/night colours and starts
 * observing the day-night message. dismiss removes that observer, so the dialog must close through
 * dismiss to stop receiving theme switches.
 */
package com.jalririx.launcher.widget;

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

import ui.widget.AppInfoItem;
import app.media.BitmapTintUtils;
import animation.SoftwareUpdateUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jalririx.common.Constants;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.view.AutoFocusRecyclerView;
import com.jalririx.launcher.R;
import media.MediaServiceManager;
import app.theme.DialogThemeHelper;

import java.util.ArrayList;

public class MediaChooserDialog extends Dialog {
    public ArrayList<AppInfoItem> mediaItems = new ArrayList<>();
    public Context context;
    public AutoFocusRecyclerView mediaRecyclerView;
    public CardView cardView;
    public SelectMediaAdapter adapter = null;

    public final Observer<String> dayNightObserver =
            msg -> onDayNightSwitch(msg);

    /**
     * Reacts only to the exact switch message: it recolours the card and the list, then notifies
     * the adapter so each row reapplies its themed text colour on rebind.
     */
    private void onDayNightSwitch(String msg) {
        if (msg.equals("action_day_night_switch")) {
            applyTheme();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public MediaChooserDialog(@NonNull Context context, int themeResId, ArrayList<String> items) {
        super(context, themeResId);
        this.context = context;
        loadItems(buildItems(items));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The observer was added with observeForever in onCreate, so removing it here is what ends
        // theme updates for this dialog after it closes.
        LiveEventBus.get("action_day_night_switch",
                String.class).removeObserver(dayNightObserver);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Back dismisses on every event of that key, and all ACTION_UP events are consumed here
        // without reaching the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public final ArrayList<AppInfoItem> buildItems(ArrayList<String> pkgNames) {
        ArrayList<AppInfoItem> appItems = null;
        // Returns null for an empty list, which loadItems treats as nothing to show.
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
                // A NameNotFoundException leaves the item without an icon, but the item is still
                // added with its label.
                e.printStackTrace();
            }
            // The label keeps the package name used for filtering and launching; the getAppVersion
            // value goes into the field each row shows as its text.
            appItem.setPackageName(SoftwareUpdateUtil.getAppName(pkgNames.get(i)));
            appItem.setLabel(pkgNames.get(i));
            appItems.add(appItem);
        }
        return appItems;
    }

    public void initViews() {
        cardView = findViewById(R.id.dialog_choose_an_app);
        mediaRecyclerView = findViewById(R.id.dialog_choose_an_app_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mediaRecyclerView.setLayoutManager(layoutManager);
        adapter = new SelectMediaAdapter(context, mediaItems);
        mediaRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new SelectMediaAdapter.MediaItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the package name from the label of the row at that position, then
                // dismisses before launching.
                String packageName = mediaItems.get(position).getLabel();
                dismiss(); // 关闭对话框
                BitmapTintUtils.startApp(context, packageName, "source_from_home",
                        INavigationRouting.NavigationFrom.FROM_DOCKER);
            }
        });
    }

    public void loadItems(ArrayList<AppInfoItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // The outer loop over MEDIA_PACKAGES sets the result order: with MEDIA_PACKAGES [A, B] and
        // items [B, C, A], mediaItems becomes [A, B]; C is dropped, and a package listed twice in
        // items is added twice.
        for (int i = 0; i < Constants.musicPackages.size(); i++) {
            for (int j = 0; j < items.size(); j++) {
                String pkg = Constants.musicPackages.get(i);
                if (items.get(j) == null) {
                    continue;
                }
                String label = items.get(j).getLabel();
                if (pkg.equals(label)) {
                    if (MediaServiceManager.getInstance().isSessionAllowed(label)) {
                        mediaItems.add(items.get(j));
                    }

                }
            }
        }
    }

    /**
     * Uses cardView and mediaRecyclerView, which initViews finds, so it depends on onCreate having
     * set the content view.
     */
    public final void applyTheme() {
        DialogThemeHelper.applyCardBackgroundColor(getContext(), cardView,
                R.color.dialog_layout_with_card_view_bg_day,
                R.color.dialog_layout_with_card_view_bg_night);
        DialogThemeHelper.applyBackgroundColor(getContext(), mediaRecyclerView,
                R.color.dialog_layout_with_card_view_bg_day,
                R.color.dialog_layout_with_card_view_bg_night);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_an_media);
        initViews();
        applyTheme();
        LiveEventBus.get("action_day_night_switch", String.class).observeForever(dayNightObserver);
    }

    public interface MediaSelectionListener {
    }
}

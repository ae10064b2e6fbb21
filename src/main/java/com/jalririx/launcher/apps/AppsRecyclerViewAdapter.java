/*
 * Binds a list of ApplicationInfo entries to grid tiles, each with a label, an icon and three
 * status overlays, and turns a tile click into the matching launch route. onBindViewHolder picks
 * the label and icon by package name, sizes the tile through adjustIconSize, and wires focus and
 * DPAD_CENTER handling. It then sets a throttled click listener that waits 100 ms before returning
 * to the car desktop, opening the experience-app popup, opening the GaldeRa page, jumping to the
 * store, or calling launchApp. The preferences file stores a per-package "added" flag, which
 * changes both the experience overlay and the click path. popup holds the dialog shown by
 * showPopup until clearApps or dismissPopup drops it.
 */
package com.jalririx.launcher.apps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.media.BitmapTintUtils;

import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ClickThrottle;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.TouchFeedbackAnimator;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.LauncherDataBusClient;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.apps.experienceapp.ExperienceAppDialog;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.miuiembedding.EmbeddingNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.widget.IconView;

import animation.AppListUtil;
import animation.IconLoader;
import animation.ViewCaptureUtil;

import app.apps2.ExperienceAppsLayout;

import car.ui.FocusDrawableUtil;

import focus2.UcarFocusChangeListener;

import helper.StartAppHelper;
import helper.TrafficSafetyHelper;

import app.tracking.api.TrackManager;

import com.xiaomi.ucar.galdera.GalderaController;

import net.fennora.carman.sdk_communication.EcSdkManager;

import ui.widget.HintDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class AppsRecyclerViewAdapter extends RecyclerView.Adapter<AppsRecyclerViewAdapter.NormalTextViewHolder> {
    private static final String TAG = "AppsRecyclerViewAdapter";

    /**
     * Static, so one value is shared by every adapter instance. adjustIconSize overwrites it on
     * each bind, and the default branch leaves the last value in place. It starts at 0 until a
     * known screen code is seen.
     */
    public static int iconSize;
    public final LayoutInflater inflater;
    public IconLoader iconLoader;
    public final Context context;
    /**
     * Held by reference, not copied: updateApps and clearApps change this same list object, so the
     * caller's list changes with it.
     */
    public ArrayList<ApplicationInfo> apps;
    /**
     * showPopup overwrites this reference each time it runs; only the dialog it currently points
     * to is dismissed by clearApps or dismissPopup.
     */
    public ExperienceAppDialog popup;
    /**
     * Maps a package name to a boolean "added" flag. A missing key reads as false, both here and
     * in createAppsIcon.
     */
    public final SharedPreferences prefs;
    public int displayMode;

    /**
     * Creates one IconLoader per adapter. releaseIconLoader destroys it, and after that
     * onBindViewHolder no longer loads icons through it.
     */
    public AppsRecyclerViewAdapter(
            Context context, ArrayList<ApplicationInfo> apps, int displayMode) {
        this.apps = apps;
        this.context = context;
        this.displayMode = displayMode;
        this.inflater = LayoutInflater.from(context);
        this.iconLoader = new IconLoader(context);
        this.prefs = context.getSharedPreferences(
                "ucar_experience_app_added_category", Context.MODE_PRIVATE);
    }

    /**
     * A null argument leaves the current list unchanged, and an empty list clears it.
     * notifyDataSetChanged then rebinds every visible tile.
     */
    public void updateApps(ArrayList<ApplicationInfo> newApps) {
        if (newApps != null) {
            this.apps.clear();
            this.apps.addAll(newApps);
            notifyDataSetChanged();
        }
    }

    /**
     * Nulling the field makes repeated calls do nothing and lets onBindViewHolder's null check
     * skip loader-based icons.
     */
    public void releaseIconLoader() {
        if (iconLoader != null) {
            iconLoader.destroy();
            iconLoader = null;
        }
    }

    /**
     * Reads the label's text length, so it must run after the label is set; onBindViewHolder keeps
     * that order.
     */
    public final void adjustIconSize(NormalTextViewHolder holder) {
        int screenCode = ScreenUtil.getScreenCode(context);
        // Each screen code picks a percentage of screen width, or of height for codes 6 and 8,
        // then scales by the scale percent. The math is integer and runs left to right, so each
        // division truncates. Example for code 1 with width 1920 and scale 100: 1920*12=23040,
        // /100=230, *100=23000, /100=230 px.
        switch (screenCode) {
            case 1:
                iconSize = ScreenUtil.getScreenWidth()
                        * 12
                        / 100
                        * ScreenUtil.getScalePercent()
                        / 100;
                ScreenUtil.postLayoutSize(holder.itemContainer, iconSize, iconSize, true);
                break;
            case 2:
                iconSize = ScreenUtil.getScreenWidth()
                        * 9
                        / 100
                        * ScreenUtil.getScalePercent()
                        / 100;
                ScreenUtil.postLayoutSize(holder.itemContainer, iconSize, iconSize, true);
                break;
            case 3:
                iconSize = ScreenUtil.getScreenWidth()
                        * 9
                        / 100
                        * ScreenUtil.getScalePercent()
                        / 100;
                ScreenUtil.postLayoutSize(holder.itemContainer, iconSize, iconSize, true);
                break;
            case 4:
                iconSize = ScreenUtil.getScreenWidth()
                        * 13
                        / 100
                        * ScreenUtil.getScalePercent()
                        / 100;
                ScreenUtil.postLayoutSize(holder.itemContainer, iconSize, iconSize, true);
                break;
            case 5:
                iconSize = ScreenUtil.getScreenWidth()
                        * 9
                        / 100
                        * ScreenUtil.getScalePercent()
                        / 100;
                ScreenUtil.postLayoutSize(holder.itemContainer, iconSize, iconSize, true);
                break;
            case 6:
                iconSize = ScreenUtil.getScreenHeight()
                        * 28
                        / 100
                        * ScreenUtil.getScalePercent()
                        / 100;
                ScreenUtil.postLayoutSize(holder.itemContainer, iconSize, iconSize, true);
                break;
            case 7:
                iconSize = ScreenUtil.getScreenWidth()
                        * 12
                        / 100
                        * ScreenUtil.getScalePercent()
                        / 100;
                ScreenUtil.postLayoutSize(holder.itemContainer, iconSize, iconSize, true);
                break;
            case 8:
                iconSize = ScreenUtil.getScreenHeight()
                        * 20
                        / 100
                        * ScreenUtil.getScalePercent()
                        / 100;
                ScreenUtil.postLayoutSize(holder.itemContainer, iconSize, iconSize, true);
                break;
            case 9:
                iconSize = ScreenUtil.getScreenWidth()
                        * 14
                        / 100
                        * ScreenUtil.getScalePercent()
                        / 100;
                ScreenUtil.postLayoutSize(holder.itemContainer, iconSize, iconSize, true);
                break;
            case 10:
                iconSize = ScreenUtil.getScreenWidth()
                        * 14
                        / 100
                        * ScreenUtil.getScalePercent()
                        / 100;
                ScreenUtil.postLayoutSize(holder.itemContainer, iconSize, iconSize, true);
                break;
            // An unknown code resizes nothing and keeps the previous iconSize, so the text size
            // below still uses the last computed value.
            default:
                break;
        }

        // The text is 17% of the icon size: 230 px gives 39.1 px.
        float textSize = iconSize * 0.17f;
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Labels of up to 4 characters fill the parent's width. Longer labels get iconSize +
        // textSize, truncated to int: 230 + 39.1 gives 269 px.
        int instructionLength = holder.nameView.getText().length();
        ViewGroup.LayoutParams layoutParams = holder.nameView.getLayoutParams();
        layoutParams.width = instructionLength <= 4 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (iconSize + textSize);
        holder.nameView.setLayoutParams(layoutParams);
    }

    /**
     * Called on every bind, so each call replaces the focus and key listeners left from the
     * holder's earlier position.
     */
    public final void setupFocus(final NormalTextViewHolder holder) {
        if (holder == null) {
            return;
        }
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if (hasFocus) {
                    // While focused, the label gets the focused solid background; on focus loss
                    // the background is cleared.
                    holder.nameView.setBackgroundResource(FocusDrawableUtil.getFocusedBgSolidId());
                } else {
                    holder.nameView.setBackground(null);
                }
                FocusAnimatorHelper.animateFocus(holder.itemView, hasFocus);
            }
        });
        // Key events go to handleKey, which turns DPAD_CENTER into a click.
        holder.itemView.setOnKeyListener((v, keyCode, event) -> handleKey(holder, v, keyCode, event));
    }

    /**
     * The dialog is anchored on the tile's icon. The label is hidden while it shows and made
     * visible again on dismiss.
     */
    public final void showPopup(final NormalTextViewHolder holder, Context context) {
        if (holder == null) {
            return;
        }
        this.popup = new ExperienceAppDialog(context, holder.iconView);
        this.popup.setDismissListener(new ExperienceAppDialog.DismissListener() {
            @Override
            public void onShow2() {
                holder.nameView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDismiss() {
                holder.nameView.setVisibility(View.VISIBLE);
            }
        });
        this.popup.show();
    }

    /**
     * 上报埋点事件
     */
    public final void reportEvent(@NonNull String action, @NonNull String infoStr) {
        // The tracker receives map.toString(), so the payload is the text form of a one-entry map,
        // like {APP_INFO=<infoStr>}.
        Map<String, Object> map = new HashMap<>();
        map.put("APP_INFO", infoStr);
        TrackManager.getInstance().getTrack().onEventValue(action, map.toString());
    }

    /**
     * 显示版本过低提示
     */
    public final void showVersionTooLowToast(Context context, String title, String msg) {
        if (null == context) {
            return;
        }
        // Only msg is passed to the dialog. A null context returns above without showing anything.
        HintDialog.createAndShow(context, msg, 2039, null);
    }

    @Override
    public int getItemCount() {
        return apps.isEmpty() ? 0 : apps.size();
    }

    @Override
    public NormalTextViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = inflater.inflate(R.layout.apps_item, viewGroup, false);
        return new NormalTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NormalTextViewHolder holder, int index) {
        // A null entry returns before any view is bound for this position.
        final ApplicationInfo info = apps.get(index);
        if (info == null) {
            return;
        }
        // The launcher's own package and two fixed package names get string resources. Other
        // labels come from PackageManager with no-break spaces turned into plain spaces first,
        // because String.trim only strips characters up to U+0020 and would keep a leading or
        // trailing U+00A0.
        if (context.getPackageName().equals(info.packageName)) {
            holder.nameView.setText(R.string.app_go_back_car);
        } else if ("com_experience_app_manager".equals(info.packageName)) {
            holder.nameView.setText(R.string.text_experience_app_manager);
        } else if ("com.baidu.galdera.xiaomi".equals(info.packageName)) {
            holder.nameView.setText(R.string.text_baidu_galdera);
        } else {
            String label = info.loadLabel(context.getPackageManager()).toString()
                    .replaceAll("\\u00A0", " ")
                    .trim();
            holder.nameView.setText(label);
        }

        // setupFocus and adjustIconSize run after the label is set, since the label width depends
        // on the text length.
        setupFocus(holder);
        adjustIconSize(holder);

        // Read once per bind and captured by the click listener, so a change in the flag takes
        // effect only after the tile is bound again.
        final boolean isAdded = prefs.getBoolean(info.packageName, false);
        // Icon precedence: a bundled resource, then a composite bitmap for the experience manager,
        // then the async loader. When the loader has been released, no icon is set here.
        if (AppIconUtils.hasIcon(info.packageName)) {
            holder.iconView.setImageResource(
                    AppIconUtils.getLocalAppIconResId(info.packageName));
        } else if ("com_experience_app_manager".equals(info.packageName)) {
            // Uses the static iconSize that adjustIconSize just computed.
            holder.iconView.setImageBitmap(createAppsIcon(context, iconSize));
        } else if (iconLoader != null) {
            iconLoader.loadIcon(holder.iconView, info.packageName);
        }
        // 处理点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click the throttle rejects is logged and dropped before any work is scheduled.
                if (!ClickThrottle.getInstance().allowIdClick(v.getId())) {
                    LogUtils.d(TAG, "onClick fast Intercept");
                    return;
                }
                holder.itemView.clearAnimation();
                // The action runs 100 ms later on the main handler. It uses the info, holder and
                // isAdded values captured at bind time, not whatever the holder shows when the
                // runnable fires.
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The launcher's own tile returns to the car desktop through the active
                        // connection type: the Galdera controller, the AlraRen SDK, or otherwise
                        // UI mode 0 plus the data-bus request.
                        if (getContext(AppsRecyclerViewAdapter.this).getPackageName().equals(info.packageName)) {
                            if (ConnectTypeUtil.isGaldera()) {
                                GalderaController.getInstance().innerBackToCarLauncher();
                            } else if (ConnectTypeUtil.isAlraRen()) {
                                EcSdkManager.getInstance().switchCarDesktop();
                            } else {
                                WorkModeHelper.getInstance().setCurrentUiMode(0);
                                LauncherDataBusClient.getInstance(getContext(AppsRecyclerViewAdapter.this))
                                        .goToCarDesktop();
                            }
                        } else if ("com_experience_app_manager".equals(info.packageName)) {
                            showPopupFor(
                                    AppsRecyclerViewAdapter.this,
                                    holder,
                                    getContext(AppsRecyclerViewAdapter.this));
                        } else if ("com.baidu.galdera.xiaomi".equals(info.packageName)) {
                            openGaldeRaApp(AppsRecyclerViewAdapter.this, info.packageName, v);
                        } else if ("com.xiaomi.market".equals(info.packageName)) {
                            UCarFragmentManager.getInstance();
                            UCarFragmentManager.jumpTo("com.miui.carlink.store", "source_from_apps");
                        } else {
                            // Packages flagged "added" go through StartAppHelper with the
                            // preferences; all other packages go to launchApp.
                            if (isAdded) {
                                final Context context = getContext(AppsRecyclerViewAdapter.this);
                                StartAppHelper.showExperienceDialogOrStart(
                                        context, info.packageName, v, getPrefs(AppsRecyclerViewAdapter.this));
                            } else {
                                startApp(AppsRecyclerViewAdapter.this, info.packageName);
                            }
                        }
                    }
                }, 100L);
            }
        });
        // The touch-feedback listener is set on every bind, like the click listener above.
        TouchFeedbackAnimator.create().setAnimTouchListener(holder.itemView);
        // The experience overlay is hidden only when the package is neither an experience app nor
        // flagged "added".
        if (!TaskUtils.isExperienceApp(info.packageName) && !isAdded) {
            holder.experienceLayer.setVisibility(View.GONE);
        } else {
            holder.experienceLayer.setVisibility(View.VISIBLE);
        }
        // 体验版本过低小图标展示
        boolean isVersionLowerTooLow = TaskUtils.isVersionTooLow(context, info.packageName);
        if (isVersionLowerTooLow) {
            // action 为view代表版本过低展示
            reportEvent("view", info.packageName + " version code is too low");
            holder.versionBadge.setVisibility(View.VISIBLE);
        } else {
            holder.versionBadge.setVisibility(View.GONE);
        }
        // The park badge is shown for packages the traffic-safety helper does not allow.
        boolean isAllowed = TrafficSafetyHelper.getInstance().isAllowedApp(info.packageName);
        if (isAllowed) {
            holder.parkBadge.setVisibility(View.GONE);
        } else {
            holder.parkBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the shared list but does not notify the RecyclerView, so callers that need the grid
     * redrawn must notify the adapter themselves.
     */
    public void clearApps() {
        if (apps != null) {
            apps.clear();
        }
        // Any visible dialog is dismissed before the reference is dropped.
        if (popup != null) {
            popup.dismissImmediately();
            popup = null;
        }
    }

    /**
     * Builds the experience manager's composite icon. It takes the experience packages for the
     * current work mode and keeps those that are installed, not in the need-more set and not
     * flagged "added". It sorts them, renders an IconView of iconSize, and captures it as a
     * bitmap.
     */
    public final Bitmap createAppsIcon(Context context, int iconSize) {
        Set<String> needMoreApps = AppListUtil.getNeedMoreApps(context);
        // A null need-more set is treated as empty, so no package is excluded for that reason.
        if (needMoreApps == null) {
            needMoreApps = new HashSet<>();
        }
        List<String> packages = new ArrayList<>();
        List<String> experiencePkg =
                CarThirdAppsManager.getNormalInstance().getExperiencePackages(WorkModeHelper.getInstance().getWorkMode());
        for (String pkg : experiencePkg) {
            if (TaskUtils.isAppInstalled(context, pkg)
                    && !needMoreApps.contains(pkg)
                    && !prefs.getBoolean(pkg, false)) {
                packages.add(pkg);
            }
        }
        ExperienceAppsLayout.sortApps(packages);
        IconView iconView = new IconView(context, iconSize);
        iconView.setData(packages);
        return ViewCaptureUtil.capture(iconView);
    }

    /**
     * The six child views are looked up once per inflation and reused on every rebind of this
     * holder.
     */
    public static class NormalTextViewHolder extends RecyclerView.ViewHolder {
        public View itemContainer;
        public TextView nameView;
        public ImageView iconView;
        public View experienceLayer;
        public ImageView versionBadge;
        // 驻车应用过滤 小图标
        public ImageView parkBadge;

        public NormalTextViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item_view);
            nameView = itemView.findViewById(R.id.names);
            iconView = itemView.findViewById(R.id.item);
            experienceLayer = itemView.findViewById(R.id.layout_experience);
            versionBadge = itemView.findViewById(R.id.img_version_low);
            parkBadge = itemView.findViewById(R.id.iv_park);
        }
    }

    /**
     * These static accessors and forwarders let the anonymous click runnable reach adapter members
     * through AppsRecyclerViewAdapter.this.
     */
    public static Context getContext(AppsRecyclerViewAdapter adapter) {
        return adapter.context;
    }

    public static void showPopupFor(AppsRecyclerViewAdapter adapter, NormalTextViewHolder holder, Context context) {
        adapter.showPopup(holder, context);
    }

    public static void openGaldeRaApp(AppsRecyclerViewAdapter adapter, String packageName, View view) {
        adapter.launchGaldeRaApp(packageName, view);
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismissImmediately();
            popup = null;
        }
    }

    /**
     * The event action is not checked, so both the press and the release of DPAD_CENTER reach
     * performClick. Each goes through the throttled click listener. Other keys return false and
     * are handled normally.
     */
    public static boolean handleKey(NormalTextViewHolder holder, View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            holder.itemView.performClick();
            return true;
        }
        return false;
    }

    /**
     * Checks run in order and the first match wins. A version that is too low blocks the launch
     * and shows the hint. Media apps start through BitmapTintUtils. The two map packages open as a
     * big map, cast type 2 opens as an embedded app, and any other package gets a plain fragment
     * jump.
     */
    public final void launchApp(String packageName) {
        // 体验版本过低无法启动，弹版本过低窗口
        if (TaskUtils.isVersionTooLow(context, packageName)) {
            reportEvent("click", packageName + " version code is too low");
            showVersionTooLowToast(
                    context,
                    context.getResources().getString(R.string.open_app_version_too_low_title),
                    context.getResources().getString(R.string.open_app_version_too_low_hint));
        } else if (CarThirdAppsManager.getInstance()
                .containsPackageOfType("media_app", packageName)) {
            BitmapTintUtils.startApp(
                    context,
                    packageName,
                    "source_from_apps",
                    INavigationRouting.NavigationFrom.FROM_APP_PAGE_LIST);
        } else if ("com.autonavi.minimap".equals(packageName)
                || "com.baidu.BaiduMap".equals(packageName)) {
            MapNavigationParams params = new MapNavigationParams(
                    packageName,
                    IDisplayStackManager.MyDisplayType.BIG_MAP,
                    INavigationRouting.NavigationFrom.FROM_APP_PAGE_LIST,
                    false);
            // After the map task completes, the home card fragment is also opened if the params'
            // display type is then CARD_MIN_MAP; otherwise the observer only logs.
            params.setTaskResultObserver(new BaseDisplayWrapper.IDisplayEventControl.DisplayEventListener() {
                @Override
                public void onTaskStart(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {}

                @Override
                public void onTaskComplete(BaseDisplayWrapper.IDisplayEventControl.DisplayEventTask task) {
                    LogUtils.d(TAG, "startActivity onEnd displayType = " + params.getDisplayType());

                    if (params.getDisplayType() == IDisplayStackManager.MyDisplayType.CARD_MIN_MAP) {
                        UCarFragmentManager.getInstance();
                        UCarFragmentManager.jumpTo("home_card_v2_fragment");
                    }
                }
            });
            NavigationRouting.getInstance().go(params);
        } else if (CarThirdAppsManager.getNormalInstance().hasCastType(
                packageName, 2)) {
            EmbeddingNavigationParams embeddingNavigationParams = new EmbeddingNavigationParams(
                    packageName,
                    IDisplayStackManager.MyDisplayType.EMBEDDING_APP,
                    INavigationRouting.NavigationFrom.FROM_APP_PAGE_LIST);
            NavigationRouting.getInstance().go(embeddingNavigationParams);
        } else {
            LogUtils.d(TAG, "openApp: " + packageName);
            UCarFragmentManager.getInstance();
            UCarFragmentManager.jumpTo(packageName, "source_from_apps");
        }
    }

    /**
     * Opens a specific GaldeRa page through its activity. The embedded stack is told not to check
     * for or stop a running instance first.
     */
    public final void launchGaldeRaApp(String packageName, View view) {
        LogUtils.d(TAG, "openGaldeRaApp packageName=" + packageName);

        // An explicit intent to GalderaActivity with the open-page action and the pagedid extra.
        // Unlike launchApp, the route is marked as coming from the home activity and carries the
        // clicked view.
        Intent intent = new Intent();
        intent.setAction("galdera.intent.action.openpage");
        intent.setClassName(packageName, "com.baidu.galdera.GalderaActivity");
        intent.putExtra("pagedid", 2);
        EmbeddingNavigationParams embeddingNavigationParams = new EmbeddingNavigationParams(
                packageName,
                IDisplayStackManager.MyDisplayType.EMBEDDING_APP,
                INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY,
                view);
        embeddingNavigationParams.setIntent(intent);
        embeddingNavigationParams.setCheckAndStopApp(false);
        NavigationRouting.getInstance().go(embeddingNavigationParams);
    }

    public static SharedPreferences getPrefs(AppsRecyclerViewAdapter adapter) {
        return adapter.prefs;
    }

    /**
     * Forwards to launchApp so the click runnable can call it as a static method.
     */
    public static void startApp(AppsRecyclerViewAdapter adapter, String packageName) {
        adapter.launchApp(packageName);
    }
}

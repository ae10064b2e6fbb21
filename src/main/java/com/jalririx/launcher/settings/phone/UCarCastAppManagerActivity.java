/*
 * Builds a settings screen where the user arranges which phone apps are cast to the car, using
 * three preference categories: added, experience and more. The app whitelist comes from a cached
 * cloud-control bean, a remote fetch, or a built-in default list. Every path ends in
 * scheduleAppListRefresh, which builds AppItem2 entries and preferences on the main thread. Three
 * SharedPreferences files keep state across visits: the saved order, the set of apps parked in
 * "more", and which experience-mode apps were placed in the added category. A CastAppSorter and a
 * drag callback are created lazily, and their section bounds are recomputed after every move.
 * Changes are broadcast through ChangeDispatcher.
 */
package com.jalririx.launcher.settings.phone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.pelvibex.PelviBexRepository;
import app.pelvibex.ResultCallback;
import app.dispatch.ChangeDispatcher;
import animation.AppListUtil;
import animation.PreferenceUtil;
import pelvibex.ConnectionManager;
import launcher.AppItem2;
import miuix.autodensity.AutoDensityAware;

import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.bean.PelviBexBean;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.helper.CastAppItemDragHelperCallBack;
import com.jalririx.launcher.settings.phone.preference.UCarAppItemPreference;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.miui.carlink.castfwk.CastController;

import castapp.CastAppSorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UCarCastAppManagerActivity extends BaseSettingsActivity implements AutoDensityAware {

    /**
     * Set only in createFragment, so dispatchTouchEvent can reach the fragment's sorter.
     */
    public UCarCastAppManagerFragment fragment;
    @Override
    public String getFragmentTag() {
        return "UCarCastAppManagerActivity";
    }

    @Override
    public BaseSettingsFragment createFragment() {
        fragment = new UCarCastAppManagerFragment();
        return fragment;
    }

    @Override
    public void onFragmentExists(Fragment f) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every finger lift anywhere in the activity, the sorter's drag state is reset to 0
        // before the event is dispatched. The null checks cover the time before the fragment
        // exists and before the sorter is created on the first item move.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (fragment != null && fragment.appListAdapter != null) {
                fragment.appListAdapter.setDragState(0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ucar_cast_app_manager_title);
        // Outside normal work mode, and depending on what CollectionUtils.a returns for the dispatcher's
        // listeners, the cast listener is unregistered and then registered again.
        if (!WorkModeHelper.getInstance().isNormalWorkMode()
                && CollectionUtils.isEmpty(ChangeDispatcher.getInstance().getListeners())) {
            FloatingWindCastWrapper.getInstance().unregisterCastListener();
            FloatingWindCastWrapper.getInstance().registerCastListener();
        }
    }

    /**
     * Holds the preference categories, the three preference files and the whitelist, and reacts to
     * per-item toggles through onAppAdded and onAppRemoved.
     */
    public static class UCarCastAppManagerFragment extends BaseSettingsFragment implements UCarAppItemPreference.AppToggleListener {

        private static final String TAG = "BaseMiuixSettingsFragment";
        /**
         * Key inside dataPrefs for the set of package names that belong in the "more" category.
         */
        private static final String NEED_MORE_APP_KEY = "ucar_need_more_app";
        /**
         * Name of the preferences file that maps an item label to its position.
         */
        private static final String APP_PREF_ORDER = "ucar_settings_added_app_sort";
        /**
         * Name of the preferences file whose boolean per label decides whether an experience-mode
         * app goes into the added category instead of the experience one.
         */
        private static final String EXPERIENCE_APP_ADDED = "ucar_experience_app_added_category";
        public CastAppSorter appListAdapter;
        public List<AppItem2> appItems = new ArrayList<>();
        public Set<String> needMoreApps = new HashSet<>();
        public PreferenceCategory moreCategory;
        public PreferenceCategory addedCategory;
        public PreferenceCategory experienceCategory;
        public CastAppItemDragHelperCallBack dragCallBack;
        public SharedPreferences sortPrefs;
        public SharedPreferences dataPrefs;
        public SharedPreferences experiencePrefs;
        /**
         * Read from the intent's device in onCreatePreferences; it stays 0 when the host activity
         * has no intent.
         */
        public int workMode;
        public List<AppWhiteItem> allApps = new ArrayList<>();
        public PelviBexBean pelviBex = null;
        public List<AppWhiteItem> whiteList = null;

        @NonNull
        public final CastAppSorter ensureAppListAdapter(@NonNull PreferenceGroupAdapter preferenceGroupAdapter) {
            // Created only on the first item move, because it needs the PreferenceGroupAdapter
            // that the RecyclerView supplies at that point.
            if (appListAdapter == null) {
                appListAdapter = new CastAppSorter(preferenceGroupAdapter, addedCategory, experienceCategory, sortPrefs);
                appListAdapter.setOnCastAppChangeListener(new CastAppSorter.OnCastAppChangeListener() {
                    @Override
                    public void onOrderChanged() {
                        ChangeDispatcher.getInstance().notifyChanged();
                    }

                    @Override
                    public void onCategoryChanged(boolean isExperienceApp, UCarAppItemPreference appItemPreference) {
                        // Stores the negation of isExperienceApp under the item label.
                        // refreshAppList later reads this flag: an experience-mode app whose flag
                        // is true is placed in the added category. The drag limit follows the new
                        // added count.
                        experiencePrefs.edit().putBoolean(appItemPreference.getAppItem().getLabel(), !isExperienceApp).apply();
                        ensureDragCallBack().setDragLimit(addedCategory.getPreferenceCount());
                        ChangeDispatcher.getInstance().notifyChanged();
                    }
                });
            }
            return appListAdapter;
        }

        @NonNull
        public final CastAppItemDragHelperCallBack ensureDragCallBack() {
            if (dragCallBack == null) {
                // One instance is shared by the ItemTouchHelper and by every later
                // setSectionEnd/setDragLimit update; moves are forwarded to onItemMoved.
                dragCallBack = new CastAppItemDragHelperCallBack(
                        2, 1, this::onItemMoved
                );
            }
            return dragCallBack;
        }

        private void onItemMoved(RecyclerView recyclerView, int from, int to) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            // Moves coming from any other adapter type are ignored.
            if (adapter instanceof PreferenceGroupAdapter) {
                PreferenceGroupAdapter preferenceAdapter = (PreferenceGroupAdapter) adapter;
                ensureAppListAdapter(preferenceAdapter).moveItem(from, to);
            }
        }

        /**
         * 构造应用列表 添加,更多 Item
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.ucar_cast_app_manager);

            String deviceId = null, deviceName = null;
            Intent intent = getHostActivity().getIntent();
            if (intent != null) {
                deviceId = intent.getStringExtra("device_id");
                deviceName = intent.getStringExtra("device_name");
                // workMode is only read here, so the later decision about the three system entries
                // depends on the device id passed in the intent.
                workMode = WorkModeHelper.getInstance().getWorkModeOfCar(requireContext().getApplicationContext(), deviceId);
                LogUtils.logDebug(TAG, "show cast app manager activity, work mode: " + workMode);
            }

            addedCategory = findPreference("ucar_added_app");
            moreCategory = findPreference("ucar_more_app");
            experienceCategory = findPreference("ucar_experience_app");

            dataPrefs = getContext().getSharedPreferences("ucar_settings_data_bg",
                    Context.MODE_PRIVATE);
            sortPrefs = requireContext().getSharedPreferences(APP_PREF_ORDER, Context.MODE_PRIVATE);
            experiencePrefs = requireContext().getSharedPreferences(EXPERIENCE_APP_ADDED, Context.MODE_PRIVATE);

            // Copied into a separate set, so later add/remove calls on needMoreApps never alter
            // the instance returned by getStringSet.
            Set<String> set = dataPrefs.getStringSet(NEED_MORE_APP_KEY, new HashSet<>());
            if (set != null) {
                needMoreApps.clear();
                needMoreApps.addAll(set);
            }
            // 预置车型不请求云控，直接使用本地默认配置
            if (BaseApplication.getCarModels().contains(deviceName)) {
                applyPelviBex(null);
            } else {
                pelviBex = ConnectionManager.getInstance().getPelviBexBean();
                if (pelviBex != null && pelviBex.getAppWhiteList() != null) {
                    whiteList = CarThirdAppsManager.getInstance().getAppListByMode(workMode);
                }
                // A missing cached bean, a bean without a whitelist, or an empty list for this
                // mode all trigger a remote fetch; otherwise the cached list is used at once.
                if (whiteList == null || whiteList.size() == 0) {
                    requestPelviBex();
                } else {
                    scheduleAppListRefresh();
                }
            }
        }

        @Override
        public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            RecyclerView rv = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
            if (rv != null) {
                // 创建拖动辅助类
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(ensureDragCallBack());
                // 绑定拖动辅助功能到 RecyclerView
                itemTouchHelper.attachToRecyclerView(rv);
            }
            return rv;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * 从固定模块中移除，并保存状态 添加到更多模块中
         */
        @SuppressWarnings("ConstantConditions")
        @Override
        public void onAppRemoved(String packageName) {
            // The added category is searched first, and a hit there clears its experience flag;
            // otherwise the item is looked up in the experience category.
            UCarAppItemPreference needRemovedItem = (UCarAppItemPreference) addedCategory.findPreference(packageName);
            if (needRemovedItem == null) {
                needRemovedItem = (UCarAppItemPreference) experienceCategory.findPreference(packageName);
            } else {
                experiencePrefs.edit().putBoolean(packageName, false).apply();
            }
            // Removing from both categories means the item is gone wherever it sat. The old
            // instance is then replaced by a fresh preference in "more" rather than moved.
            experienceCategory.removePreference(needRemovedItem);
            addedCategory.removePreference(needRemovedItem); // 注意：要先 removePreference 再添加 新 Preference
            UCarAppItemPreference newItem = new UCarAppItemPreference(getContext(), needRemovedItem.getAppItem(), this);
            moreCategory.addPreference(newItem);
            needMoreApps.add(packageName);
            saveNeedMoreApps();
            ChangeDispatcher.getInstance().notifyValuesChanged(needMoreApps, packageName, true);
            // Section end is added plus experience counts, and the drag limit is the added count
            // alone. For example, 3 added and 2 experience items give an end of 5 and a limit of
            // 3.
            ensureDragCallBack().setSectionEnd(addedCategory.getPreferenceCount() + experienceCategory.getPreferenceCount());
            ensureDragCallBack().setDragLimit(addedCategory.getPreferenceCount());
            Context context = getContext();
            // Only when the removed package is the preferred media or preferred other app is it
            // stopped, if running, and its stored icon and preference entries cleared.
            if (!TextUtils.isEmpty(packageName) && context != null && (packageName.equals(PreferenceUtil.getPreferMediaApp(context)) || packageName.equals(PreferenceUtil.getPreferOtherApp(context)))) {
                if (TaskUtils.isAppRunning(context, packageName)) {
                    TaskUtils.forceStopPackage(context, packageName); // 提前手动结束应用
                }
                cleanupAppData(packageName, context);
            }
        }

        public final void cleanupAppData(String packageName, Context context) {
            if (!TextUtils.isEmpty(packageName) && context != null) {
                // Only when the filtered cast type for "media_app" is 2 are the media icon and
                // preferred media app cleared. The preferred music app is cleared as well only if
                // it is this same package.
                if (2 == CarThirdAppsManager.getInstance().getCastTypeFiltered("media_app", packageName)) {
                    AppListUtil.setMediaIcon(context, null);
                    PreferenceUtil.setPreferMediaApp(context, null);
                    if (packageName.equals(PreferenceUtil.getPreferMusicApp(context))) {
                        PreferenceUtil.setPreferMusicApp(context, null);
                    }
                }
                if (CarThirdAppsManager.getInstance().hasAppType(packageName, "other")) {
                    AppListUtil.setOtherIcon(context, null);
                }
            }
        }

        /**
         * 保存更多应用列表，并根据其数量更新更多应用模块的可见性
         */
        public final void saveNeedMoreApps() {
            SharedPreferences.Editor editor = dataPrefs.edit();
            editor.putStringSet(NEED_MORE_APP_KEY, needMoreApps);
            // commit writes synchronously, unlike the apply calls used for the order and
            // experience files.
            editor.commit();
            // Keeps the "more" category hidden whenever it holds no items, here and after the full
            // refresh.
            if (moreCategory.getPreferenceCount() > 0) {
                moreCategory.setVisible(true);
            } else {
                moreCategory.setVisible(false);
            }
        }

        /**
         * 从更多模块中移动到 体验应用模块，并保存状态
         */
        @Override
        public void onAppAdded(String packageName) {
            // An app taken out of "more" always lands in the experience category, appended after
            // every added and experience item. With 3 added and 2 experience items, it gets order
            // 5, which is saved under its label.
            UCarAppItemPreference needAddItem = (UCarAppItemPreference) moreCategory.findPreference(packageName);
            moreCategory.removePreference(needAddItem); // 注意：要先 removePreference 再添加 新 Preference
            UCarAppItemPreference newItem = new UCarAppItemPreference(getContext(), needAddItem.getAppItem(), this);
            final int order = addedCategory.getPreferenceCount() + experienceCategory.getPreferenceCount();
            sortPrefs.edit().putInt(newItem.getAppItem().getLabel(), order).apply();
            newItem.setOrder(order);
            experienceCategory.addPreference(newItem);
            needMoreApps.remove(packageName);
            saveNeedMoreApps();
            ChangeDispatcher.getInstance().notifyValuesChanged(needMoreApps, packageName, false);
            ensureDragCallBack().setSectionEnd(addedCategory.getPreferenceCount() + experienceCategory.getPreferenceCount());
            ensureDragCallBack().setDragLimit(addedCategory.getPreferenceCount());
        }

        /**
         * All three whitelist sources meet here; a null bean means the local default should be
         * used.
         */
        public final void applyPelviBex(PelviBexBean bean) {
            pelviBex = bean;
            // The mode list is used only if the bean carries a whitelist and the mode list is
            // non-empty. Otherwise execution falls through to the local default, even when a bean
            // was received.
            if (bean != null && bean.getAppWhiteList() != null) {
                CarThirdAppsManager.getInstance().initWhiteList(pelviBex.getAppWhiteList());
                whiteList = CarThirdAppsManager.getInstance().getAppListByMode(workMode);
                if (whiteList != null && whiteList.size() > 0) {
                    scheduleAppListRefresh();
                    return;
                }
            }

            // The default whitelist is the music items followed by the empty-app items. It is
            // copied into whiteList in place when one already exists.
            List<AppWhiteItem> musicList = Arrays.asList(Constants.musicAppItems); //本地默认配置
            allApps = new ArrayList<>(musicList);
            List<AppWhiteItem> otherList = Arrays.asList(Constants.emptyAppItems);
            allApps.addAll(otherList);
            if (whiteList != null) {
                whiteList.clear();
                whiteList.addAll(allApps);
            } else {
                whiteList = new ArrayList<>(allApps);
            }
            scheduleAppListRefresh();
        }

        public final void requestPelviBex() {
            Map<String, String> params = new HashMap<>();
            // The version parameter is the installed app version on newer platforms and a fixed
            // string otherwise.
            if (CastController.isAndroidVOrAbove()) {
                params.put("uCarAppVersion", TaskUtils.getAppVersion(getContext()));
            } else {
                params.put("uCarAppVersion", "999999999");
            }
            PelviBexRepository.getInstance().fetchPelviBex(params, "https://config.example/api/getConfig", new ResultCallback<PelviBexBean>() {
                // Both outcomes end in applyPelviBex, so the list is always filled; a failed
                // fetch falls back to the local default.
                @Override
                public void onSuccess(PelviBexBean result) {
                    LogUtils.logDebug(TAG, "requestPelviBex onSuccess");
                    applyPelviBex(result);
                }

                @Override
                public void onFailure() {
                    LogUtils.logError(TAG, "requestPelviBex onFailed");
                    applyPelviBex(null);
                }
            });
        }

        public final void scheduleAppListRefresh() {
            // The rebuild changes the preference categories, so it runs on the main thread; a
            // fragment already detached by then has no context and builds nothing.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        refreshAppList();
                    }
                }
            });
        }

        public final void refreshAppList() {
            // 清空需要展示的列表
            appItems.clear();
            // Unless workMode is 4, the three system entries come first, always selected and with
            // mode 1.
            if (workMode != 4) {
                AppItem2 dialerItem = createAppItem("com.android.phone", 1, true);
                appItems.add(dialerItem);

                AppItem2 settingsItem = createAppItem("com.android.settings", 1, true);
                appItems.add(settingsItem);

                AppItem2 carlinkItem = createAppItem("com.miui.carlink", 1, true);
                appItems.add(carlinkItem);
            }

            for (AppWhiteItem app : whiteList) {
                String packageName = app.getPackageName();
                // Whitelisted packages that are not installed are skipped. The others are selected
                // unless their package is in needMoreApps.
                if (!TaskUtils.isAppInstalled(getContext(), packageName)) {
                    continue;
                }
                AppItem2 appItem = createAppItem(packageName, app.getAppMode(), needMoreApps.contains(packageName) ? false : true);
                appItems.add(appItem);
            }
            // 更新 preference
            for (AppItem2 item : appItems) {
                Preference preference = new UCarAppItemPreference(getContext(), item, this);
                if (item.isSelected()) {
                    // -1 means the label has no saved position yet.
                    int order = sortPrefs.getInt(item.getLabel(), -1);
                    // An experience-mode app goes to the experience category unless its flag in
                    // experiencePrefs is true. A first-time item takes the category's current
                    // count as its order, so with 2 items already present it gets 2, which is then
                    // saved.
                    if (isExperienceApp(item) && !experiencePrefs.getBoolean(item.getLabel(), false)) {
                        if (order == -1) {
                            order = experienceCategory.getPreferenceCount();
                            sortPrefs.edit().putInt(item.getLabel(), order).apply();
                        }
                        preference.setOrder(order);
                        experienceCategory.addPreference(preference);
                    } else {
                        if (order == -1) {
                            order = addedCategory.getPreferenceCount();
                            preference.setOrder(order);
                            sortPrefs.edit().putInt(item.getLabel(), order).apply();
                        }
                        preference.setOrder(order);
                        addedCategory.addPreference(preference);
                    }
                } else {
                    // Unselected items go to "more" with no explicit order.
                    moreCategory.addPreference(preference);
                }
            }
            if (moreCategory.getPreferenceCount() > 0) {
                moreCategory.setVisible(true);
            } else {
                moreCategory.setVisible(false);
            }
            // The bounds are recomputed after every rebuild, because counts may differ from the
            // previous visit.
            ensureDragCallBack().setSectionEnd(addedCategory.getPreferenceCount() + experienceCategory.getPreferenceCount());
            ensureDragCallBack().setDragLimit(addedCategory.getPreferenceCount());
        }

        /**
         * The first argument is a package name, and it becomes the item's label. That is why label
         * keys in sortPrefs and experiencePrefs match package names, while the getAppName result
         * goes into setPackageName.
         */
        public final AppItem2 createAppItem(String label, int appMode, boolean selected) {
            AppItem2 newItem = new AppItem2();
            Drawable icon = TaskUtils.getAppIcon(getContext(), label);
            String packageName = TaskUtils.getAppLabel(getContext(), label);
            boolean isHideApp = TaskUtils.isAppInstalled(getContext(), label);
            newItem.setLabel(label);
            // Only these three system entries are explicitly enabled; others keep the AppItem2
            // default.
            if ("com.android.phone".equals(label) || "com.android.settings".equals(label)
                    || "com.miui.carlink".equals(label)) {
                newItem.setEnabled(true);
            }
            if (icon != null) newItem.setIcon(icon);
            if (packageName != null) newItem.setPackageName(packageName);
            // The app mode is stored through setCount, and isExperienceApp reads it back with
            // getCount.
            newItem.setCount(appMode);
            newItem.setSelected(selected);
            // The hidden flag receives the result of the installed check.
            newItem.setHidden(isHideApp);
            return newItem;
        }

        public final boolean isExperienceApp(AppItem2 item) {
            // Modes 4 through 7 count as experience apps; every other value, including the 1 given
            // to system entries, does not.
            if (item.getCount() == 4
                    || item.getCount() == 5
                    || item.getCount() == 6
                    || item.getCount() == 7) {
                return true;
            }
            return false;
        }
    }
}

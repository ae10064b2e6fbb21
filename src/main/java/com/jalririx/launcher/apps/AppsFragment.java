/*
 * Shows the launcher's app grid as pages in a ViewPager and keeps it current. A package broadcast
 * receiver, a ChangeDispatcher listener and each onResume all lead to refreshApps or loadApps, and
 * loadApps starts an AppsLoadTask. Given a full app list, buildAppList puts this app first,
 * filters hidden and experience packages and may insert an experience-manager entry. applyAppList
 * then sorts the list and splits it into AppsPageFragment pages, refilling the existing pages when
 * the page count is unchanged and otherwise rebuilding the pager adapter and dot indicator. Page
 * count and current page live in static fields shared by all instances.
 */
package com.jalririx.launcher.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.apps.AppsLoadTask;
import app.dispatch.ChangeDispatcher;
import app.dispatch.ChangeListener;

import animation.AppListUtil;
import animation.ScreenSpanConfig;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.media.MediaStatePagerAdapter;
import com.jalririx.launcher.widget.ScaleCircleNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class AppsFragment extends Fragment {
    /**
     * Displayed list, rebuilt in place by buildAppList; refreshApps reuses it when it is non-empty
     * instead of starting a new load.
     */
    public ArrayList<ApplicationInfo> appList = new ArrayList<>();
    public View rootView;
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * Rows times columns from ScreenSpanConfig, set in buildAppList; splitIntoPages and
     * updatePageContents take indices modulo this value, so it must be positive before either
     * runs.
     */
    public int appsPerPage;
    /**
     * Static, so shared by every AppsFragment instance; applyAppList writes both after each
     * rebuild, and the page-change listener keeps currentPage in step with the pager.
     */
    public static int pageCount;
    public static int currentPage;
    public AppsLoadTask loadTask;
    /**
     * The same list is handed to the pager adapter, so index i here is pager item i;
     * getCurrentRecyclerView relies on that.
     */
    public List<Fragment> pageFragments = new ArrayList<>();
    public PackageChangeReceiver packageReceiver;
    /**
     * Lets unregisterPackageReceiver skip the unregister call when nothing has been registered.
     */
    public boolean receiverRegistered = false;
    public ChangeListener dataChangeListener;
    /**
     * Packages left out of the grid; refreshed from AppListUtil.getNeedMoreApps, or replaced
     * outright by onValuesChanged.
     */
    public Set<String> hiddenPackages = new HashSet<>();
    /**
     * Per-package booleans; a true value makes buildAppList show that package directly, even when
     * it is in hiddenPackages.
     */
    public SharedPreferences experienceAppPrefs;
    /**
     * Per-package sort index read by compareApps; packages without one sort last.
     */
    public SharedPreferences sortPrefs;

    /**
     * Handles package added, removed and replaced broadcasts; their data URI has the form
     * package:<name>, so the scheme-specific part is the package name.
     */
    public class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            String packageName = intent.getData().getSchemeSpecificPart();
            CarThirdAppsManager carThirdAppsManager = CarThirdAppsManager.getNormalInstance();
            int pkg = carThirdAppsManager.getAppId(packageName);
            if (pkg < 0) {
                LogUtils.d("AppsFragment",
                        "1.0 appReceiver.pkg" + pkg + " packageName:" + packageName);
            }
            // CarThirdAppsManager is notified before the action is checked, so it hears about the
            // change even when the action is empty.
            if (carThirdAppsManager.isSupportedApp(packageName)) {
                int[] pkgs = {pkg};
                carThirdAppsManager.refreshAppsForAction(pkgs, action);
            }
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // The grid reloads only for packages CarThirdAppsManager supports; other installs and
            // removals leave it unchanged.
            switch (action) {
                case Intent.ACTION_PACKAGE_REPLACED:
                case Intent.ACTION_PACKAGE_REMOVED:
                case Intent.ACTION_PACKAGE_ADDED:
                    if (CarThirdAppsManager.getNormalInstance().isSupportedApp(packageName)) {
                        LogUtils.d("AppsFragment", "action = " + action  + ", app = " + packageName);
                        loadApps();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only redraws the cached root view; the state string itself is not used.
     */
    private void onDockerStateChanged(String state) {
        if (rootView != null) {
            rootView.invalidate();
        }
    }

    /**
     * Runs 150 ms after each onResume. It registers the receiver and re-reads the hidden set, then
     * either loads from scratch (first time, or after an empty result) or re-sorts and re-pages
     * the cached list, which picks up sort-index changes without a reload.
     */
    private void refreshApps() {
        registerPackageReceiver();
        Set<String> needMoreApps = AppListUtil.getNeedMoreApps(getContext());
        hiddenPackages.clear();
        if (needMoreApps != null) {
            hiddenPackages.addAll(needMoreApps);
        }
        if (appList == null || appList.isEmpty()) {
            loadApps();
        } else {
            applyAppList(appList);
        }
    }

    public final void sortApps(final ArrayList<ApplicationInfo> apps) {
        final Context context = getContext();
        // Leaves the list unsorted when the fragment is detached (no context) or before onAttach
        // has opened sortPrefs.
        if (context == null || apps == null || sortPrefs == null) {
            return;
        }
        // Collections.sort is stable, so apps with equal stored indices keep the order
        // buildAppList produced.
        Collections.sort(apps, (app1, app2) -> compareApps(context, app1, app2));
    }

    /**
     * Orders this app and the GaldeRa package ahead of all others, with this app ahead of GaldeRa.
     * The rest follow their stored index, and apps with no stored index go last.
     */
    private int compareApps(Context context, ApplicationInfo app1, ApplicationInfo app2) {
        if (app1.packageName.equals(context.getPackageName())
                && app2.packageName.equals("com.baidu.galdera.xiaomi")) {
            // 本应用排在百度CarLife之前
            return -1;
        } else if (app1.packageName.equals("com.baidu.galdera.xiaomi")
                && app2.packageName.equals(context.getPackageName())) {
            // 本应用排在百度CarLife之前
            return 1;
        } else if ("com.baidu.galdera.xiaomi".equals(app1.packageName)
                || context.getPackageName().equals(app1.packageName)) {
            return -1;
        } else if ("com.baidu.galdera.xiaomi".equals(app2.packageName)
                || context.getPackageName().equals(app2.packageName)) {
            return 1;
        }
        // Missing entries default to Integer.MAX_VALUE. Example: indices 2 and 5 give 2 - 5 = -3,
        // so the first app sorts earlier; an app with no index compared with index 5 gives a
        // positive result and goes after it.
        int order1 = sortPrefs.getInt(app1.packageName, Integer.MAX_VALUE);
        int order2 = sortPrefs.getInt(app2.packageName, Integer.MAX_VALUE);
        if (order1 != order2) {
            return order1 - order2;
        }
        return 0;
    }

    public static void setPageCount(int count) {
        pageCount = count;
    }

    public static void setCurrentPage(int page) {
        currentPage = page;
    }

    /**
     * Cancels only a task that exists and has not already been cancelled.
     */
    public final void cancelLoad() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    /**
     * Returns null for an index past the end, or for a page that is not an AppsPageFragment, so
     * updatePageContents can skip it.
     */
    public final AppsPageFragment getPageFragment(int pageIndex) {
        if (pageFragments == null || pageIndex >= pageFragments.size()) {
            return null;
        }
        Fragment fragment = pageFragments.get(pageIndex);
        if (fragment instanceof AppsPageFragment) {
            return (AppsPageFragment) fragment;
        }
        return null;
    }

    /**
     * Works only after setupNavigator has set an adapter; the pager's current item indexes
     * pageFragments directly.
     */
    public RecyclerView getCurrentRecyclerView() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return null;
        }
        Fragment currentFragment = pageFragments.get(viewPager.getCurrentItem());
        if (currentFragment instanceof AppsPageFragment) {
            return ((AppsPageFragment) currentFragment).getRecyclerView();
        }
        return null;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Rebuilds both the pager adapter and the dot indicator from pageFragments; applyAppList calls
     * it when the page count changes, so the number of dots matches the new pages.
     */
    public final void setupNavigator() {
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(getActivity());
        scaleCircleNavigator.setCircleCount(pageFragments.size());
        scaleCircleNavigator.setNormalCircleColor(R.color.apps_list_default_color);
        scaleCircleNavigator.setSelectedCircleColor(R.color.apps_list_select_color);
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                // Tapping a dot jumps the pager to that page.
                viewPager.setCurrentItem(index);
            }
        });
        MediaStatePagerAdapter adapter = new MediaStatePagerAdapter(getChildFragmentManager());
        adapter.setFragments(pageFragments);
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive, so neighbouring grids are
        // not re-created while swiping.
        viewPager.setOffscreenPageLimit(5);

        magicIndicator.setNavigator(scaleCircleNavigator);
        if (pageFragments.size() == 1) {
            magicIndicator.setVisibility(View.INVISIBLE);
        } else {
            magicIndicator.setVisibility(View.INVISIBLE);
        }
        // Binding forwards pager scrolling and selection to the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Chunks the list into pages of appsPerPage items. Example: 19 apps with appsPerPage 8 close a
     * page at i = 7 and i = 15 (i % 8 == 7), leaving 3 items that the tail check turns into a
     * third page: sizes 8, 8 and 3, with indices 0, 1 and 2. An empty list gives no pages.
     */
    public final ArrayList<Fragment> splitIntoPages(ArrayList<ApplicationInfo> allApps) {
        ArrayList<Fragment> pages = new ArrayList<>();
        ArrayList<ApplicationInfo> pageItems = new ArrayList<>();
        ApplicationInfo item;
        int pageIndex = 0;
        for (int i = 0; i < allApps.size(); i++) {
            item = allApps.get(i);
            pageItems.add(item);
            if (i % appsPerPage == appsPerPage - 1) {
                // Each page gets its own copy because pageItems is cleared and reused; the page
                // index goes in as the constructor's second argument, which AppsPageFragment keeps
                // as viewMode.
                pages.add(new AppsPageFragment(new ArrayList<>(pageItems), pageIndex));
                ++pageIndex;
                pageItems.clear();
            }
        }
        if (!pageItems.isEmpty()) {
            pages.add(new AppsPageFragment(new ArrayList<>(pageItems), pageIndex));
            pageItems.clear();
        }
        return pages;
    }

    /**
     * Any running load is cancelled first, so only the newest AppsLoadTask started here keeps
     * running.
     */
    public final void loadApps() {
        cancelLoad();
        loadTask = new AppsLoadTask(this);
        loadTask.setContext(getActivity());
        loadTask.execute();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Opens both preference files as soon as a context exists, before onCreate, so sorting and
     * filtering triggered later can read them.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        experienceAppPrefs =
                context.getSharedPreferences(
                        "ucar_experience_app_added_category", Context.MODE_PRIVATE);
        sortPrefs =
                requireContext().getSharedPreferences(
                        "ucar_settings_added_app_sort", Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageReceiver = new PackageChangeReceiver();
        // ChangeDispatcher callbacks: onChanged re-reads the hidden set from AppListUtil, while
        // onValuesChanged adopts the supplied set as it is; both then reload the grid.
        dataChangeListener =
                new ChangeListener() {
                    @Override
                    public void onChanged() {
                        Set<String> needMoreApps =
                                AppListUtil.getNeedMoreApps(getContext());
                        hiddenPackages.clear();
                        if (needMoreApps != null) {
                            hiddenPackages.addAll(needMoreApps);
                        }
                        loadApps();
                    }

                    @Override
                    public void onValuesChanged(Set<String> set, String key, boolean notify) {
                        hiddenPackages = set;
                        loadApps();
                    }
                };
        // Stays registered for the fragment's whole life; onDestroy removes it.
        ChangeDispatcher.getInstance().addListener(dataChangeListener);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d("AppsFragment", "onCreateView ");
        // The root view and pager are inflated once and reused when the fragment's view is
        // re-created, so the page listener is added only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_apps, container, false);
            viewPager = rootView.findViewById(R.id.view_pager);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Keeps the static currentPage in step with swipes and dot taps.
                    setCurrentPage(position);
                }
            });
            magicIndicator = rootView.findViewById(R.id.magic_indicator);
        }
        // Registered on every onCreateView with the view owner, so each observer is removed when
        // its view is destroyed.
        LiveEventBus.get("action_docker_state", String.class).observe(getViewLifecycleOwner(),  state -> onDockerStateChanged(state));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate and the receiver registered by refreshApps.
        ChangeDispatcher.getInstance().removeListener(dataChangeListener);
        dataChangeListener = null;
        unregisterPackageReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops an in-flight load while paused; onResume schedules a fresh refresh.
        cancelLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on the pager, which onCreateView has already set, so refreshApps runs 150 ms
        // after resume rather than inside it.
        viewPager.postDelayed(() -> refreshApps(), 150);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle, so focus updates stop when the view is destroyed.
        DockFocusManager.getInstance().getFocusLiveData().observe(getViewLifecycleOwner(), this::onFocusChanged);
    }

    /**
     * Acts only while UCarFragmentManager reports this screen as active. A true value clears
     * whichever view under rootView holds focus; false moves focus to the visible page's
     * RecyclerView, if there is one.
     */
    public final void onFocusChanged(boolean hasFocus) {
        String fragmentTag = UCarFragmentManager.getmActiveFragmentTag();
        if (!TextUtils.equals("apps_fragment", fragmentTag)) {
            return;
        }
        if (hasFocus) {
            UcarFocusManager.clearFocus(rootView.findFocus());
        } else {
            View recyclerView = getCurrentRecyclerView();
            if (recyclerView != null) {
                recyclerView.requestFocus();
            }
        }
    }

    /**
     * Asks every page to redraw its current items without changing which apps they hold.
     */
    public void notifyPagesChanged() {
        for (final Fragment page : pageFragments) {
            if (page instanceof AppsPageFragment) {
                ((AppsPageFragment) page).notifyDataChanged();
            }
        }
    }

    /**
     * Sorts in place, then compares page counts. Equal counts keep the existing fragments and
     * adapter and only swap each page's apps, so the pager is not reset; a different count
     * replaces pageFragments and rebuilds the adapter and indicator. newPages is built in both
     * cases so its size can be compared. The static page count and current page are updated last.
     */
    public final void applyAppList(ArrayList<ApplicationInfo> appList) {
        sortApps(appList);
        ArrayList<Fragment> newPages = splitIntoPages(appList);
        if (pageFragments != null && pageFragments.size() == newPages.size()) {
            updatePageContents(appList);
        } else {
            pageFragments = newPages;
            setupNavigator();
        }
        setPageCount(pageFragments == null ? 0 : pageFragments.size());
        setCurrentPage(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    public final void registerPackageReceiver() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // The package scheme is needed: these broadcasts carry a package: URI, and a filter
        // without a data scheme does not match them.
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Uses the same chunking as splitIntoPages, but hands each chunk to the page fragment already
     * at that index. applyAppList calls it only when the page counts match, so every chunk has a
     * page; pages that are not AppsPageFragment are skipped.
     */
    public final void updatePageContents(ArrayList<ApplicationInfo> appList) {
        ArrayList<ApplicationInfo> pageItems = new ArrayList<>();
        ApplicationInfo item;
        int pageIndex = 0;
        for (int i = 0; i < appList.size(); i++) {
            item = appList.get(i);
            pageItems.add(item);
            if (i % appsPerPage == appsPerPage - 1) {

                final AppsPageFragment pageFragment = getPageFragment(pageIndex);
                if (pageFragment != null) {
                    pageFragment.setApps(new ArrayList<>(pageItems));
                }
                ++pageIndex;
                pageItems.clear();
            }
        }
        if (pageItems.size() > 0) {
            final AppsPageFragment pageFragment = getPageFragment(pageIndex);
            if (pageFragment != null) {
                pageFragment.setApps(new ArrayList<>(pageItems));
            }
            pageItems.clear();
        }
    }

    /**
     * Skips when detached, since there is no context to unregister from, and when nothing is
     * registered, since unregistering an unknown receiver throws IllegalArgumentException.
     */
    public final void unregisterPackageReceiver() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (receiverRegistered) {
            context.unregisterReceiver(packageReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Builds the displayed list from allApps, with this app's own ApplicationInfo first. Installed
     * experience packages that are not hidden are collected, and they appear as ordinary entries
     * only when experienceAppPrefs marks them true; that flag also shows a package even when it is
     * hidden. Every other non-hidden app is kept in input order until applyAppList sorts.
     */
    public void buildAppList(ArrayList<ApplicationInfo> allApps) {
        LogUtils.d("AppsFragment", "updateUI");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        int[] spanConfig = ScreenSpanConfig.getSpanConfig(activity);
        // Example: a 2-row, 4-column span gives 8 apps per page.
        appsPerPage = spanConfig[0] * spanConfig[1];
        appList.clear();
        ApplicationInfo tempInfo = activity.getApplicationInfo();
        appList.add(tempInfo);
        boolean visible = false;
        List<String> addedExperienceApps = new ArrayList<>();
        // 收集已安装且未隐藏的体验版应用
        for (String experiencePkg : CarThirdAppsManager.getNormalInstance()
                .getExperiencePackages(WorkModeHelper.getInstance().getWorkMode())) {
            if (TaskUtils.isAppInstalled(activity, experiencePkg) && !hiddenPackages.contains(experiencePkg)) {
                addedExperienceApps.add(experiencePkg);
                // Any collected experience app not yet marked true makes the manager entry
                // visible.
                if (!experienceAppPrefs.getBoolean(experiencePkg, false)) {
                    visible = true;
                }
            }
        }
        for (ApplicationInfo info : allApps) {
            if ((!hiddenPackages.contains(info.packageName)
                    && !addedExperienceApps.contains(info.packageName))
                    || experienceAppPrefs.getBoolean(info.packageName, false)) {
                appList.add(info);
            }
        }
        // 体验版应用入口放在第一行末尾
        if (!addedExperienceApps.isEmpty() && visible) {
            // The entry is a bare ApplicationInfo with a marker package name. With 4 columns it is
            // inserted at index 3, shifting later apps right, and a list shorter than 4 just gets
            // it appended; applyAppList sorts afterwards, so its final position follows
            // compareApps like every other entry.
            ApplicationInfo appInfo = new ApplicationInfo();
            appInfo.packageName = "com_experience_app_manager";
            if (appList.size() < spanConfig[1]) {
                appList.add(appInfo);
            } else {
                appList.add(spanConfig[1] - 1, appInfo);
            }
        }
        applyAppList(appList);
    }
}

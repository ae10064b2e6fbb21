/*
 * Shows the installed supported apps that are neither in the need-more set nor marked added in the
 * experience preferences. The list is split into pages of ExperienceManagerFragment in a ViewPager
 * with a circle indicator. The list is reloaded when ChangeDispatcher reports a new hidden set or
 * when a supported package is uninstalled. Tapping the outer layout or leaving the foreground
 * closes the activity, and onDestroy unregisters the receiver and the listener.
 */
package com.jalririx.launcher.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.media.MediaStatePagerAdapter;
import com.jalririx.launcher.widget.ScaleCircleNavigator;
import com.miui.carlink.castfwk.CastController;

import app.dispatch.ChangeDispatcher;
import app.dispatch.ChangeListener;

import animation.AppListUtil;
import animation.ScreenSpanConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ExperienceManagerActivity extends BaseCarFocusActivity {

    public static int selectedPage;
    /**
     * Set by buildFragments to the zero-based index of the last page built; an empty list leaves
     * it unchanged.
     */
    public static int pageCount;
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    public List<String> appPackages = new ArrayList<>();
    public List<Fragment> pages = new ArrayList<>();
    public Set<String> hiddenPackages = new HashSet<>();
    public ChangeListener appStateListener;
    public SharedPreferences experiencePrefs;
    public PackageRemovedReceiver packageRemovedReceiver;
    public int pageSize;

    public static int getSelectedPage() {
        return selectedPage;
    }

    public static void setSelectedPage(int selectedPage) {
        ExperienceManagerActivity.selectedPage = selectedPage;
    }

    public static int getPageCount() {
        return pageCount;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_manager);
        // Tapping the background layout flashes the cast frame and then closes the screen.
        findViewById(R.id.layout_experience_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CastController.flashFrameTemporary();
                finish();
            }
        });
        viewPager = findViewById(R.id.view_pager_experience);
        magicIndicator = findViewById(R.id.magic_indicator_experience);
        int[] dateSizes = ScreenSpanConfig.getSpanConfig(this);
        // Each of the two layout sizes is reduced by one. For example, sizes 4 and 3 give 3 * 2 =
        // 6 apps per page. Both sizes must be above 1, or the modulo in buildFragments divides by
        // zero.
        pageSize = (dateSizes[0] - 1) * (dateSizes[1] - 1);
        registerPackageReceiver();

        Set<String> hiddenApps = AppListUtil.getNeedMoreApps(this);
        hiddenPackages.clear();
        if (hiddenApps != null) {
            hiddenPackages.addAll(hiddenApps);
        }
        // onValuesChanged replaces hiddenPackages with the set it is given, not a copy, and reloads
        // the list. onChanged does nothing.
        appStateListener = new ChangeListener() {
            @Override
            public void onValuesChanged(Set<String> appPackages, String targetPkg, boolean isShowRemindDialog) {
                hiddenPackages = appPackages;
                loadApps();
            }

            @Override
            public void onChanged() {
            }
        };
        ChangeDispatcher.getInstance().addListener(appStateListener);
        // Must be assigned before loadApps, which reads it on every call.
        experiencePrefs = getSharedPreferences("ucar_experience_app_added_category",
                MODE_PRIVATE);
        loadApps();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (packageRemovedReceiver != null) {
            unregisterReceiver(packageRemovedReceiver);
            packageRemovedReceiver = null;
        }
        ChangeDispatcher.getInstance().removeListener(appStateListener);
        appStateListener = null;
        pages.clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The screen always finishes once it is stopped, so it is never restored from the
        // background.
        finish();
    }

    /**
     * The order of the mode package list is kept; filtered packages are simply skipped.
     */
    public final void loadApps() {
        appPackages.clear();
        for (String packageName : CarThirdAppsManager.getNormalInstance()
                .getExperiencePackages(WorkModeHelper.getInstance().getWorkMode())) {
            if (AppUtils.isPackageInstalled(this, packageName)
                    && !hiddenPackages.contains(packageName)
                    && !experiencePrefs.getBoolean(packageName, false)) {
                appPackages.add(packageName);
            }
        }
        updatePages(appPackages);
    }

    @NonNull
    public final ArrayList<Fragment> buildFragments(List<String> appPackages) {
        ArrayList<Fragment> allPages = new ArrayList<>();
        ArrayList<String> pageApps = new ArrayList<>();

        int page = 0;
        // A page closes every pageSize items. For example, with a pageSize of 6 and 14 apps, i = 5
        // and i = 11 close pages 0 and 1, and the remaining 2 apps form page 2.
        for (int i = 0; i < appPackages.size(); i++) {
            pageApps.add(appPackages.get(i));
            if (i % pageSize == pageSize - 1) {
                // Each fragment gets its own copy, because pageApps is cleared and reused for the
                // next page.
                allPages.add(new ExperienceManagerFragment(new ArrayList<>(pageApps), page));
                pageCount = page;
                page++;
                pageApps.clear();
            }
        }
        if (pageApps.size() > 0) {
            allPages.add(new ExperienceManagerFragment(new ArrayList<>(pageApps), page));
            pageCount = page;
            pageApps.clear();
        }
        return allPages;
    }

    public final void setupIndicator() {
        ScaleCircleNavigator navigator = new ScaleCircleNavigator(this);
        navigator.setCircleCount(pages.size());
        navigator.setNormalCircleColor(R.color.apps_list_default_color);
        navigator.setSelectedCircleColor(R.color.apps_list_select_color);
        navigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        MediaStatePagerAdapter adapter = new MediaStatePagerAdapter(getSupportFragmentManager());
        adapter.setFragments(pages);
        viewPager.setAdapter(adapter);

        magicIndicator.setNavigator(navigator);
        // With one page the indicator is hidden but keeps its space. With zero pages it stays
        // visible with no circles.
        if (pages.size() == 1) {
            magicIndicator.setVisibility(View.INVISIBLE);
        } else {
            magicIndicator.setVisibility(View.VISIBLE);
        }
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public final void updatePages(List<String> appPackages) {
        ArrayList<Fragment> updatedPages = buildFragments(appPackages);
        // When the page count changes, the adapter and indicator are rebuilt. When it is the same,
        // the new lists go into the existing fragments and the freshly built ones are dropped.
        // Because pages starts empty, a first load with no apps never calls setupIndicator.
        if (pages == null || pages.size() != updatedPages.size()) {
            pages = updatedPages;
            setupIndicator();
        } else {
            updateFragments(appPackages);
        }
    }

    public final void registerPackageReceiver() {
        packageRemovedReceiver = new PackageRemovedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The package scheme is needed for the package-removed broadcast to match, because its
        // data is a package URI.
        intentFilter.addDataScheme("package");
        registerReceiver(packageRemovedReceiver, intentFilter);
    }

    public final void updateFragments(List<String> appPackages) {
        ArrayList<String> pageApps = new ArrayList<>();

        int page = 0;
        for (int i = 0; i < appPackages.size(); i++) {
            pageApps.add(appPackages.get(i));
            // Uses the same page split as buildFragments, so page k here holds the same apps as
            // fragment k there.
            if (i % pageSize == pageSize - 1) {
                ExperienceManagerFragment fragment = getExperienceFragment(page);
                if (fragment != null) {
                    fragment.setPackageNames(new ArrayList<>(pageApps));
                }
                page++;
                pageApps.clear();
            }
        }
        if (pageApps.size() > 0) {
            ExperienceManagerFragment fragment = getExperienceFragment(page);
            if (fragment != null) {
                fragment.setPackageNames(new ArrayList<>(pageApps));
            }
            pageApps.clear();
        }
    }

    @Nullable
    public final ExperienceManagerFragment getExperienceFragment(int page) {
        // A page index past the current list returns null, and that page is skipped.
        if (pages != null && page < pages.size()) {
            Fragment fragment = pages.get(page);
            if (fragment instanceof ExperienceManagerFragment) {
                return (ExperienceManagerFragment) fragment;
            }
        }
        return null;
    }

    public class PackageRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // The package URI's scheme-specific part is the bare package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                // Only removals of supported apps trigger a reload; other uninstalls are ignored.
                if (CarThirdAppsManager.getNormalInstance().isSupportedApp(packageName)) {
                    LogUtils.logDebug("ExperienceManagerActivity", "remove app = " + packageName);
                    loadApps();
                }
            }
        }
    }
}

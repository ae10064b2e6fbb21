/*
 * Shows an animated, paged dialog of experience apps that are installed and not hidden, and keeps
 * it current while it is open. initViews sizes the title and exit button, loads the hidden-app
 * set, builds the pages through refreshApps and showApps, then installs the show and dismiss
 * hooks. Each show registers a package-removal receiver and a page_changed_event observer.
 * Dismissing unregisters both and calls releaseResources, which also detaches the ChangeDispatcher
 * listener and resets ExperienceAppsLayout. addedApps and addedPrefs are the shared state that
 * refreshApps reads, whether it is called from initViews, a dispatcher callback or the receiver.
 */
package com.jalririx.launcher.apps.experienceapp;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.widget.ScaleCircleNavigator;

import animation.AppListUtil;
import app.animation2.AnimatorDialog;
import app.apps2.ExperienceAppsLayout;
import app.cache.AppCacheManager;
import app.cards.DimenUtils;
import app.display2.TextSizeUtils;
import app.dispatch.ChangeDispatcher;
import app.dispatch.ChangeListener;
import helper.StartAppHelper;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ExperienceAppDialog extends AnimatorDialog {
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    public ChangeListener appChangeListener;
    /**
     * Packages to hide from the pages. The dispatcher callbacks replace it wholesale, and it is
     * cleared on dismiss.
     */
    public final CopyOnWriteArrayList<String> addedApps = new CopyOnWriteArrayList<>();
    public DismissListener dismissListener;
    /**
     * Per-package flags: a true value under a package name hides that app. The same file also
     * holds key_open_experience_app_has_showed, which is checked after a click.
     */
    public SharedPreferences addedPrefs;
    public AppOperationReceiver packageReceiver;
    public Observer<String> pageChangedObserver;

    public interface DismissListener {
        void onShow2();
        void onDismiss();
    }

    public ExperienceAppDialog(Context context, View animView) {
        super(context, R.style.ExperienceAppDialog, animView);
        // Recomputes the shared layout metrics when the dialog is built, before this dialog and
        // its pages read padding, spacing or item size.
        ExperienceAppsLayout.updateLayoutMetrics();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_experience_app;
    }

    @Override
    public void initViews() {
        ConstraintLayout rootView = findViewById(R.id.exp_root_view);
        viewPager = findViewById(R.id.view_pager_experience);
        magicIndicator = findViewById(R.id.magic_indicator_experience);
        TextView titleView = findViewById(R.id.title_view);
        ImageView exitView = findViewById(R.id.exit_btn);
        // Every page change is recorded in ExperienceAppsLayout, where ExperienceAppRecyclerView
        // reads it to decide first-page and last-page key handling.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                saveSelectedPage(position);
            }
        });

        exitView.setOnClickListener(this::onExitClicked);
        AppCacheManager.getInstance()
                .registerView(exitView);
        int sidePadding = ExperienceAppsLayout.getSidePadding();
        // The division runs first: a padding of 100 gives 33 * 2 = 66. The exit button becomes a
        // square as wide as the padding, inset by this offset at the top and left.
        int offset = sidePadding / 3 * 2;
        ViewGroup.MarginLayoutParams exitLayoutParams =
                (ViewGroup.MarginLayoutParams) exitView.getLayoutParams();
        exitLayoutParams.setMargins(offset, offset, 0, 0);
        exitLayoutParams.height = sidePadding;
        exitLayoutParams.width = sidePadding;
        exitView.setLayoutParams(exitLayoutParams);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor("#B3FFFFFF"));
        // Screen code 6 gets a fixed scaled title size. Other screens scale the title from the
        // window width in landscape (screen type 1), or from the window height otherwise.
        boolean isNeedSpecialHandle = ScreenUtil.getScreenCode(getContext()) == 6;
        if (isNeedSpecialHandle) {
            TextSizeUtils.setScaledTextSize(28, titleView);
        } else {
            boolean isLandscape = 1 == ScreenUtil.getContextScreenType(getContext());
            int screenBase = isLandscape ? ScreenUtil.getWindowWidth(getContext()) : ScreenUtil.getWindowHeight(getContext());
            TextSizeUtils.setTextSizeByRatio(40, screenBase, titleView);
        }
        gradientDrawable.setCornerRadius(DimenUtils.getCardRadius() * 1.5f);
        rootView.setBackground(gradientDrawable);

        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        layoutParams.setMargins(0, ExperienceAppsLayout.getVerticalSpacing(), 0, 0);
        viewPager.setLayoutParams(layoutParams);

        // Order matters: refreshApps filters against addedApps and addedPrefs, which initAddedApps
        // fills first. The show and dismiss listeners are only installed afterwards.
        initAddedApps();
        refreshApps();
        setupListeners();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Back dismisses the dialog on both its down and up events. Every up event is then
        // consumed, so only non-up events reach the default handling.
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismissImmediately() {
        // Puts the source view back to full scale and alpha with no translation, before the base
        // class dismisses without animation.
        if (params != null && params.getSourceView() != null) {
            params.getSourceView().setScaleX(1);
            params.getSourceView().setScaleY(1);
            params.getSourceView().setAlpha(1);
            params.getSourceView().setTranslationX(0);
            params.getSourceView().setTranslationY(0);
        }
        super.dismissImmediately();
    }

    /**
     * Seeds addedApps from AppListUtil, treating a null set as empty. It then subscribes to
     * ChangeDispatcher so that later changes replace the set and rebuild the pages;
     * releaseResources removes this listener.
     */
    public final void initAddedApps() {
        initAddedPrefs();
        Set<String> needMoreAddedApps = AppListUtil.getNeedMoreApps(getContext());
        addedApps.clear();
        if (needMoreAddedApps != null) {
            addedApps.addAll(needMoreAddedApps);
        }

        appChangeListener = new ChangeListener() {
            @Override
            public void onChanged() {
                Set<String> more = AppListUtil.getNeedMoreApps(getContext());
                addedApps.clear();
                if (more != null) {
                    addedApps.addAll(more);
                }
                refreshApps();
            }
            @Override
            public void onValuesChanged(Set<String> values, String category, boolean beAdded) {
                addedApps.clear();
                addedApps.addAll(values);
                refreshApps();
            }
        };

        ChangeDispatcher.getInstance().addListener(appChangeListener);
    }

    public final void initAddedPrefs() {
        addedPrefs = getContext().getSharedPreferences("ucar_experience_app_added_category", Context.MODE_PRIVATE);
    }

    /**
     * The receiver and the bus observer are created on each show and released by the dismiss hook.
     */
    public final void setupListeners() {
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                registerPackageReceiver();
                if (dismissListener != null) {
                    dismissListener.onShow2();
                }
                pageChangedObserver = new Observer<String>() {
                    @Override
                    public void onChanged(String action) {
                        LogUtils.logDebug("ExperienceAppDialog", "[onChanged]");
                        // Any page_changed_event closes the dialog through dismissImmediately; the
                        // action string is not inspected.
                        dismissImmediately();
                    }
                };
                LiveEventBus.get("page_changed_event", String.class).observeForever(pageChangedObserver);
            }
        });
        setOnDismissListener(dialog -> onDismissed(dialog));
    }

    /**
     * Releases the dialog's state first, then detaches the observer created in onShow.
     */
    private void onDismissed(DialogInterface dialog) {
        releaseResources();
        LiveEventBus.get("page_changed_event", String.class).removeObserver(pageChangedObserver);
    }

    /**
     * Keeps an experience package only when it is installed, absent from addedApps and not flagged
     * true in addedPrefs, then sorts the result and shows it. For example, with packages a, b and
     * c, where b is not installed and c is in addedApps, only a is shown. addedPrefs is recreated
     * if a dismiss has set it to null.
     */
    public void refreshApps() {
        List<String> filteredApps = new ArrayList<>();
        CopyOnWriteArrayList<String> experienceApps = CarThirdAppsManager.getNormalInstance().getExperiencePackages(1);
        for (int i = 0; i < experienceApps.size(); i++) {
            if (addedPrefs == null) {
                initAddedPrefs();
            }
            int finalI = i;
            String packageName = experienceApps.get(finalI);
            if (TaskUtils.isAppInstalled(getContext(), packageName) &&
                    !addedApps.contains(packageName) && !addedPrefs.getBoolean(packageName, false)) {
                filteredApps.add(packageName);
            }
        }
        ExperienceAppsLayout.sortApps(filteredApps);
        showApps(filteredApps);
    }

    /**
     * Rebuilds the adapter and the indicator from scratch on every call, carrying over the
     * previously selected page index.
     */
    public final void showApps(List<String> result) {
        LogUtils.logDebug("ExperienceAppDialog", "[refreshView]result:" + result);
        if (result == null) {
            return;
        }

        int currentPage = viewPager.getCurrentItem();
        int pageCount = ExperienceAppsLayout.getPageCount(result);
        ExperienceAppPagerAdapter adapter = createPagerAdapter(result);
        viewPager.setAdapter(adapter);
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(getContext());
        scaleCircleNavigator.setCircleCount(pageCount);
        scaleCircleNavigator.setNormalCircleColor(R.color.apps_list_default_color);
        scaleCircleNavigator.setSelectedCircleColor(R.color.apps_list_select_color);
        scaleCircleNavigator.setCircleClickListener(this::scrollToPage);
        magicIndicator.setNavigator(scaleCircleNavigator);

        // With zero or one page, the indicator keeps its layout space but is invisible.
        if (pageCount == 0 || pageCount == 1) {
            magicIndicator.setVisibility(View.INVISIBLE);
        } else {
            magicIndicator.setVisibility(View.VISIBLE);
        }
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // ViewPager clamps this index if the list shrank. 500 ms later the index captured above is
        // written to ExperienceAppsLayout again.
        viewPager.setCurrentItem(currentPage);
        ThreadUtils.getMainHandler().postDelayed(() -> reapplySelectedPage(currentPage), 500L);
    }

    public final ExperienceAppPagerAdapter createPagerAdapter(List<String> result) {
        ExperienceAppPagerAdapter adapter = new ExperienceAppPagerAdapter(getContext(), result);
        adapter.setItemClickListener((packageName, view) -> onAppClicked(packageName, view));
        return adapter;
    }
    /**
     * Hands the click to StartAppHelper along with the preferences. 600 ms later it dismisses only
     * if key_open_experience_app_has_showed is true by then; a null addedPrefs after dismissal
     * skips the check.
     */
    public final void onAppClicked(String packageName, View view){
        StartAppHelper.showExperienceDialogOrStart(getContext(), packageName, view, addedPrefs);
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (addedPrefs != null && addedPrefs.getBoolean("key_open_experience_app_has_showed", false)) {
                    dismiss();
                }
            }
        }, 600L);
    }

    private void scrollToPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex);
    }

    private void reapplySelectedPage(int pageIndex) {
        saveSelectedPage(pageIndex);
    }

    public final void saveSelectedPage(int position) {
        ExperienceAppsLayout.setCurrentPage(position);
    }

    private void onExitClicked(View ignored) {
        dismiss();
    }

    /**
     * Runs on dismiss. It unregisters the receiver only if one was registered, clears the hidden
     * set, drops the preferences, notifies the dismiss listener, detaches from ChangeDispatcher
     * and resets the shared layout state.
     */
    public final void releaseResources() {
        if (packageReceiver != null) {
            getContext().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        addedApps.clear();
        if (addedPrefs != null) {
            addedPrefs = null;
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        ChangeDispatcher.getInstance().removeListener(appChangeListener);
        appChangeListener = null;
        ExperienceAppsLayout.reset();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The package data scheme is required because package-removal broadcasts carry a package URI.
     * A filter without a data scheme would match none of them.
     */
    public final void registerPackageReceiver() {
        packageReceiver = new AppOperationReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        getContext().registerReceiver(packageReceiver, intentFilter);
    }
}

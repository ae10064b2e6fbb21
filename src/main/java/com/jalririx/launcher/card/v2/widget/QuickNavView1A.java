/*
 * Renders a launcher card with two tappable groups, home and company, that start navigation
 * through the user's preferred map app. init binds the views and wires touch feedback, clicks and
 * key focus, and applyCardStyle recolors the two labels for the current day/night mode.
 * onSizeChanged posts a resize that scales text and icons from the card width. A click goes
 * through navigateTo, which checks for a preferred map app and whether that app reports a saved
 * address for the chosen target. It then either routes a MapNavigationParams through
 * NavigationRouting or shows a ToastDialog explaining why it cannot.
 */
package com.jalririx.launcher.card.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.cards.DimenUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.lorvalix.map.UCarMapManager;

import focus2.UcarFocusChangeListener;

import car.ui.FocusDrawableUtil;

import animation.PreferenceUtil;

import miuix.animation.Folme;

import ui.widget.ToastDialog;

/**
 * 快捷导航卡片（1A），包含回家和去公司入口，尺寸随卡片宽度自适应
 */
public class QuickNavView1A extends BaseCardView {

    /**
     * Bound in init and null until then, which is why applyCardStyle and updateSizes check them
     * first.
     */
    public TextView homeText;
    public TextView companyText;
    public ImageView homeIcon;
    public ImageView companyIcon;

    public QuickNavView1A(Context context) {
        super(context);
    }

    public QuickNavView1A(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickNavView1A(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.quick_nav_view_1a;
    }

    @Override
    public void init(Context context) {
        homeText = findViewById(R.id.text_home);
        companyText = findViewById(R.id.text_company);
        homeIcon = findViewById(R.id.icon_home);
        companyIcon = findViewById(R.id.icon_company);

        // Both group ids must exist in the inflated layout, because findViewById returns null
        // otherwise and the listener calls below would throw.
        View homeGroup = findViewById(R.id.homeGroup);
        View companyGroup = findViewById(R.id.companyGroup);

        // Folme attaches press feedback to each whole group, so the icon and the label react as
        // one target.
        Folme.use(homeGroup).touch().handleTouchOf(homeGroup);
        Folme.use(companyGroup).touch().handleTouchOf(companyGroup);

        homeGroup.setOnClickListener(this::onHomeClick);
        companyGroup.setOnClickListener(this::onCompanyClick);

        setupFocus(context, homeGroup, companyGroup);
    }

    @Override
    public void applyCardStyle() {
        super.applyCardStyle();

        // applyCardStyle can run before init has bound the labels, and in that case nothing is
        // recolored.
        if (homeText == null || companyText == null) {
            return;
        }

        int userMode = DayNightHelper.getInstance().getUserMode();
        // Mode value 3 picks the white 80 color; any other value picks the black 80 color.
        boolean isDarkMode = userMode == 3;
        int colorSecondary = getContext().getColor(
                isDarkMode ? R.color.galdera_white_80 : R.color.galdera_black_80);
        homeText.setTextColor(colorSecondary);
        companyText.setTextColor(colorSecondary);
    }

    @Override
    public CardHeightWeight getCardWeight() {
        return CardHeightWeight.WEIGHT_1A;
    }

    /**
     * Sizes are proportional to the card width in pixels, with titles at 7% and icons at 18%. A
     * 400 px card gives 28 px text and 72 x 72 px icons. QuickNavView2A overrides this to add
     * subtitle sizing.
     */
    public void updateSizes(int width) {
        if (companyText != null && homeText != null) {
            float quickTitleSize = width * 0.07f;
            companyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, quickTitleSize);
            homeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, quickTitleSize);
        }

        if (homeIcon != null && companyIcon != null) {
            int iconSize = (int) (width * 0.18f);
            ViewGroup.LayoutParams params = homeIcon.getLayoutParams();
            // The existing layout params are modified and reassigned so the new width and height
            // trigger a relayout. An icon without params keeps its layout size.
            if (params != null) {
                params.width = iconSize;
                params.height = iconSize;
                homeIcon.setLayoutParams(params);
            }

            params = companyIcon.getLayoutParams();
            if (params != null) {
                params.width = iconSize;
                params.height = iconSize;
                companyIcon.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Zero sizes from a view that is not yet measured are ignored. Posting to the main handler
        // runs the resize after the current layout pass instead of changing layout params from
        // inside it.
        if (width > 0 && height > 0) {
            ThreadUtils.getMainHandler().post(() -> {
                applyLayoutSize(width);
            });
        }
    }

    private void applyLayoutSize(int width) {
        updateSizes(width);
    }

    private void onHomeClick(View view) {
        navigateTo("home");
    }

    private void onCompanyClick(View view) {
        navigateTo("company");
    }

    /**
     * type is "home" or "company"; any other value builds the params and then does nothing.
     */
    public final void navigateTo(String type) {
        String mapApp = PreferenceUtil.getPreferMapApp(getContext());
        // Without a preferred map app there is nothing to route to, so only the hint dialog is
        // shown.
        if (mapApp == null) {
            showDialog(StringUtils.getString(R.string.no_used_map_hint));
            return;
        }

        MapNavigationParams params = new MapNavigationParams(
                null, IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_HOME_ACTIVITY, false);

        UCarMapManager ucarMapManager = UCarMapManager.getInstance(getContext());
        if (ucarMapManager == null) {
            return;
        }

        // Index 0 says whether the map app has a home address and index 1 whether it has a company
        // address. A null or too-short array counts as not set, and showNoMapDialog then names the
        // app instead of navigating.
        boolean[] supportHomeCompany = ucarMapManager.hasCommuterAddress2(mapApp);
        switch (type) {
            case "home":
                if (supportHomeCompany != null && supportHomeCompany.length > 0 && supportHomeCompany[0]) {
                    params.setHomeUri();
                    NavigationRouting.getInstance().go(params);
                } else {
                    showNoMapDialog(mapApp);
                }
                break;

            case "company":
                if (supportHomeCompany != null && supportHomeCompany.length > 1 && supportHomeCompany[1]) {
                    params.setCompanyUri();
                    NavigationRouting.getInstance().go(params);
                } else {
                    showNoMapDialog(mapApp);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Both groups share one listener instance, which scales whichever group gains focus to 1.05
     * and back when focus leaves. The focus drawable uses the card corner radius so the highlight
     * follows the card outline.
     */
    public final void setupFocus(Context context, View homeGroup, View companyGroup) {
        UcarFocusChangeListener focusAnimation = new UcarFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                FocusAnimatorHelper.animateFocusScale(v, hasFocus, 1.05f);
            }
        };
        homeGroup.setBackground(FocusDrawableUtil.createFocusDrawable(context, DimenUtils.getCardRadius()));
        companyGroup.setBackground(FocusDrawableUtil.createFocusDrawable(context, DimenUtils.getCardRadius()));
        homeGroup.setOnFocusChangeListener(focusAnimation);
        companyGroup.setOnFocusChangeListener(focusAnimation);

        UcarFocusManager.setOnCenterKetEvent(homeGroup);
        UcarFocusManager.setOnCenterKetEvent(companyGroup);
    }

    /**
     * Turns the package name into the app's label, so the message names the map app that lacks the
     * address.
     */
    public final void showNoMapDialog(String packageName) {
        String appName = CarThirdAppsManager.getNormalInstance().getAppLabel(packageName);
        String message = StringUtils.getString(R.string.navigation_go_home_company_tip, appName);
        showDialog(message);
    }

    /**
     * Each message creates a new dialog, and nothing here keeps or dismisses earlier ones.
     */
    public final void showDialog(String content) {
        ToastDialog dialog = new ToastDialog(getContext(), R.style.TextDialog);
        dialog.setMessage(content);
        dialog.show();
    }
}

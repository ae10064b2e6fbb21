/*
 * Card with two tappable rows that start navigation home or to the company in the user's selected
 * map app. Clicks are routed by view id to navigateTo. While loading, or when no map is selected,
 * navigateTo only opens the map. Otherwise it checks the map's saved commute addresses and shows a
 * tip dialog when the wanted one is missing. Both rows are registered with the knob focus manager
 * so rotary input can reach them.
 */
package com.jalririx.launcher.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapControllerHelper;
import com.lorvalix.map.UCarMapManager;

import com.jalririx.common.manager.focus.UcarFocusManager;

import animation.PreferenceUtil;

import ui.widget.ToastDialog;

public class CardCommuter extends LinearLayout implements View.OnClickListener {

    public LinearLayout commuterLayout;

    public LinearLayout goHomeLayout;

    public LinearLayout goCompanyLayout;

    public TextView homeAddressView;

    public TextView companyAddressView;

    /**
     * Starts true; while it stays true, every tap only opens the map.
     */
    public boolean isLoading = true;

    public CardCommuter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void navigateTo(String fromField) {
        String packageName = PreferenceUtil.getPreferMapApp(getContext());
        if (isLoading || packageName == null) {
            MapControllerHelper.getInstance().openDefaultMap(getContext());
        } else {
            // Index 0 tells whether a home address is available and index 1 whether a company
            // address is, as the switch below reads them.
            boolean[] subAvailable = UCarMapManager.getInstance(getContext()).hasCommuterAddress2(packageName);
            // Only "home" and "company" act; any other string does nothing.
            switch (fromField) {
                case "home":
                    if (subAvailable[0]) {
                        MapControllerHelper.getInstance().navigateToHomePkg(getContext(), packageName);
                    } else {
                        showTipDialog(packageName);
                    }
                    break;
                case "company":
                    if (subAvailable[1]) {
                        MapControllerHelper.getInstance().navigateToCompanyPkg(getContext(), packageName);
                    } else {
                        showTipDialog(packageName);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_commuter_card, this);
        commuterLayout = findViewById(R.id.layout_commuter);
        goHomeLayout = findViewById(R.id.layout_go_home);
        goHomeLayout.setOnClickListener(this);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(goHomeLayout);
        goCompanyLayout = findViewById(R.id.layout_go_company);
        goCompanyLayout.setOnClickListener(this);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(goCompanyLayout);
        homeAddressView = findViewById(R.id.tv_commuter_home_address);
        companyAddressView = findViewById(R.id.tv_commuter_company_address);
    }

    public final void showTipDialog(String packageName) {
        // The tip text is filled with the label of the selected map app, looked up from its
        // package name.
        String message = StringUtils.getString(R.string.navigation_go_home_company_tip, CarThirdAppsManager.getNormalInstance().getAppLabel(packageName));
        ToastDialog textDialog = new ToastDialog(getContext(), R.style.TextDialog);
        textDialog.setMessage(message);
        textDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Compares ids rather than view references, so only the two rows bound in initView trigger
        // navigation.
        if (v.getId() == R.id.layout_go_home) {
            navigateTo("home");
        } else if (v.getId() == R.id.layout_go_company) {
            navigateTo("company");
        }
    }
}

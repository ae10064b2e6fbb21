/*
 * Commuter card showing whether a home and a company address are set. setCommuterState stores the
 * two flags and refreshes the labels. If either flag is false and the navigation app is the Baidu
 * Map package, the flags are asked of the map manager again after 800 ms and the labels are
 * refreshed a second time. Label text is worked out on the calling thread and set on the main
 * thread. A single shared instance is kept through setInstance and getInstance.
 */
package com.jalririx.launcher.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.lorvalix.map.UCarMapManager;

public class FastNavCard extends CarWithCard {
    // 家公司设置状态
    public boolean[] routeResults;
    public boolean navigationPending;
    // 当前真正的 FastNavCard 单例,仅仅用于更新状态
    public static FastNavCard instance;
    // 常用地址设置状态
    public ATScaleTextView homeStatusView;
    public ATScaleTextView companyStatusView;
    public boolean homeSet;
    public boolean companySet;

    public static FastNavCard getInstance() {
        // The same as returning instance, which is null until setInstance is called.
        return instance != null ? instance : null;
    }

    public static void setInstance(FastNavCard card) {
        instance = card;
    }


    /**
     * Inflates nothing, so the status views stay null.
     */
    protected FastNavCard() {
        super(null);
    }

    /** The commuter card of the v1 home: home and company status, icons iconSize pixels square. */
    public FastNavCard(Context context, int iconSize) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.card_fast_nav, this);
        homeStatusView = findViewById(R.id.tv_fast_nav_home_status);
        companyStatusView = findViewById(R.id.tv_fast_nav_company_status);
        com.jalririx.common.utils.ScreenUtil.applyLayoutSize(findViewById(R.id.iv_fast_nav_home), iconSize, iconSize);
        com.jalririx.common.utils.ScreenUtil.applyLayoutSize(findViewById(R.id.iv_fast_nav_company), iconSize, iconSize);
        updateLabels();
    }

    // 更新卡片
    public final void updateLabels() {
        // Strings are resolved on the caller's thread. Only the setText calls are posted, so this
        // can be called from a background thread.
        final String homeStatus = homeSet ? getContext().getString(R.string.commuter_card_has_been_set_text)
                : getContext().getString(R.string.commuter_card_not_set_text);
        final String companyStatus = companySet ? getContext().getString(R.string.commuter_card_has_been_set_text)
                : getContext().getString(R.string.commuter_card_not_set_text);

        ThreadUtils.getMainHandler().post(new Runnable() { // post到主线程运行
            @Override
            public void run() {
                homeStatusView.setText(homeStatus);
                companyStatusView.setText(companyStatus);
            }
        });
    }

    public void setCommuterState(boolean home, boolean company, String navApp) {
        LogUtils.d("FastNavCard", "setCommuterState");
        this.navigationPending = false;
        this.homeSet = home;
        this.companySet = company;

        // The second check runs only when at least one address is unset and navApp exactly matches
        // "com.baidu.BaiduMap".
        if ((!home || !company)) {
            if ("com.baidu.BaiduMap".equals(navApp)) {
                // new Handler() binds to the calling thread's Looper, so this branch needs a
                // thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Index 0 is read as home and index 1 as company. The result overwrites
                        // the flags that were passed in.
                        routeResults = UCarMapManager.getInstance(getContext()).hasCommuterAddress2(navApp);
                        homeSet = routeResults[0];
                        companySet = routeResults[1];
                        updateLabels();
                    }
                }, 800);
            }
        }
        // The labels show the passed flags at once. A Baidu recheck may update them again 800 ms
        // later.
        updateLabels();
    }
}

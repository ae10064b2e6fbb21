/*
 * Base for the market pages that read app lists from a shared MarketDataManager given through
 * setHelper. Each getter forwards to that manager and returns a new empty list while none is set,
 * so a page can rebuild its lists before a manager arrives.
 */
package com.jalririx.launcher.market.fragment;

import androidx.fragment.app.Fragment;

import com.jalririx.launcher.market.bean.AppBean;
import com.jalririx.launcher.market.bean.AppColumn;
import com.jalririx.launcher.market.helper.MarketDataManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSubFragment extends Fragment {

    public MarketDataManager helper;

    public List<AppBean> getDownloadApps() {
        if (helper == null) {
            return new ArrayList<>();
        }
        return helper.getLoadingApps();
    }
    public List<AppBean> getInstalledApps() {
        if (helper == null) {
            return new ArrayList<>();
        }
        return helper.getInstalledApps();
    }

    public List<AppColumn> getColumns() {
        if (helper == null) {
            return new ArrayList<>();
        }
        return helper.getColumns();
    }

    /**
     * 设置数据操作工具
     */
    public void setHelper(MarketDataManager helper) {
        this.helper = helper;
    }
}

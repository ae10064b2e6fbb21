/*
 * Plain holder for one market column: a title, an integer type, a list of app beans and a list of
 * string ids, all set and read through accessors without copying or validation.
 */
package com.jalririx.launcher.market.bean;

import java.util.List;

public class AppColumn {

    private List<AppBean> mConfigApps;
    private List<String> mConfigIds;

    private String title;
    /**
     * Defaults to 1 until setType is called.
     */
    private int type = 1;

    public List<AppBean> getApps() {
        return mConfigApps;
    }

    public List<String> getIds() {
        return mConfigIds;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setApps(List<AppBean> configApps) {
        mConfigApps = configApps;
    }

    public void setIds(List<String> configIds) {
        mConfigIds = configIds;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}

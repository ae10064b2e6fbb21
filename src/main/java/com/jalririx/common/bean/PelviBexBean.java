/*
 * Top-level container for the app and car-model lists: black-list entries, white-list entries,
 * car-model block entries and two version strings. Callers reach each nested item through the list
 * getters; the lists are stored by reference and nothing here copies or checks them.
 */
package com.jalririx.common.bean;

import java.util.List;

public class PelviBexBean extends BaseJsonBean {
    private List<AppBlackItem> appBlackList;
    /**
     * AppWhiteItem equality depends on the package name, so list lookups such as contains match by
     * package when one is set.
     */
    private List<AppWhiteItem> appWhiteList;
    private String carAppVersion;
    private List<CarModelBlockItem> carModelBlackList;
    /**
     * The accessors below keep the lowercase "u" after "get" and "set" in their names exactly as
     * written.
     */
    private String uCarAppVersion;

    /**
     * @return the appBlackList
     */
    public List<AppBlackItem> getAppBlackList() {
        return this.appBlackList;
    }

    public List<AppWhiteItem> getAppWhiteList() {
        return this.appWhiteList;
    }

    public String getCarAppVersion() {
        return this.carAppVersion;
    }

    public List<CarModelBlockItem> getCarModelBlackList() {
        return this.carModelBlackList;
    }

    public String getuCarAppVersion() {
        return this.uCarAppVersion;
    }

    public void setAppBlackList(List<AppBlackItem> appBlackList) {
        this.appBlackList = appBlackList;
    }

    public void setAppWhiteList(List<AppWhiteItem> appWhiteList) {
        this.appWhiteList = appWhiteList;
    }

    public void setCarAppVersion(String carAppVersion) {
        this.carAppVersion = carAppVersion;
    }

    public void setCarModelBlackList(List<CarModelBlockItem> carModelBlackList) {
        this.carModelBlackList = carModelBlackList;
    }

    public void setuCarAppVersion(String uCarAppVersion) {
        this.uCarAppVersion = uCarAppVersion;
    }
}

/*
 * Plain data holder for one block-list entry: a package name paired with a list of version codes,
 * read and written only through accessors, with no checks.
 */
package com.jalririx.common.bean;

import java.util.ArrayList;

public class AppBlackItem extends BaseJsonBean {
    private String packageName;
    /**
     * Stays null until set; the getter returns this same list object, so changes made through it
     * show up here.
     */
    private ArrayList<Long> versionCodeList;

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * @return the versionCodeList
     */
    public ArrayList<Long> getVersionCodeList() {
        return this.versionCodeList;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCodeList(ArrayList<Long> versionCodeList) {
        this.versionCodeList = versionCodeList;
    }
}

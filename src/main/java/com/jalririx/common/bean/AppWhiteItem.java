/*
 * Describes one allow-list app: its package, version code, type, cast type, name, mode, id and
 * category. A chain of overloaded constructors fills in default cast types and modes, and each one
 * ends in the seven-argument constructor. The no-argument and (pkg, name, id) constructors set
 * appMode to 1 directly. Equality and hashing are keyed on the package name whenever it is
 * non-empty, so two items for the same package match even if their other fields differ.
 */
package com.jalririx.common.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class AppWhiteItem extends BaseJsonBean {
    private int appCategory;
    private int appId;
    private int appMode;
    private String appName;
    private String applicationType;
    private int castType;
    private String packageName;
    /**
     * Stays 0 when a constructor leaves it out, for example the (pkg, appName, id) form.
     */
    private long versionCode = 0L;

    public AppWhiteItem() {
        this.appMode = 1;
    }

    /**
     * Uses versionCode 0, castType 0 and appMode 1. For example, ("p", "t", "n", 5) gives
     * castType=0, appMode=1, appCategory=5.
     */
    public AppWhiteItem(String pkg, String applicationType, String appName, int appCategory) {
        this(pkg, 0, applicationType, 0, appName, 1, appCategory);
    }

    /**
     * Fixes castType at 2 and appMode at 6. It differs from the six-argument (..., appMode,
     * appCategory) form only by having one fewer int.
     */
    public AppWhiteItem(String pkg, long versionCode, String applicationType, String appName, int appCategory) {
        this(pkg, versionCode, applicationType, 2, appName, 6, appCategory);
    }

    /**
     * The int 0 widens to a long, so the call goes to the six-argument form below with versionCode
     * 0. That form then sets appMode to 3.
     */
    public AppWhiteItem(String pkg, String applicationType, int castType, String appName, int appCategory) {
        this(pkg, 0, applicationType, castType, appName, appCategory);
    }

    /**
     * Defaults appMode to 3 and keeps the caller's castType.
     */
    public AppWhiteItem(String pkg, long versionCode, String applicationType, int castType, String appName, int appCategory) {
        this(pkg, versionCode, applicationType, castType, appName, 3, appCategory);
    }

    /**
     * Fixes castType at 2 and keeps the caller's appMode.
     */
    public AppWhiteItem(String pkg, long versionCode, String applicationType, String appName, int appMode, int appCategory) {
        this(pkg, versionCode, applicationType, 2, appName, appMode, appCategory);
    }

    /**
     * Every chained constructor ends here. appId is never set on this path, so it stays 0.
     */
    public AppWhiteItem(String pkg, long versionCode, String applicationType, int castType, String appName, int appMode, int appCategory) {
        this.packageName = pkg;
        this.versionCode = versionCode;
        this.applicationType = applicationType;
        this.castType = castType;
        this.appName = appName;
        this.appMode = appMode;
        this.appCategory = appCategory;
    }

    /**
     * Leaves versionCode, castType and appCategory at 0 and applicationType at null.
     */
    public AppWhiteItem(String pkg, String appName, int id) {
        this.appMode = 1;
        this.packageName = pkg;
        this.appName = appName;
        this.appId = id;
    }

    public int getAppCategory() {
        return this.appCategory;
    }

    public int getAppId() {
        return this.appId;
    }

    public int getAppMode() {
        return this.appMode;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getApplicationType() {
        return this.applicationType;
    }

    public int getCastType() {
        return this.castType;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public long getVersionCode() {
        return this.versionCode;
    }

    public void setAppCategory(int appCategory) {
        this.appCategory = appCategory;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppMode(int appMode) {
        this.appMode = appMode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public void setCastType(int castType) {
        this.castType = castType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String toString() {
        return "AppWhiteItem{packageName='" + this.packageName + '\'' + ", versionCode=" + this.versionCode + ", applicationType='" + this.applicationType + '\'' + ", castType=" + this.castType + ", appName='" + this.appName + '\'' + ", appMode=" + this.appMode + ", appId=" + this.appId + ", appCategory=" + this.appCategory + '}';
    }

    public boolean equals(@Nullable Object obj) {
        if (obj instanceof AppWhiteItem) {
            AppWhiteItem info = (AppWhiteItem) obj;
            // An empty or null package name on this object never matches here. In that case the
            // check falls through to the parent comparison.
            if (!TextUtils.isEmpty(this.packageName) && this.packageName.equals(info.packageName)) {
                return true;
            }
        }
        // Also reached for a non-matching package or a different type, so the result then depends
        // on the parent's equals.
        return super.equals(obj);
    }

    public int hashCode() {
        // Matches equals: items that are equal by package name share the package name's hash.
        if (!TextUtils.isEmpty(this.packageName)) {
            return this.packageName.hashCode();
        }
        return super.hashCode();
    }
}

/*
 * Holds one app's display name, package name and version code in mutable fields, with a readable
 * string form.
 */
package com.xiaomi.voiceassistant.execute.model;

import android.text.TextUtils;

public class VAAppItem {
    private String displayName;
    private String packageName;
    private long versionCode;

    public VAAppItem(String displayName, String packageName, long versionCode) {
        this.displayName = displayName;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public long getVersionCode() {
        return this.versionCode;
    }

    /**
     * Sums the hashes of the package name and the display name, counting each as 0 when it is null
     * or empty, and ignores versionCode. For example, package "a" with an empty name gives
     * "a".hashCode(), which is 97; large sums wrap as int overflow.
     */
    public int hashCode() {
        String pkg = this.packageName;
        int hashCode = !TextUtils.isEmpty(pkg) ? pkg.hashCode() + 0 : 0;
        String name = this.displayName;
        return !TextUtils.isEmpty(name) ? hashCode + name.hashCode() : hashCode;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Prints all three fields; a null string shows as the text null.
     */
    public String toString() {
        return "displayName: " + this.displayName + " packageName: " + this.packageName + " versionCode: " + this.versionCode;
    }
}

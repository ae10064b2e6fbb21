/*
 * A serializable pair of display name and package name, equal only when both strings match.
 * hashCode adds the two strings' hashes and returns 0 when either is null, so equal items always
 * share a hash.
 */
package com.xiaomi.ai.domain.mobileapp.common;

import java.io.Serializable;

/**
 * @description 只保存显示名字和包名
 */
public class BaseAppItem implements Serializable{
    private static final long serialVersionUID = 1L;
    protected String displayName;
    protected String packageName;

    public BaseAppItem(String displayName, String packageName) {
        this.displayName = displayName;
        this.packageName = packageName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        BaseAppItem other = (BaseAppItem)obj;
        // Unlike AppItem, both fields count here, so one package under two display names gives two
        // distinct items.
        return displayName.equals(other.displayName) && packageName.equals(other.packageName);

    }

    @Override
    public int hashCode() {
        return displayName != null && packageName != null ? displayName.hashCode() + packageName.hashCode() : 0;
    }

}

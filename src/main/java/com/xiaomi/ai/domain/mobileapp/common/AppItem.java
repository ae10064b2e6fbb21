/*
 * Holds one app's catalogue data: ids, names, package, aliases, tags, pinyin forms, device type,
 * score and flags. equals and hashCode use the package name alone, while natural ordering follows
 * the score, so sorting a list puts the lowest score first.
 */
package com.xiaomi.ai.domain.mobileapp.common;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 提供给用户的展示类，记录app信息
 */
public class AppItem implements Comparable<AppItem>{
    private long appId;
    private int downTimes;
    private String displayName;
    private String packageName;
    private String iconUrl;
    private List<String> aliasList;
    private List<String> tagsList;
    private List<String> pinyinList;
    private List<List<String>> aliasWordPinyinList;
    private boolean isTop;
    /**
     * Defaults to "universal", the same string Device.getDeviceType returns for devices outside
     * its list.
     */
    private String deviceType;
    private double score;
    private boolean isNative;

    /**
     * The initializer makes this true, so an item built with either constructor starts online.
     */
    private boolean isOnline = true;

    private String dataSource;

    private String debugInfo;

    public AppItem() {
        this.appId = 0;
        this.downTimes = 0;
        this.displayName = "";
        this.score = 0;
        this.packageName = "";
        this.iconUrl = "";
        this.aliasList = new ArrayList<>();
        this.tagsList = new ArrayList<>();
        this.pinyinList = new ArrayList<>();
        this.aliasWordPinyinList = new ArrayList<>();
        this.isTop = false;
        this.deviceType = "universal";
        this.isNative = false;
        this.isOnline = true;
    }

    /**
     * Unlike the no-argument constructor, this one does not set isNative, which keeps Java's
     * default of false. Both constructors therefore end with the same flags, and both leave
     * dataSource and debugInfo null.
     */
    public AppItem(long appId,
                   int downTimes,
                   String displayName,
                   String packageName,
                   String iconUrl,
                   double score) {
        this.appId = appId;
        this.downTimes = downTimes;
        this.displayName = displayName;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.score = score;
        this.aliasList = new ArrayList<>();
        this.tagsList = new ArrayList<>();
        this.pinyinList = new ArrayList<>();
        this.aliasWordPinyinList = new ArrayList<>();
        this.isTop = false;
        this.deviceType = "universal";
    }

    public long getAppId() {
        return this.appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public int getDownTimes() {
        return this.downTimes;
    }

    public void setDownTimes(int downTimes) {
        this.downTimes = downTimes;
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

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Adds only if absent, so the list has no duplicates as long as it is filled through this
     * method; a list passed to setAliasList is stored as given.
     */
    public void addAlias(String alias) {
        if (!aliasList.contains(alias)) {
            aliasList.add(alias);
        }
    }

    /**
     * Same duplicate rule as addAlias, for tags.
     */
    public void addTag(String tag) {
        if (!tagsList.contains(tag)) {
            tagsList.add(tag);
        }
    }

    /**
     * Returns the live list, so changes a caller makes to it affect hasName.
     */
    public List<String> getAliasList() {
        return this.aliasList;
    }

    /**
     * 显示名忽略大小写匹配，别名精确匹配
     */
    public boolean hasName(String name) {
        // Example: display name "Music" matches "music", but an alias "Music" does not match
        // "music".
        return displayName.equalsIgnoreCase(name) || aliasList.contains(name);
    }

    public void setAliasList(List<String> aliasList) {
        this.aliasList = aliasList;
    }

    public List<String> getTagsList() {
        return this.tagsList;
    }

    public void setTagsList(List<String> tagsList) {
        this.tagsList = tagsList;
    }

    public List<String> getPinyinList() {
        return this.pinyinList;
    }

    public void setPinyinList(List<String> pinyinList) {
        this.pinyinList = pinyinList;
    }

    public List<List<String>> getAliasWordPinyinList() {
        return this.aliasWordPinyinList;
    }

    public void setAliasWordPinyinList(List<List<String>> aliasWordPinyinList) {
        this.aliasWordPinyinList = aliasWordPinyinList;
    }

    public boolean isTop() {
        return this.isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public double getScore() {
        return this.score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean aNative) {
        isNative = aNative;
    }

    public boolean isOnline() {
        return this.isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items with the same package name are equal whatever their scores or names. Since
        // hashCode uses the same field, a HashSet keeps one item per package.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        AppItem app = (AppItem)obj;
        return app.getPackageName().equals(packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    @Override
    public int compareTo(AppItem baseAppItem) {
        // Sorts ascending by score using Double.compareTo, so a 0.3 item comes before a 0.8 one.
        // This ordering does not agree with equals, which looks only at the package.
        return Double.valueOf(score).compareTo(Double.valueOf(baseAppItem.score));
    }


}

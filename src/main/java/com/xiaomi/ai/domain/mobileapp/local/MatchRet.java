/*
 * Result of one local-app match: the chosen apps in insertion order plus their event data.
 * addBaseAppItem is the deduplicating way in, tracking package names in pkgNameSet.
 */
package com.xiaomi.ai.domain.mobileapp.local;

import com.xiaomi.ai.domain.mobileapp.common.BaseAppItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MatchRet {
    private List<BaseAppItem> baseAppItemList;
    private EventInfo eventInfo;
    /**
     * Only addBaseAppItem fills this set; setBaseAppItemList replaces the list without resetting
     * it, so later adds still skip packages seen before.
     */
    private Set<String> pkgNameSet;


    public MatchRet(List<BaseAppItem> baseAppItemList, EventInfo eventInfo) {
        this.baseAppItemList = baseAppItemList;
        this.eventInfo = eventInfo;
        this.pkgNameSet = new HashSet<>();
    }

    /**
     * Returns 1 when appended and 0 for null or a package already added; e.g. a second item with
     * the same package is ignored.
     */
    public int addBaseAppItem(BaseAppItem baseAppItem) {
        if (baseAppItem == null || pkgNameSet.contains(baseAppItem.getPackageName())) {
            return 0;
        }
        baseAppItemList.add(baseAppItem);
        pkgNameSet.add(baseAppItem.getPackageName());
        return 1;
    }

    public List<BaseAppItem> getBaseAppItemList() {
        return this.baseAppItemList;
    }

    public EventInfo getEventInfo() {
        return this.eventInfo;
    }

    public void setBaseAppItemList(List<BaseAppItem> baseAppItemList) {
        this.baseAppItemList = baseAppItemList;
    }

    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }
}

/*
 * isUseLocalApp returns true only when the query exactly equals one of three fixed words held in a
 * static set shared by all instances.
 */
package com.xiaomi.ai.domain.mobileapp.local;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LocalAppSwitch {
    private static Set<String> localAppBlackWords = new HashSet<>(Arrays.asList("吃鸡", "荒野", "我的世界"));

    public LocalAppSwitch() {
    }


    public boolean isUseLocalApp(String query) {
        return localAppBlackWords.contains(query);
    }
}

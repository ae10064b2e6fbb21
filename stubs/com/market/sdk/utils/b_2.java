// Stand-in for the app store's client SDK (com.market.sdk, obfuscated utils): collection helper.
package com.market.sdk.utils;

import java.util.Collection;

public class b_2 {

    /** True for a null or empty collection. */
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

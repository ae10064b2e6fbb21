/*
 * Chooses the app market package name by whether BuildFlags.isGlobal is set.
 */
package app.market;

import app.build.BuildFlags;

public interface MarketPackages {
    String MARKET_PACKAGE = BuildFlags.isGlobal ? "com.xiaomi.mipicks" : "com.xiaomi.market";
}

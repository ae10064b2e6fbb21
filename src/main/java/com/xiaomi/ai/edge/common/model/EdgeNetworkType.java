/*
 * Network states; EdgeRequestDevice treats only WIFI and DATA as available.
 */
package com.xiaomi.ai.edge.common.model;

public enum EdgeNetworkType {
    UNKNOWN,
    OFFLINE,
    WIFI, DATA,
}

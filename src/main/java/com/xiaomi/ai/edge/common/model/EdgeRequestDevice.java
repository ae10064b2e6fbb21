/*
 * Describes the requesting device by category, mode and network type; network availability is
 * derived from the type alone.
 */
package com.xiaomi.ai.edge.common.model;

public class EdgeRequestDevice {

    /**
     * Defaults to UNKNOWN, so a device whose type is never set reports no network.
     */
    private EdgeNetworkType networkType = EdgeNetworkType.UNKNOWN;

    private String category;

    private String mode;

    public String getCategory() {
        return this.category;
    }

    public String getMode() {
        return this.mode;
    }

    public EdgeNetworkType getNetworkType() {
        return this.networkType;
    }

    /**
     * True only for WIFI or DATA; UNKNOWN, OFFLINE and a null set through the setter all give
     * false without throwing.
     */
    public boolean isNetworkAvailable() {
        return this.networkType == EdgeNetworkType.WIFI || this.networkType == EdgeNetworkType.DATA;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNetworkType(EdgeNetworkType networkType) {
        this.networkType = networkType;
    }
}

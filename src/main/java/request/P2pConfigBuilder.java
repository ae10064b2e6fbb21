package request;

/**
 * The pieces of a Wi-Fi P2P group to join; P2pManagerHelper turns them into a WifiP2pConfig.
 */
public class P2pConfigBuilder {
    String ssid;
    String password;
    boolean hidden;
    String bssid;
    int channel;

    public P2pConfigBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public P2pConfigBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public P2pConfigBuilder setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public P2pConfigBuilder setBssid(String bssid) {
        this.bssid = bssid;
        return this;
    }

    /** The group's frequency in MHz. */
    public P2pConfigBuilder setChannel(int channel) {
        this.channel = channel;
        return this;
    }
}

package request;

/**
 * The car's Wi-Fi P2P group as its GATT server tells it (JSON {ssid, psk, mac, freq,
 * authentication}): what P2pController joins, and the car's name and token for the key agreement.
 */
public class ConnectRequest {
    private String ssid;
    private String password;
    private String macAddress;
    private int channel;
    private String authName;
    private String authPassword;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /** The group's frequency in MHz. */
    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    @Override
    public String toString() {
        return "ConnectRequest{ssid=" + ssid + ", mac=" + macAddress + ", channel=" + channel + "}";
    }
}

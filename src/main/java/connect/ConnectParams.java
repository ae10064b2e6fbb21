package connect;

/**
 * What CarAuthClient needs to reach and authenticate a car: its id, the name used as the key
 * agreement secret, the connection type, the address of its auth server and the token confirmed
 * after key agreement.
 */
public class ConnectParams {
    private String deviceId;
    private String deviceName;
    private int connectionType;
    private String address;
    private String token;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "ConnectParams{deviceId=" + deviceId + ", type=" + connectionType + ", address=" + address + "}";
    }
}

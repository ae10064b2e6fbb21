/*
 * Mutable holder for one car-link device's identity, connection and display options. Its fields
 * are public and also have plain getters and setters, with no validation or derived state.
 * toString prints all thirteen fields on one line, which makes it useful for logging.
 */
package device;

import androidx.annotation.NonNull;

public class CarLinkDeviceEntity {
    // 设备id
    public String deviceId;
    /**
     * Like every field here, this can be set directly or through its setter. The two ways are
     * equivalent because the setters only assign.
     */
    public String deviceName;
    /**
     * Read through isAutoConnect and written through setAutoConnect; nothing in this class acts on
     * it.
     */
    public boolean autoConnect;
    // 设备连接状态
    public int castingState;
    // 连接方式
    public int connectType;
    // 设备版本
    public String deviceVersion;

    // 设备vid
    public String deviceVid;
    // 设备pid
    public String devicePid;

    // 蓝牙名称
    public String btName;
    // 设备的连接模式
    public int connectModel;
    // 热点名称
    public String wifiSsid;
    // 是否竖屏
    public boolean isPortraitScreenShow;
    // 是否开启移动数据
    public boolean isMobileDataSelect;

    /**
     * Each getter returns its field as it is, with no copy or default. An unset string gives null,
     * an unset int gives 0 and an unset boolean gives false.
     */
    public String getBtName() {
        return btName;
    }

    public int getCastingState() {
        return castingState;
    }

    public int getConnectModel() {
        return connectModel;
    }

    public int getConnectType() {
        return connectType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDevicePid() {
        return devicePid;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getDeviceVid() {
        return deviceVid;
    }

    /**
     * The boolean getters keep the field names isMobileDataSelect and isPortraitScreenShow, while
     * their setters drop the "is" prefix.
     */
    public boolean isMobileDataSelect() {
        return isMobileDataSelect;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public boolean isPortraitScreenShow() {
        return isPortraitScreenShow;
    }

    /**
     * Setters assign without checks. Because the fields are public, writes can also skip them
     * entirely.
     */
    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setBtName(String btName) {
        this.btName = btName;
    }

    public void setCastingState(int castingState) {
        this.castingState = castingState;
    }

    public void setConnectModel(int connectModel) {
        this.connectModel = connectModel;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Null strings print as "null", and the labels carry an "m" prefix that the field names do not
     * have.
     */
    @NonNull
    @Override
    public String toString() {
        return "CarLinkDeviceEntity{" +
                "mDeviceId='" + deviceId + '\'' +
                ", mDeviceName='" + deviceName + '\'' +
                ", mIsAutoConnect=" + autoConnect +
                ", mCastingState=" + castingState +
                ", mConnectType=" + connectType +
                ", mDeviceVersion='" + deviceVersion + '\'' +
                ", mDeviceVid='" + deviceVid + '\'' +
                ", mDevicePid='" + devicePid + '\'' +
                ", mBtName='" + btName + '\'' +
                ", mConnectModel='" + connectModel + '\'' +
                ", mWifiSsid='" + wifiSsid + '\'' +
                ", mIsPortraitScreenShow=" + isPortraitScreenShow +
                "', mIsMobileDataSelect=" + isMobileDataSelect +
                '}';
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevicePid(String devicePid) {
        this.devicePid = devicePid;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setDeviceVid(String deviceVid) {
        this.deviceVid = deviceVid;
    }

    public void setMobileDataSelect(boolean mobileDataSelect) {
        isMobileDataSelect = mobileDataSelect;
    }

    public void setPortraitScreenShow(boolean portraitScreenShow) {
        isPortraitScreenShow = portraitScreenShow;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }
}

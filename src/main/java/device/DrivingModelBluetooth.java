package device;

/**
 * A Bluetooth device (a car's) whose connection may switch the phone into driving mode; a row of
 * table_driving_model_bluetooth.
 */
public class DrivingModelBluetooth {
    private String btMacAddress;
    private String btName;
    private boolean needAutoDrivingModel;

    public String getBtMacAddress() {
        return btMacAddress;
    }

    public void setBtMacAddress(String btMacAddress) {
        this.btMacAddress = btMacAddress;
    }

    public String getBtName() {
        return btName;
    }

    public void setBtName(String btName) {
        this.btName = btName;
    }

    public boolean isNeedAutoDrivingModel() {
        return needAutoDrivingModel;
    }

    public void setNeedAutoDrivingModel(boolean needAutoDrivingModel) {
        this.needAutoDrivingModel = needAutoDrivingModel;
    }
}

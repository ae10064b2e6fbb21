/*
 * Groups the app-mode entries for one car model, along with the model's id and name, a VIN and a
 * manufacturer id. It is a pure accessor bean, so nothing links the identifiers to the list or
 * checks them.
 */
package com.jalririx.common.bean;

import java.util.List;

public class CarModelBlockItem extends BaseJsonBean {
    /**
     * Each CarAppItem here carries its own package name and mode; the list may be null until set.
     */
    private List<CarAppItem> carModelAppTypeList;
    private String carModelId;
    private String carModelName;
    /**
     * Stored and returned as given, with no format check.
     */
    private String carVIN;
    private String vehicleManufacturerId;

    public List<CarAppItem> getCarModelAppTypeList() {
        return this.carModelAppTypeList;
    }

    public String getCarModelId() {
        return this.carModelId;
    }

    public String getCarModelName() {
        return this.carModelName;
    }

    public String getCarVIN() {
        return this.carVIN;
    }

    public String getVehicleManufacturerId() {
        return this.vehicleManufacturerId;
    }

    public void setCarModelAppTypeList(List<CarAppItem> carModelAppTypeList) {
        this.carModelAppTypeList = carModelAppTypeList;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public void setCarVIN(String carVIN) {
        this.carVIN = carVIN;
    }

    public void setVehicleManufacturerId(String vehicleManufacturerId) {
        this.vehicleManufacturerId = vehicleManufacturerId;
    }
}

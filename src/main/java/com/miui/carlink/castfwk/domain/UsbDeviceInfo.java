/*
 * Holds descriptive strings for a USB device and carries them across process boundaries as a
 * Parcelable. The setters return this so calls can be chained. The parcel constructor, reached
 * through CREATOR, rebuilds an instance from what writeToParcel wrote.
 */
package com.miui.carlink.castfwk.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class UsbDeviceInfo implements Parcelable {
    /**
     * All fields are public and may be null; Parcel's writeString and readString carry null values
     * through unchanged.
     */
    public String address;
    public String model;
    public String vendorId;
    public String productId;
    public String name;
    public String version;
    public String serialNumber;

    public UsbDeviceInfo() {
    }

    public String getAddress() {
        return address;
    }

    public String getModel() {
        return model;
    }

    public String getVendorId() {
        return vendorId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getVersion() {
        return version;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getName() {
        return name;
    }

    public UsbDeviceInfo setAddress(String address) {
        this.address = address;
        return this;
    }

    public UsbDeviceInfo setModel(String model) {
        this.model = model;
        return this;
    }

    public UsbDeviceInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public UsbDeviceInfo setVendorId(String vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    public UsbDeviceInfo setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public UsbDeviceInfo setVersion(String version) {
        this.version = version;
        return this;
    }

    public UsbDeviceInfo setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Six fields are written in a fixed order, and the Parcel constructor must read them back
        // in the same order. Address is not written, so a rebuilt copy has a null address.
        out.writeString(this.name);
        out.writeString(this.vendorId);
        out.writeString(this.model);
        out.writeString(this.productId);
        out.writeString(this.serialNumber);
        out.writeString(this.version);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding a field means changing both
     * methods at the same position.
     */
    public UsbDeviceInfo(Parcel in) {
        this.name = in.readString();
        this.vendorId = in.readString();
        this.model = in.readString();
        this.productId = in.readString();
        this.serialNumber = in.readString();
        this.version = in.readString();
    }

    /**
     * Required by Parcelable so the framework can rebuild single instances and arrays from a
     * parcel.
     */
    public static final Creator<UsbDeviceInfo> CREATOR = new Creator<UsbDeviceInfo>() {
        @Override
        public UsbDeviceInfo createFromParcel(Parcel parcel) {
            return new UsbDeviceInfo(parcel);
        }

        @Override
        public UsbDeviceInfo[] newArray(int i) {
            return new UsbDeviceInfo[i];
        }
    };
}

/*
 * Plain mutable holder for one point of interest: the package it came from, its coordinates as
 * doubles, and its name, address and distance as strings. toString prints all six fields.
 */
package app.mapproxy;

import androidx.annotation.NonNull;

public class PoiItem {
    public String address;
    /**
     * distance is kept as text, so nothing here treats it as a number.
     */
    public String distance;
    public double latitude;
    public double longitude;
    public String name;
    /**
     * packageName has a setter but no getter; outside this class it is read through the public
     * field or toString.
     */
    public String packageName;

    public PoiItem(String packageName, double latitude, double longitude, String name, String address, String distance) {
        this.packageName = packageName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
        this.distance = distance;
    }

    public String getAddress() {
        return this.address;
    }

    public String getDistance() {
        return this.distance;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getName() {
        return this.name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    @NonNull
    public String toString() {
        // Example: new PoiItem("p", 1.5, 2.0, "n", null, "3km").toString() gives "packageName: p
        // latitude: 1.5 longitude: 2.0 name: n address: null distance: 3km".
        return "packageName: " + this.packageName + " latitude: " + this.latitude + " longitude: " + this.longitude + " name: " + this.name + " address: " + this.address + " distance: " + this.distance;
    }

    /**
     * The no-argument constructor leaves every String null and both coordinates at 0.0 until the
     * setters or public fields fill them.
     */
    public PoiItem() {
    }
}

/*
 * Tags a package name with a car app mode; the constants name two values, 1 for black and 2 for
 * experience, though the setter accepts any int.
 */
package com.jalririx.common.bean;

public class CarAppItem extends BaseJsonBean {
    public static final int CAR_APP_MODE_BLACK = 1;
    public static final int CAR_APP_MODE_EXPERIENCE = 2;
    private int carAppMode;
    private String packageName;

    public int getCarAppMode() {
        return this.carAppMode;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setCarAppMode(int carAppMode) {
        this.carAppMode = carAppMode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}

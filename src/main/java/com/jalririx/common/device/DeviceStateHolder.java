/*
 * Declares an empty class with no fields or methods.
 */
package com.jalririx.common.device;

public class DeviceStateHolder {
}

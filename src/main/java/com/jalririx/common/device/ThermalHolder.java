/*
 * An empty class whose only use is as the argument to the thermal scenario listener's constructor.
 */
package com.jalririx.common.device;

public class ThermalHolder {
}

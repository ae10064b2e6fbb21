/*
 * Declares an empty public class with no members and no behavior.
 */
package com.jalririx.common.device;

public class PowerKeeperStateManager {
}

/*
 * Empty checked exception; callers can tell it apart only by its type.
 */
package com.xiaomi.passport.ui.logiccontroller;

public class CountryNameChooser$ChooseNoneException extends Exception {
}

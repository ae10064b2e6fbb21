/*
 * Empty checked exception with no members; only its type carries meaning.
 */
package com.xiaomi.passport.ui.logiccontroller;

public class CountryNameChooser$NotChooseActionException extends Exception {
}

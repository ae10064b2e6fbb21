/*
 * Declares a final class with no fields or methods.
 */
package com.jalririx.launcher;

public final class LauncherUtils {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.jalririx.launcher.minwindows;

public final class MinWindowsEmptyB {
}

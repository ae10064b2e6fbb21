/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.jalririx.launcher.minwindows;

public final class MinWindowsReserved {
}

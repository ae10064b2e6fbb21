/*
 * Declares an empty final class with no members.
 */
package com.jalririx.launcher.minwindows;

public final class MinWindowsPlaceholder {
}

/*
 * Declares an empty, final class with no declared members.
 */
package com.jalririx.launcher;

public final class LauncherConstants {
}

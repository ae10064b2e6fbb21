/*
 * Declares an empty final class with no fields or behavior.
 */
package com.jalririx.launcher.minwindows;

public final class EmptyPlaceholder {
}

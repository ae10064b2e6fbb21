/*
 * Declares an empty final class with no members or behavior.
 */
package com.jalririx.launcher;

public final class PlaceholderStub {
}

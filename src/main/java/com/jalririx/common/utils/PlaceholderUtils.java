/*
 * Declares an empty final class with no fields or methods.
 */
package com.jalririx.common.utils;

public final class PlaceholderUtils {
}

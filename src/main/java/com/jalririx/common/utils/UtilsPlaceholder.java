/*
 * Declares an empty final class that holds no members and does nothing.
 */
package com.jalririx.common.utils;

public final class UtilsPlaceholder {
}

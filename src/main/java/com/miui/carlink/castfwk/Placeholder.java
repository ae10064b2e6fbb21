/*
 * Declares an empty final class with no members or behavior.
 */
package com.miui.carlink.castfwk;

public final class Placeholder {
}

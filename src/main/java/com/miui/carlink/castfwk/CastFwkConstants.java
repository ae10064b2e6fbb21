/*
 * Declares an empty final class with no fields or methods.
 */
package com.miui.carlink.castfwk;

public final class CastFwkConstants {
}

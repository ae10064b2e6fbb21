/*
 * Final class with no members, so it carries no state or behavior.
 */
package com.miui.carlink.castfwk;

public final class CastFwkHelper {
}

/*
 * Single-method callback interface with a no-argument onFocusChanged hook for implementers.
 */
package com.miui.carlink.castfwk;

public interface FocusCallback {

    void onFocusChanged();
}

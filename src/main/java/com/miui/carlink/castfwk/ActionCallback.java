/*
 * Single-method callback interface; implementers put the work to run in onAction.
 */
package com.miui.carlink.castfwk;

public interface ActionCallback {
    void onAction();
}

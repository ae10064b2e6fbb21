/*
 * Six named states for views handled by VAViewManager, with no data attached.
 */
package com.jalririx.launcher.widget;

public enum VAViewManager$VAViewState {IDLE, RECOGNIZING, LOADING, GONE, EDIT, IMMERSE}

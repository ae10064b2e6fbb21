/*
 * Subclasses AccessibilityNodeInfo without adding any fields or behavior.
 */
package com.jalririx.common.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class NodeInfo extends AccessibilityNodeInfo {
}

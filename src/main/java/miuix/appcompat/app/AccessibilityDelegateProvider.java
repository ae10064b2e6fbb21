/*
 * Implemented by objects that supply an AccessibilityDelegateCompat on request.
 */
package miuix.appcompat.app;

import androidx.core.view.AccessibilityDelegateCompat;

public interface AccessibilityDelegateProvider {
    AccessibilityDelegateCompat getAccessibilityDelegate();
}

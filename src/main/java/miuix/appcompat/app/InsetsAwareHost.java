/*
 * A host that binds content views to insets and reports whether insets are enabled.
 */
package miuix.appcompat.app;

import android.view.View;

import host.BaseHost;

public interface InsetsAwareHost extends ContentInsetBinder, BaseHost {
    boolean isContentInsetEnabled();

    @Override
    void bindViewWithContentInset(View contentView);
}

/*
 * Abstract dialog base on the display stack, built with a null argument, with a process-wide
 * volatile enabled flag.
 */
package app.display;

import com.jalririx.common.display.DialogBaseDisplayStack;

public abstract class BaseDisplayDialog extends DialogBaseDisplayStack {
    public static volatile boolean enabled = false;
    protected BaseDisplayDialog() {
        super(null);
    }

    public static void setEnabled(boolean v) {
        enabled = v;
    }
}

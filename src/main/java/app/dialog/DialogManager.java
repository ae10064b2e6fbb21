/*
 * Keeps a process-wide stack of dialogs in the order they were added. dismissTop pops the most
 * recent one and dismisses it. clearDialogs and removeDialog only drop entries and never dismiss
 * anything.
 */
package app.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 管理弹框
 */
public final class DialogManager {
    public final List<Dialog> dialogs = new ArrayList<>();

    public volatile static DialogManager instance;

    /**
     * Double-checked locking; because instance is volatile, other threads see a fully built
     * object.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }

        return instance;
    }

    public void addDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        dialogs.add(dialog);
    }

    public void clearDialogs() {
        dialogs.clear();
    }

    public void dismissTop() {
        if (dialogs.size() == 0) {
            return;
        }

        Dialog topDialog = dialogs.get(dialogs.size() - 1);
        // The dialog is removed before dismiss runs, so dismiss callbacks see the stack without
        // it.
        dialogs.remove(dialogs.size() - 1);
        topDialog.dismiss();
    }

    public boolean hasDialogs() {
        return dialogs.size() > 0;
    }

    public void removeDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }

        // Only the first equal entry is removed, so a dialog that was added twice stays in the
        // stack once.
        dialogs.remove(dialog);
    }
}

/*
 * Base callback with UI-thread hooks for an item's success, cancel and error; the success and
 * cancel hooks do nothing unless overridden.
 */
package callback;

import androidx.annotation.UiThread;

import model.ItemModel;

public class UiResultCallback {
    @UiThread
    public void onSuccess(ItemModel itemModel) {
    }

    @UiThread
    public void onCancel(ItemModel itemModel) {
    }

    @UiThread
    public void onError(ItemModel itemModel) {
        throw null;
    }
}

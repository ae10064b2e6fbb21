package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.jalririx.common.display.DialogBaseDisplayStack;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.launcher.R;

import appstate.CarDisplayManager;

/**
 * One-time tip on the car display for the Tencent car map: it tells how the map key works; the
 * driver confirms (never shown again) or cancels (shown next time).
 */
public class MapKeyDialog extends DialogBaseDisplayStack {
    private static final String TAG = "MapKeyDialog";

    public interface Callback {
        void onConfirm();

        void onCancel();

        void onSelected(int index);
    }

    private Callback callback;

    public MapKeyDialog(@NonNull Context context) {
        super(context, R.style.ChooseAppDialog);
        Window window = getWindow();
        if (window != null) {
            window.setType(2039);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_map_key);
        setCancelable(false);
        findViewById(R.id.map_key_confirm).setOnClickListener(this::onButtonClick);
        findViewById(R.id.map_key_cancel).setOnClickListener(this::onButtonClick);
    }

    private void onButtonClick(View view) {
        Callback current = callback;
        dismiss();
        if (current == null) {
            return;
        }
        if (view.getId() == R.id.map_key_confirm) {
            current.onConfirm();
        } else {
            current.onCancel();
        }
    }

    @NonNull
    @Override
    public String getStackName() {
        return TAG;
    }

    @Override
    public int getStackId() {
        return CarDisplayManager.getInstance().getDefaultWrapper().getStackId();
    }

    @Override
    public IDisplayStackManager.MyDisplayType getDisplayType() {
        return IDisplayStackManager.MyDisplayType.CAR_PARENT;
    }
}

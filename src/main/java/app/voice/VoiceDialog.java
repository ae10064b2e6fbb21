/*
 * Dialog that shows a VoiceFloatView in its own window with the blur dialog theme and a float
 * window animation. It uses window type 2039, the same value VoiceDialogManager passes when it
 * creates the display context for this dialog.
 */
package app.voice;

import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.jalririx.common.display.BaseSimpleDialog;
import com.jalririx.launcher.R;
import com.jalririx.launcher.wms.view.voice.VoiceFloatView;

public class VoiceDialog extends BaseSimpleDialog {

    public VoiceDialog(@NonNull Context context) {
        super(context, R.style.BlurDialogTheme);
    }

    @Override
    public void initWindow() {
        super.initWindow();
        Window window = getWindow();
        if (window != null) {
            window.setType(2039);
            window.setWindowAnimations(R.style.float_window_animation);
        }

    }


    public boolean isCancelOnTouchOutside() {
        return true;
    }

    @Override
    public View createContentView(Context context) {
        return new VoiceFloatView(context);
    }
}

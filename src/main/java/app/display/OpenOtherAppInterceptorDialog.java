/*
 * Builds a centered, dimmed alert with a title, an icon and one labelled button, shown on the car
 * display stack. The create method takes the display context from the default CarDisplayManager
 * wrapper, applies the car theme to it and builds the dialog. The dialog's constructor then
 * applies the window parameters from createWindowParams. getStackId reads the same default
 * wrapper, so the context and the stack id come from one source. getStackName returns the same
 * string used as the window title.
 */
package app.display;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.R;
import com.jalririx.common.display.AlertBaseDisplayStack;
import com.jalririx.common.display.IDisplayStackManager;

import appstate.CarDisplayManager;

public class OpenOtherAppInterceptorDialog extends AlertBaseDisplayStack {
    public OpenOtherAppInterceptorDialog(@NonNull Context context) {
        super(context);
        // This is requested in the constructor because a window feature has to be set before the
        // dialog's content is created.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setAttributes(createWindowParams());
        }
    }

    @Nullable
    public static OpenOtherAppInterceptorDialog create(int icon, int title, int tip) {
        // create returns null when the default wrapper has no display context, so callers must
        // check the result before calling show.
        Context context = CarDisplayManager.getInstance().getDefaultWrapper().getDisplayContext();
        if (context == null) {
            return null;
        }
        // The theme wrapper makes the alert inflate its views with R.style.CarTheme instead of the
        // bare display context's theme.
        Context osdContext = new ContextThemeWrapper(context, R.style.CarTheme);
        OpenOtherAppInterceptorDialog alert = new OpenOtherAppInterceptorDialog(osdContext);
        alert.setTitle(title);
        alert.setIcon(icon);
        // The tip string labels the only button that create sets, and the button's listener adds
        // no action of its own.
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(tip), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface v, int which) {

            }
        });
        return alert;
    }

    @NonNull
    @Override
    public String getStackName() {
        // This is the same string that createWindowParams passes to setTitle.
        return "OpenOtherAppInterceptorDialogTips";
    }

    @Override
    public int getStackId() {
        return CarDisplayManager.getInstance().getDefaultWrapper().getStackId();
    }

    public final WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.setTitle("OpenOtherAppInterceptorDialogTips");
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        wlp.gravity = Gravity.CENTER;
        wlp.type = 2039;
        // dimAmount only takes effect together with FLAG_DIM_BEHIND below, which darkens
        // everything behind the dialog by half.
        wlp.dimAmount = 0.5f;
        wlp.format = PixelFormat.TRANSLUCENT;
        wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        return wlp;
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    public IDisplayStackManager.MyDisplayType getDisplayType() {
        return IDisplayStackManager.MyDisplayType.CAR_PARENT;
    }

    @Override
    public void show() {
        super.show();
    }
}

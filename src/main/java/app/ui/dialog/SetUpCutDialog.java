/*
 * Opens a full-screen black dialog in which the user crops a bitmap with SetUpCutView, and hands
 * the result to an optional callback. The constructor only stores the activity and bitmap. show()
 * inflates the layout, wires the cancel and confirm buttons and displays the dialog. setCallback
 * may be called before or after show, because the confirm handler reads the field only when it is
 * clicked.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.view.SetUpCutView;

public class SetUpCutDialog {

    public AlertDialog dialog;
    public Bitmap bitmap;
    public Activity activity;
    public CutCallback callback;

    public SetUpCutDialog(Activity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity, R.style.DialogActivity).create();
        dialog.create();
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_cut_view, null);
        // The inflated layout replaces the dialog's content, so the crop view and buttons are
        // looked up through dialog.findViewById.
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // MATCH_PARENT on both axes makes the crop screen fill the window, over a black
            // background.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        SetUpCutView cutView = dialog.findViewById(R.id.pcv_cut);
        cutView.setBitmap(bitmap);
        dialog.findViewById(R.id.tv_cancel_cut)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        // Cropping is switched on only after the bitmap has been handed to the view.
        cutView.setCropEnabled(true);
        dialog.findViewById(R.id.tv_sure)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The callback gets the view's bitmap after cutBitmapInBox has run. When
                        // no callback was set, the crop still runs but nothing is reported.
                        cutView.cutBitmapInBox();
                        if (callback != null) {
                            callback.onCut(cutView.getBitmap());
                        }
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Once the dialog closes, by either button or by cancelling, the window background
                // is reset to transparent.
                if (dialogWindow != null) {
                    dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                }
            }
        });
        dialog.show();
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public SetUpCutDialog setCallback(CutCallback callback) {
        this.callback = callback;
        return this;
    }
    public interface CutCallback {
        void onCut(Bitmap bitmap);
    }
}

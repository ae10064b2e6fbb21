package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.jalririx.launcher.R;

/**
 * Asks the user to accept the car-link app's (Yi Lian) user agreement before connecting; both buttons report to the
 * given listener (BUTTON_POSITIVE = agree).
 */
public class AgreementDialog {
    public final AlertDialog dialog;

    public AgreementDialog(Context context, DialogInterface.OnClickListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ucar_user_agreement_title)
                .setMessage(R.string.user_privacy_protocol_text)
                .setPositiveButton(R.string.galdera_user_information_dialog_agree, listener)
                .setNegativeButton(R.string.galdera_user_information_dialog_disagree, listener)
                .setCancelable(false)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        dialog.show();
    }
}

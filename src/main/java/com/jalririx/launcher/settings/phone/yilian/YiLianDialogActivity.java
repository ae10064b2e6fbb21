/*
 * Shows the agreement dialog as soon as the activity is created and reports the user's choice
 * through the activity result. Agreeing stores is_agree_yi_lian = true in the
 * ucar_settings_data_bg preferences, the same flag the QR-code connect screen checks, and returns
 * RESULT_OK. Declining or pressing Back returns RESULT_CANCELED.
 */
package com.jalririx.launcher.settings.phone.yilian;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import dialog.AgreementDialog;

import miuix.appcompat.app.AppCompatActivity;

public class YiLianDialogActivity extends AppCompatActivity {

    public final DialogInterface.OnClickListener agreeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Buttons other than positive and negative leave the activity open with no result set.
            if (i == DialogInterface.BUTTON_POSITIVE) {
                saveAgreementAndFinish();
            } else if (i == DialogInterface.BUTTON_NEGATIVE) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AgreementDialog(this, agreeClickListener).show();
    }

    public final void saveAgreementAndFinish() {
        SharedPreferences sp = getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_agree_yi_lian", true);
        editor.apply();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}

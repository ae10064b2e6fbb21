package com.jalririx.launcher.settings.phone.galdera;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import dialog.GaldeRaDialog;

import miuix.appcompat.app.AppCompatActivity;

/**
 * The GaldeRa agreement screen the cast framework starts for a result: agreeing stores
 * is_agree_galdera = true in ucar_settings_data_bg and returns RESULT_OK; declining or Back
 * returns RESULT_CANCELED.
 */
public class GalderaDialogActivity extends AppCompatActivity {

    public final DialogInterface.OnClickListener agreeClickListener = (dialogInterface, which) -> {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE).edit()
                    .putBoolean("is_agree_galdera", true).apply();
            setResult(RESULT_OK);
            finish();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GaldeRaDialog(this, agreeClickListener).show();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}

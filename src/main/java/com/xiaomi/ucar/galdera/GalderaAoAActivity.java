package com.xiaomi.ucar.galdera;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class GalderaAoAActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once in onCreate, so no UI is ever shown.
        finish();
    }
}

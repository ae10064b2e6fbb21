/*
 * Supplies a shared base for the passport screens. On creation it runs the shared activity
 * initializer, points the resource configuration at the JVM default locale, and lets the window
 * draw into the display cutout. Subclasses describe themselves through a key/value PageInfo, and
 * getRefSource works out where the user came from using the launching intent or the referrer.
 */
package com.xiaomi.passport.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.accountsdk.account.stat.AccountStatInterface;

import helper.ActivityInitializer;

import java.util.Locale;

import com.jalririx.common.utils.LogUtils;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Immutable pair that subclasses return from getPageInfo; both fields are final and set only
     * in the constructor.
     */
    public static class PageInfo {
        public final String key;
        public final String value;
        public PageInfo(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public abstract PageInfo getPageInfo();

    /**
     * 获取ref参数：
     * （1）如果通过intent extra传递了ref字符串，则使用该字符串
     * （2）如果无ref，但是从Pass-through Error跳转而来，则使用spte_type
     * （3）否则使用referrer的host部分
     * （4）如果没有referrer，返回Unknown
     */
    public String getRefSource() {
        Intent intent = getIntent();
        String ref;
        // TextUtils.isEmpty treats an empty string like a missing extra, so an empty "ref" falls
        // through to the later checks.
        if (!TextUtils.isEmpty(intent.getStringExtra("ref"))) {
            ref = intent.getStringExtra("ref");
        } else if (intent.getBooleanExtra("spte_is_from_pass_through_error_jump", false)) { // Pass-through Error页面跳转
            // Yields null when the jump flag is set but no "spte_type" extra was passed.
            ref = intent.getStringExtra("spte_type");
        } else {
            Uri uri = getReferrer();
            // "Unknown" covers only a missing referrer; a referrer Uri without a host still yields
            // null from getHost.
            ref = uri == null ? "Unknown" : uri.getHost();
        }
        return ref;
    }

    public void reportEvent(int stringResId) {
        AccountStatInterface.getInstance();
        getString(stringResId);
        String key = getPageInfo().key;
        throw null;
    }

    /**
     * Lets the window extend into the display cutout area.
     */
    public final void applyDisplayCutoutMode() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // From API 30 the ALWAYS mode is chosen, which also covers long-edge cutouts.
        if (Build.VERSION.SDK_INT >= 30) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        } else {
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
    }

    public final void updateLocale() {
        Locale current = Locale.getDefault();
        LogUtils.log(TAG, "updateLocaleConfiguration>>>locale: " + current);
        Configuration config = getResources().getConfiguration();
        // The configuration object is changed in place and then pushed back, so later resource
        // lookups use the default locale.
        config.setLocale(current);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitializer.init(this);
        // Runs after super.onCreate, so a subclass that calls super before inflating its views
        // gets strings in the current locale.
        updateLocale();
        applyDisplayCutoutMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountStatInterface.getInstance();
        String value = getPageInfo().value;
        getRefSource();
        throw null;
    }
}

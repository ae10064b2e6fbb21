/*
 * Hosts the media screen for one app package, taken from the package_name intent extra.
 * handleIntent registers playbackCallback for that package, which shows or clears album art in
 * logoView, and adds a MediaMainFragment. A different package later unregisters the old callback
 * and recreates the activity, while an empty extra finishes it. initViews runs before handleIntent
 * so logoView exists before callbacks are registered. onDestroy clears the static instance,
 * releases the dialog helper, and removes the callback and the clear-media observer.
 */
package com.jalririx.launcher.media;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import app.media.BelsaVoSessionHelper;
import app.media.MediaDialogHelper;
import app.media.MediaFocusHelper;
import app.media.MediaOperationHelper;
import app.media5.MediaCallbackHelper;

import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;

import callback.AlbumArtCallback;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class MediaActivity extends BaseCarFocusActivity {
    private static final String TAG = "MediaActivity";
    public static MediaActivity instance;
    public String pkg;
    public MediaMainFragment mainFragment;
    public ImageView logoView;
    public final AlbumArtCallback playbackCallback = new AlbumArtCallback() {
        @Override
        public void onAlbumArtChanged(Uri uri, Bitmap bmp1, Bitmap bmp2) {
            // Shows only the second bitmap, and skips it when it is null or recycled.
            if (null != bmp2 && !bmp2.isRecycled()) {
                logoView.setImageBitmap(bmp2);
            }
        }

        @Override
        public void onClearMediaCoverData() {
            logoView.setImageBitmap(null);
        }
    };

    private void onMediaCleared(String pkg) {
        // Any non-null package posted on event_clear_media_app finishes the activity, whichever
        // package it names.
        if (null != pkg) {
            finish();
        }
    }

    public final Observer<String> clearObserver = this::onMediaCleared;

    public static MediaActivity getInstance() {
        return instance;
    }

    public void initViews() {
        logoView = findViewById(R.id.iv_app_logo);
        // observeForever is not tied to the lifecycle, so onDestroy has to remove clearObserver
        // itself.
        LiveEventBus.get("event_clear_media_app", String.class).observeForever(clearObserver);
    }

    public final void recreateLater() {
        ThreadUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                MediaActivity.this.recreate();
            }
        });
    }


    public void stopPlayback() {
        MediaDialogHelper.getInstance().release();
    }

    public final void handleIntent(Intent intent) {
        if (null == intent) {
            return;
        }
        // Reads the activity's current intent, not the argument; onNewIntent calls setIntent
        // first, so both are the same there.
        Intent currentIntent = getIntent();
        String pkgName = currentIntent.getStringExtra("package_name");
        boolean ept = TextUtils.isEmpty(pkgName);
        if (ept) {
            LogUtils.d(TAG, "packageName is empty");
            finish();
            return;
        } else if (!ept && !TextUtils.isEmpty(pkg)
                && !pkg.equals(pkgName)) {
            // Switching package: remove the callback under the old package and clear pkg so that
            // this instance's onDestroy, run by recreate, does not remove it again.
            MediaCallbackHelper.getInstance()
                    .removeMediaSdkCallback(pkg, playbackCallback);
            pkg = null;
            //destroy fm view
            recreate();
            return;
        }
        // Same package as already shown: return, so no second fragment or duplicate callback is
        // added.
        if (pkgName.equals(pkg)) {
            return;
        }
        pkg = pkgName;
        MediaCallbackHelper.getInstance()
                .addMediaSdkCallback(pkg, playbackCallback);
        //create fm
        mainFragment = (MediaMainFragment) MediaMainFragment.newInstance(pkgName);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_media, mainFragment);
        transaction.commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the focus helper reports enabled, every key is swallowed before it reaches any
        // view.
        if (MediaFocusHelper.isFocusEnabled()) {
            LogUtils.d(TAG, ":[dispatchKeyEvent] is loading intercept");
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        // With no fragment, back works as usual; the fragment may consume it; otherwise normal,
        // dual-screen or fullscreen mode finishes the activity, and any other mode hands off to
        // FloatingWindCastWrapper.
        if (mainFragment == null) {
            super.onBackPressed();
        } else if (mainFragment.handleBackPress()) {
            return;
        } else if (WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.isDualScreenMode()
                || WorkModeHelper.isFullscreenUiActive()) {
            //close media
            finish();
        } else {
            FloatingWindCastWrapper.getInstance().stopAndGoToAppList();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Waits one second on this thread's looper, then recreateLater posts the recreate to the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recreateLater();
            }
        }, 1000);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState keeps saved fragments from being restored, so
        // handleIntent adds the only MediaMainFragment.
        super.onCreate(null);
        LogUtils.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_media);
        instance = this;
        initViews();
        handleIntent(getIntent());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "onDestroy: ");
        instance = null;
        stopPlayback();
        if (!TextUtils.isEmpty(pkg)) {
            MediaCallbackHelper.getInstance()
                    .removeMediaSdkCallback(pkg, playbackCallback);
        }
        LiveEventBus.get("event_clear_media_app", String.class).removeObserver(clearObserver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d(TAG, "onNewIntent: ");
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing detaches this activity from the session helper and resets the dock logo package
        // to empty; onResume sets the context again.
        BelsaVoSessionHelper.getInstance().setContext(null);
        MediaOperationHelper.getInstance().setDockLogoPackage("");
    }

    @Override
    public void onResume() {
        super.onResume();
        BelsaVoSessionHelper.getInstance().setContext(this);
    }
}

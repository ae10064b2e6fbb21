/*
 * Mirrors this activity's lifecycle into the manager returned by
 * MiuiEmbeddingManager.getInstance(). Each callback calls the superclass first, then records a
 * matching LifeState (CREATED, ACTIVE, PAUSE, STOP, DESTROYED) and logs the uptime in
 * milliseconds. The manager therefore holds whatever state the most recent callback reported.
 * onNewIntent only logs and leaves the recorded state unchanged.
 */
package com.jalririx.launcher.miuiembedding;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;

import miuix.appcompat.app.AppCompatActivity;
import miuix.autodensity.AutoDensityAware;

public class EmbeddingLifecycleActivity extends AppCompatActivity implements AutoDensityAware {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug("EmbeddingLifecycle", "onCreate " + SystemClock.uptimeMillis());
        MiuiEmbeddingManager.getInstance().setLifeState(MiuiEmbeddingManager.LifeState.CREATED);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebug("EmbeddingLifecycle", "onResume" + SystemClock.uptimeMillis());
        // ACTIVE is set on resume, not on start, so no state is recorded between CREATED and
        // ACTIVE.
        MiuiEmbeddingManager.getInstance().setLifeState(MiuiEmbeddingManager.LifeState.ACTIVE);
    }

    @Override
    public void onStop() {
        super.onStop();
        MiuiEmbeddingManager.getInstance().setLifeState(MiuiEmbeddingManager.LifeState.STOP);
        LogUtils.logDebug("EmbeddingLifecycle", "onStop " + SystemClock.uptimeMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        MiuiEmbeddingManager.getInstance().setLifeState(MiuiEmbeddingManager.LifeState.PAUSE);
        LogUtils.logDebug("EmbeddingLifecycle", "onPause " + SystemClock.uptimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug("EmbeddingLifecycle", "onDestroy " + SystemClock.uptimeMillis());
        MiuiEmbeddingManager.getInstance().setLifeState(MiuiEmbeddingManager.LifeState.DESTROYED);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logDebug("EmbeddingLifecycle", "onNewIntent " + SystemClock.uptimeMillis());
    }

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }
}

/*
 * Handles D-pad keys on a focused app icon; the focus listener installs it. When FocusHelper is
 * active, it clears the highlight and returns false so the key is handled elsewhere. Otherwise it
 * draws the highlight and resolves edge keys at the first and last cells against the page index
 * and the dock-style preference. It launches on center-key release, and on key down it moves focus
 * by position arithmetic over the adapter's itemViews map. Apart from the edge branches and the
 * FocusHelper case, it always consumes the key.
 */
package com.jalririx.launcher.apps;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.jalririx.common.R;
import com.jalririx.common.activity.BaseCarFocusActivity;
import com.jalririx.common.utils.CarUtils;
import com.jalririx.common.utils.SharedPrefsUtil;
import com.jalririx.launcher.LauncherDataBusClient;
import com.xiaomi.ucar.galdera.GalderaController;

import experience.AppOpener;

import focus2.FocusHelper;

import net.fennora.carman.sdk_communication.EcSdkManager;

public class AppsRecyclerViewAdapter$FocusChangeListener$ItemKeyListener implements View.OnKeyListener {
    public final AppsRecyclerViewAdapter$FocusChangeListener listener;

    public AppsRecyclerViewAdapter$FocusChangeListener$ItemKeyListener(
            AppsRecyclerViewAdapter$FocusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (FocusHelper.getInstance().isActive()) {
            listener.holder.selectView.setBackground(null);
            return false;
        }
        listener.holder.selectView.setBackground(AppCompatResources.getDrawable(v.getContext(), R.drawable.selected));
        // Left from position 0: on page 0 the key is consumed, and passed to the activity's
        // left-edge handler unless dock style is preferred. On later pages it returns false so the
        // key propagates. Because getPositionOf also returns 0 for an unknown view, an
        // unregistered icon takes this branch too.
        if (listener.adapter.getPositionOf(listener.holder.iconView) == 0 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (AppsRecyclerViewAdapter.getScreenType(listener.adapter) == 0) {
                if (!SharedPrefsUtil.isPreferDockStyle(AppsRecyclerViewAdapter.getContext(listener.adapter))) {
                    BaseCarFocusActivity.dispatchLeftEdgeKey(v, event);
                }
                return true;
            }
            return false;
        } else if (listener.adapter.getPositionOf(listener.holder.iconView) == AppsRecyclerViewAdapter.getAppInfos(listener.adapter).size() - 1 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (AppsRecyclerViewAdapter.getScreenType(listener.adapter) == AppsFragment.getLastPageIndex()) {
                if (SharedPrefsUtil.isPreferDockStyle(AppsRecyclerViewAdapter.getContext(listener.adapter))) {
                    BaseCarFocusActivity.dispatchRightEdgeKey(v, event);
                }
                return true;
            }
            return false;
        } else if (listener.adapter.getPositionOf(listener.holder.iconView) == 0 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        } else if (listener.adapter.getPositionOf(listener.holder.iconView) == AppsRecyclerViewAdapter.getItemViews(listener.adapter).keySet().size() - 1
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        } else if (listener.adapter.getPositionOf(listener.holder.iconView) == AppsRecyclerViewAdapter.getAppInfos(listener.adapter).size() - 1
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && KeyEvent.ACTION_UP == event.getAction()) {
            String packageName = AppsRecyclerViewAdapter.getContext(listener.adapter).getPackageName();
            FocusHelper.getInstance().notifyFocusChanged(v, false);
            if (packageName.equals(listener.info.packageName)) {
                if (CarUtils.isGaldera()) {
                    GalderaController.getInstance().backToCarLauncher();
                } else if (CarUtils.isAlraRen()) {
                    EcSdkManager.getInstance().switchCarDesktop();
                } else {
                    LauncherDataBusClient.getInstance(AppsRecyclerViewAdapter.getContext(listener.adapter)).goToCarDesktop();
                }
            } else if (AppsRecyclerViewAdapter.PACKAGE_APP_MANAGER.equals(listener.info.packageName)) {
                AppsRecyclerViewAdapter.startExperienceManager(listener.adapter,
                        AppsRecyclerViewAdapter.getContext(listener.adapter));
            } else if (AppsRecyclerViewAdapter.PACKAGE_BAIDU_CAR_LIFE.equals(listener.info.packageName)) {
                AppsRecyclerViewAdapter.launchGalderaApp(listener.adapter, listener.info.packageName);
            } else {
                if (listener.experienceAdded) {
                    AppOpener.openExperienceApp(AppsRecyclerViewAdapter.getContext(listener.adapter),
                            listener.info.packageName, AppsRecyclerViewAdapter.getPrefs(listener.adapter));
                } else {
                    AppsRecyclerViewAdapter.launchApp(listener.adapter, listener.info.packageName);
                }
            }
        }

        // Focus moves only on key down, so each press moves once. Right and left step by 1, and up
        // and down step by spanCount: with spanCount 4 at position 5, up targets 1 and down
        // targets 9. A missing target leaves focus where it is.
        if (event.getAction() == KeyEvent.ACTION_DOWN && AppsRecyclerViewAdapter.getRecyclerView(listener.adapter) != null) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View view = listener.adapter.getViewAt(listener.adapter.getPositionOf(listener.holder.iconView) + 1);
                if (view != null) {
                    view.requestFocus();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View view = listener.adapter.getViewAt(listener.adapter.getPositionOf(listener.holder.iconView) - 1);
                if (view != null) {
                    view.requestFocus();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View view = listener.adapter.getViewAt(listener.adapter.getPositionOf(listener.holder.iconView)
                        - AppsRecyclerViewAdapter.getSpanCount(listener.adapter));
                if (view != null) {
                    view.requestFocus();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View view = listener.adapter.getViewAt(listener.adapter.getPositionOf(listener.holder.iconView)
                        + AppsRecyclerViewAdapter.getSpanCount(listener.adapter));
                if (view != null) {
                    view.requestFocus();
                }
            }
        }
        // Every remaining key is consumed, including the center key's down event.
        return true;
    }

}

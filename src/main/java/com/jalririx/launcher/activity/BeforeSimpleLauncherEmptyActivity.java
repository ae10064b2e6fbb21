/*
 * Provides a placeholder activity that launches a requested package once, then restores mirror
 * mode when the user comes back to it or it is destroyed. onCreate reads the target package from
 * the intent. onResume launches it through the activity manager while the current app id is 10 or
 * 11, and otherwise finishes. onRestart and onDestroy run the same reset sequence: clear the start
 * package, leave simple full screen, restore the default display scale and start app 10. The
 * static instance exposes the live activity to other code until onDestroy clears it.
 */
package com.jalririx.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import appstate.AppDisplayInfo;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.surface.FloatingWindCastWrapper;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.display.CommonWindDispController;
import com.miui.carlink.castfwk.display.MirrorWindDispController;

public class BeforeSimpleLauncherEmptyActivity extends Activity {

  private static final String TAG = "BeforeSimpleLauncherEmptyActivity";
  public String startPackageName;

  public static BeforeSimpleLauncherEmptyActivity instance;

  public static BeforeSimpleLauncherEmptyActivity getInstance() {
    return instance;
  }

  /**
   * This is set true on every resume, so any destroy after a resume with app id 10 or 11 triggers
   * the mirror reset, unless setReturnToMirror(false) is called in between.
   */
  public boolean returnToMirror = false;

  public void setReturnToMirror(boolean returnToMirror) {
    this.returnToMirror = returnToMirror;
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    LogUtils.debug(TAG, "onCreate");

    setContentView(R.layout.activity_empty_before_third_app);
    Intent intent = getIntent();
    startPackageName = intent.getStringExtra("start_package_name");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    LogUtils.debug(TAG, "onDestroy");

    if(returnToMirror &&
        (AppDisplayInfo.getInstance().getCurrentAppId() == 10 ||
         AppDisplayInfo.getInstance().getCurrentAppId() == 11)){
      LogUtils.debug(TAG, "try to back to mirror mode");
      MirrorWindDispController.setStartAppPkgName("");
      MirrorWindDispController.setMirrorWindowOnVehicleFullScreen(false);
      CommonWindDispController.setDefaultDisplayScale();
      FloatingWindCastWrapper.getInstance().startApp(10,0);
    }
    instance = null;
  }

  @Override
  public void onPause() {
    super.onPause();

    LogUtils.debug(TAG, "onPause");
  }

  @Override
  public void onRestart() {
    super.onRestart();

    LogUtils.debug(TAG, "onRestart");

    // Coming back to this placeholder means the launched app has left the foreground. For any app
    // id other than 11, mirror state is reset and the placeholder finishes.
    if(AppDisplayInfo.getInstance().getCurrentAppId() != 11){
      LogUtils.debug(TAG, "try to back to mirror mode");
      MirrorWindDispController.setStartAppPkgName("");
      MirrorWindDispController.setMirrorWindowOnVehicleFullScreen(false);
      CommonWindDispController.setDefaultDisplayScale();
      FloatingWindCastWrapper.getInstance().startApp(10,0);
      finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtils.debug(
        TAG,
        "onResume, appId: "
            + AppDisplayInfo.getInstance().getCurrentAppId()
            + ", pkgName: "
            + startPackageName);

    returnToMirror = true;

    if (AppDisplayInfo.getInstance().getCurrentAppId() == 10 ||
        AppDisplayInfo.getInstance().getCurrentAppId() == 11) {
      if (startPackageName != null && !startPackageName.isEmpty()) {
        try {
          UCarActivityManager.getInstance().startApp(this, startPackageName);
        } catch (Exception e) {
          LogUtils.error(TAG, "onResume: startActivity error:  " + e.getMessage());
        }

        // The package is cleared after one attempt, whether or not it succeeded, so later resumes
        // do not relaunch it.
        startPackageName = null;
      }
    }else{
      finish();
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    LogUtils.debug(TAG, "onStart");
  }

  @Override
  public void onStop() {
    super.onStop();

    LogUtils.debug(TAG, "onStop");
  }
}

/*
 * Tracks the phone task that was opened full screen from the min window and moves the tasks of
 * that package back onto a target display. startFullActivity stores the task in mCurTask and its
 * id in mMovingTaskId, then routes the navigation. The listener from createTaskStackListener
 * watches for that id in onTaskDisplayChanged and sets the min-window DPI once the task reaches
 * the Carlink display. startActivityToMinWindows later resets the DPI, moves every task of
 * mCurTask's package found on the embedding virtual display, and clears the state. It and
 * moveActivityToMinWindowsForPkg do nothing useful unless startFullActivity ran first.
 */
package com.jalririx.launcher.minwindows

import android.annotation.SuppressLint
import android.app.ActivityManager.RunningTaskInfo
import android.app.ActivityOptions
import android.app.ITaskStackListener
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.view.Display
import android.view.View
import app.carlink.CarlinkServiceConnector
import com.jalririx.common.display.IDisplayStackManager
import com.jalririx.common.navigationrouting.INavigationRouting
import com.jalririx.common.navigationrouting.NavigationParams
import com.jalririx.common.utils.ActivityTaskHelper
import com.jalririx.common.utils.CarThirdAppsManager
import com.jalririx.common.utils.LogUtils
import com.jalririx.common.utils.ThreadUtils
import com.jalririx.launcher.miuiembedding.EmbeddingNavigationParams
import com.jalririx.launcher.miuiembedding.MiuiEmbeddingManager
import com.jalririx.launcher.navigationrouting.NavigationRouting
import com.miui.carlink.castfwk.CastController

class MinWindowsActivityManager(private val mPhoneContext: Context) {

  /**
   * Set by startFullActivity and cleared by startActivityToMinWindows; null means no task is
   * waiting to be sent back to the min window.
   */
  private var mCurTask: RunningTaskInfo? = null
  private var mCurBaseIntent: Intent? = null
  private var mCurDisplayId = -1
  /**
   * Id of the task whose move to the car display is awaited; -1 means none is pending.
   */
  private var mMovingTaskId = -1

  private fun isExported(context: Context, intent: Intent): Boolean {
    // Reads the exported flag of the activity that the intent resolves to, looked up with no extra
    // flags.
    return intent.resolveActivityInfo(context.packageManager, 0).exported
  }

  fun canOpenFullActivity(taskInfo: RunningTaskInfo): Boolean {
    // A task whose base intent has no component cannot be matched against the app lists, so it is
    // refused.
    val pkgName: String = taskInfo.baseIntent.component?.packageName ?: return false
    if (CarThirdAppsManager.getInstance().isSupportedInstalledApp(pkgName).not()) {
      LogUtils.d("MinWindowsActivityManager", "Unsupported apps")
      return false
    }
    val sdkVersion = fullScreenApps[pkgName]
    // A table value of 1 blocks the package on every SDK, and any other value blocks it only when
    // it equals Build.VERSION.SDK_INT; a package missing from the table is never blocked here.
    val isMatch = if (sdkVersion == null) false else (sdkVersion == Build.VERSION.SDK_INT || sdkVersion == 1)
    if (isMatch) {
      LogUtils.d("MinWindowsActivityManager", "checkCanOpenFullActivity fullScreenBlacks")
      return false
    }
    return true
  }

  fun createTaskStackListener(): ITaskStackListener {
    // Transaction code handled by hand in onTransact.
    val TRANSACTION_onTaskSnapshotChanged = 16
    // Most callbacks are empty; only the display change and the hand-dispatched snapshot code do
    // anything.
    return object : ITaskStackListener.Stub() {
      override fun onTaskStackChanged() {
        LogUtils.d("MinWindowsActivityManager", "onTaskStackChanged")
      }

      override fun onTaskDisplayChanged(taskId: Int, newDisplayId: Int) {
        LogUtils.d(
          "MinWindowsActivityManager", "onTaskDisplayChanged $taskId " +
              "newDisplayId:$newDisplayId"
        )
        // The task id is compared with the id of the task last opened full screen from the min
        // window. Resetting to -1 first makes the DPI update run once per match.
        if (taskId != -1 && taskId == mMovingTaskId) {
          mMovingTaskId = -1
          // Runs on the main thread; if the Carlink display is null the safe call yields null,
          // which never equals newDisplayId, so the DPI is left alone.
          ThreadUtils.postToMainThread {
            val display = CarlinkServiceConnector.getInstance().display
            if (display?.displayId == newDisplayId) {
              // The phone's own density is what gets applied to the min-window cast, not a value
              // read from the car display.
              val maxDpi = mPhoneContext.resources.displayMetrics.densityDpi
              CastController.setDpiMinWindows(maxDpi)
              LogUtils.d("MinWindowsActivityManager", "setCarVirtualToPhoneDpi $maxDpi")
            }
          }
        }
      }

      override fun onRecentTaskListFrozenChanged(freeze: Boolean) {
      }

      override fun onRecentTaskListUpdated() {
      }

      override fun onTaskCreated(i: Int, componentName: ComponentName) {
      }

      override fun onTaskRemoved(i: Int) {
      }

      override fun onTaskMovedToFront(taskInfo: RunningTaskInfo) {
      }

      override fun onTaskRemovalStarted(taskInfo: RunningTaskInfo) {
      }

      override fun onTaskDescriptionChanged(taskInfo: RunningTaskInfo) {
      }

      override fun onActivityRequestedOrientationChanged(taskId: Int, requestedOrientation: Int) {
      }

      override fun onTaskFocusChanged(taskId: Int, focused: Boolean) {
      }

      override fun onTaskProfileLocked(taskInfo: RunningTaskInfo, userId: Int) {
      }

      override fun onTaskRequestedOrientationChanged(
        taskId: Int,
        requestedOrientation: Int
      ) {
      }

      override fun onActivityRestartAttempt(
        task: RunningTaskInfo,
        homeTaskVisible: Boolean,
        clearedTask: Boolean,
        wasVisible: Boolean
      ) {
      }

      override fun onActivityDismissingDockedTask() {
      }

      override fun onActivityForcedResizable(packageName: String, taskId: Int, reason: Int) {
      }

      override fun onActivityLaunchOnSecondaryDisplayFailed(
        taskInfo: RunningTaskInfo, i: Int
      ) {
      }

      override fun onActivityLaunchOnSecondaryDisplayRerouted(
        taskInfo: RunningTaskInfo, i: Int
      ) {
      }

      override fun onTaskMovedToBack(taskInfo: RunningTaskInfo) {
      }

      override fun onLockTaskModeChanged(mode: Int) {
      }

      override fun onBackPressedOnTaskRoot(taskInfo: RunningTaskInfo) {
      }

      override fun onActivityPinned(
        packageName: String,
        userId: Int,
        taskId: Int,
        stackId: Int
      ) {
      }

      override fun onActivityRotation(displayId: Int) {
      }

      override fun onActivityUnpinned() {
      }

      /**
       * Not an override, so the Stub's generated dispatch never calls it; onTransact reaches it
       * for code 16, passing only the task id.
       */
      fun onTaskSnapshotChanged(taskId: Int) {
      }

      override fun onTaskSnapshotChanged(taskId: Int, snapshot: android.window.TaskSnapshot) {
      }

      override fun onTaskSnapshotInvalidated(taskId: Int) {
      }

      override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        try {
          // Only code 16 is intercepted; every other code, and any exception thrown while reading,
          // falls through to the Stub's normal dispatch below.
          if (code == TRANSACTION_onTaskSnapshotChanged) {
            if (code in 1..0xffffff) {
              data.enforceInterface("android.app.ITaskStackListener")
            }
            // Reads the task id as the first int after the interface token.
            val _arg0 = data.readInt()
            // Jumps to the end of the parcel, so the rest of the payload for this code is skipped
            // and never parsed.
            data.setDataPosition(data.dataSize())
            onTaskSnapshotChanged(_arg0)
            return true
          }
        } catch (e: Exception) {
          LogUtils.h("MinWindowsActivityManager", "onTransact error", e)
        }
        return super.onTransact(code, data, reply, flags)
      }
    }
  }

  fun startActivityToMinWindows(context: Context, displayId: Int = Display.DEFAULT_DISPLAY): Boolean {
    // The DPI is reset first, so it is restored even when the method returns false afterwards.
    CastController.restDpiMinWindows()
    if (mCurTask == null) {
      LogUtils.d("MinWindowsActivityManager", "startActivityToMinWindows mCurTask is null")
    }
    val curTask = mCurTask ?: return false
    val pkgName = curTask.baseIntent.component?.packageName ?: return false
    val findTasks = findCarDisplayTasks(context, pkgName)
    // Null means there is no embedding display or no tasks on it; a non-null but empty list still
    // goes on, and the method returns true without moving any task.
    if (findTasks == null) {
      LogUtils.d(
        "MinWindowsActivityManager",
        "startActivityToMinWindows find task is null"
      )
      return false
    }
    val params: NavigationParams = EmbeddingNavigationParams(
      null,
      IDisplayStackManager.MyDisplayType.EMBEDDING_APP,
      INavigationRouting.NavigationFrom.FROM_MIN_WINDOW
    )
    // Routes back out of the embedded app view before the tasks are moved.
    params.isBack = true
    NavigationRouting.getInstance().go(params)
    // Each task found on the car display is moved to displayId, which is the default display
    // unless the caller passes another.
    findTasks.forEach { moveTaskToDisplay(it, context, displayId) }
    // Clearing the state means a second call returns false until startFullActivity records a task
    // again.
    mCurBaseIntent = null
    mCurTask = null
    return true
  }

  fun startFullActivity(view: View, context: Context, task: RunningTaskInfo): Boolean {
    LogUtils.d("MinWindowsActivityManager", "startFullActivity task $task")
    val params = EmbeddingNavigationParams(
      task.baseIntent.component?.packageName,
      IDisplayStackManager.MyDisplayType.EMBEDDING_APP,
      INavigationRouting.NavigationFrom.FROM_MIN_WINDOW,
      view,
    )
    // For the two packages in isSpecialApp, a fresh start is requested only when the activity is
    // exported, and otherwise neither flag is set; every other app has its task moved.
    if (isSpecialApp(task)) {
      if (task.baseIntent.resolveActivityInfo(context.packageManager, 0).exported) {
        params.isNewStartActivity = true
      }
    } else {
      params.isMoveTask = true
    }
    params.isMinWindow = true
    params.setMinWindowTaskInfo(task)
    // The id is stored before routing, so the display change that routing may trigger can be
    // matched by the listener.
    mMovingTaskId = task.taskId
    NavigationRouting.getInstance().go(params)
    mCurTask = task
    mCurBaseIntent = task.baseIntent
    return true
  }

  fun moveActivityToMinWindowsForPkg(context: Context, pkgName: String) {
    val curTask = mCurTask ?: return
    LogUtils.d("MinWindowsActivityManager", "moveActivityToMinWindowsForPkg $pkgName")
    // Only returns the task when its package matches, and always targets the default display.
    if (curTask.baseIntent.component?.packageName == pkgName) {
      startActivityToMinWindows(context)
    }
  }

  fun findPhoneTask(context: Context): RunningTaskInfo? {
    val tasks = ActivityTaskHelper.getTasksOnDisplay(context, 15, false, true, Display.DEFAULT_DISPLAY)
    if (tasks.isNullOrEmpty()) {
      LogUtils.g("MinWindowsActivityManager", "tasks is isNullOrEmpty")
      return null
    }
    // Index 0 passes in both branches, so when the list is not empty the result is the first task
    // returned.
    val filterTask = tasks.filterIndexed { index, task ->
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
        // From S_V2 on, tasks after the first are kept only when visible.
        if (!task.isVisible && index != 0) false else true
      } else {
        // below S_V2 only the top task is taken
        index == 0
      }
    }
    if (filterTask.isEmpty()) {
      LogUtils.g("MinWindowsActivityManager", "filterTask is isEmpty")
      return null
    }
    return filterTask.first()
  }

  private fun findCarDisplayTasks(context: Context, pkgName: String): List<RunningTaskInfo>? {
    val myDisplay = MiuiEmbeddingManager.getInstance().orCreateDisplay
    // Returns null when the embedding manager has no display or no virtual display yet.
    val display = myDisplay?.getVirtualDisplay()?.display ?: return null
    val tasks =
      ActivityTaskHelper.getTasksOnDisplay(context, 15, false, true, display.displayId)
    if (tasks.isNullOrEmpty()) {
      LogUtils.d("MinWindowsActivityManager", "findCarDisplayTask tasks is null")
      return null
    }

    val filterTask = tasks.filter { task ->
      if (task.baseIntent.component?.packageName == pkgName) {
        true
      } else {
        task.baseIntent.component?.packageName == context.packageName
        false
      }
    }
    // The empty list is still returned rather than null, so the caller treats it as found.
    if (filterTask.isEmpty()) {
      LogUtils.d("MinWindowsActivityManager", "findCarDisplayTask filterTask isEmpty")
    }
    return filterTask
  }

  private fun isSpecialApp(task: RunningTaskInfo): Boolean {
    return task.baseIntent.component?.packageName == "com.ifeng.fhdt" ||
        task.baseIntent.component?.packageName == "com.duowan.kiwi"
  }

  @SuppressLint("NewApi")
  private fun moveTaskToDisplay(taskN: RunningTaskInfo, context: Context, displayId: Int) {
    LogUtils.d("MinWindowsActivityManager", "taskN:$taskN")
    // These are the same two packages that isSpecialApp checks.
    if (taskN.baseIntent.component?.packageName == "com.ifeng.fhdt"
      || taskN.baseIntent.component?.packageName == "com.duowan.kiwi") {
      if (isExported(context, taskN.baseIntent)) {
        // An exported activity is relaunched on the default display, not on displayId, instead of
        // having its task moved.
        startNewActivity(context, taskN.baseIntent, Display.DEFAULT_DISPLAY)
      } else {
        ActivityTaskHelper.moveTaskToDisplay(taskN.taskId, displayId)
      }
    } else {
      ActivityTaskHelper.moveTaskToDisplay(taskN.taskId, displayId)
    }
  }

  @SuppressLint("NewApi")
  private fun startNewActivity(context: Context, intent: Intent?, displayId: Int) {
    LogUtils.d("MinWindowsActivityManager", "startNewActivity")
    val newIntent = Intent(intent)
    // Assigning flags replaces any flags copied from the original intent, leaving only NEW_TASK.
    newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    if (intent?.component?.packageName == "com.ifeng.fhdt") {
      // CLEAR_TASK is added for only one of the two packages, so that app starts in a new, empty
      // task.
      newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
    val makeBasic = ActivityOptions.makeBasic()
    // ActivityOptions.launchDisplayId picks the display on which the activity is started.
    makeBasic.launchDisplayId = displayId
    context.startActivity(newIntent, makeBasic.toBundle())
  }

  companion object {

    /**
     * Maps a package to an SDK level, and canOpenFullActivity reads it; 1 means the package is
     * refused on all SDKs.
     */
    val fullScreenApps = mapOf(
      "cmccwm.mobilemusic" to 1,
      "com.ifeng.fhdt" to 1,
      "com.miui.weather2" to 1,
      "cn.kuwo.player" to 1,
      "com.sohu.newsclient" to 1,
      "com.netease.cloudmusic" to 1,
      "com.tencent.map" to 1,
      "com.ximalaya.ting.android" to 1,
      "com.autonavi.minimap" to 35,
      "com.sina.weibo" to 1,
      "com.smile.gifmaker" to 1,
      "com.ss.android.yumme.video" to 1,
      "com.tencent.wemeet.app" to 1,
      "com.ximalaya.ting.lite" to 1,
      "com.qiyi.video.lite" to 1,
      "com.douyu.rush" to 1,
      "com.qiyi.video" to 1,
      "com.baidu.BaiduMap" to 1,
      "com.duokan.reader" to 1,
      "com.alibaba.android.rimet" to 1,
      "com.MobileTicket" to 1,
      "com.xingin.xhs" to 1,
      "com.xiaomi.smarthome" to 1,
      "com.lemon.lv" to 1,
      "com.youdao.dict" to 1,
      "com.fenbi.android.servant" to 1,
      "com.xs.fm" to 1,
      "com.baidu.searchbox.lite" to 1,
      "com.phoenix.read" to 1,
      "com.baidu.tieba" to 1,
      "com.moji.mjweather" to 1,
      "com.mihoyo.hyperion" to 1,
      "com.tencent.karaoke" to 1,
      "com.xs.fm.lite" to 1,
      "com.kwai.videoeditor" to 1,
      "com.immomo.momo" to 1,
      "com.cubic.autohome" to 1,
      "com.hupu.games" to 1,
      "com.shuqi.controller" to 1,
      "com.gotokeep.keep" to 1,
      "com.jiongji.android.card" to 1,
      "com.chaozh.iReader.dj" to 1,
      "android.zhibo8" to 1,
      "com.p1.mobile.putong" to 1,
      "com.dongqiudi.news" to 1,
      "com.xtuone.android.syllabus" to 1,
      "com.zhaopin.social" to 1,
      "com.miui.fm" to 1,
      "com.luna.music" to 1,
      "com.hunantv.imgo.activity" to 1,
    )
    val extraBlacks = mapOf("com.zhihu.android" to 1)
  }
}

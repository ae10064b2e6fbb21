/*
 * Runs the driving-mode screen. It hides the action bar, tracks device posture on foldables and
 * reacts to local broadcasts. In onCreate it registers a receiver that finishes the activity on
 * the closed or switch-min action and moves its task to the back on the request-stop action. Back
 * presses and onDestroy both broadcast the on-stop action. onStop passes the last read posture to
 * DrivingModeStopHelper on a coroutine scope that onDestroy cancels.
 */
package com.jalririx.launcher.phone.driving

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalririx.common.utils.LogUtils
import com.jalririx.launcher.R
import device.DeviceFeatures
import app.drivingmode.DrivingModeStopHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import nf.p0_2
import nf.x1_2

class DrivingModeMainActivity : AppCompatActivity() {
    private var receiver: BroadcastReceiver? = null
    // Last known device posture, read from global settings on foldable devices
    private var posture = 0
    /**
     * Built on first use, which is the launch in onStop or the cancel in onDestroy.
     */
    private val scope: CoroutineScope by lazy { createScope() }
    private fun createScope(): CoroutineScope {
        return ScopeWrapper(x1_2.b(null, 1, null).plus(p0_2.a()))
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
        LogUtils.log(TAG, "onBackPressed")
        // onDestroy sends this same action too, so a back press that ends in destruction usually
        // produces two on-stop broadcasts.
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent(ACTION_DRIVING_MODE_ON_STOP))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.log(TAG, "onConfigurationChanged $newConfig")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driving_mode_main)
        supportActionBar?.hide()
        if (DeviceFeatures.isFoldable()) {
            // When the setting is absent this falls back to 0, the same as on non-foldable
            // devices.
            posture = Settings.Global.getInt(this.contentResolver, "device_posture", 0)
        }
        LogUtils.log(TAG, "onCreate:$posture")
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only the three filter actions arrive here, so the else branch handles just the
                // request-stop action, keeping the activity alive but out of view.
                if (ACTION_DRIVING_MODE_CLOSED == intent.action || ACTION_DRIVING_MODE_SWITCH_MIN == intent.action) {
                    finish()
                } else {
                    moveTaskToBack(true)
                }
            }
        }
        val filter = IntentFilter(ACTION_DRIVING_MODE_REQUEST_STOP).apply {
            addAction(ACTION_DRIVING_MODE_CLOSED)
            addAction(ACTION_DRIVING_MODE_SWITCH_MIN)
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver as BroadcastReceiver, filter)

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.log(TAG, "onDestroy")
        // Unregisters with the same LocalBroadcastManager used in onCreate, so no later action
        // calls finish or moveTaskToBack on a destroyed activity.
        receiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        receiver = null
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent(ACTION_DRIVING_MODE_ON_STOP))
        // A notifyStop still running at this point is cancelled with the scope.
        scope.cancel()
    }

    override fun onResume() {
        super.onResume()
        if (DeviceFeatures.isFoldable()) {
            // Re-read so that the value onStop sends reflects any fold change made while the
            // activity was in the background.
            posture = Settings.Global.getInt(this.contentResolver, "device_posture", 0)
        }
        LogUtils.log(TAG, "onResume $posture")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.log(TAG, "onStop")
        scope.launch {
            // Here this is the coroutine's own CoroutineScope, the receiver of the launch block,
            // not the activity.
            DrivingModeStopHelper.notifyStop(this, posture)
        }
    }

    class ScopeWrapper(private val context: CoroutineContext) : CoroutineScope {
        override val coroutineContext: CoroutineContext
            get() = context

        override fun toString(): String {
            return "MyContextScope(coroutineContext=$coroutineContext)"
        }
    }

    companion object {
        private const val TAG = "DrivingModeMainActivity"
        private const val ACTION_DRIVING_MODE_ON_STOP = "action_driving_mode_on_stop"
        private const val ACTION_DRIVING_MODE_REQUEST_STOP = "action_driving_mode_request_stop"
        private const val ACTION_DRIVING_MODE_CLOSED = "action_driving_mode_closed"
        private const val ACTION_DRIVING_MODE_SWITCH_MIN = "action_driving_mode_switch_min"

    }
}

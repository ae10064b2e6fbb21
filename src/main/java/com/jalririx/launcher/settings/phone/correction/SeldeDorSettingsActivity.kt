/*
 * Shows the screen-correction settings for one connected device, identified by id, name and
 * connection type from the launching intent. The activity builds a preference fragment that
 * receives the same device info through its arguments. A message channel keyed per device links
 * the activity to the ruler display. Resume posts an open-ruler message, and pause and destroy
 * post close-ruler messages. A close-settings message on that channel finishes the activity.
 */
package com.jalririx.launcher.settings.phone.correction

import android.os.Bundle
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import com.jalririx.common.utils.LogUtils
import com.jalririx.common.utils.SharedPreferenceUtils
import com.jalririx.launcher.R
import com.jalririx.launcher.settings.phone.BaseSettingsActivity
import com.jalririx.launcher.settings.phone.BaseSettingsFragment
import com.jalririx.launcher.settings.phone.correction.preference.SeldeDorPreference
import com.jeremyliao.liveeventbus.LiveEventBus
import miuix.autodensity.AutoDensityAware

/**
 * 屏幕校正设置项的 Activity。
 */
class SeldeDorSettingsActivity : BaseSettingsActivity(), AutoDensityAware {
    /**
     * These fields are filled from the intent by loadArguments. An empty id or name ends the
     * activity.
     */
    private var deviceName: String? = null
    private var deviceId: String? = null
    private var connectType: Int = 0

    override fun getFragmentTag(): String? {
        return TAG
    }

    override fun createFragment(): BaseSettingsFragment {
        return settingsFragment
    }

    override fun onFragmentExists(fragment: Fragment) {
    }

    /**
     * Returns false and finishes the activity when the intent is missing or lacks a non-empty id
     * and name. Callers must skip further setup in that case.
     */
    private fun loadArguments(): Boolean {
        val validIntent = intent != null
        if (!validIntent) {
            LogUtils.logError(TAG, "intent cannot be empty")
            finish()
            return false
        }
        deviceId = intent.getStringExtra(EXTRA_DEVICE_ID)
        deviceName = intent.getStringExtra(EXTRA_DEVICE_NAME)
        // A missing connect type falls back to 0 rather than failing.
        connectType = intent.getIntExtra(
            EXTRA_CONNECT_TYPE,
            0
        )
        LogUtils.logDebug(
            TAG,
            "deviceId:$deviceId deviceName:$deviceName connectType:$connectType"
        )
        val validArguments =
            !deviceId.isNullOrEmpty() && !deviceName.isNullOrEmpty()
        if (!validArguments) {
            LogUtils.logError(TAG, "deviceName and deviceId cannot be empty")
            finish()
            return false
        }
        return true
    }

    /**
     * Captures the device fields at first access, so later changes to them never reach the
     * fragment. This is why loadArguments runs ahead of super.onCreate.
     */
    private val settingsFragment by lazy {
        UCarScreenSettingsFragment.newInstance(deviceName ?: "", deviceId ?: "", connectType)
    }

    /**
     * Recomputed on every access from the current fields. Before loadArguments succeeds, it is
     * built from 0 and empty strings.
     */
    private val settingsKey: String
        get() {
            val settingsBrideRaKey =
                SharedPreferenceUtils.getSeldeDorConfigKey(
                    connectType, deviceId ?: "", deviceName ?: ""
                )
            LogUtils.logDebug(TAG, "settingsBrideRaKey:$settingsBrideRaKey")
            return settingsBrideRaKey
        }

    //发送子屏校正类型消息
    private fun sendRulerState(isOpen: Boolean) {
        LogUtils.logDebug(TAG, "sendOpenOrCosedSeldeDorRuler isOpen:$isOpen")
        // Posts to the same per-device channel that onCreate observes.
        val state = if (isOpen) ACTION_OPEN_SCREEN_CORRECTION_RULER else ACTION_CLOSE_SCREEN_CORRECTION_RULER
        LiveEventBus.get<String>(settingsKey).post(state)
    }

    override fun isDensityAdaptive(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is still called on failure because Android requires it. The early return
        // skips the title and the observer.
        if (!loadArguments()) {
            super.onCreate(savedInstanceState)
            return
        }
        super.onCreate(savedInstanceState)
        setTitle(R.string.ucar_screen_correction_settings_title)
        // The observer is bound to this activity's lifecycle. Only the close-settings action
        // reacts, and other messages on the channel are ignored.
        LiveEventBus.get<String>(settingsKey).observe(
            this,
            { action ->
                if (ACTION_CLOSE_SCREEN_CORRECTION_SETTINGS == action) {
                    finish()
                }
            }
        )
    }

    //在 Activity 销毁时发送状态
    override fun onDestroy() {
        super.onDestroy()
        // The close message is posted on both pause and destroy, so receivers must tolerate it
        // arriving twice.
        sendRulerState(false)
    }

    //在 Activity 暂停时发送状态
    override fun onPause() {
        super.onPause()
        sendRulerState(false)
    }

    //在 Activity 恢复时发送状态
    override fun onResume() {
        super.onResume()
        // The ruler is requested again on every return to the foreground, not only on first start.
        sendRulerState(true)
    }

    class UCarScreenSettingsFragment : BaseSettingsFragment() {
        private var deviceName: String? = null
        private var deviceId: String? = null
        private var connectType: Int = 0

        @MainThread
        override fun onCreate(savedInstanceState: Bundle?) {
            // Arguments are copied before super.onCreate, so the fields are already set if the
            // base class builds the preference screen during its onCreate.
            arguments?.let {
                deviceName = it.getString(EXTRA_DEVICE_NAME)
                deviceId = it.getString(EXTRA_DEVICE_ID)
                connectType = it.getInt(EXTRA_CONNECT_TYPE)
            }
            super.onCreate(savedInstanceState)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            addPreferencesFromResource(R.xml.ucar_screen_correction_settings)
            val preference =
                findPreference<SeldeDorPreference>(KEY_SCREEN_CORRECTION_SETTINGS)
            // When the XML has no preference with this key, the device info is silently not passed
            // on.
            preference?.setDeviceInfo(deviceId.toString(), deviceName.toString(), connectType)
        }

        companion object {
            /**
             * Passes the device info through the arguments Bundle, so it is restored with the
             * fragment after recreation.
             */
            fun newInstance(
                deviceName: String,
                deviceId: String,
                connectType: Int
            ): UCarScreenSettingsFragment {
                val fragment = UCarScreenSettingsFragment()
                val args = Bundle()
                args.putString(EXTRA_DEVICE_NAME, deviceName)
                args.putString(EXTRA_DEVICE_ID, deviceId)
                args.putInt(EXTRA_CONNECT_TYPE, connectType)
                fragment.setArguments(args)
                return fragment
            }
        }
    }

    companion object {
        private const val TAG = "SeldeDorSettingsActivity"
        private const val EXTRA_DEVICE_ID = "device_id"
        private const val EXTRA_DEVICE_NAME = "device_name"
        private const val EXTRA_CONNECT_TYPE = "connect_type"
        private const val KEY_SCREEN_CORRECTION_SETTINGS = "screen_correction_settings"
        private const val ACTION_OPEN_SCREEN_CORRECTION_RULER = "action_open_screen_correction_ruler"
        private const val ACTION_CLOSE_SCREEN_CORRECTION_RULER = "action_close_screen_correction_ruler"
        private const val ACTION_CLOSE_SCREEN_CORRECTION_SETTINGS = "action_close_screen_correction_settings"
    }
}

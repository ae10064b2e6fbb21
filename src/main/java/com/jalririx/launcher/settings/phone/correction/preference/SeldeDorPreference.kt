/*
 * Builds a settings row that lets the user edit four bounds (start, top, end, bottom) and save
 * them to a preferences file. That file is chosen by screen ID, device ID and device name.
 * SeldeDorPreference keeps the device identity and, on each bind, creates a CorrectionPanel over
 * the bound views. The panel fills the fields from storage, limits each field to at most 100 while
 * typing, and checks start ≤ end and top ≤ bottom before writing. Save stores the typed values
 * with the enable flag set to true; reset stores 0, 0, 100, 100 with the flag set to false.
 */
package com.jalririx.launcher.settings.phone.correction.preference

import android.content.Context
import android.content.SharedPreferences
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.jalririx.common.utils.LogUtils
import com.jalririx.common.utils.SharedPreferenceUtils
import com.jalririx.common.utils.ToastUtils
import com.jalririx.launcher.R

class SeldeDorPreference : Preference {

    /**
     * Kept here so that a panel built on a later bind gets the same identity. Until setDeviceInfo
     * runs, the panel receives an empty string for both IDs and 0 for the screen.
     */
    private var deviceId: String? = null
    private var deviceName: String? = null
    private var screenId: Int = 0
    private var panel: CorrectionPanel? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    constructor(context: Context) : super(context)

    init {
        layoutResource = R.layout.preference_screen_correction
    }

    /**
     * Also pushes the values into an existing panel, so later saves go to the file for the new
     * identity without a rebind. The text already shown in the fields is not reloaded.
     */
    fun setDeviceInfo(deviceId: String, deviceName: String, screenId: Int) {
        this.deviceId =deviceId
        this.deviceName = deviceName
        this.screenId = screenId
        panel?.deviceId = deviceId
        panel?.deviceName = deviceName
        panel?.screenId = screenId
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        
        // A new panel is made on every bind and replaces the previous one. Its init reads the
        // stored values into the fields straight away.
        panel = CorrectionPanel(holder, deviceId?:"", deviceName?:"", screenId)
        
        holder.itemView.background = null
    }

    class CorrectionPanel(
        private val viewHolder: PreferenceViewHolder,
        var deviceId: String,
        var deviceName: String,
        var screenId: Int
    ) {
        private val TAG = "SeldeDorSettingsActivity"
        private val context: Context = viewHolder.itemView.context

        /**
         * These views are looked up on first use, which happens in setupViews during init. The !!
         * in findView throws if the bound layout lacks one of these IDs.
         */
        private val startEdit: EditText by lazy { findView(R.id.et_start) }
        private val topEdit: EditText by lazy { findView(R.id.et_top) }
        private val endEdit: EditText by lazy { findView(R.id.et_end) }
        private val bottomEdit: EditText by lazy { findView(R.id.et_bottom) }
        private val saveButton: View by lazy { findView(R.id.btn_save) }
        private val resetButton: View by lazy { findView(R.id.btn_reset) }

        private var startValue: Int = 0
        private var topValue: Int = 0
        private var endValue: Int = 0
        private var bottomValue: Int = 0

        init {
            setupViews()
            loadValues()
        }

        private inline fun <reified T : View> findView(@IdRes id: Int): T {
            return viewHolder.itemView.findViewById<T>(id)!!
        }

        /**
         * The preferences file is resolved again on every access, so it always follows the current
         * screenId, deviceId and deviceName.
         */
        private val prefs: SharedPreferences
            get() = SharedPreferenceUtils.getPreferences(context, SharedPreferenceUtils.getSeldeDorConfigKey(screenId, deviceId, deviceName))


        /**
         * Missing keys fall back to 0, 0, 100, 100, the same values that resetValues writes.
         */
        private fun loadValues() {
            prefs.apply {
                startValue = getInt("screen_start", 0)
                topValue = getInt("screen_top", 0)
                endValue = getInt("screen_end", 100)
                bottomValue = getInt("screen_bottom", 100)
            }
            startEdit.setText(startValue.toString())
            topEdit.setText(topValue.toString())
            endEdit.setText(endValue.toString())
            bottomEdit.setText(bottomValue.toString())
        }

        private fun setupViews() {
            // 设置输入过滤器，限制输入的数值不超过100
            startEdit.filters = arrayOf(createLengthFilter())
            topEdit.filters = arrayOf(createLengthFilter())
            endEdit.filters = arrayOf(createLengthFilter())
            bottomEdit.filters = arrayOf(createLengthFilter())
            saveButton.setOnClickListener { readAndSave() }
            resetButton.setOnClickListener { resetValues() }
        }
        /**
         * Empty or null text gives 0. Text that Integer.parseInt rejects, such as a lone "-", is
         * logged and also gives 0.
         */
        private fun parseValue(charSequence: CharSequence?): Int {
            return try {
                if (charSequence.isNullOrEmpty()) 0
                else Integer.parseInt(charSequence.toString())
            } catch (e: Exception) {
                LogUtils.e(TAG, "parserInt error", e)
                0
            }
        }

        private fun createLengthFilter(): InputFilter {
            // Called before each edit is applied. Returning source keeps the edit, and returning
            // an empty string discards it.
            return InputFilter { source, start, end, dest, dstart, dend ->
                var destStr : String? = null
                dest?.let {
                    val strs = mutableListOf<String>().apply {
                        for (index in 0 until dest.length) {
                            add(dest[index].toString())
                        }
                    }
                    // Rebuilds the text the field would hold after this edit by replacing the
                    // characters in dstart..dend with the typed chunk. Typing "5" into "10" at
                    // position 1 checks 150 and is rejected; typing "50" over all of "100" checks 50.
                    strs.subList(dstart, dend).clear()
                    strs.add(dstart, source.toString())
                    destStr = strs.joinToString("")
                    val text = parseValue(destStr)
                    // The limit applies to the whole resulting number, not to the typed chunk. For
                    // example, "10" followed by "1" gives 101, so the toast shows and the "1" is
                    // dropped.
                    if (text > 100) {
                        ToastUtils.showToast(context, context.getString(R.string.screen_correction_input_max_num_tips, 100), Toast.LENGTH_SHORT)
                        return@InputFilter ""
                    }
                }
                // When dest is null there is nothing to check against, and the edit is accepted
                // unchanged.
                source
            }
        }
        private fun parseText(editText: EditText): Int {
            return parseValue(editText.text.toString())
        }

        /**
         * isChecked is stored as screen_correction_enable: true from save, false from reset.
         */
        private fun saveSettings(isChecked: Boolean) {
            val prefs = prefs
            // For example, start 60 with end 40 shows the first error toast and returns before
            // anything is written. The fields keep the rejected numbers.
            if (startValue > endValue) {
                ToastUtils.showToast(context, context.getString(R.string.ucar_screen_correction_toast_error_tips_1), Toast.LENGTH_SHORT)
                return
            }
            if (topValue > bottomValue) {
                ToastUtils.showToast(context, context.getString(R.string.ucar_screen_correction_toast_error_tips_2), Toast.LENGTH_SHORT)
                return
            }
            // All five keys go into one editor. apply() commits them together and writes to disk
            // asynchronously.
            prefs.edit()
                .putInt("screen_start", startValue)
                .putInt("screen_top", topValue)
                .putInt("screen_end", endValue)
                .putInt("screen_bottom", bottomValue)
                .putBoolean("screen_correction_enable", isChecked)
                .apply()

            ToastUtils.showToast(context, context.getString(R.string.ucar_screen_correction_save_success_tips), Toast.LENGTH_SHORT)
        }

        /**
         * The defaults always pass both checks (0 ≤ 100), so a reset is always stored, and
         * correction is marked as disabled.
         */
        private fun resetValues() {
            startValue = 0
            topValue = 0
            endValue = 100
            bottomValue = 100

            startEdit.setText(startValue.toString())
            topEdit.setText(topValue.toString())
            endEdit.setText(endValue.toString())
            bottomEdit.setText(bottomValue.toString())

            saveSettings(false)
        }

        /**
         * The fields are overwritten before validation. If the check fails, they keep the rejected
         * values until the next save, reset or new bind.
         */
        private fun readAndSave() {
            // 直接读取EditText的值并解析，而不是读取保存的值
            startValue = parseText(startEdit)
            topValue = parseText(topEdit)
            endValue = parseText(endEdit)
            bottomValue = parseText(bottomEdit)

            saveSettings(true)
        }
    }
}

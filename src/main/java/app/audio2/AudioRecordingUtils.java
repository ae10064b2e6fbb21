/*
 * Detects whether a voice-call recording is currently running and reads an auto-record switch from
 * the system settings provider, caching each answer in a public static flag. The two refresh
 * methods call the query methods and store their results in recordingActive and autoRecordSetting,
 * so those flags are only as current as the last refresh call. isCallRecording scans the
 * AudioManager's active recording configurations for a client whose source is VOICE_CALL.
 * queryAutoRecordSetting2 reads the first row of a settings URI and reports true only when its
 * value column is "1"; every failure path yields false.
 */
package app.audio2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.net.Uri;

import com.jalririx.common.utils.LogUtils;

import java.util.List;

public final class AudioRecordingUtils {

    /**
     * 是否电话录音中
     */
    public static boolean recordingActive;

    /**
     * 自动录音设置
     */
    public static boolean autoRecordSetting;

    /**
     * 刷新录音状态
     */
    public static boolean refreshRecordingState(Context context, AudioManager audioManager) {
         // The result is kept in the shared static flag so other code can read it without querying
         // again; it stays stale until this is called again.
         recordingActive = isCallRecording(context,audioManager);
        return recordingActive;
    }

    /**
     * 刷新录音设置
     */
    public static boolean refreshAutoRecordSetting(Context context) {
      // Same caching pattern as the recording state: the static flag only changes when this method
      // runs.
      autoRecordSetting = queryAutoRecordSetting2(context);
        return autoRecordSetting;
    }

    /**
     * Returns true on the first configuration whose client source is VOICE_CALL. A null context,
     * null manager, null or empty list, or no matching source all give false; the context is only
     * null-checked and not otherwise used.
     */
    public static boolean isCallRecording(Context context, AudioManager audioManager) {
        if (context == null) return false;
        if (audioManager == null) return false;
        List<AudioRecordingConfiguration> configs = audioManager.getActiveRecordingConfigurations();
        if (CollectionUtils.isEmpty(configs)) return false;
        for (int i = 0; i < configs.size(); i++) {
            AudioRecordingConfiguration config = configs.get(i);
            if (config != null) {
                // Each source is logged before the comparison, so the log shows every active
                // recorder up to and including the first call recorder found.
                int source = config.getClientAudioSource();
                LogUtils.i("Utils", "getActiveRecordingConfigurations() clientAudioSource:" + source);
                if (source == MediaRecorder.AudioSource.VOICE_CALL) return true;
            }
        }

        return false;
    }

    /**
     * 查询自动录音按钮开关
     */
    public static boolean queryAutoRecordSetting2(Context context) {
        if (context == null) return false;
        try {

            Uri uri = Uri.parse("content://settings/system/button_auto_record_call");
            ContentResolver contentResolver = context.getContentResolver();
            // try-with-resources closes the cursor even when the loop returns early from inside
            // the block.
            try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex("_id"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String value = cursor.getString(cursor.getColumnIndex("value"));
                        LogUtils.d("Utils", "queryAutoRecordSetting() value:" + value);
                        // Only the first row is examined, because the return ends the loop.
                        // Example: a value of "1" gives true, while "0", any other text or null
                        // gives false.
                        return "1".equals(value);
                    }
                }

            } catch (Exception e) {
                // A query or column lookup that throws is logged here and falls through to the
                // final false.
                LogUtils.d("Utils", "contentResolver query exception:" + e.getLocalizedMessage());
            }
        } catch (Exception e) {
            LogUtils.d("Utils", "Exception:" + e.getLocalizedMessage());
        }

        // Reached for a null cursor, an empty cursor, or any caught exception.
        return false;
    }
}

/*
 * Records a virtual display to an MPEG-2 TS file in the app's cache log folder. startRecording
 * first ends any earlier session and prepares a MediaRecorder with surface video and remote-submix
 * audio. It then asks the reflector for a virtual display that draws into the recorder's input
 * surface, and starts recording. stopRecording stops and releases both objects. mediaRecorder and
 * virtualDisplay are the state the two calls share, and they are non-null only while a session
 * exists.
 */
package com.miui.carlink.castfwk;

import android.hardware.display.VirtualDisplay;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.Surface;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;

public class VirtualDisplayRecorder {
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    public VirtualDisplay virtualDisplay = null;
    public MediaRecorder mediaRecorder;
    public String logPath = "";

    /**
     * Uses the external cache when external storage is mounted and that directory exists, and
     * otherwise the internal cache. Both branches end the path with the separator, so a file name
     * can be appended directly.
     */
    public VirtualDisplayRecorder() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Utils.getApp().getExternalCacheDir() != null) {
            logPath = Utils.getApp().getExternalCacheDir() + FILE_SEPARATOR + "log" + FILE_SEPARATOR;
        } else {
            logPath = Utils.getApp().getCacheDir() + FILE_SEPARATOR + "log" + FILE_SEPARATOR;
        }
    }

    public void startRecording(int iWidth, int iHeight, int iMainVirDisplayId, MiuiCarReflector reflector) {
        LogUtils.d("RecordVirtualDisplay", "startRecording iWidth=" + iWidth + ",iHeight=" + iHeight
                + ",iMainVirDisplayId=" + iMainVirDisplayId + ",reflector=" + reflector);
        LogUtils.d("RecordVirtualDisplay",
                "mediaRecorder=" + mediaRecorder + ",mRecordVirtualDisplay=" + virtualDisplay);

        // Either leftover object means an earlier session exists; it is torn down first so that
        // two recorders or displays never exist at once.
        if (mediaRecorder != null || virtualDisplay != null) {
            LogUtils.d("RecordVirtualDisplay", "first stopRecording");
            stopRecording();
        }

        mediaRecorder = new MediaRecorder();

        try {
            // Sources are set before the output format, and encoders and sizes after it, as
            // MediaRecorder's call order requires.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.REMOTE_SUBMIX);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_2_TS);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(iWidth, iHeight);

            // Video is 30 fps at 4.8 Mbit/s, H.264 Baseline level 3.2; audio is AAC, mono, at 44.1
            // kHz.
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setVideoEncodingBitRate(4800000);
            mediaRecorder.setVideoEncodingProfileLevel(MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline,
                    MediaCodecInfo.CodecProfileLevel.AVCLevel32);

            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioChannels(1);
            // Every session writes to the same file name in logPath.
            mediaRecorder.setOutputFile(logPath + "log_alraren.ts");
            mediaRecorder.prepare();
        } catch (Exception exception) {
            // A failed configure or prepare leaves no session: the recorder is reset, released and
            // set to null before returning.
            LogUtils.error("RecordVirtualDisplay", "before start except=" + exception.getLocalizedMessage());
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            LogUtils.d("RecordVirtualDisplay", "startRecording failed");
            return;
        }

        // The recorder's input surface is only available after prepare, so it is fetched at this
        // point.
        Surface surface = mediaRecorder.getSurface();
        // With a null reflector no virtual display is created, and the recorder is started without
        // one.
        if (reflector != null) {
            virtualDisplay = reflector.createRecordVirtualDisplay("com.miui.carlink.record", iWidth, iHeight,
                    iMainVirDisplayId, surface);

            if (virtualDisplay == null) {
                LogUtils.d("RecordVirtualDisplay", "create virtual display failed");
                // stopRecording tears down the prepared but unstarted recorder; its stop call
                // throws on a recorder that never started, and that exception is caught there.
                stopRecording();
                return;
            }
        }

        LogUtils.d("RecordVirtualDisplay", "mRecordVirtualDisplay=" + virtualDisplay);

        try {
            mediaRecorder.start();
        } catch (Exception exception) {
            // A start failure is only logged; the recorder stays set, so a later stopRecording
            // still releases it.
            LogUtils.error("RecordVirtualDisplay", "after start except=" + exception.getLocalizedMessage());
        }
    }

    public void stopRecording() {
        LogUtils.d("RecordVirtualDisplay",
                "stopRecording,mediaRecorder=" + mediaRecorder + ",mRecordVirtualDisplay=" + virtualDisplay);

        // stop throws when the recorder never started or received no data; catching it lets the
        // release steps below still run.
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
            }
        } catch (Exception exception) {
            LogUtils.error("RecordVirtualDisplay", "stop except=" + exception.getLocalizedMessage());
        }

        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }
}

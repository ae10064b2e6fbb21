/*
 * Records a virtual display to an MPEG-2 TS file with H.264 video and AAC audio. startRecording
 * first tears down any earlier session, then configures and prepares a MediaRecorder. It next gets
 * a virtual display from the passed AppPrefsManager that receives the recorder's input surface,
 * and starts recording; stopRecording stops and frees both. The mediaRecorder and virtualDisplay
 * fields are the shared state: non-null means a session holds that resource, and both methods set
 * them back to null once they release them.
 */
package com.miui.carlink.castfwk;

import android.hardware.display.VirtualDisplay;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.Surface;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.AppPrefsManager;

public class ScreenRecorder {
    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay = null;
    public static final String fileSeparator = System.getProperty("file.separator");
    public String logDir="";

    /**
     * Uses the external cache when storage is mounted and that directory exists, otherwise the
     * internal cache, with "log" and a separator appended; for example a cache dir of
     * /data/x/cache gives /data/x/cache/log/.
     */
    public ScreenRecorder() {
        if ("mounted".equals(Environment.getExternalStorageState())
                && Utils.getApp().getExternalCacheDir() != null) {
            logDir = String.valueOf(Utils.getApp().getExternalCacheDir()) + fileSeparator + "log" + fileSeparator;
        } else {
            logDir = String.valueOf(Utils.getApp().getCacheDir()) + fileSeparator + "log" + fileSeparator;
        }
    }
    public void startRecording(int iWidth,int iHeight,int iMainVirDisplayId,AppPrefsManager reflector) {

        LogUtils.debug("RecordVirtualDisplay","startRecording iWidth="+iWidth+",iHeight="+iHeight+",iMainVirDisplayId="+iMainVirDisplayId+",reflector="+reflector);
        LogUtils.debug("RecordVirtualDisplay","mediaRecorder="+mediaRecorder+",mRecordVirtualDisplay="+virtualDisplay);
        // Starting while a session is open first releases it, so one object never holds two
        // recorders or two displays.
        if(mediaRecorder!=null||virtualDisplay!=null){
            LogUtils.debug("RecordVirtualDisplay","first stopRecording");
            stopRecording();
        }
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: sources, then output format, then encoders and their
        // settings, then output file and prepare. Calling them out of order throws
        // IllegalStateException, which lands in the catch below.
        try {
            // 音频源
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.REMOTE_SUBMIX);
            // 视频源为surface
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            // 视频输出格式为MPEG-2 TS
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_2_TS);
            // 视频编码格式为H264
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // 音频编码格式为AAC
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(iWidth, iHeight);
            mediaRecorder.setVideoFrameRate(30);
            // 4800 * 1000 = 4,800,000 bits per second of video.
            mediaRecorder.setVideoEncodingBitRate(4800 * 1000);
            mediaRecorder.setVideoEncodingProfileLevel(
                    MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline,
                    MediaCodecInfo.CodecProfileLevel.AVCLevel32);
            // Audio is 44.1 kHz mono.
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioChannels(1);
            // Every session writes to the same file name inside logDir.
            mediaRecorder.setOutputFile(logDir+"log_alraren.ts");
            mediaRecorder.prepare();
        } catch (Exception e) {
            LogUtils.error("RecordVirtualDisplay","before start except="+e.getLocalizedMessage());
            // A failed setup releases the recorder and clears the field, so a later stopRecording
            // or startRecording sees no session.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            LogUtils.debug("RecordVirtualDisplay","startRecording failed");
            return;
        }
        // The input surface is only available after prepare has succeeded.
        Surface surface = mediaRecorder.getSurface();
        // Without a reflector no display is created, but the recorder is still started below.
        if (reflector != null) {
            virtualDisplay = reflector.createVirtualDisplay("com.miui.carlink.record", iWidth, iHeight, iMainVirDisplayId, surface);
            if(virtualDisplay==null){
                LogUtils.debug("RecordVirtualDisplay","create virtual display failed");
                // With no display, the prepared recorder is released and both fields are cleared
                // before returning.
                stopRecording();
                return ;
            }
        }
        LogUtils.debug("RecordVirtualDisplay","mRecordVirtualDisplay="+virtualDisplay);
        try {
            // A failed start is only logged; both fields stay set, so the next stopRecording or
            // startRecording still frees them.
            mediaRecorder.start();
        } catch (Exception e) {
            LogUtils.error("RecordVirtualDisplay","after start except="+e.getLocalizedMessage());
        }

    }
    public void stopRecording() {
        LogUtils.debug("RecordVirtualDisplay","stopRecording,mediaRecorder="+mediaRecorder+",mRecordVirtualDisplay="+virtualDisplay);
        // stop() throws when the recorder never started or captured no data; that is only logged,
        // and release still follows, so resources are freed in every case.
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
            }
        } catch (Exception e) {
            LogUtils.error("RecordVirtualDisplay","stop except="+e.getLocalizedMessage());
        }
        // Each field is nulled after release, so a second stopRecording call finds nothing to
        // free.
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

/*
 * Records a virtual display's frames and the audio mix to a transport stream file in the app's log
 * cache directory. startRecording tears down any previous session, then configures and prepares a
 * MediaRecorder. It then asks the reporter to create a virtual display that renders into the
 * recorder's input surface, and starts recording. stopRecording releases both the recorder and the
 * display, and is also the cleanup path when a start fails. The two methods share mediaRecorder
 * and virtualDisplay, which are null whenever no session is held.
 */
package com.miui.carlink.castfwk;

import android.hardware.display.VirtualDisplay;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.Surface;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.NeedMoreAppReporter;

public class ScreenRecordManager {
    public static final String fileSeparator = System.getProperty("file.separator");
    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay = null;
    /**
     * Always ends with a separator so the file name can be appended directly; external cache is
     * used when storage is mounted and available, otherwise internal cache.
     */
    public String logDirectory = "";

    public ScreenRecordManager() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Utils.getApp().getExternalCacheDir() != null){
            logDirectory = Utils.getApp().getExternalCacheDir()+fileSeparator+"log"+fileSeparator;
        }else {
            logDirectory = Utils.getApp().getCacheDir()+fileSeparator+"log"+fileSeparator;
        }
    }
    // Initialize virtual display
    public void startRecording(int iWidth, int iHeight, int iMainVirDisplayId, NeedMoreAppReporter reflector) {
        LogUtils.logDebug("RecordVirtualDisplay","startRecording iWidth="+iWidth+",iHeight="+iHeight+
                ",iMainVirDisplayId="+iMainVirDisplayId+",reflector="+reflector);
        LogUtils.logDebug("RecordVirtualDisplay","mediaRecorder="+mediaRecorder+",mRecordVirtualDisplay="+virtualDisplay);
        // Only one session is held at a time, so a second start discards the first recording.
        if (mediaRecorder != null || virtualDisplay != null) {
            LogUtils.logDebug("RecordVirtualDisplay","first stopRecording");
            stopRecording();
        }
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: sources, output format, encoders and parameters,
            // output file, then prepare. Reordering throws IllegalStateException and lands in the
            // catch.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.REMOTE_SUBMIX);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_2_TS);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Video is 30 fps H.264 Baseline level 3.2 at 4,800,000 bit/s (4.8 Mbit/s); audio is
            // mono AAC at 44,100 Hz.
            mediaRecorder.setVideoSize(iWidth, iHeight);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setVideoEncodingBitRate(4800000);
            mediaRecorder.setVideoEncodingProfileLevel(MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline, MediaCodecInfo.CodecProfileLevel.AVCLevel32);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setAudioChannels(1) ;
            // The file name is fixed, so each session overwrites the previous recording.
            mediaRecorder.setOutputFile(logDirectory+"log_alraren.ts");
            mediaRecorder.prepare();
        } catch (Exception exception) {
            LogUtils.logError("RecordVirtualDisplay","before start except="+exception.getLocalizedMessage());
            // On any configuration failure the half-built recorder is released and no display is
            // created.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            LogUtils.logDebug("RecordVirtualDisplay","startRecording failed");
            return;
        }
        // Input start record media data
        Surface surface;
        // The input surface is only valid after prepare, which is why the display is created here
        // and not earlier.
        surface = mediaRecorder.getSurface();
        // With a null reflector no display is created, and the recorder starts on a surface that
        // nothing draws into.
        if(reflector != null) {
            virtualDisplay = reflector.createRecordVirtualDisplay("com.miui.carlink.record", iWidth, iHeight, iMainVirDisplayId, surface);
            if(virtualDisplay == null){
                LogUtils.logDebug("RecordVirtualDisplay","create virtual display failed");
                stopRecording();
                return ;
            }
        }
        LogUtils.logDebug("RecordVirtualDisplay","mRecordVirtualDisplay="+virtualDisplay);
        try{
            // A start failure is only logged; the prepared recorder and display stay held until
            // stopRecording.
            mediaRecorder.start();
        }catch (Exception e){
            LogUtils.logError("RecordVirtualDisplay","after start except="+e.getLocalizedMessage());
        }
    }

    public void stopRecording() {
        LogUtils.logDebug("RecordVirtualDisplay","stopRecording,mediaRecorder="+mediaRecorder+",mRecordVirtualDisplay="+virtualDisplay);
        // stop can throw, for example when no frames were recorded, so it is kept apart from the
        // reset and release that must always run.
        try{
            if(mediaRecorder != null){
                mediaRecorder.stop();
            }
        }catch (Exception e){
            LogUtils.logError("RecordVirtualDisplay","stop except="+e.getLocalizedMessage());
        }
        {
            if(mediaRecorder != null){
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
        // Both fields end as null, so a later startRecording begins without leftover state.
        if(virtualDisplay != null){
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }
}

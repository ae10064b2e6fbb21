/*
 * Recorder2 that replays PCM bytes from a file instead of a microphone. init opens the file named
 * by the static filePath, and the constructor falls back to a fixed cache path when none was set
 * beforehand. read then pulls bytes and sleeps 60 ms per call to pace the data. It returns -1 at
 * end of file, when no file could be opened, or on a read error.
 */
package audio.recorder;

import com.jalririx.common.utils.LogUtils;

import app.common.ThreadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从文件中录制
 */
public class FileRecorder extends Recorder2 {

    /**
     * Shared by all instances; a path set through setFilePath before init is the one openFile
     * uses.
     */
    public static String filePath;

    public InputStream inputStream = null;

    public FileRecorder() {
        if (null == filePath) {
            setFilePath("/data/user/0/com.miui.carlink/cache/log/voiceassist/asr/20180418-182450321.pcm");
        }
    }

    public static void setFilePath(String filePath) {
        FileRecorder.filePath = filePath;
    }

    @Override
    public void init() {
        openFile();
    }

    @Override
    public void startRecording() {
    }

    @Override
    public int read(byte[] data, int offset, int length) {
        if (null == inputStream) {
            return -1;
        }

        int size = -1;
        try {
            size = inputStream.read(data, offset, length);
            ThreadUtil.sleepSilently(60);
        } catch (IOException e) {
            LogUtils.error("FileRecorder", "", e);
        }

        return size;
    }

    @Override
    public void release() {
        if (null != inputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.error("FileRecorder", "", e);
            }
        }
    }

    public final void openFile() {
        FileInputStream fileInputStream;
        // Reset first so that a failed open leaves read returning -1.
        inputStream = null;

        try {
            File file = new File(filePath);
            fileInputStream = new FileInputStream(file);
            inputStream = fileInputStream;
        } catch (IOException e) {
            inputStream = null;
            LogUtils.error("FileRecorder", "", e);
        }
    }
}

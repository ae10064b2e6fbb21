/*
 * Writes raw PCM bytes to a timestamped .pcm file on a dedicated handler thread. open must run
 * first, since it creates both the handler and the stream; before that, write2 and close2 do
 * nothing because both check the handler and the stream. Each write copies the caller's bytes
 * before posting, and closing is also posted, so it runs after any writes queued before it.
 */
package audio.recorder;

import android.os.Handler;

import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AudioFileSink {
    public String logPath = null;
    public Handler handler = null;

    public boolean closed;
    public FileOutputStream outputStream;

    public void close2() {
        if (!closed && handler != null && outputStream != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        LogUtils.warn("AudioFileSink", "" + e);
                    }
                    // closed is set only on the handler thread after the close; writes posted
                    // between close2 and this point are queued behind the close, and their
                    // IOException is only logged.
                    closed = true;
                }
            });
        }
    }

    public void write2(byte[] buffer, int size) {
        if (!closed && handler != null && outputStream != null) {
            // The copy lets the caller reuse its buffer at once, because the actual write happens
            // later on the handler thread.
            final byte[] copy = new byte[size];
            System.arraycopy(buffer, 0, copy, 0, size);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        outputStream.write(copy);
                    } catch (IOException e) {
                        LogUtils.warn("AudioFileSink", "" + e);
                    }
                }
            });
        }
    }

    public void open(String path, int size) {
        // A size of zero or less leaves the sink unopened, so later write2 and close2 calls are
        // ignored.
        if (size > 0) {
            handler = new Handler(HandlerThreadManager.getLooper2("com.xiaomi.ai.audio.AudioFileSink"));
            logPath = path;
            if ((logPath != null) && (logPath.length() > 0)) {
                File dir = new File(logPath);
                if (!dir.exists()) {
                    if (dir.mkdirs()) {
                        LogUtils.d("AudioFileSink", "make file success");
                    }
                }
                // The millisecond-resolution name gives each open a fresh file, unless two opens
                // fall in the same millisecond.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmssSSS",
                        Locale.getDefault());
                String nowDate = simpleDateFormat.format(new Date());
                String logFile = logPath + File.separator + nowDate + ".pcm";
                LogUtils.d("AudioFileSink", "pcm log path:" + logFile);
                try {
                    outputStream = new FileOutputStream(new File(logFile));
                } catch (FileNotFoundException e) {
                    // Marking closed stops later writes; outputStream also stays null here.
                    closed = true;
                    LogUtils.warn("AudioFileSink", "" + e);
                }
            }
        }
    }
}

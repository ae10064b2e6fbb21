package net.fennora.carman.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalririx.launcher.BehindExpiryApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class LTest {
    @After
    public void tearDown() {
        L.destroy();
        L.normalEntry = null;
        L.panicEntry = null;
    }

    private static L.LogEntry openEntry(Application app, boolean panic, File file) throws IOException {
        L.LogEntry entry = new L.LogEntry(app, panic);
        entry.file = file;
        entry.writer = new OutputStreamWriter(new FileOutputStream(file, true));
        entry.bytesWritten = file.length();
        return entry;
    }

    @Test
    public void panicAfterALargeNormalLogKeepsThePanicLog() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("logs").toFile();
        File normalFile = new File(dir, "log_2024_01_01.log");
        File panicFile = new File(dir, "panic.log");
        assertTrue(normalFile.createNewFile());
        assertTrue(panicFile.createNewFile());
        L.normalEntry = openEntry(app, false, normalFile);
        L.panicEntry = openEntry(app, true, panicFile);
        // The normal log has grown past the 20 MB limit; the panic log is still empty.
        L.normalEntry.bytesWritten = 21L * 1024 * 1024;

        L.panic("tag", null, "message");

        assertTrue(new File(dir, "log_2024_01_01.log.1").exists());
        assertTrue(panicFile.exists());
    }
}

package app.media3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.media4.MediaController2;
import app.media5.MediaCallbackHelper;
import callback.AlbumArtCallback;

/**
 * Media centre: a music app's session is registered (as AppMediaBrowser does once connected) and
 * its metadata reaches the listeners of that package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class MediaControllerMgrTest {

    @Test
    public void metadataOfARegisteredSessionReachesThePackageListener() throws Exception {
        MediaSessionCompat session = musicSession();
        String pkg = session.getController().getPackageName();

        List<String> titles = new ArrayList<>();
        MediaCallbackHelper.getInstance().addMediaSdkCallback(pkg, new AlbumArtCallback() {
            @Override
            public void onMetadataChanged(String packageName, MediaMetadataCompat metadata) {
                if (metadata != null) {
                    titles.add(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
                }
            }
        });
        register(session);

        // The music app publishes a new song (Robolectric's controller plays the session's side).
        MediaMetadataCompat song = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Song A").build();
        shadowOf((MediaController) session.getController().getMediaController())
                .executeOnMetadataChanged((MediaMetadata) song.getMediaMetadata());
        waitForMediaTasks();

        assertNotNull(MediaControllerMgr.getInstance().getController(pkg));
        assertEquals("Song A", titles.get(titles.size() - 1));
    }

    @Test
    public void changingThePlayModeWhilePlayingKeepsThePositionTick() throws Exception {
        MediaSessionCompat session = musicSession();
        String pkg = session.getController().getPackageName();
        register(session);

        // The song plays, so the controller ticks its position every second.
        PlaybackStateCompat playing = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1f).build();
        MediaController2 controller = MediaControllerMgr.getInstance().getController(pkg);
        controller.applyPlaybackState(playing, true, false);
        assertTrue(controller.handler.hasMessages(1));

        // The user switches the play mode (Kugou maps it directly, after 200 ms).
        controller.setPlayModeKugou(0);

        assertTrue(controller.handler.hasMessages(1));
    }

    /** A music app's active session. */
    private static MediaSessionCompat musicSession() {
        MediaSessionCompat session = new MediaSessionCompat(RuntimeEnvironment.getApplication(), "music");
        session.setActive(true);
        return session;
    }

    /** What AppMediaBrowser does once connected. */
    private static void register(MediaSessionCompat session) throws InterruptedException {
        MediaControllerMgr.getInstance().init(RuntimeEnvironment.getApplication());
        MediaControllerMgr.getInstance().registerController(session.getController());
        waitForMediaTasks();
    }

    /** Controller swaps run on MediaTaskExecutor and post back to the main looper. */
    private static void waitForMediaTasks() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        SystemClock.sleep(0);
    }
}

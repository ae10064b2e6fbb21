package com.jalririx.launcher.card.v2.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.jalririx.launcher.home.HomeActivity;
import com.jalririx.launcher.viewmodel.AppViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;

import java.util.ArrayList;
import java.util.Collections;

import app.common.ShadowMMKV;
import app.media3.MediaControllerMgr;
import app.skin.SkinManager;
import voice.AsrFlag;

/** The home music card follows the music app's session and shows the playing song. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class MusicCardTest {
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(false);
        SkinManager.instance = null;
        SkinManager.init(RuntimeEnvironment.getApplication());
        LiveEventBus.get("action_fragment_jump_from_data").post(null);
        AsrFlag.setEnabled(false);
        AppViewModel.getAppList().setValue(new ArrayList<>());
        MediaControllerMgr.instance = null;
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void theMusicCardShowsThePlayingSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An installed music app's session, registered as the media browser does once connected.
        String pkg = "cmccwm.mobilemusic";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        MediaSessionCompat session = MediaSessionCompat.fromMediaSession(app,
                new MediaSession(app.createPackageContext(pkg, 0), "music"));
        session.setActive(true);
        MediaControllerMgr.getInstance().init(app);
        MediaControllerMgr.getInstance().registerController(session.getController());
        MediaControllerMgr.getInstance().setCurrentPackage(pkg);
        idle();

        // Home on the car's cast display, as UCarActivityManager.startApp does.
        int carDisplay = ShadowDisplayManager.addDisplay("w1920dp-h720dp");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(),
                ActivityOptions.makeBasic().setLaunchDisplayId(carDisplay).toBundle()).setup();
        idle();

        MediaMetadataCompat song = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Song A")
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Alice")
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).build();
        // The music app publishes the song, then again once its length is known.
        MediaController controller = (MediaController) session.getController().getMediaController();
        shadowOf(controller).executeOnMetadataChanged((MediaMetadata) song.getMediaMetadata());
        idle();
        song = new MediaMetadataCompat.Builder(song)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 180_000).build();
        shadowOf(controller).executeOnMetadataChanged((MediaMetadata) song.getMediaMetadata());
        idle();

        // The card the grid shows (one of the music group).
        BaseMusicView card = find(home.get().getWindow().getDecorView());
        TextView title = card.findViewById(R.id.music_card_title);
        assertEquals("Song A", title.getText().toString());
    }

    private static BaseMusicView find(View v) {
        if (v instanceof BaseMusicView && v.isShown()) return (BaseMusicView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BaseMusicView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Controller swaps run on MediaTaskExecutor and post back to the main looper. */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

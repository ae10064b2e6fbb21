package com.jalririx.launcher.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.FrameRateLimiter;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;
import com.jalririx.launcher.media.view.MediaFloatingView;
import com.jalririx.launcher.widget.MediaChooseDialog;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.databus.DataBusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.carlink.CarlinkServiceConnector;
import app.media.BelsaVoSessionHelper;
import app.media.MediaOperationHelper;
import app.media3.MediaControllerMgr;
import app.skin.SkinManager;
import events.AudioRecordStartEvent;
import media.MediaServiceManager;

/** Media centre over a music app (a host played here by a small MediaBrowserService). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class MediaCentreTest {
    static final String MUSIC = "cmccwm.mobilemusic";
    static final String OTHER = "com.kugou.android";

    /** The music app's side: a small MediaBrowserService answering the root and its children. */
    public static class MusicService extends MediaBrowserServiceCompat {
        MediaSessionCompat session;

        @Override
        public void onCreate() {
            super.onCreate();
            try {
                // The music app's own session (Robolectric then names its controllers after it).
                session = MediaSessionCompat.fromMediaSession(this,
                        new MediaSession(createPackageContext(MUSIC, 0), "music"));
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            session.setActive(true);
            setSessionToken(session.getSessionToken());
        }

        @Override
        public BrowserRoot onGetRoot(@NonNull String client, int uid, Bundle hints) {
            return new BrowserRoot("root", null);
        }

        @Override
        public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            for (String name : "root".equals(parentId) ? new String[] {"Songs", "Radio"} : new String[] {"Song A"}) {
                items.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder()
                        .setMediaId(parentId + "/" + name).setTitle(name).build(),
                        "root".equals(parentId) ? MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                                : MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
            result.sendResult(items);
        }
    }

    /** The music app's session end of the play requests (Robolectric's session binder drops them). */
    @Implements(MediaController.TransportControls.class)
    public static class ShadowTransportControls {
        static final List<String> played = new ArrayList<>();

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            played.add(mediaId);
        }
    }

    /** The music app's session end of the queue commands, which it declares it handles. */
    @Implements(MediaController.class)
    public static class ShadowQueueController extends ShadowMediaController {
        static final List<String> commands = new ArrayList<>();

        @Implementation
        protected long getFlags() {
            return MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS;
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            commands.add(command);
        }
    }

    /** Held here: the service's binder keeps it only weakly. */
    private MusicService music;
    private ActivityController<MediaActivity> media;
    private final List<Bundle> routes = new ArrayList<>();
    private final Observer<Bundle> routeObserver = routes::add;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SkinManager.instance = null;
        SkinManager.init(app);
        Utils.init(app);
        MediaControllerMgr.instance = null;
        MediaControllerMgr.getInstance().init(app);
        // The car's display, handed over by the cast framework as the link comes up.
        CarlinkServiceConnector.instance = null;
        CarlinkServiceConnector.getInstance().context = app;
        CastController.onDisplayChanged(app.getSystemService(DisplayManager.class)
                .createVirtualDisplay("car", 1920, 720, 160,
                        ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2).getSurface(), 0));
        // As the home screen does when it starts (HomeActivity.initDisplays).
        MediaServiceManager.instance = null;
        MediaServiceManager.getInstance().setContext(app);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DataBusService.class),
                Robolectric.setupService(DataBusService.class).onBind(null));
        // Two music apps are installed, the first with its browser service.
        PackageManager pm = app.getPackageManager();
        for (String pkg : new String[] {MUSIC, OTHER}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.setLongVersionCode(20000);
            shadowOf(pm).installPackage(info);
        }
        shadowOf(pm).setPackagesForUid(Process.myUid(), app.getPackageName());
        // The car's app list, taken from the installed apps as the link comes up.
        CarThirdAppsManager.getNormalInstance().reset();
        CarThirdAppsManager.getNormalInstance().init(app);
        WorkModeHelper.instance = null;
        LiveEventBus.get("action_fragment_jump_from_data", Bundle.class).observeForever(routeObserver);
        ComponentName service = new ComponentName(MUSIC, MusicService.class.getName());
        shadowOf(pm).addServiceIfNotPresent(service);
        shadowOf(pm).addIntentFilterForService(service, new IntentFilter(MediaBrowserServiceCompat.SERVICE_INTERFACE));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(service), service,
                (music = Robolectric.setupService(MusicService.class))
                        .onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    @After
    public void tearDown() {
        LiveEventBus.get("action_fragment_jump_from_data", Bundle.class).removeObserver(routeObserver);
        if (media != null) {
            media.pause().stop().destroy();
        }
        WorkModeHelper.instance = null;
    }

    /** The media centre opened for the music app. */
    private MediaActivity openMediaCentre() throws InterruptedException {
        media = Robolectric.buildActivity(MediaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class).putExtra("package_name", MUSIC));
        media.setup();
        idle();
        return media.get();
    }

    @Test
    public void theMusicAppsBrowseTreeBecomesTheTabsAndItsSongThePlayers() throws Exception {
        MediaActivity activity = openMediaCentre();

        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("Songs"));
        assertTrue(texts.contains("Radio"));
        // The tab row and the app's name sit above the pager, which takes the rest; the play list
        // stays closed until asked for.
        View tabs = activity.findViewById(R.id.magic_indicator);
        View pager = activity.findViewById(R.id.view_pager);
        assertTrue(tabs.getHeight() > 0 && activity.findViewById(R.id.tv_app_name).getHeight() > 0);
        assertTrue(pager.getHeight() > 0 && top(pager) >= top(tabs) + tabs.getHeight());
        assertFalse(activity.findViewById(R.id.media_play_view).isShown());

        // The music app plays a song: the media centre's player shows it.
        MediaMetadataCompat song = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Song B")
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Alice").build();
        shadowOf((MediaController) MediaControllerMgr.getInstance().getController(MUSIC).controller.getMediaController())
                .executeOnMetadataChanged((MediaMetadata) song.getMediaMetadata());
        idle();
        MediaFloatingView player = ((MediaMainFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_media)).floatingView;
        assertEquals("Song B", ((TextView) player.findViewById(R.id.music_card_title)).getText().toString());
    }

    @Test
    @Config(shadows = ShadowTransportControls.class)
    public void theCarsAudioChannelAutoPlaysTheLastMusicApp() throws Exception {
        ShadowTransportControls.played.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The user's settings: auto-play on, the music app used last.
        app.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE).edit()
                .putBoolean("prefer_auto_play", true).putString("prefer_media_app", MUSIC).commit();
        // Casting (normal work mode); the media side as the home startup chain sets it up.
        WorkModeHelper.getInstance().workMode = 1;
        BelsaVoSessionHelper.instance = null;
        BelsaVoSessionHelper.getInstance().init(app);
        BelsaVoSessionHelper.getInstance().setContext(app);

        // The car's audio channel comes up.
        LiveEventBus.get("audio_record_start_event", AudioRecordStartEvent.class).post(new AudioRecordStartEvent() { });
        idle();

        // The music app was connected, browsed and asked to play its first song.
        assertEquals(Collections.singleton("root/Songs/Song A"), new HashSet<>(ShadowTransportControls.played));
    }

    @Test
    public void choosingAnotherMusicAppInTheChooserMakesItTheMediaSource() throws Exception {
        // Casting (normal work mode), with the cast framework's frame limiter as at its start.
        WorkModeHelper.getInstance().workMode = 1;
        FrameRateLimiter.instance = null;
        FrameRateLimiter.getInstance(RuntimeEnvironment.getApplication());
        MediaActivity activity = openMediaCentre();

        // The app name on the media screen opens the chooser of the music apps; one is picked.
        activity.findViewById(R.id.cv_app_name).performClick();
        idle();
        MediaChooseDialog chooser = (MediaChooseDialog) ShadowDialog.getLatestDialog();
        int pick = -1;
        for (int i = 0; i < chooser.apps.size(); i++) {
            if (OTHER.equals(chooser.apps.get(i).getPackageName())) pick = i;
        }
        chooser.recyclerView.findViewHolderForAdapterPosition(pick).itemView.performClick();
        idle();

        // The home screen is sent to that app's media page, and the dock follows it.
        assertEquals("media_fragment_tag:" + OTHER, routes.get(routes.size() - 1).getString("route_name"));
        assertEquals(OTHER, MediaOperationHelper.getInstance().getDockLogoPackage());
    }

    @Test
    @Config(shadows = ShadowQueueController.class)
    public void deletingASongFromThePlayListAsksTheMusicAppToRemoveIt() throws Exception {
        ShadowQueueController.commands.clear();
        MediaActivity activity = openMediaCentre();
        // The music app's queue holds one song.
        MediaController session = (MediaController) MediaControllerMgr.getInstance().getController(MUSIC).controller.getMediaController();
        MediaSession.QueueItem song = new MediaSession.QueueItem(
                new MediaDescription.Builder().setMediaId("root/Songs/Song A").setTitle("Song A").build(), 1);
        for (MediaController.Callback callback : shadowOf(session).getCallbacks()) {
            callback.onQueueChanged(Collections.singletonList(song));
        }
        idle();

        // The player's play list button opens the list; the song's delete button is pressed.
        MediaMainFragment main = (MediaMainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_media);
        main.floatingView.findViewById(R.id.music_play_list).performClick();
        idle();
        RecyclerView list = main.playListView.findViewById(R.id.item_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        idle();

        assertEquals(Collections.singletonList(MediaControllerCompat.COMMAND_REMOVE_QUEUE_ITEM), ShadowQueueController.commands);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

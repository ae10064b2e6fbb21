package com.miui.carlink.media.service.sdk.dorvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.media.MediaActivity;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.databus.DataBusService;
import com.tencent.qqmusic.third.api.contract.Data;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.carlink.CarlinkServiceConnector;
import app.media2.MediaDisplayItem;
import app.media3.MediaControllerMgr;
import app.skin.SkinManager;
import media.MediaItem;
import media.MediaServiceManager;

/** The media centre over QQ Music's open API (the music app, a host, is played here by a binder). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class DorviVoIPCServiceTest {
    static final String QQ = "com.tencent.qqmusic";

    /** The music app's API service: the handshake, one song folder in the root, one song in it. */
    static class MusicApi extends IQQMusicApi.Stub {
        final List<String> commands = new ArrayList<>();
        volatile Bundle lastArgs;

        private static Bundle ok(String data) {
            Bundle b = new Bundle();
            b.putInt("code", 0);
            b.putString("data", data);
            return b;
        }

        @Override
        public Bundle execute(String command, Bundle args) {
            commands.add(command);
            return ok("getCurrentSong".equals(command) ? "{\"id\":\"s1\",\"title\":\"Song Q\"}" : null);
        }

        @Override
        public void executeAsync(String command, Bundle args, IQQMusicApiCallback callback) throws RemoteException {
            commands.add(command);
            lastArgs = args;
            callback.onReturn(ok("getFolderList".equals(command)
                    ? "[{\"id\":\"f1\",\"type\":2,\"mainTitle\":\"Daily 30\",\"isSongFolder\":true}]"
                    : "[{\"id\":\"s1\",\"title\":\"Song Q\"}]"));
        }

        @Override
        public Bundle registerEventListener(List<String> events, IQQMusicApiEventListener listener) {
            commands.add("registerEventListener");
            return ok(null);
        }

        @Override
        public Bundle unregisterEventListener(List<String> events, IQQMusicApiEventListener listener) {
            return ok(null);
        }
    }

    @Test
    public void theMediaCentreBrowsesQqMusicThroughItsApiService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkinManager.instance = null;
        SkinManager.init(app);
        Utils.init(app);
        MediaControllerMgr.instance = null;
        MediaControllerMgr.getInstance().init(app);
        CarlinkServiceConnector.instance = null;
        CarlinkServiceConnector.getInstance().context = app;
        CastController.onDisplayChanged(app.getSystemService(DisplayManager.class)
                .createVirtualDisplay("car", 1920, 720, 160,
                        ImageReader.newInstance(1920, 720, PixelFormat.RGBA_8888, 2).getSurface(), 0));
        MediaServiceManager.instance = null;
        MediaServiceManager.getInstance().setContext(app);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataBusService.class),
                Robolectric.setupService(DataBusService.class).onBind(null));
        // QQ Music is installed (cast type 2 in the default white list) with its API service.
        PackageInfo info = new PackageInfo();
        info.packageName = QQ;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = QQ;
        info.setLongVersionCode(20000);
        shadowOf(app.getPackageManager()).installPackage(info);
        CarThirdAppsManager.getNormalInstance().reset();
        CarThirdAppsManager.getNormalInstance().init(app);
        MusicApi api = new MusicApi();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.tencent.qqmusic.third.api.QQMusicApiService").setPackage(QQ),
                new ComponentName(QQ, "com.tencent.qqmusic.third.api.QQMusicApiService"), api);

        // The car's media key / the dock open the app's media centre (UCarActivityManager.startApp).
        ActivityController<MediaActivity> media = Robolectric.buildActivity(MediaActivity.class,
                new Intent(app, MediaActivity.class).putExtra("package_name", QQ));
        media.setup();
        idle();

        assertTrue(MediaServiceManager.getInstance().getSession(QQ) instanceof DorviVoIPCService);
        assertTrue(api.commands.toString(), api.commands.contains("hi"));
        // The handshake ends after the page's first load ran; its loading timeout (15 s) loads again.
        idleFor(16);
        idle();
        idle();
        List<String> texts = new ArrayList<>();
        collect(media.get().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Daily 30"));
        assertTrue(texts.toString(), texts.contains("Song Q"));
        // That retry reconnected the bound service: the connection stays (no watchdog teardown).
        idleFor(30);
        assertTrue(MediaServiceManager.getInstance().getSession(QQ).isConnected());
        media.pause().stop().destroy();
    }

    @Test
    public void aSongTappedAfterAFolderPlaysAtItsPlaceAmongTheSongs() throws Exception {
        MusicApi api = new MusicApi();
        DorviVoIPCService qq = new DorviVoIPCService(RuntimeEnvironment.getApplication(), QQ);
        qq.qqMusicApi = api;
        Gson gson = new Gson();
        MediaItem songA = new MediaDisplayItem(gson.fromJson("{\"id\":\"a\"}", Data.Song.class));
        MediaItem songB = new MediaDisplayItem(gson.fromJson("{\"id\":\"b\"}", Data.Song.class));
        qq.playSongList(Arrays.asList(new MediaDisplayItem(new Data.FolderInfo()), songA, songB), songB);
        long end = System.currentTimeMillis() + 5000;
        while (api.lastArgs == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The song id list sent is [a, b]: the tapped song sits at 1.
        assertEquals(1, api.lastArgs.getInt("index"));
    }

    private static void idleFor(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

package zalletec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.jalririx.launcher.BehindExpiryApp;
import com.xiaomi.voiceassistant.fastjson.music.MusicItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.card.VoiceOpsHost;
import app.common.ShadowMMKV;

/** Songs chosen by voice are sent to the Mi Music app as one queue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = {ShadowMMKV.class})
public class MiMusicPlayerTest {

    @Test
    public void queueStartsAtTheChosenSongAndKeepsEverySong() {
        Application app = VoiceOpsHost.setUp();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.miui.player";
        info.versionCode = 98;
        shadowOf(app.getPackageManager()).installPackage(info);
        Gson gson = new Gson();
        MusicItem a = gson.fromJson("{\"mid\":\"a\"}", MusicItem.class);
        MusicItem b = gson.fromJson("{\"mid\":\"b\"}", MusicItem.class);
        MusicItem c = gson.fromJson("{\"mid\":\"c\"}", MusicItem.class);

        MiMusicPlayer player = new MiMusicPlayer();
        player.playFromPackage(Arrays.asList(a, b, a, c), 2, "dialog-1");

        List<String> queue = new ArrayList<>();
        for (MusicItem item : player.musicItems) {
            queue.add(item.getMid());
        }
        assertEquals(Arrays.asList("a", "c", "a", "b"), queue);
    }
}

package animation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.bean.PelviBexBean;
import com.jalririx.common.utils.CarThirdAppsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.media3.MediaControllerMgr;
import app.media4.MediaController2;

/**
 * The recent mirror apps: a third media app releases the older of the two cached before it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class RecentAppCacheTest {

    @After
    public void tearDown() {
        MediaControllerMgr.getInstance().controllers.remove("com.example.radio");
    }

    @Test
    public void aPlayingMediaAppStaysCachedWhenAThirdOneOpens() {
        Application app = RuntimeEnvironment.getApplication();
        CarThirdAppsManager.getNormalInstance().init(app);
        PelviBexBean cloud = new PelviBexBean();
        cloud.setAppWhiteList(new ArrayList<>(Arrays.asList(
                new AppWhiteItem("com.example.radio", 1L, "radio", "Radio", 4, 0),
                new AppWhiteItem("com.example.music", 1L, "music", "Music", 4, 0),
                new AppWhiteItem("com.example.podcast", 1L, "music", "Podcast", 4, 0))));
        CarThirdAppsManager.getNormalInstance().updatePelviBex(cloud, "car");
        RecentAppCache cache = new RecentAppCache();
        cache.init(app);
        cache.cacheApp("com.example.radio");
        cache.cacheApp("com.example.music");

        // The radio, opened first, starts playing; then a third media app opens.
        MediaController2 radio = new MediaController2(app);
        radio.applyPlaybackState(new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1f).build(), false, false);
        MediaControllerMgr.getInstance().controllers.put("com.example.radio", radio);
        cache.cacheApp("com.example.podcast");

        assertEquals(Arrays.asList("com.example.podcast", "com.example.radio"),
                new ArrayList<>(cache.mediaAppCache.keySet()));
    }
}

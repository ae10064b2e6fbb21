package playtts;

import android.app.Application;
import android.widget.FrameLayout;

import com.jalririx.launcher.BehindExpiryApp;
import com.xiaomi.ai.api.Template;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.card.VoiceOpsHost;
import app.common.ShadowMMKV;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, shadows = ShadowMMKV.class)
public class PlayingTtsCardTest {
    @Test
    public void aCardWithNoTextsTakesATapAndAConnectBeforeItsSessionIsThere() {
        Application app = VoiceOpsHost.setUp();
        PlayingTtsCard card = new PlayingTtsCard(0, new Template.PlayTTSItem("album-1"), true);
        PlayingTtsCard.ViewHolder holder = PlayingTtsCard.inflateViewHolder(app, new FrameLayout(app));
        holder.bindCard(card);

        holder.playButton.performClick();
        card.sendPlaylist();
    }
}

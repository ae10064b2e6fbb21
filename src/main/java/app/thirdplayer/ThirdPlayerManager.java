/*
 * Keeps a fixed map from package name to player back end, filled once in the constructor, and
 * picks the back end for whichever app currently owns media playback. getCurrentPlayer resolves
 * that package, records it in currentPackage and in MusicAppRegistry, and falls back to the
 * default back end when the package is empty or unmapped. One shared instance is exposed through a
 * holder class that is loaded on first use.
 */
package app.thirdplayer;

import android.media.session.MediaController;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;

import java.util.HashMap;

import app.voice.assistant.RemoteControlManager;
import media.music.MediaControllerManager;
import media.music.MusicAppRegistry;
import zalletec.MiMusicPlayer;
import neteaseplayer.NeteaseMusicPlayer;
import xmplayer.XmMusicPlayer;
import com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.qq.QqMusicPlayerV2;

public final class ThirdPlayerManager {
    public volatile String currentPackage;
    /**
     * Keyed by each player's own getPackageName(); a later put with an equal key replaces the
     * earlier entry.
     */
    public HashMap<String, BaseMusicPlayer> players = new HashMap<>();

    public ThirdPlayerManager() {
        BaseMusicPlayer xmPlayer = new XmMusicPlayer();
        BaseMusicPlayer neteasePlayer = new NeteaseMusicPlayer();
        BaseMusicPlayer zalleTec = new MiMusicPlayer();
        BaseMusicPlayer qqPlayer = new QqMusicPlayerV2();

        players.put(xmPlayer.getPackageName(), xmPlayer);
        players.put(neteasePlayer.getPackageName(), neteasePlayer);
        players.put(zalleTec.getPackageName(), zalleTec);
        players.put(qqPlayer.getPackageName(), qqPlayer);
    }

    /**
     * The JVM initializes this holder class only on first access, so the shared instance is built
     * on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final ThirdPlayerManager INSTANCE = new ThirdPlayerManager();
        public static ThirdPlayerManager getInstance() {
            return INSTANCE;
        }
    }

    public static ThirdPlayerManager getInstance() {
        return InstanceHolder.getInstance();
    }


    public BaseMusicPlayer getCurrentPlayer() {
        currentPackage = resolveCurrentPackage();
        if (currentPackage != null) {
            MusicAppRegistry.setDefaultPackage(currentPackage);
        }
        LogUtils.logDebug("ThirdPlayerManagerV2", "currentPkg [" + currentPackage + "]");
        if (isSupported(currentPackage)) {
            return players.get(currentPackage);
        }
        // Returns the back end stored under the fixed default package key.
        return getDefaultPlayer();
    }


    /**
     * Prefers the package of the remote media client and asks the active media controller only when that
     * is null. May return null.
     */
    public final String resolveCurrentPackage() {
        String pkg = RemoteControlManager.getInstance().getRemoteClientPackageName();
        if (pkg == null) {
            MediaController controller = MediaControllerManager.getInstance().getActiveController();
            if (controller != null) {
                pkg = controller.getPackageName();
            }
        }
        return pkg;
    }

    public final BaseMusicPlayer getDefaultPlayer() {
        return players.get("com.miui.player");
    }

    public BaseMusicPlayer getPlayer(String packageName) {
        return TextUtils.isEmpty(packageName) ? null : players.get(packageName);
    }

    /**
     * Unlike getCurrentPlayer, this resolves the package afresh without updating currentPackage or
     * the registry.
     */
    public boolean hasCurrentPlayer() {
        return players != null && players.containsKey(resolveCurrentPackage());
    }

    public final boolean isSupported(String pkg) {
        return !TextUtils.isEmpty(pkg) && players != null && players.containsKey(pkg);
    }

    /**
     * The value lasts only until the next getCurrentPlayer call, which reassigns currentPackage
     * from resolveCurrentPackage.
     */
    public void setCurrentPackage(String pkg) {
        currentPackage = pkg;
    }

}

package app.thirdplayer;

import com.xiaomi.voiceassistant.fastjson.music.MusicItem;

import java.util.List;

/**
 * Base for players bound to one package name, fixed at construction. Subclasses supply the display
 * name and package-targeted playback.
 */
abstract public class BaseMusicPlayer implements PlayerControl, PlayerListener {

    public final String packageName;

    public BaseMusicPlayer(String pkgName) {
        this.packageName = pkgName;
    }

    public String getPackageName() {
        return packageName;
    }

    public abstract String getDisplayName();

    /**
     * Play modes (order, single, shuffle) reach the app through the launcher's media channel.
     */
    public boolean supportsPlayMode() {
        return true;
    }

    /**
     * Plays the given items, targeting the given package.
     * @param items items to play
     * @param index start index
     * @param pkgName target package
     */
    public abstract void playFromPackage(List<MusicItem> items, int index, String pkgName);

}

/*
 * Wraps one Template.PlayInfo and extracts, at construction, the provider name and the launcher
 * URL or intent that a card click later opens. Media items are not parsed here; they arrive later
 * through addMedia and are read back by position, and setSource records a separate source name.
 */
package app.template.playinfo;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.voiceassistant.mediaplay.NetWorkMedia;

import app.intent.IntentUtils2;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayInfoModel {
    /**
     * Stays null when the play info carries no cp value.
     */
    public String cpName;
    public Template.PlayInfo playInfo;

    /**
     * Starts empty and grows only through addMedia, which appends and keeps duplicates.
     */
    public ArrayList<NetWorkMedia> mediaList;

    public PlayInfoModel(Template.PlayInfo playInfo) {
        this.playInfo = playInfo;
        mediaList = new ArrayList<>();
        // Runs inside the constructor, so a null playInfo fails here, because parseInfo
        // dereferences it without a check.
        parseInfo();
    }

    /**
     * Null when there is no launcher; an empty string when a launcher exists without a URL.
     */
    public String launchUrl;
    public IntentUtils2.IntentSpec launchIntent;

    public String sourceName;

    public NetWorkMedia getMedia(int position) {
        // An index past the end gives null rather than throwing; for example, with one item,
        // position 1 returns null.
        if (CollectionUtils.isNotEmpty(mediaList) && (position < mediaList.size())) {
            return mediaList.get(position);
        }
        return null;
    }

    public Template.PlayInfo getPlayInfo() {
        return playInfo;
    }

    public boolean hasMultipleItems() {
        if (playInfo != null) {
            // For example, two items give true and one item gives false.
            return playInfo.getItems().size() > 1;
        }
        return false;
    }

    public void launch() {
        // Both the URL and the spec are handed over, and IntentUtils2 decides which one to use;
        // the log records only whether a URL was present.
        IntentUtils2.startUrlOrSpec(launchUrl, launchIntent);
        LogUtils.info("TemplatePlayInfoModel", "onLaunch: url exist " + !TextUtils.isEmpty(launchUrl));
    }
    public void parseInfo() {
        if (playInfo.getCp().isPresent()) {
            cpName = playInfo.getCp().get();
        }
        if (!playInfo.getLauncher().isPresent()) {
            // Without a launcher, launchUrl and launchIntent both keep their previous values,
            // which are null after construction.
            return;
        }
        final Template.Launcher launcher = playInfo.getLauncher().get();
        launchUrl = launcher.getUrl().isPresent() ? launcher.getUrl().get() : "";
        if (launcher.getIntent().isPresent()) {
            IntentUtils2.IntentSpec intentSpec = IntentUtils2.IntentSpec.fromAndroidIntent(launcher.getIntent().get());
            launchIntent = intentSpec;
        }
    }

    public void addMedia(List<NetWorkMedia> mediaList) {
        this.mediaList.addAll(mediaList);
    }

    public void setSource(String sourceName) {
        this.sourceName = sourceName;
    }
}

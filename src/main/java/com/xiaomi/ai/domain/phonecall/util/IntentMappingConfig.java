/*
 * Loads the rewrite patterns of several phone-call intents from a Typesafe Config resource into
 * per-intent maps keyed by pattern, and builds them once per process. The constructor creates an
 * empty map for each intent and registers it in funcPatternMap under that intent's config path. It
 * then calls load, which walks funcPatternMap and fills each registered map in place. Callers get
 * the single instance through getInstance and read the maps through the getters, which hand out
 * the same map objects that load filled.
 */
package com.xiaomi.ai.domain.phonecall.util;

import com.typesafe.config.Config;

import com.typesafe.config.ConfigFactory;

import com.xiaomi.ai.domain.phonecall.common.DeviceConfig;
import com.xiaomi.ai.edge.common.resource.EdgeUpdatedResourceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class IntentMappingConfig {

    /**
     * config content
     */
    private static final String showContactNumberConfig
            = "com.xiaomi.ai.domain.phonecall.intent.show_contact_number";
    /**
     * Each of these paths names a list in the config file whose items carry pattern, group_num and
     * rewrite, and the same path is the key under which the constructor registers the matching
     * map.
     */
    private static final String transCallToShowContactNumberConfig
            = "com.xiaomi.ai.domain.phonecall.intent.trans_call_to_search_num";
    private static final String videoCallConfig = "com.xiaomi.ai.domain.phonecall.intent.video_call";
    private static final String voiceCallConfig = "com.xiaomi.ai.domain.phonecall.intent.voice_call";
    private static final String yellowPageCallConfig
            = "com.xiaomi.ai.domain.phonecall.intent.yellowpage_call";
    private static final String underRecallLooseConfig
            = "com.xiaomi.ai.domain.phonecall.intent.under_recall_loose";
    private static final String underRecallTightConfig
            = "com.xiaomi.ai.domain.phonecall.intent.under_recall_tight";
    /**
     * Resource name passed to EdgeUpdatedResourceLoader; its stream is read as UTF-8 text.
     */
    private static final String INTENT_MAPPING_FILE = "phonecall-not-resolve-intent.conf";

    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceConfig.class);

    /**
     * volatile so that, in the double-checked locking of getInstance, a thread that reads a
     * non-null reference also sees the maps the constructor filled.
     */
    private static volatile IntentMappingConfig config = null;

    private Map<String, RewriteInfo> videoCallPatternMap;
    private Map<String, RewriteInfo> voiceCallPatternMap;
    private Map<String, RewriteInfo> showContactNumberPatternMap;
    private Map<String, RewriteInfo> transCallToShowContactNumberMap;
    private Map<String, RewriteInfo> yellowPageCallMap;
    private Map<String, RewriteInfo> underRecallLooseMap;
    private Map<String, RewriteInfo> underRecallTightMap;
    /**
     * Maps each config path to the same map object held in one of the fields above, so load can
     * fill every field through one loop; adding an intent takes a path constant, a field and a put
     * here.
     */
    private Map<String, Map<String, RewriteInfo>> funcPatternMap;

    /**
     * Private constructor of the singleton; fills the pattern maps from the config file
     */
    private IntentMappingConfig() {
        videoCallPatternMap = new HashMap<>();
        voiceCallPatternMap = new HashMap<>();
        showContactNumberPatternMap = new HashMap<>();
        transCallToShowContactNumberMap = new HashMap<>();
        yellowPageCallMap = new HashMap<>();
        underRecallLooseMap = new HashMap<>();
        underRecallTightMap = new HashMap<>();
        funcPatternMap = new HashMap<>();

        // Registration must come before load, which only visits paths already present in
        // funcPatternMap.
        funcPatternMap.put(videoCallConfig, videoCallPatternMap);
        funcPatternMap.put(voiceCallConfig, voiceCallPatternMap);
        funcPatternMap.put(showContactNumberConfig, showContactNumberPatternMap);
        funcPatternMap.put(transCallToShowContactNumberConfig, transCallToShowContactNumberMap);
        funcPatternMap.put(yellowPageCallConfig, yellowPageCallMap);
        funcPatternMap.put(underRecallLooseConfig, underRecallLooseMap);
        funcPatternMap.put(underRecallTightConfig, underRecallTightMap);

        load();
    }

    /**
     * Creates the instance on the first call only; the second null check inside the lock stops two
     * threads that both passed the first check from each building an instance. If construction
     * throws, the message is logged, null is returned and the next call tries again.
     */
    public static IntentMappingConfig getInstance() {
        try {
            if (null == config) {
                synchronized (IntentMappingConfig.class) {
                    if (null == config) {
                        config = new IntentMappingConfig();
                    }
                }
            }
            return config;
        } catch (Exception e) {
            LOGGER.error("error:{}", e.getMessage());
        }
        return null;
    }

    /**
     * Returns the live map rather than a copy, so every caller shares it with the singleton.
     */
    public Map<String, RewriteInfo> getShowContactNumberPatternMap() {
        return showContactNumberPatternMap;
    }

    public Map<String, RewriteInfo> getTransCallToShowContactNumberMap() {
        return transCallToShowContactNumberMap;
    }

    public Map<String, RewriteInfo> getUnderRecallLooseMap() {
        return underRecallLooseMap;
    }

    public Map<String, RewriteInfo> getUnderRecallTightMap() {
        return underRecallTightMap;
    }

    public Map<String, RewriteInfo> getVideoCallPatternMap() {
        return videoCallPatternMap;
    }

    public Map<String, RewriteInfo> getVoiceCallPatternMap() {
        return voiceCallPatternMap;
    }

    public Map<String, RewriteInfo> getYellowPageCallMap() {
        return yellowPageCallMap;
    }

    /**
     * Reads the pattern entries of every configured intent into its map
     */
    public void load() {
        // For each registered path, every list item becomes one entry keyed by its pattern; e.g.
        // two items with patterns A and B under the video call path give videoCallPatternMap two
        // entries, each holding its own group_num and rewrite. A repeated pattern keeps the values
        // of the last item.
        try (InputStreamReader reader =
                     new InputStreamReader(EdgeUpdatedResourceLoader.getResourceStream(INTENT_MAPPING_FILE),
                             StandardCharsets.UTF_8)) {
            Config root = ConfigFactory.parseReader(reader);
            // The maps are not cleared first, so a repeat call replaces the values of patterns
            // still in the file but keeps patterns that are no longer there.
            for (Map.Entry<String, Map<String, RewriteInfo>> item : funcPatternMap.entrySet()) {
                for (Config value : root.getConfigList(item.getKey())) {
                    String pattern = value.getString("pattern");
                    int groupNum = value.getInt("group_num");
                    String rewrite = value.getString("rewrite");
                    item.getValue().put(pattern, new RewriteInfo(groupNum, rewrite));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing path, a missing field or an unreadable resource,
            // stops the load where it happened. Maps filled earlier keep their entries and the
            // rest stay empty, and which maps those are follows HashMap iteration order.
            e.printStackTrace();
        }
    }

    /**
     * Immutable holder of one pattern's group_num and rewrite values as read from the config.
     */
    public static class RewriteInfo {

        public final int groupNumber;
        public final String rewriteQuery;

        public RewriteInfo(int groupNumber, String rewriteQuery) {
            this.groupNumber = groupNumber;
            this.rewriteQuery = rewriteQuery;
        }
    }

}

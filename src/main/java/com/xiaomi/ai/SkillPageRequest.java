/*
 * Fetches the skill query list from the conversation engine page by page on pool threads,
 * registers each query through EngineBridge.updateOfflineConfig, and enables offline data refresh
 * once a page yields a query list. requestFirstSkillPage starts at page 1, and each full page
 * schedules the next.
 */
package com.xiaomi.ai;

import android.content.Context;
import android.preference.PreferenceManager;

import app.voice.assistant.ContextRegistry;
import com.jalririx.common.utils.LogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;
import com.xiaomi.voiceassistant.ConversationManager2;

import java.util.HashMap;
import java.util.Map;

public class SkillPageRequest {
    public static void requestPage(final int page, final Map params) {
        requestSkillPage(page, params);
    }

    /**
     * Every page asks for 100 items and sends the skill_last_update_time preference, 0 when unset,
     * as time.
     */
    public static void requestSkillPage(final int page, final Map<String, String> params) {
        final Map query = new HashMap<>();
        long skillLastUpdateTime = PreferenceManager.getDefaultSharedPreferences(ContextRegistry.getInstance().getContext())
                .getLong("skill_last_update_time", 0);
        query.put("limit", String.valueOf(100));
        query.put("page", String.valueOf(page));
        query.put("time", String.valueOf(skillLastUpdateTime));
        // The fetch and parsing run on a ThreadPoolManager thread, so the caller returns at once.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String skillData = ConversationManager2.getInstance().getEngine().fetchSkillPage(query);
                LogUtils.d("SkillPageRequest", "onCompleted skillData = " + skillData);

                // parseString throws on null or malformed data, and get("code") throws if the key
                // is missing; this runs on a pool thread, so such errors end the sync here.
                try {
                    JsonObject skillDataJsonObj = JsonParser.parseString(skillData).getAsJsonObject();
                    if (skillDataJsonObj == null) {
                        return;
                    }
                    if (skillDataJsonObj.get("code").getAsInt() != 0) {
                        return;
                    }

                    JsonObject resultObj = skillDataJsonObj.get("result").getAsJsonObject();
                    JsonArray queryListArray = resultObj.get("queryList").getAsJsonArray();

                    if (queryListArray != null) {
                        for (int i = 0; i < queryListArray.size(); i++) {
                            EngineBridge.getInstance().updateOfflineConfig(queryListArray.get(i).getAsString(), "", 4, null);
                        }
                        // Refresh is enabled after each page that has a query list, not once per
                        // sync.
                        OfflineProxy.getInstance().setSyncEnabled(true);
                    }

                    // A page of exactly 100 may have more after it. Example: page 1 returns 100
                    // queries, so page 2 is requested as a new pool task; page 2 returns 37 and
                    // the chain stops.
                    if (queryListArray.size() == 100) {
                        requestPage(page + 1, params);
                    }
                } catch (RuntimeException e) {
                    LogUtils.d("SkillPageRequest", "skill page sync ended: " + e);
                }
            }
        };
        ThreadPoolManager.execute(task);
    }

    public static void requestFirstSkillPage(Context context) {
        Map<String, String> params = new HashMap<>();
        requestSkillPage(1, params);
    }
}

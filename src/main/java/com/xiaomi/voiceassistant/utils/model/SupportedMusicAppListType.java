/*
 * Gson TypeToken subclass keeping the erased List<SupportedMusicApp> type, so a JSON array
 * deserializes into that list.
 */
package com.xiaomi.voiceassistant.utils.model;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.voiceassistant.fastjson.music.SupportedMusicApp;

import java.util.List;

class SupportedMusicAppListType extends TypeToken<List<SupportedMusicApp>> {
    public SupportedMusicAppListType() {
    }
}

/*
 * A Gson type token that captures List<SupportedMusicApp>, so a JSON array can be read into that
 * generic list type.
 */
package com.xiaomi.voiceassistant.utils.model;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.voiceassistant.fastjson.music.SupportedMusicApp;

import java.util.List;

class SupportedMusicAppListToken extends TypeToken<List<SupportedMusicApp>> {
    public SupportedMusicAppListToken() {}
}

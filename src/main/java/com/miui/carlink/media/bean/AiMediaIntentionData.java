/*
 * Holds a media intention (artists, song, album, keyword, tags, action and target app) behind
 * read-only getters. toAiMediaData turns it into an AiMediaData entity list, carrying over only
 * artists, song, album and tags.
 */
package com.miui.carlink.media.bean;

import android.text.TextUtils;

import com.jalririx.common.bean.BaseJsonBean;

import java.util.ArrayList;
import java.util.List;

public class AiMediaIntentionData extends BaseJsonBean {
    private ArrayList<String> artists;
    private String song;
    private String album;
    private String keyword;
    private ArrayList<String> tags;
    private String action;
    private String execute_app;

    public String getAction() {
        return action;
    }

    public String getAlbum() {
        return album;
    }

    public ArrayList<String> getArtists() {
        return artists;
    }

    public String getExecute_app() {
        return execute_app;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSong() {
        return song;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return "AiMediaIntentionData{" +
                "artists=" + artists +
                ", song='" + song + '\'' +
                ", album='" + album + '\'' +
                ", keyword='" + keyword + '\'' +
                ", tags=" + tags +
                ", action='" + action + '\'' +
                ", execute_app='" + execute_app + '\'' +
                '}';
    }

    /**
     * Builds one entity with the given type and value, passing nulls through unchanged.
     */
    private AiMediaData.Entities getEntities(String type, String value) {
        AiMediaData.Entities entities = new AiMediaData.Entities();
        entities.setType(type);
        entities.setValue(value);
        return entities;
    }

    /**
     * Produces a new AiMediaData with q empty and a non-null entity list in a fixed order: each
     * artist as singer, then song, then album, then each tag as genre. For example, artists [A,
     * B], song S and tags [rock] give singer A, singer B, song S, genre rock.
     */
    public AiMediaData toAiMediaData() {
        AiMediaData aiMediaData = new AiMediaData();
        List<AiMediaData.Entities> list = new ArrayList<>();
        aiMediaData.setQ("");
        // A null or empty list adds nothing, but a null element inside it still becomes an entity
        // with a null value.
        if (artists != null && artists.size() > 0) {
            for (String str : artists) {
                list.add(getEntities("singer", str));
            }
        }
        // TextUtils.isEmpty treats both null and an empty string as absent.
        if (!TextUtils.isEmpty(song)) {
            list.add(getEntities("song", song));
        }
        if (!TextUtils.isEmpty(album)) {
            list.add(getEntities("album", album));
        }
        if (tags != null && tags.size() > 0) {
            for (String str : tags) {
                list.add(getEntities("genre", str));
            }
        }
        aiMediaData.setEntities(list);
        return aiMediaData;
    }
}

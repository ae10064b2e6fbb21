/*
 * Holds a parsed media request: artist and tag lists, song, album, keyword, action and target app,
 * readable here only through getters. toAiMediaData turns the artists, song, album and tags into
 * typed AiMediaData entities, while keyword, action and execute_app are not carried over.
 */
package com.jalririx.launcher.media.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import media.AppMediaConnection;

public class AiMediaIntentionData extends AppMediaConnection {
    private ArrayList<String> artists;
    private String song;
    private String album;
    private String keyword;
    private ArrayList<String> tags;
    private String action;
    private String execute_app;

    /**
     * Builds one entity from a type label and a value, and is used for every entry that
     * toAiMediaData adds.
     */
    private AiMediaData.Entities getEntities(String type, String value) {
        AiMediaData.Entities entities = new AiMediaData.Entities();
        entities.setType(type);
        entities.setValue(value);
        return entities;
    }

    public String getAction() {
        return this.action;
    }

    public String getAlbum() {
        return this.album;
    }

    public ArrayList<String> getArtists() {
        return this.artists;
    }

    public String getExecute_app() {
        return this.execute_app;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getSong() {
        return this.song;
    }

    public ArrayList<String> getTags() {
        return this.tags;
    }

    // Maps artists, song, album and tags to typed entities with an empty query.
    public AiMediaData toAiMediaData() {
        AiMediaData aiMediaData = new AiMediaData();
        List<AiMediaData.Entities> local_entities = new ArrayList<>();
        aiMediaData.setQ("");
        // Null or empty lists add nothing, and each artist becomes a singer entity in list order.
        // For example, artists [A, B], song S and tags [T] yield singer A, singer B, song S, genre
        // T.
        if (this.artists != null && this.artists.size() > 0) {
            Iterator<String> it = this.artists.iterator();
            while (it.hasNext()) {
                local_entities.add(getEntities("singer", it.next()));
            }
        }
        // TextUtils.isEmpty covers both a null and a zero-length song, so neither adds an entity.
        if (!TextUtils.isEmpty(this.song)) {
            local_entities.add(getEntities("song", this.song));
        }
        if (!TextUtils.isEmpty(this.album)) {
            local_entities.add(getEntities("album", this.album));
        }
        if (this.tags != null && this.tags.size() > 0) {
            Iterator<String> it2 = this.tags.iterator();
            while (it2.hasNext()) {
                local_entities.add(getEntities("genre", it2.next()));
            }
        }
        // The list is always set, so callers get an empty list rather than null when no fields are
        // present.
        aiMediaData.setEntities(local_entities);
        return aiMediaData;
    }

    @Override
    public String toString() {
        return "AiMediaIntentionData{artists=" + this.artists + ", song='" + this.song + "', album='" + this.album + "', keyword='" + this.keyword + "', tags=" + this.tags + ", action='" + this.action + "', execute_app='" + this.execute_app + "'}";
    }
}

package com.xiaomi.ai.nlp.factoid.entities;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.FactoidEntity;

import java.util.List;

/**
 * A factoid entity over characters [start, end) of the query, with the tag that stands for it in
 * the tagged query the higher-level parsers match on.
 */
public abstract class Entity {
    private int start;
    private int end;
    private String text;

    public Entity(int start, int end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getText() {
        return text;
    }

    public abstract String getEntityTag();

    public abstract List<FactoidEntity> toFactoidEntity();

    public abstract JsonObject toJson();

    /**
     * The fields every entity prints: tag, span and text.
     */
    public JsonObject basicJsonFields() {
        JsonObject json = new JsonObject();
        json.addProperty("entity", getEntityTag());
        json.addProperty("start", start);
        json.addProperty("end", end);
        json.addProperty("text", text);
        return json;
    }
}

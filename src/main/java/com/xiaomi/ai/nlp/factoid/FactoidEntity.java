/*
 * Holds one extracted span of the query: its begin and end indexes, the matched token and its
 * normalized form, a type string, and maps of reference values, date-time models and JSON objects.
 * The constructors and setters copy incoming maps and turn null into an empty map. The map getters
 * hand out copies, so callers cannot change the stored maps. compareTo orders spans for filtering,
 * and toJson and toString serialize every field with one shared Gson instance.
 */
package com.xiaomi.ai.nlp.factoid;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTimeModel;

import java.util.HashMap;
import java.util.Map;

public class FactoidEntity implements Comparable {

    private static Gson gson = new Gson();

    public FactoidEntity(int beginIndex, int endIndex, String token,
                         Map<String, String> refValues, Map<String, DateTimeModel> refDateTimeModelMap) {

        // Without an explicit normalized form, the token itself is used.
        this(beginIndex, endIndex, token, token, refValues, refDateTimeModelMap);
    }

    public FactoidEntity(int beginIndex, int endIndex, String token, String normToken,
                         Map<String, String> refValues, Map<String, DateTimeModel> refDateTimeModelMap) {

        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.token = token;
        this.normToken = normToken;
        if (refValues == null) {
            this.refValues = new HashMap<String, String>();
        } else {
            this.refValues = new HashMap<String, String>(refValues);
        }
        if (refDateTimeModelMap == null) {
            this.refDateTimeModelMap = new HashMap<String, DateTimeModel>();
        } else {
            this.refDateTimeModelMap = new HashMap<String, DateTimeModel>(refDateTimeModelMap);
        }
        this.refJsonMap = new HashMap<String, JsonObject>();
    }

    public void addRefValue(String type, String value) {
        refValues.put(type, value);
    }

    /**
     * Sorts by end index ascending, then by begin index descending. For spans (0,5) and (2,5) the
     * ends tie and 2 - 0 is positive, so (0,5) sorts after (2,5). The longest span with a given
     * end therefore comes last.
     */
    @Override
    public int compareTo(Object c) {
        FactoidEntity otherEntity = (FactoidEntity)c;
        if (getEndIndex() == otherEntity.getEndIndex()) {
            return otherEntity.getBeginIndex() - getBeginIndex();
        } else {
            return getEndIndex() - otherEntity.getEndIndex();
        }
    }

    public int getBeginIndex() { return beginIndex; }

    public int getEndIndex() { return endIndex; }

    public String getNormToken() { return normToken; }

    /**
     * Returns a copy, so changes to it do not reach this entity; use the setters instead.
     */
    public Map<String, DateTimeModel> getRefDateTimeModelMap() { return new HashMap<String, DateTimeModel>(refDateTimeModelMap); }

    public Map<String, JsonObject> getRefJsonMap() { return new HashMap<String, JsonObject>(refJsonMap); }

    public Map<String, String> getRefValues() { return new HashMap<String, String>(refValues); }

    public String getToken() { return token; }

    public String getType() { return type; }

    public void setRefDateTimeModelMap(Map<String, DateTimeModel> refDateTimeModelMap) {
        if (refDateTimeModelMap == null) {
            this.refDateTimeModelMap = new HashMap<String, DateTimeModel>();
        } else {
            this.refDateTimeModelMap = new HashMap<String, DateTimeModel>(refDateTimeModelMap);
        }
    }

    public void setRefJsonMap(Map<String, JsonObject> refJsonMap) {
        if (refJsonMap == null) {
            this.refJsonMap = new HashMap<String, JsonObject>();
        } else {
            this.refJsonMap = new HashMap<String, JsonObject>(refJsonMap);
        }
    }

    public void setRefValues(Map<String, String> refValues) {
        if (refValues == null) {
            this.refValues = new HashMap<String, String>();
        } else {
            this.refValues = new HashMap<String, String>(refValues);
        }
    }

    /**
     * type is set only here; the constructors leave it null.
     */
    public void setType(String type) { this.type = type; }

    /**
     * Gson leaves out null fields by default, so an entity without a type has no type member in
     * its JSON.
     */
    public JsonObject toJson() {
        return (JsonObject) gson.toJsonTree(this);
    }

    @Override
    public String toString() { return gson.toJson(this); }


    private int beginIndex;
    private int endIndex;
    private String normToken = "";
    private String type;
    private String token;
    private Map<String, String> refValues = new HashMap<String, String>();
    private Map<String, DateTimeModel> refDateTimeModelMap;
    private Map<String, JsonObject> refJsonMap;
}

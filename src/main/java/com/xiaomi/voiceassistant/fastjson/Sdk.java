/*
 * Holds one record read through Gson. It has text fields for action, class name, extra, id,
 * package name, path, text, type and words, and ints for index and wait time. It also keeps
 * coordinates x and y as text and has the __isset_bit_vector list. There are no checks or
 * conversions, and toString prints all fourteen fields in its own order.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Sdk {
    @SerializedName("action")
    private String action;
    @SerializedName("className")
    private String className;
    @SerializedName("extra")
    private String extra;
    @SerializedName("id")
    private String id;
    /**
     * index and waitTime are ints, so a JSON value with a fractional part fails Gson parsing. The
     * String fields instead accept JSON numbers and store them as text.
     */
    @SerializedName("index")
    private int index;
    /**
     * Uses the same key as in NodesItem. Here too the list is only stored, returned and printed.
     */
    @SerializedName("__isset_bit_vector")
    private List<Integer> issetBitVector;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("path")
    private String path;
    @SerializedName("text")
    private String text;
    @SerializedName("type")
    private String type;
    /**
     * waitTime carries no unit in this class, and a missing key leaves it at 0.
     */
    @SerializedName("waitTime")
    private int waitTime;
    @SerializedName("words")
    private String words;
    /**
     * The fields are named with capital X and Y but map to lowercase x and y. Being Strings, a
     * JSON number such as 120 is kept as the text 120, so any arithmetic needs a parse first.
     */
    @SerializedName("x")
    private String X;
    @SerializedName("y")
    private String Y;

    public String getAction() {
        return this.action;
    }

    public String getClassName() {
        return this.className;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getId() {
        return this.id;
    }

    public int getIndex() {
        return this.index;
    }

    public List<Integer> getIssetBitVector() {
        return this.issetBitVector;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPath() {
        return this.path;
    }

    public String getText() {
        return this.text;
    }

    public String getType() {
        return this.type;
    }

    public int getWaitTime() {
        return this.waitTime;
    }

    public String getWords() {
        return this.words;
    }

    public String getX() {
        return this.X;
    }

    public String getY() {
        return this.Y;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIssetBitVector(List<Integer> issetBitVector) {
        this.issetBitVector = issetBitVector;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public void setX(String x) {
        this.X = x;
    }

    public void setY(String y) {
        this.Y = y;
    }

    /**
     * Prints the fields in an order unlike their declarations, starting with words and index. The
     * coordinates are labelled x and y, as in the JSON.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("Sdk{words = '");
        sb.append(this.words);
        sb.append("',index = '");
        sb.append(this.index);
        sb.append("',className = '");
        sb.append(this.className);
        sb.append("',type = '");
        sb.append(this.type);
        sb.append("',path = '");
        sb.append(this.path);
        sb.append("',extra = '");
        sb.append(this.extra);
        sb.append("',x = '");
        sb.append(this.X);
        sb.append("',action = '");
        sb.append(this.action);
        sb.append("',y = '");
        sb.append(this.Y);
        sb.append("',packageName = '");
        sb.append(this.packageName);
        sb.append("',id = '");
        sb.append(this.id);
        sb.append("',text = '");
        sb.append(this.text);
        sb.append("',waitTime = '");
        sb.append(this.waitTime);
        sb.append("',__isset_bit_vector = '");
        sb.append(this.issetBitVector);
        sb.append("'}");
        return sb.toString();
    }
}

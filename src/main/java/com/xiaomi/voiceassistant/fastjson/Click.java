/*
 * Gson model for one action step that uses @SerializedName throughout to map JSON keys onto
 * fields. It carries target locators (package, class name, id, path, scroll path, index, node
 * description, text, and x and y), the action and its type, words and text to speak, an extra
 * string, a wait time, and an integer list read from __isset_bit_vector.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Click {
    @SerializedName("action")
    private String action;
    /**
     * Several fields carry an m prefix, and two are upper-case single letters, while their JSON
     * keys do not. The getters and setters use the unprefixed names.
     */
    @SerializedName("className")
    private String mClassName;
    @SerializedName("extra")
    private String extra;
    @SerializedName("id")
    private String id;
    /**
     * Maps the JSON key __isset_bit_vector to a list of integers. Nothing in this class reads or
     * interprets its contents.
     */
    @SerializedName("__isset_bit_vector")
    private List<Integer> issetBitVector;
    /**
     * index and waitTime are ints, so a missing key leaves them at 0.
     */
    @SerializedName("index")
    private int mIndex;
    @SerializedName("path")
    private String mPath;
    @SerializedName("scrollPath")
    private String mScrollPath;
    @SerializedName("type")
    private String mType;
    @SerializedName("toSpeak")
    private String mtoSpeak;
    @SerializedName("words")
    private String mWords;
    @SerializedName("nodeDesc")
    private String nodeDesc;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("text")
    private String text;
    @SerializedName("waitTime")
    private int waitTime;
    /**
     * The x and y coordinates are kept as strings, so any arithmetic on them needs parsing first.
     */
    @SerializedName("x")
    private String X;
    @SerializedName("y")
    private String Y;

    public String getAction() {
        return this.action;
    }

    public String getClassName() {
        return this.mClassName;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getId() {
        return this.id;
    }

    public int getIndex() {
        return this.mIndex;
    }

    public List<Integer> getIssetBitVector() {
        return this.issetBitVector;
    }

    public String getNodeDesc() {
        return this.nodeDesc;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPath() {
        return this.mPath;
    }

    public String getScrollPath() {
        return this.mScrollPath;
    }

    public String getText() {
        return this.text;
    }

    public String getToSpeak() {
        return this.mtoSpeak;
    }

    public String getType() {
        return this.mType;
    }

    public int getWaitTime() {
        return this.waitTime;
    }

    public String getWords() {
        return this.mWords;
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
        this.mClassName = className;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setIssetBitVector(List<Integer> issetBitVector) {
        this.issetBitVector = issetBitVector;
    }

    public void setNodeDesc(String nodeDesc) {
        this.nodeDesc = nodeDesc;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setScrollPath(String scrollPath) {
        this.mScrollPath = scrollPath;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToSpeak(String toSpeak) {
        this.mtoSpeak = toSpeak;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public void setWords(String words) {
        this.mWords = words;
    }

    public void setX(String x) {
        this.X = x;
    }

    public void setY(String y) {
        this.Y = y;
    }

    /**
     * Prints every field except nodeDesc and scrollPath, and quotes the int values in the same way
     * as the strings.
     */
    public String toString() {
        return "Click{words = '" + this.mWords + "',index = '" + this.mIndex + "',className = '" + this.mClassName + "',type = '" + this.mType + "',path = '" + this.mPath + "',toSpeak = '" + this.mtoSpeak + "',extra = '" + this.extra + "',x = '" + this.X + "',action = '" + this.action + "',y = '" + this.Y + "',packageName = '" + this.packageName + "',id = '" + this.id + "',text = '" + this.text + "',waitTime = '" + this.waitTime + "',__isset_bit_vector = '" + this.issetBitVector + "'}";
    }
}

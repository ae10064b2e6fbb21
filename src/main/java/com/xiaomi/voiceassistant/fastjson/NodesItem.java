/*
 * Describes one node read through Gson: a name, a node id, a version code, nested click, client
 * and intent parts, and a list stored under __isset_bit_vector. toString prints each nested part
 * through its own toString.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NodesItem {
    @SerializedName("click")
    private Click click;
    @SerializedName("client")
    private Client client;
    /**
     * The JSON key keeps its leading double underscore, and the values are a list of Integers.
     * This class only stores, returns and prints the list.
     */
    @SerializedName("__isset_bit_vector")
    private List<Integer> issetBitVector;
    /**
     * Intent here resolves to a class in this package, not android.content.Intent, because no
     * import brings that one in. Adding such an import would change the mapped type.
     */
    @SerializedName("intent")
    private Intent intent;
    @SerializedName("name")
    private String name;
    @SerializedName("nodeId")
    private int nodeId;
    @SerializedName("versionCode")
    private int versionCode;

    public Click getClick() {
        return this.click;
    }

    public Client getClient() {
        return this.client;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public List<Integer> getIssetBitVector() {
        return this.issetBitVector;
    }

    public String getName() {
        return this.name;
    }

    public int getNodeId() {
        return this.nodeId;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setIssetBitVector(List<Integer> issetBitVector) {
        this.issetBitVector = issetBitVector;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("NodesItem{name = '");
        sb.append(this.name);
        sb.append("',client = '");
        sb.append(this.client);
        sb.append("',click = '");
        sb.append(this.click);
        sb.append("',intent = '");
        sb.append(this.intent);
        sb.append("',nodeId = '");
        sb.append(this.nodeId);
        sb.append("',versionCode = '");
        sb.append(this.versionCode);
        sb.append("',__isset_bit_vector = '");
        sb.append(this.issetBitVector);
        sb.append("'}");
        return sb.toString();
    }
}

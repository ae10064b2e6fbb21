/*
 * Holds one contact entry with a name, alias, number, tag and id, plus a timestamp and an update
 * time, and orders entries by timestamp. Setting a timestamp other than -1 also stores a
 * relative-time text built with the app context. toJson writes four of the fields into a Jackson
 * object node.
 */
package app.template;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import base.AppContext;
import app.intent.DateUtils;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class ContactItem implements Comparable<ContactItem> {
    public String name;
    public String alias;
    public String number;
    /**
     * -1 means unset. Because the order is descending, an entry with -1 sorts after any entry
     * whose timestamp is zero or more.
     */
    public long timestamp = -1;
    public String time;
    public String tag;
    public String id;
    public long updateTime = -1;

    // Newer timestamps sort first.
    @Override
    public int compareTo(@NonNull ContactItem o) {
        return Long.compare(o.getTimestamp(), getTimestamp());
    }

    public String getTime() {
        return time;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    /**
     * Setting -1 keeps the previous time text instead of clearing it.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        if (timestamp != -1) {
            time = DateUtils.formatRelativeTime(timestamp, AppContext.getContext());
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Alias, timestamp, time and updateTime are left out. Jackson's put stores a JSON null for a
     * null string, so every one of the four keys is always written.
     */
    public ObjectNode toJson() {
        try {
            ObjectNode contactNode = new ObjectNode(JsonNodeFactory.instance);
            contactNode.put("name", this.name);
            contactNode.put("number", this.number);
            contactNode.put("tag", this.tag);
            contactNode.put("id", this.id);
            return contactNode;
        } catch (Exception e) {
        }
        return null;
    }
}

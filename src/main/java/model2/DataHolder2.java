/*
 * Mutable name and timestamp with plain accessors; the timestamp starts at 0 and the name at null.
 */
package model2;

public class DataHolder2 {

    public String name;
    public long timestamp = 0;

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package storage;

/**
 * One row of the OFFLINE_DATA table (OfflineDataDao): the query key, the cached value (a response
 * JSON), the entry type and a config string (for type 2 entries, the expiry time in ms).
 */
public class OfflineDataEntry {
    private Long id;
    private String mKey;
    private String mValue;
    private Integer mType;
    private String mOpt;

    public OfflineDataEntry() {
    }

    public OfflineDataEntry(Long id, String mKey, String mValue, Integer mType, String mOpt) {
        this.id = id;
        this.mKey = mKey;
        this.mValue = mValue;
        this.mType = mType;
        this.mOpt = mOpt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public Integer getType() {
        return mType;
    }

    public void setType(Integer type) {
        this.mType = type;
    }

    public String getConfig() {
        return mOpt;
    }

    public void setConfig(String config) {
        this.mOpt = config;
    }

    /**
     * The expiry time kept in the config field, or null when it holds no number.
     */
    public Long getTimeoutTimestamp() {
        try {
            return Long.parseLong(mOpt);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

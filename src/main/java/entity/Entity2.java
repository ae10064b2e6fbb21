/*
 * Holds one recognised span of input text: its begin and end indexes, raw and normalised token,
 * slot name, slot value, entity type, optional JSON payload and a free-form meta map. The shorter
 * constructors chain to the seven-argument one, taking the normalised token from the token, the
 * slot as "eps", the slot value from the normalised token and the type as INIT_PARSED_ENTITY.
 * Equality and hash use only the indexes, token, normalised token and slot.
 */
package entity;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.lattice.entity.EntityType;

import java.util.HashMap;
import java.util.Map;


public class Entity2 {
    public String   token;
    public String   normToken;
    public int beginIndex;
    public int endIndex;
    public String   slot;
    public String   slotValue;
    public EntityType entityType;
    public JsonObject json;
    /**
     * Starts empty for each instance; it shows in toString but not in equals or hashCode.
     */
    public Map<String, String> meta = new HashMap<>();

    /**
     * Example: new Entity2(0, 3, "abc") has normToken and slotValue "abc", slot "eps" and type
     * INIT_PARSED_ENTITY.
     */
    public Entity2(int beginIndex, int endIndex, String token) {
        this(beginIndex, endIndex, token, token);
    }

    public Entity2(int beginIndex, int endIndex, String token, String normToken) {
        this(beginIndex, endIndex, token, normToken, "eps");
    }

    public Entity2(int beginIndex, int endIndex, String token, String normToken, String slot) {
        this(beginIndex, endIndex, token, normToken, slot, normToken, EntityType.INIT_PARSED_ENTITY);
    }

    public Entity2(int beginIndex, int endIndex, String token, String normToken,
                   String slot, String slotValue, EntityType entityType) {
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.token = token;
        this.normToken = normToken;
        this.slot = slot;
        // isEmpty is true for null or "", so either falls back to normToken.
        if (StringUtils.isEmpty(slotValue)) {
            this.slotValue = normToken;
        } else {
            this.slotValue = slotValue;
        }
        this.entityType = entityType;
    }
    /**
     * Same as the seven-argument constructor plus the JSON payload; the other constructors leave
     * json null.
     */
    public Entity2(int beginIndex, int endIndex, String token, String normToken,
                   String slot, String slotValue, EntityType entityType, JsonObject json) {
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.token = token;
        this.normToken = normToken;
        this.slot = slot;
        if (StringUtils.isEmpty(slotValue)) {
            this.slotValue = normToken;
        } else {
            this.slotValue = slotValue;
        }
        this.entityType = entityType;
        this.json = json;
    }

    public int getBeginIndex() {
        return beginIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public JsonObject getJson() {
        return json;
    }

    public String getNormToken() {
        return normToken;
    }


    /**
     * slotValue, entityType, json and meta are ignored, so entities differing only there are
     * equal; token and slot must be non-null here, while normToken may be null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Entity2 entity = (Entity2) o;

        if (beginIndex != entity.beginIndex) return false;
        if (endIndex != entity.endIndex) return false;
        if (!token.equals(entity.token)) return false;
        if (normToken != null ? !normToken.equals(entity.normToken)
                : entity.normToken != null) {
            return false;
        }
        return slot.equals(entity.slot);

    }

    public String getSlot() {
        return slot;
    }

    public String getSlotValue() {
        return slotValue;
    }

    public String getToken() {
        return token;
    }

    /**
     * Uses the same fields as equals, so equal entities hash equally; setSlot changes the hash, so
     * don't call it while the entity sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
        int result = token.hashCode();
        result = 31 * result + (normToken != null ? normToken.hashCode() : 0);
        result = 31 * result + beginIndex;
        result = 31 * result + endIndex;
        result = 31 * result + slot.hashCode();
        return result;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    /**
     * Unlike the constructors, stores null or empty as given, with no fallback to normToken.
     */
    public void setSlotValue(String slotValue) {
        this.slotValue = slotValue;
    }

    /**
     * Omits entityType and json.
     */
    @Override
    public String toString() {
        return "Entity{" +
                "token='" + token + '\'' +
                ", normToken='" + normToken + '\'' +
                ", beginIndex=" + beginIndex +
                ", endIndex=" + endIndex +
                ", slot=" + slot +
                ", slotValue=" + slotValue +
                ", meta=" + meta +
                '}';
    }
}

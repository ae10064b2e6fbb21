/*
 * Holds one process-wide RelativeMappingData that maps relative nicknames to contacts. It is
 * loaded from a file whose path must be set before the first getInstance call, because only the
 * constructor loads it. The static enable flag gates reading, since getRelativeMappingData returns
 * null when it is off, and writing, since serializeData then does nothing. Two cancel paths, one
 * for Gson-parsed slot JSON and one for the newer protocol objects, remove a relative name and its
 * synonyms from the mapping and then persist it; two matching checks report whether a slot JSON
 * contains a relative slot.
 */
package com.xiaomi.ai.domain.phonecall.provider;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.domain.phonecall.common.NameType;
import com.xiaomi.ai.domain.phonecall.common.PhoneCallIntention;
import com.xiaomi.ai.domain.phonecall.common.SlotRet;
import com.xiaomi.ai.domain.phonecall.contact.RelativeMappingData;
import com.xiaomi.ai.domain.phonecall.util.Instruction3_0Util;
import com.xiaomi.ai.domain.phonecall.util.NameNormaliztion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RelativeMappingSingleton {
    private static final Logger LOGGER = LoggerFactory.getLogger(RelativeMappingSingleton.class);
    /**
     * Read by the constructor and by every serializeData call; while it is null, nothing is loaded
     * or written.
     */
    private static String RELATIVE_MAPPING_FILE_PATH = null;
    /**
     * Double-checked locking on a volatile field, so a fully built instance is published.
     */
    private static volatile RelativeMappingSingleton relativeMapping = null;
    private RelativeMappingData relativeMappingData = null;
    /**
     * Off until setEnable(true) is called, so by default mapping reads return null and writes are
     * skipped.
     */
    private static boolean enable = false;

    /**
     * Maps snake_case JSON keys onto the camelCase fields of PhoneCallIntention.
     */
    private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(
            FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * Only getInstance creates it. It starts from an empty mapping and loads the file only when a
     * path was set beforehand.
     */
    private RelativeMappingSingleton() {
        relativeMappingData = new RelativeMappingData();
        if (RELATIVE_MAPPING_FILE_PATH != null) {
            relativeMappingData.load(RELATIVE_MAPPING_FILE_PATH);
        }
    }

    /**
     * Removes the mapping entry for each relative slot in the JSON, together with that slot's
     * synonyms, then persists. Returns early on null input or when the feature is disabled.
     */
    public static void cancelRelativeMapping(String slotsJson) {
        if (slotsJson == null) return;

        RelativeMappingData relativeMapping = getInstance().getRelativeMappingData();
        if (relativeMapping == null) return;

        PhoneCallIntention phoneCallIntention = GSON.fromJson(slotsJson, PhoneCallIntention.class);
        for (SlotRet slotRet : phoneCallIntention.getSlotRets()) {
            if (slotRet.getNameType().equals(NameType.RELATIVE)) {
                Set<String> synonyms = NameNormaliztion.getInstance().getRelativeSynonyms(slotRet.getSlot());
                if (synonyms == null) {
                    synonyms = new HashSet<>();
                }

                // Adds the slot text itself, so it is removed even when it has no synonyms.
                synonyms.add(slotRet.getSlot());
                for (String synonym : synonyms) {
                    // Only actual removals mark the data updated, so serializeData writes the file
                    // only if something changed.
                    if (relativeMapping.getRelativeNameContactMapping().containsKey(synonym)) {
                        relativeMapping.getRelativeNameContactMapping().remove(synonym);
                        relativeMapping.setUpdated(true);
                    }
                }
            }
        }

        getInstance().serializeData();
    }

    /**
     * 新协议的取消relative映射打标逻辑
     */
    public static void cancelRelativeMappingProto3(String slotsJson) {
        if (slotsJson == null) return;

        RelativeMappingData relativeMapping = getInstance().getRelativeMappingData();
        if (relativeMapping == null) return;

        try {
            // A JSON parse failure is logged and not rethrown; a null intention skips both removal
            // and persisting.
            Phone.PhoneIntention phoneIntention = Instruction3_0Util.auxiliaryObjToIntention(new JSONObject(slotsJson));
            if (phoneIntention != null) {
                for (Phone.NameSlot nameSlot : phoneIntention.getNameSlots()) {
                    if (nameSlot.getNameType() == null) continue;
                    // Name types are compared by text, ignoring case, and slots without a type
                    // were skipped above.
                    if (NameType.RELATIVE.getText().equalsIgnoreCase(nameSlot.getNameType().toString())) {
                        Set<String> synonyms = NameNormaliztion.getInstance().getRelativeSynonyms(nameSlot.getName());
                        if (synonyms == null) {
                            synonyms = new HashSet<>();
                        }

                        synonyms.add(nameSlot.getName());
                        for (String synonym : synonyms) {
                            if (relativeMapping.getRelativeNameContactMapping().containsKey(synonym)) {
                                relativeMapping.getRelativeNameContactMapping().remove(synonym);
                                relativeMapping.setUpdated(true);
                            }
                        }
                    }
                }

                getInstance().serializeData();
            }
        } catch (JSONException e) {
            LOGGER.error("parse json error: {}", slotsJson);
        }
    }

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from building two instances.
     */
    public static RelativeMappingSingleton getInstance() {
        if (relativeMapping == null) {
            synchronized (RelativeMappingSingleton.class) {
                if (relativeMapping == null) {
                    relativeMapping = new RelativeMappingSingleton();
                }
            }
        }
        return relativeMapping;
    }

    public static boolean isEnable() {
        return enable;
    }

    public static boolean isPlayRelativeEdgeAnswerResult(String slotsJson) {
        if (slotsJson == null) return false;

        // True only when the Gson-parsed slots contain a relative slot, as judged by
        // RelativeMappingData.hasRelativeSlot.
        PhoneCallIntention phoneCallIntention = GSON.fromJson(slotsJson, PhoneCallIntention.class);
        if (RelativeMappingData.hasRelativeSlot(phoneCallIntention.getSlotRets())) {
            return true;
        }

        return false;
    }

    /**
     * 新协议的isPlayRelativeEdgeAnswerResult
     */
    public static boolean isPlayRelativeEdgeAnswerResultProto3(String slotsJson) {
        if (slotsJson == null) return false;

        try {
            // Malformed JSON is logged and reported as false, the same as a null intention or no
            // relative name slot.
            Phone.PhoneIntention phoneIntention = Instruction3_0Util.auxiliaryObjToIntention(new JSONObject(slotsJson));
            if (phoneIntention != null) {
                if (RelativeMappingData.hasRelativeNameSlot(phoneIntention.getNameSlots())) {
                    return true;
                }
            }
        } catch (JSONException e) {
            LOGGER.error("parse json error: {}", slotsJson);
        }

        return false;
    }

    public static void setEnable(boolean value) {
        enable = value;
    }

    /**
     * Affects loading only when called before the first getInstance; later calls still change
     * where serializeData writes.
     */
    public static void setRelativeMappingFilePath(String path) {
        RELATIVE_MAPPING_FILE_PATH = path;
    }

    /**
     * Empties the mapping and asks for a write. Unlike getRelativeMappingData it returns the data
     * even when disabled, but the write is then skipped and the updated flag stays set.
     */
    public RelativeMappingData clearRelativeMappingData() {
        if (relativeMappingData != null) {
            relativeMappingData.clear();
            relativeMappingData.setUpdated(true);
            serializeData();
        }

        return relativeMappingData;
    }

    public RelativeMappingData getRelativeMappingData() {
        if (isEnable()) {
            return relativeMappingData;
        }
        return null;
    }

    /**
     * Writes only when the feature is enabled, a path is set and the data is marked updated, then
     * clears that flag, so repeated calls do nothing until the next change.
     */
    public void serializeData() {
        if (!isEnable()) return;
        if (RELATIVE_MAPPING_FILE_PATH == null) return;

        if (relativeMappingData != null && relativeMappingData.isUpdated()) {
            relativeMappingData.write(RELATIVE_MAPPING_FILE_PATH);
            relativeMappingData.setUpdated(false);
        }
    }

}

/*
 * Keeps an in-memory map from a relative name (the key) to a contact entry, and stores it as a
 * text file of "key@@@userId@@@name" lines. load fills the map from such a file and write dumps it
 * back. pushRelativeMapping adds a mapping, and mapRelativeSlots turns a relative-type slot into a
 * contact-name slot using the map and the relative synonyms from NameNormaliztion. The updated
 * flag is shared state: clear sets it, and callers read or reset it through isUpdated and
 * setUpdated, while load and pushRelativeMapping leave it unchanged.
 */
package com.xiaomi.ai.domain.phonecall.contact;

import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.domain.phonecall.common.NameType;
import com.xiaomi.ai.domain.phonecall.common.SlotRet;
import com.xiaomi.ai.domain.phonecall.util.NameNormaliztion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RelativeMappingData {
    private static final Logger LOGGER = LoggerFactory.getLogger(RelativeMappingData.class);
    /**
     * Keys are relative names as stored in the file, and values carry the contact each one maps
     * to. Entry equality is by contact name only, so pushRelativeMapping treats two entries with
     * the same name as the same contact.
     */
    private Map<String, RelativeMappingEntry> relativeContactNameMapping = new HashMap<String, RelativeMappingEntry>();
    // flag for updated data
    private boolean updated = false;

    /**
     * Returns true as soon as one API name slot has type RELATIVE; null or empty lists give false.
     */
    public static boolean hasRelativeNameSlot(List<Phone.NameSlot> nameSlots) {
        if (nameSlots == null || nameSlots.size() == 0) {
            return false;
        }
        for (Phone.NameSlot nameSlot : nameSlots) {
            if (nameSlot.getNameType().equals(Phone.NameType.RELATIVE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as hasRelativeNameSlot, but for parser SlotRet objects and the domain's NameType
     * enum.
     */
    public static boolean hasRelativeSlot(List<SlotRet> slotRets) {
        if (slotRets == null || slotRets.size() == 0) {
            return false;
        }
        for (SlotRet slotRet: slotRets) {
            if (slotRet.getNameType().equals(NameType.RELATIVE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets updated so that isUpdated reports the change after the map is emptied.
     */
    public void clear() {
        relativeContactNameMapping.clear();
        updated = true;
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller go straight into this
     * object's state.
     */
    public Map<String, RelativeMappingEntry> getRelativeNameContactMapping() {
        return relativeContactNameMapping;
    }

    public boolean isUpdated() {
        return updated;
    }

    /**
     * A null path is logged and ignored, and a missing file leaves the map as it is. Entries that
     * are read are merged into the current map rather than replacing it.
     */
    public void load(String relativeMapFile) {
        if (relativeMapFile == null) {
            LOGGER.info("load relativeMappingData path is null");
            return;
        }
        try {
            File f = new File(relativeMapFile);
            if (!f.exists()) {
                return;
            }
            try (FileInputStream fis = new FileInputStream(f);
                    BufferedReader br = new BufferedReader(new InputStreamReader(fis))) {
                String line;
                while ((line = br.readLine()) != null) {
                    // Each line needs exactly three fields. String.split drops trailing empty
                    // fields, so "mom@@@42@@@" yields two fields and is skipped, as is any line
                    // with an extra "@@@".
                    String[] elements = line.split("@@@");
                    if (elements.length != 3) {
                        continue;
                    }
                    String key = elements[0];
                    String userId = elements[1];
                    String name = elements[2];
                    // A later line with the same key overwrites an earlier one. Every loaded entry
                    // is marked valid, since the file holds no validity field.
                    relativeContactNameMapping.put(key, new RelativeMappingEntry(userId, name, true));
                }
            }
        } catch (IOException e) {
            LOGGER.info("load relativeMappingData: FAIL: " + relativeMapFile);
            return;
        }
    }

    /**
     * Scans slots in order and stops at the first RELATIVE slot whose own text, or any of its
     * synonyms, is a key in the map. Null or empty input, or a list with no such slot, returns
     * null.
     */
    public List<SlotRet> mapRelativeSlots(List<SlotRet> slots) {
        if (slots == null || slots.size() == 0) {
            return null;
        }

        for (SlotRet slot : slots) {
            if (slot.getNameType().equals(NameType.RELATIVE)) {
                Set<String> synonyms = NameNormaliztion.getInstance().getRelativeSynonyms(slot.getSlot());
                if (synonyms == null) {
                    synonyms = new HashSet<String>();
                }
                // The slot text itself is added so that a direct key match works even when no
                // synonyms are known.
                synonyms.add(slot.getSlot());
                for (String synonym : synonyms) {
                    RelativeMappingEntry entry = relativeContactNameMapping.get(synonym);
                    if (entry == null) {
                        continue;
                    }
                    // construct contact slot ret and return
                    SlotRet newSlotRet = new SlotRet(entry.getName(), slot.getPrefix(), slot.getSuffix(), false);
                    // The new slot carries the mapped contact name with the original prefix and
                    // suffix, and returning here ends the scan at the first hit.
                    List<SlotRet> retSlots = new ArrayList<SlotRet>();
                    retSlots.add(newSlotRet);
                    return retSlots;
                }
            }
        }

        return null;
    }

    /**
     * The iterator's remove lets entries be dropped while walking the key set. Example: with
     * {"mom"->A, "mother"->A}, pushing ("mama", A) leaves only {"mama"->A}, so the pushed contact
     * name ends up under exactly this one key. The updated flag is not touched.
     */
    public void pushRelativeMapping(String relativeName, RelativeMappingEntry relativeMappingEntry) {
        // remove every existing mapping whose entry equals the new one (same contact name)
        // before adding the new mapping
        Iterator<String> it = relativeContactNameMapping.keySet().iterator();
        while (it.hasNext()) {
            String existRelativeName = it.next();
            RelativeMappingEntry existRelativeMapping = relativeContactNameMapping.get(existRelativeName);
            if (existRelativeMapping.equals(relativeMappingEntry)) {
                it.remove();
            }
        }
        relativeContactNameMapping.put(relativeName, relativeMappingEntry);
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * Creates the file when it is absent and truncates it otherwise, writing one line per entry in
     * HashMap order. isValid is not written, so load reads every entry back as valid. An
     * IOException is logged and swallowed.
     */
    public void write(String relativeMapFile) {
        if (relativeMapFile == null) {
            LOGGER.info("write relativeMappingData path is null");
            return;
        }
        try {
            File f = new File(relativeMapFile);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(f);
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
            for (Map.Entry<String, RelativeMappingEntry> entry : relativeContactNameMapping.entrySet()) {
                // A field containing "@@@" makes the line split into more than three parts, and
                // load then skips that line.
                bw.write(entry.getKey() + "@@@" + entry.getValue().getUserId() + "@@@"
                        + entry.getValue().getName() + "\n");
            }
            bw.close();
        } catch (IOException e) {
            LOGGER.info("serialize relativeMapping: FAIL: " + relativeMapFile);
            return;
        }
    }


    /**
     * Contact target of a relative mapping. equals and hashCode use only the name, so userId and
     * isValid play no part in the equality check in pushRelativeMapping.
     */
    public static class RelativeMappingEntry {
        // relative name mapping contact
        private String userId;
        private String name;
        private boolean isValid;

        public RelativeMappingEntry(String userId, String name, boolean isValid) {
            this.userId = userId;
            this.name = name;
            this.isValid = isValid;
        }

        @Override
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (!(object instanceof RelativeMappingEntry)) {
                return false;
            }
            if (object == this) {
                return true;
            }

            return this.getName().equals(((RelativeMappingEntry)object).getName());
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }

        @Override
        public int hashCode() {
            return this.getName().hashCode();
        }

        public boolean isValid() {
            return isValid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setValid(boolean valid) {
            this.isValid = valid;
        }

    }
}

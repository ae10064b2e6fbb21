package com.xiaomi.ai.api.intent.session;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.Slot;

import java.util.Map;

/**
 * Holds the slots and focus flag for one intent in a session. Both constructor and setter keep the
 * given map reference, so changes made by the caller through that map show up here.
 */
public class BeliefState {
    /**
     * slots: a table of <key, slot> pairs.
     */
    private Map<String, Slot<JsonNode>> slots;
    /**
     * isFocus: Indicates whether it is a focus intent.
     */
    private boolean isFocus;

    public BeliefState(Map<String, Slot<JsonNode>> slots, boolean isFocus) {
        // The map is stored as passed, not copied, and null is accepted.
        this.slots = slots;
        this.isFocus = isFocus;
    }

    /**
     * Get the slots-map
     *
     * @return slots-map
     */
    public Map<String, Slot<JsonNode>> getSlots() {
        // Returns the stored map itself, so callers that change it change this state.
        return slots;
    }

    public boolean isFocus() {
        return isFocus;
    }

    /**
     * Set if the belief state is focused.
     *
     * @param focus a boolean of if the session is focused.
     */
    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    /**
     * Set the slot map
     *
     * @param slots slot map to set
     */
    public void setSlots(Map<String, Slot<JsonNode>> slots) {
        this.slots = slots;
    }
}

package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import optional.Optional;

public class UIController {

    public enum NavigateOp {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        EXIT(0),
        EXIT_BOTTOM_CAPTURE(1),
        FULL_SCREEN(2),
        PREV_PAGE(3),
        NEXT_PAGE(4),
        BACK(5),
        HOME(6),
        EXIT_SELTETO(7);

        private int id;

        NavigateOp(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum InteractionOp {
        @JsonEnumDefaultValue
        UNKNOWN(-1);

        private int id;

        InteractionOp(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Navigate the UI: back, home, page up/down, exit.
     */
    @NamespaceName(name = "Navigate", namespace = "UIController")
    public static class Navigate implements InstructionPayload {
        @Required
        private NavigateOp operation;

        public Navigate() {
        }

        @Required
        public NavigateOp getOperation() {
            return operation;
        }
    }

    /**
     * Act on the items of the page shown (e.g. pick one).
     */
    @NamespaceName(name = "Interaction", namespace = "UIController")
    public static class Interaction implements InstructionPayload {
        @Required
        private String page_id;
        @Required
        private List<String> ids;
        private Optional<InteractionOp> operation = Optional.empty();

        public Interaction() {
        }

        @Required
        public String getPageId() {
            return page_id;
        }

        @Required
        public List<String> getIds() {
            return ids;
        }

        public Optional<InteractionOp> getOperation() {
            return operation;
        }
    }

    /**
     * Type text into the focused field.
     */
    @NamespaceName(name = "InputText", namespace = "UIController")
    public static class InputText implements InstructionPayload {
        @Required
        private String text;

        public InputText() {
        }

        @Required
        public String getText() {
            return text;
        }
    }

    /**
     * Take a screenshot.
     */
    @NamespaceName(name = "Screenshot", namespace = "UIController")
    public static class Screenshot implements InstructionPayload {
        public Screenshot() {
        }
    }

    /**
     * Set UI properties.
     */
    @NamespaceName(name = "SetUIProperties", namespace = "UIController")
    public static class SetUIProperties implements InstructionPayload {
        private Optional<Boolean> nav_back_from_outside = Optional.empty();

        public SetUIProperties() {
        }

        public Optional<Boolean> isNavBackFromOutside() {
            return nav_back_from_outside;
        }
    }

    /**
     * An item of the page the user can act on by voice.
     */
    public static class InteractionControl {

        public InteractionControl() {
        }
    }

    /**
     * Context: the items of the page the user can act on.
     */
    @NamespaceName(name = "InteractionInfo", namespace = "UIController")
    public static class InteractionInfo implements ContextPayload {
        private List<InteractionControl> controls;

        public InteractionInfo() {
        }

        public List<InteractionControl> getControls() {
            return controls;
        }
    }
}

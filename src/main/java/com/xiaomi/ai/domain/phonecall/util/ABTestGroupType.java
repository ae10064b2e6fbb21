/*
 * Lists the group names accepted in the A/B test config, each paired with its lowercase text form.
 */
package com.xiaomi.ai.domain.phonecall.util;

public enum ABTestGroupType {
    ENABLE_OFFLINE_ASR("enable_offline_asr"),
    DISABLE_OFFLINE_ASR("disable_offline_asr"),
    ENABLE_NAME_MODEL_MATCHER("enable_name_model_matcher"),
    DISABLE_NAME_MODEL_MATCHER("disable_name_model_matcher"),
    WHITE_LIST("white_list"),
    DEFAULT("default");


    private String text;

    ABTestGroupType(String name) {
        text = name;
    }

    /**
     * Matches text exactly and case-sensitively. An unknown or null name yields DEFAULT, not null.
     */
    public static ABTestGroupType fromString(String groupName) {
        for (ABTestGroupType groupType : ABTestGroupType.values()) {
            if (groupType.getText().equals(groupName)) {
                return groupType;
            }
        }

        return ABTestGroupType.DEFAULT;
    }

    public String getText() {
        return text;
    }
}

/*
 * Models the NFC intent, whose only content is a required card_type slot holding one of four
 * CardType constants, and converts it to and from a Jackson object with a single "card_type" key.
 * CardType maps between its constants and their string names, falling back to its first constant
 * for unknown names.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Return the entity when NFC is matched 返回匹配到NFC的实体
 */
public class NFC<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * 卡类型
     */
    public static enum CardType {
        /**
         * Jackson uses this constant for unrecognised enum values only when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled; find applies its own fallback
         * to the first constant.
         */
        @JsonEnumDefaultValue()
        TrafficCard(1, "TrafficCard"),
        AccessCard(2,"AccessCard"),
        BankCard(3,"BankCard"),
        NfcCard(4,"NfcCard");

        CardType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        private int        id;

        private String     name;

        /**
         * A linear, case-sensitive scan by name: find("BankCard") returns BankCard (id 3), while
         * find("bankcard") or find(null) matches nothing and returns TrafficCard.
         */
        public static CardType find(String name) {
            for (CardType item : values()) {
                if (item.name.equals(name)) {
                    return item;
                }
            }

            return values().length > 0 ? values()[0] : null;
        }

        public static CardType read(String name) {
            return find(name);
        }

        /**
         * Emits the stored name, so a name that is not recognised comes back as "TrafficCard"
         * after a read and write round trip.
         */
        public static String write(CardType card_type) {
            return card_type.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }



    @Required()
    private Slot<CardType> card_type;

    /**
     * Builds a new general on every call and casts it unchecked to T; no entity type is stored in
     * this class.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    public NFC(Slot<CardType> card_type) {
        this.card_type = card_type;
    }
    public NFC() {}

    /**
     * The tag argument is ignored, and "card_type" is read without a has check, so a missing key
     * reaches readSlot as null.
     */
    public static NFC read(JsonNode node, Optional<String> tag) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        NFC nFC = new NFC();
        JsonNode card_type = node.get("card_type");
        nFC.setCardType(IntentUtils.<CardType>readSlot(card_type, CardType.class));
        return nFC;
    }

    public static JsonNode write(NFC nFC) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        node.set("card_type", IntentUtils.<CardType>writeSlot(nFC.card_type));
        return node;
    }

    /**
     * 卡类型
     * @return Slot<CardType>
     */
    @Required()
    public Slot<CardType> getCardType() {
        return this.card_type;
    }

    /**
     * 卡类型
     * @param card_type
     * @return NFC
     */
    @Required()
    public NFC setCardType(Slot<CardType> card_type) {
        this.card_type = card_type;
        return this;
    }
}

package com.xiaomi.ai.api.common;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.xiaomi.ai.api.Alerts;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.AudioPlayer;
import com.xiaomi.ai.api.BrightnessController;
import com.xiaomi.ai.api.Common;
import com.xiaomi.ai.api.DeviceBinding;
import com.xiaomi.ai.api.Dialog;
import com.xiaomi.ai.api.DummyIns;
import com.xiaomi.ai.api.Education;
import com.xiaomi.ai.api.Execution;
import com.xiaomi.ai.api.General;
import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.Maps;
import com.xiaomi.ai.api.Network;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.Phone;
import com.xiaomi.ai.api.PlaybackController;
import com.xiaomi.ai.api.Selector;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.SpeechSettings;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Suggestion;
import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.UIController;
import com.xiaomi.ai.api.Video;
import com.xiaomi.ext.ExtensionModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import optional.Optional;

/**
 * Builds, reads and writes the messages of the speech API. A message is JSON of the form
 * {"header":{"namespace":..,"name":..,..},"payload":{..}}; the payload is read into the class
 * whose {@link NamespaceName} matches the header (a JSON tree when no class is known).
 */
public class APIUtils {
    private static final Class<?>[] NAMESPACES = {Alerts.class, Application.class, AudioPlayer.class,
            BrightnessController.class, Common.class, DeviceBinding.class, Dialog.class, DummyIns.class,
            Education.class, Execution.class, General.class, Launcher.class, Maps.class, Network.class, Nlp.class,
            Phone.class, PlaybackController.class, Selector.class, Settings.class, SpeechRecognizer.class,
            SpeechSettings.class, SpeechSynthesizer.class, Suggestion.class, Sys.class, Template.class,
            UIController.class, Video.class};

    private static final ObjectMapper OBJECT_MAPPER = buildObjectMapper();

    private static Map<String, Class<?>> payloadClasses;

    private static ObjectMapper buildObjectMapper() {
        // Only fields are mapped, at any access level; unknown properties are dropped.
        ObjectMapper objectMapper = new ObjectMapper()
                .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE)
                .setSerializationInclusion(JsonInclude.Include.NON_ABSENT)
                .registerModule(new ExtensionModule());
        return objectMapper;
    }

    public static ObjectMapper getObjectMapper() {
        return OBJECT_MAPPER;
    }

    private static synchronized Class<?> findPayloadClass(String namespace, String name) {
        if (payloadClasses == null) {
            Map<String, Class<?>> map = new HashMap<>();
            for (Class<?> ns : NAMESPACES) {
                for (Class<?> c : ns.getDeclaredClasses()) {
                    NamespaceName n = c.getAnnotation(NamespaceName.class);
                    if (n != null) {
                        map.put(n.namespace() + "." + n.name(), c);
                    }
                }
            }
            payloadClasses = map;
        }
        return payloadClasses.get(namespace + "." + name);
    }

    private static <H extends MessageHeader<H>> H header(Object payload, H header) {
        NamespaceName n = payload.getClass().getAnnotation(NamespaceName.class);
        if (n == null) {
            throw new IllegalArgumentException("no @NamespaceName on " + payload.getClass().getName());
        }
        return header.setNamespace(n.namespace()).setName(n.name());
    }

    public static String randomRequestId(boolean withDash) {
        String id = UUID.randomUUID().toString();
        return withDash ? id : id.replace("-", "");
    }

    public static <T extends InstructionPayload> Instruction<T> buildInstruction(T payload) {
        return new Instruction<>(header(payload, new InstructionHeader()).setId(randomRequestId(false)), payload);
    }

    public static <T extends EventPayload> Event<T> buildEvent(T payload) {
        return new Event<>(header(payload, new EventHeader()).setId(randomRequestId(false)), payload);
    }

    public static <T extends EventPayload> Event<T> buildEvent(T payload, List<Context> contexts) {
        Event<T> event = buildEvent(payload);
        event.setContext(contexts);
        return event;
    }

    public static <T extends ContextPayload> Context<T> buildContext(T payload) {
        return new Context<>(header(payload, new ContextHeader()), payload);
    }

    @SuppressWarnings("unchecked")
    public static <T> Instruction<T> findInstructionOrNull(List<Instruction> instructions, String namespace,
            String name) {
        if (instructions == null) {
            return null;
        }
        for (Instruction instruction : instructions) {
            if (instruction != null && namespace.equals(instruction.getNamespace())
                    && name.equals(instruction.getName())) {
                return instruction;
            }
        }
        return null;
    }

    private static Object readPayload(MessageHeader<?> header, JsonNode payload) throws JsonProcessingException {
        if (payload == null || payload.isNull()) {
            return null;
        }
        Class<?> c = findPayloadClass(header.getNamespace(), header.getName());
        return c == null ? payload : OBJECT_MAPPER.treeToValue(payload, c);
    }

    public static Instruction readInstruction(JsonNode node) throws JsonProcessingException {
        InstructionHeader header = OBJECT_MAPPER.treeToValue(node.get("header"), InstructionHeader.class);
        return new Instruction<>(header, readPayload(header, node.get("payload")));
    }

    public static Instruction readInstruction(String json) throws IOException {
        return readInstruction(OBJECT_MAPPER.readTree(json));
    }

    public static List<Instruction> readInstructions(JsonNode array) throws IOException {
        List<Instruction> instructions = new ArrayList<>();
        for (JsonNode node : array) {
            instructions.add(readInstruction(node));
        }
        return instructions;
    }

    public static List<Instruction> readInstructions(String json) throws IOException {
        return readInstructions(OBJECT_MAPPER.readTree(json));
    }

    public static Event readEvent(JsonNode node) throws JsonProcessingException {
        EventHeader header = OBJECT_MAPPER.treeToValue(node.get("header"), EventHeader.class);
        return new Event<>(header, readPayload(header, node.get("payload")));
    }

    public static Context readContext(String json) throws IOException {
        JsonNode node = OBJECT_MAPPER.readTree(json);
        ContextHeader header = OBJECT_MAPPER.treeToValue(node.get("header"), ContextHeader.class);
        return new Context<>(header, readPayload(header, node.get("payload")));
    }

    public static <T> T fromJsonNode(JsonNode node, Class<T> type) throws JsonProcessingException {
        return OBJECT_MAPPER.treeToValue(node, type);
    }

    public static <T> T fromJsonString(String json, Class<T> type) throws IOException {
        return OBJECT_MAPPER.readValue(json, type);
    }

    public static JsonNode toJsonNode(Object value) {
        return OBJECT_MAPPER.valueToTree(value);
    }

    /**
     * Writes a message, payload or list of them as JSON.
     */
    public static String toJsonString(Object value) throws JsonProcessingException {
        return OBJECT_MAPPER.writeValueAsString(value);
    }
}

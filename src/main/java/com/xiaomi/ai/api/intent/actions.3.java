package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Pair;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import json.JsonObject;
import optional.Optional;

public class actions {
    /**
     * An action with a required object and an optional "to" entity. The object is kept both here
     * and in the superclass, and read and write use this class's fields.
     */
    public static class SendAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A, B> {
        private Optional<B> to = Optional.empty();
        @Required
        private A object;

        public SendAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Builds the action from the entity list of actionName. The first entry is always the
         * object. A second entry, if present, becomes "to". Any further entries are never read. An
         * empty entity list makes it.next() throw NoSuchElementException before any JSON is
         * touched.
         */
        public static SendAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            // The entry's key is the JSON field name used to unwrap the entity, and its value says
            // which entity type to read.
            Pair<String, action.EntityName> nameObj = it.next();
            SendAction action = new SendAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            // The recipient is optional. Without a second entry, "to" stays Optional.empty() from
            // its field initialiser.
            if (it.hasNext()) {
                nameObj = it.next();
                action.setTo(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue()));
            }
            return action;
        }

        /**
         * Produces one JSON object holding the wrapped object and, only when present, the wrapped
         * "to" entity. The field names here are always the fixed strings "object" and "to",
         * whatever names actionName held when the action was read.
         */
        public static JsonNode write(SendAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            // The cast assumes writeWrapName returns a JsonObject. Any other node type fails here
            // with ClassCastException. putAll merges the wrapper's fields into root rather than
            // nesting them.
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            if (action.to.isPresent()) {
                // The raw cast is needed because the action is used without type arguments here,
                // so to.get() is only an Object.
                root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.to.get()), "to"));
            }
            return root;
        }

        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> optionPair() {
            // The name must match the key write uses for this entity ("to"), so code that walks
            // optional entities by name sees the same field that is serialised.
            return Pair.of("to", to);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getTo() {
            return to;
        }

        /**
         * Only this class's own field changes. The value passed to super in the constructor is not
         * updated, and write reads this field.
         */
        @Required
        public SendAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Wraps the value with Optional.of, so after this call getTo() reports a present value.
         */
        public SendAction setTo(B to) {
            this.to = Optional.of(to);
            return this;
        }

        /**
         * Takes the Optional as given. Passing Optional.empty() leaves the action with no recipient,
         * exactly as the one-argument constructor does.
         */
        public SendAction(A object, Optional<B> to) {
            super(object);
            this.object = object;
            this.to = to;
        }
    }

    /**
     * A one-entity action whose only field is the required object.
     */
    public static class SearchAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public SearchAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Only the first entry of actionName's entity list is read, and any others are ignored. An
         * empty list throws NoSuchElementException from it.next().
         */
        public static SearchAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            SearchAction action = new SearchAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Writes the object under the fixed name "object". The cast assumes writeWrapName returns
         * a JsonObject.
         */
        public static JsonNode write(SearchAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public SearchAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * A required object plus an optional "with" entity, stored the same way as SendAction's "to".
     */
    public static class ScanAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A, B> {
        private Optional<B> with = Optional.empty();
        @Required
        private A object;

        public ScanAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Same scheme as SendAction.read: the first entity is the object, and an optional second
         * becomes "with". Entries after the second are not read. An empty list throws
         * NoSuchElementException.
         */
        public static ScanAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            ScanAction action = new ScanAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            // Without a second entity, "with" stays Optional.empty() and write omits it.
            if (it.hasNext()) {
                nameObj = it.next();
                action.setWith(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue()));
            }
            return action;
        }

        /**
         * Writes "object", then "with" only when present. Both are merged flat into one JSON
         * object.
         */
        public static JsonNode write(ScanAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            if (action.with.isPresent()) {
                root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.with.get()), "with"));
            }
            return root;
        }

        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> optionPair() {
            // The name must equal the "with" key used by write.
            return Pair.of("with", with);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getWith() {
            return with;
        }

        @Required
        public ScanAction setObject(A object) {
            this.object = object;
            return this;
        }

        public ScanAction setWith(B with) {
            this.with = Optional.of(with);
            return this;
        }

        /**
         * An empty Optional here means no "with" entity is written.
         */
        public ScanAction(A object, Optional<B> with) {
            super(object);
            this.object = object;
            this.with = with;
        }
    }

    public static class RunAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RunAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Reads exactly one entity from the first name in actionName. An empty entity list throws
         * NoSuchElementException.
         */
        public static RunAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RunAction action = new RunAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * The output always has the single field name "object", independent of the name read from
         * actionName.
         */
        public static JsonNode write(RunAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public RunAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    public static class RotateAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RotateAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Reads only the first listed entity. An empty list fails at it.next().
         */
        public static RotateAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RotateAction action = new RotateAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Serialises under the fixed key "object". The cast assumes a JsonObject comes back from
         * writeWrapName.
         */
        public static JsonNode write(RotateAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public RotateAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    public static class RestoreAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RestoreAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Reads only the first listed entity, and any extra entries are ignored. An empty list
         * throws NoSuchElementException.
         */
        public static RestoreAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RestoreAction action = new RestoreAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Writes only "object". There is no optional second entity for this action.
         */
        public static JsonNode write(RestoreAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public RestoreAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    public static class RequireAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RequireAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * The first entity becomes the required object. It fails on an empty entity list.
         */
        public static RequireAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RequireAction action = new RequireAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Output holds one field, "object".
         */
        public static JsonNode write(RequireAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public RequireAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    public static class RepostAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RepostAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Reads only the first entity and ignores the rest. An empty list throws.
         */
        public static RepostAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RepostAction action = new RepostAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Writes only the "object" field.
         */
        public static JsonNode write(RepostAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public RepostAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Same layout as SendAction: a required object and an optional "to" entity.
     */
    public static class ReplyAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A, B> {
        private Optional<B> to = Optional.empty();
        @Required
        private A object;

        public ReplyAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Like SendAction.read: first entity is the object, an optional second is "to", and later
         * ones are never read. It throws on an empty list.
         */
        public static ReplyAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            ReplyAction action = new ReplyAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            // Missing second entity leaves "to" empty, so write will skip it.
            if (it.hasNext()) {
                nameObj = it.next();
                action.setTo(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue()));
            }
            return action;
        }

        /**
         * "to" is written only when present. Its fields are merged into the same root as "object".
         */
        public static JsonNode write(ReplyAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            if (action.to.isPresent()) {
                root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.to.get()), "to"));
            }
            return root;
        }

        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> optionPair() {
            // Must stay in step with the "to" key used by write.
            return Pair.of("to", to);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getTo() {
            return to;
        }

        @Required
        public ReplyAction setObject(A object) {
            this.object = object;
            return this;
        }

        public ReplyAction setTo(B to) {
            this.to = Optional.of(to);
            return this;
        }

        /**
         * Accepts an already wrapped Optional, which may be empty.
         */
        public ReplyAction(A object, Optional<B> to) {
            super(object);
            this.object = object;
            this.to = to;
        }
    }

    public static class RegisterAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RegisterAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Only the first entity is read. An empty list throws NoSuchElementException.
         */
        public static RegisterAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RegisterAction action = new RegisterAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Writes the fixed key "object".
         */
        public static JsonNode write(RegisterAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public RegisterAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    public static class RefreshAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RefreshAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Reads the first entity only and fails on an empty list.
         */
        public static RefreshAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RefreshAction action = new RefreshAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Single "object" field in the output.
         */
        public static JsonNode write(RefreshAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public RefreshAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    public static class RecoverAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RecoverAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Reads the first entity only and fails on an empty list.
         */
        public static RecoverAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RecoverAction action = new RecoverAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Single "object" field in the output.
         */
        public static JsonNode write(RecoverAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public RecoverAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    public static class RecommendAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public RecommendAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Reads the first entity only and fails on an empty list.
         */
        public static RecommendAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            RecommendAction action = new RecommendAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            return action;
        }

        /**
         * Single "object" field in the output.
         */
        public static JsonNode write(RecommendAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public RecommendAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * A required object and an optional "from" entity, serialised under the key "from".
     */
    public static class ReceiveAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>> extends IntentionAction2Option<A, B> {
        private Optional<B> from = Optional.empty();
        @Required
        private A object;

        public ReceiveAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * First entity is the object, and an optional second becomes "from". Entries beyond two
         * are ignored. An empty list throws NoSuchElementException.
         */
        public static ReceiveAction read(JsonNode root, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> it = actionName.getEntities().iterator();
            Pair<String, action.EntityName> nameObj = it.next();
            ReceiveAction action = new ReceiveAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue())
            );
            // No second entity leaves "from" as Optional.empty(), and write then omits it.
            if (it.hasNext()) {
                nameObj = it.next();
                action.setFrom(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(root, nameObj.getKey()), nameObj.getValue()));
            }
            return action;
        }

        /**
         * Writes "object", then "from" only when present. Both are flattened into one JSON object
         * by putAll.
         */
        public static JsonNode write(ReceiveAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObject root = IntentUtils.objectMapper.createObjectNode();
            root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            if (action.from.isPresent()) {
                root.putAll((JsonObject) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.from.get()), "from"));
            }
            return root;
        }

        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> optionPair() {
            // The name must match the "from" key used by write.
            return Pair.of("from", from);
        }

        public Optional<B> getFrom() {
            return from;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Wraps with Optional.of, so getFrom() reports a present value afterwards.
         */
        public ReceiveAction setFrom(B from) {
            this.from = Optional.of(from);
            return this;
        }

        @Required
        public ReceiveAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * An empty Optional leaves the action without a "from" entity.
         */
        public ReceiveAction(A object, Optional<B> from) {
            super(object);
            this.object = object;
            this.from = from;
        }
    }
}

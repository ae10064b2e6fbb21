package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Pair;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

public class actions {

    /**
     * Carries one required entity, kept in its own field and also handed to the superclass
     * constructor. write() and getObject() read the field, so setObject() changes what is
     * serialized.
     */
    public static class PlayAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public PlayAction(A object) {
            super(object);
            this.object = object;
        }

        /**
         * Uses a raw type because the entity type is known only at runtime from the action name's
         * EntityName. Throws NoSuchElementException if that name lists no entities.
         */
        @SuppressWarnings("unchecked")
        public static PlayAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // Only the first declared entity is used, and any others are ignored.
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new PlayAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        /**
         * The root starts as a new object node from the shared mapper. The wrapped entity is cast
         * to ObjectNode, so writeWrapName must return that node type here.
         */
        public static JsonNode write(PlayAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            // Always writes under the fixed name "object", whatever key read() used.
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public PlayAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Same shape as PlayAction: one required entity, read from the first entity of the action name
     * and written under "object".
     */
    public static class PauseAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public PauseAction(A object) {
            super(object);
            this.object = object;
        }

        @SuppressWarnings("unchecked")
        public static PauseAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new PauseAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        public static JsonNode write(PauseAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public PauseAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Same single-entity layout as PlayAction, with the field name "object".
     */
    public static class PostAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public PostAction(A object) {
            super(object);
            this.object = object;
        }

        @SuppressWarnings("unchecked")
        public static PostAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new PostAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        public static JsonNode write(PostAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public PostAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Single-entity action whose required entity is named "to". Both __1() and write() use that
     * name.
     */
    public static class PayAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A to;

        public PayAction(A to) {
            super(to);
            this.to = to;
        }

        // The required entity is serialized under "to" instead of "object".
        @Override
        public Pair<String, A> __1() {
            return Pair.of("to", to);
        }

        /**
         * Only the first entity of the action name is read. Its key picks the JSON field and its
         * value gives the entity type, so an empty entity list throws NoSuchElementException.
         */
        @SuppressWarnings("unchecked")
        public static PayAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> to =
                    name.getEntities().iterator().next();
            return new PayAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, to.getKey()),
                            to.getValue()));
        }

        /**
         * The output uses the literal name "to", the same name __1() reports.
         */
        public static JsonNode write(PayAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.to), "to"));
            return root;
        }

        @Required
        public A getTo() {
            return to;
        }

        @Required
        public PayAction setTo(A to) {
            this.to = to;
            return this;
        }
    }

    /**
     * Same single-entity layout as PlayAction.
     */
    public static class PinAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public PinAction(A object) {
            super(object);
            this.object = object;
        }

        @SuppressWarnings("unchecked")
        public static PinAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new PinAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        public static JsonNode write(PinAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public PinAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Same single-entity layout as PlayAction.
     */
    public static class OpenAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public OpenAction(A object) {
            super(object);
            this.object = object;
        }

        @SuppressWarnings("unchecked")
        public static OpenAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new OpenAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        public static JsonNode write(OpenAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public OpenAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Same single-entity layout as PlayAction.
     */
    public static class ReadAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public ReadAction(A object) {
            super(object);
            this.object = object;
        }

        @SuppressWarnings("unchecked")
        public static ReadAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new ReadAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        public static JsonNode write(ReadAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public ReadAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Same single-entity layout as PlayAction.
     */
    public static class ProjectAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public ProjectAction(A object) {
            super(object);
            this.object = object;
        }

        @SuppressWarnings("unchecked")
        public static ProjectAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new ProjectAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        public static JsonNode write(ProjectAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public ProjectAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Same single-entity layout as PlayAction.
     */
    public static class MeasureAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public MeasureAction(A object) {
            super(object);
            this.object = object;
        }

        @SuppressWarnings("unchecked")
        public static MeasureAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new MeasureAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        public static JsonNode write(MeasureAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public MeasureAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Same single-entity layout as PlayAction.
     */
    public static class ReInputAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public ReInputAction(A object) {
            super(object);
            this.object = object;
        }

        @SuppressWarnings("unchecked")
        public static ReInputAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new ReInputAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        public static JsonNode write(ReInputAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public ReInputAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Action with a required "object" and an optional "when". The optional value is always held as
     * an Optional, never as a bare null, when set through setWhen or the one-argument constructor.
     */
    public static class RebootAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {
        @Required
        private A object;

        private Optional<B> when = Optional.empty();

        /**
         * The given Optional is stored as is, so the caller decides whether "when" is present.
         */
        public RebootAction(A object, Optional<B> when) {
            super(object);
            this.object = object;
            this.when = when;
        }

        /**
         * Leaves "when" empty. A later setWhen can fill it.
         */
        public RebootAction(A object) {
            this(object, Optional.empty());
        }

        // Name and value of the optional entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("when", when);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getWhen() {
            return when;
        }

        @Required
        public RebootAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Optional.ofNullable means passing null clears "when" back to empty instead of storing a
         * null inside the Optional.
         */
        public RebootAction setWhen(B when) {
            this.when = Optional.ofNullable(when);
            return this;
        }

        @SuppressWarnings("unchecked")
        public static RebootAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // The iterator is kept so the optional second entity is read from the same sequence.
            // The first pair always fills the required field, and the second pair, if any, fills
            // "when".
            final Iterator<Pair<String, action.EntityName>> it =
                    name.getEntities().iterator();
            // Throws NoSuchElementException when the action name lists no entities, because the
            // required entity has no fallback.
            final Pair<String, action.EntityName> object = it.next();
            final RebootAction instance = new RebootAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));

            // A second entity is read only when the action name declares one. Entities after the
            // second are never looked at.
            if (it.hasNext()) {
                final Pair<String, action.EntityName> when = it.next();
                instance.setWhen(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(node, when.getKey()), when.getValue()));
            }
            return instance;
        }

        /**
         * The required entity is written under the fixed name "object", while read() looks it up
         * under the key the action name gives. A round trip keeps the data only when those two
         * names agree.
         */
        public static JsonNode write(RebootAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            // "when" is written only when present, so an empty Optional adds nothing to the node
            // for that name.
            if (instance.when.isPresent()) {
                root.setAll((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) instance.when.get()), "when"));
            }
            return root;
        }
    }

    /**
     * Same single-entity layout as PlayAction.
     */
    public static class LoginAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public LoginAction(A object) {
            super(object);
            this.object = object;
        }

        @SuppressWarnings("unchecked")
        public static LoginAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new LoginAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        public static JsonNode write(LoginAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public LoginAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Same single-entity layout as PlayAction.
     */
    public static class OptimizeAction<A extends IntentionEntity<?, ?>>
            extends IntentionAction1<A> {
        @Required
        private A object;

        public OptimizeAction(A object) {
            super(object);
            this.object = object;
        }

        @SuppressWarnings("unchecked")
        public static OptimizeAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> object =
                    name.getEntities().iterator().next();
            return new OptimizeAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));
        }

        public static JsonNode write(OptimizeAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            return root;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public OptimizeAction setObject(A object) {
            this.object = object;
            return this;
        }
    }

    /**
     * Action with a required "object" and an optional "source", laid out like RebootAction.
     */
    public static class ModifyAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {
        @Required
        private A object;

        /**
         * Starts empty so a ModifyAction built without a source serializes only "object".
         */
        private Optional<B> source = Optional.empty();

        public ModifyAction(A object, Optional<B> source) {
            super(object);
            this.object = object;
            this.source = source;
        }

        public ModifyAction(A object) {
            this(object, Optional.empty());
        }

        // Name and value of the optional entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", source);
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getSource() {
            return source;
        }

        @Required
        public ModifyAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * Null clears the source, because ofNullable turns it into an empty Optional.
         */
        public ModifyAction setSource(B source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        @SuppressWarnings("unchecked")
        public static ModifyAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // The first declared entity is the required "object" and the optional second one is
            // "source". Any further entities are ignored.
            final Iterator<Pair<String, action.EntityName>> it =
                    name.getEntities().iterator();
            // Fails with NoSuchElementException if the action name declares no entities.
            final Pair<String, action.EntityName> object = it.next();
            final ModifyAction instance = new ModifyAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, object.getKey()), object.getValue()));

            if (it.hasNext()) {
                final Pair<String, action.EntityName> source = it.next();
                instance.setSource(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(node, source.getKey()), source.getValue()));
            }
            return instance;
        }

        public static JsonNode write(ModifyAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.object), "object"));
            // The "source" entry is omitted from the output when empty, matching read(), which
            // sets it only when a second entity exists.
            if (instance.source.isPresent()) {
                root.setAll((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) instance.source.get()), "source"));
            }
            return root;
        }
    }

    /**
     * Action whose required entity is named "content" instead of "object", with an optional
     * "from". Both names are reported by __1() and __2() and used by write().
     */
    public static class OrderAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {
        @Required
        private A content;

        /**
         * Defaults to empty so the one-argument constructor and write() never see a null Optional.
         */
        private Optional<B> from = Optional.empty();

        /**
         * The superclass gets only the required entity, and "from" is kept only in this class.
         */
        public OrderAction(A content, Optional<B> from) {
            super(content);
            this.content = content;
            this.from = from;
        }

        public OrderAction(A content) {
            this(content, Optional.empty());
        }

        // The required entity is serialized under "content" instead of "object".
        @Override
        public Pair<String, A> __1() {
            return Pair.of("content", content);
        }

        // Name and value of the optional entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("from", from);
        }

        @Required
        public A getContent() {
            return content;
        }

        public Optional<B> getFrom() {
            return from;
        }

        @Required
        public OrderAction setContent(A content) {
            this.content = content;
            return this;
        }

        /**
         * Passing null resets "from" to empty instead of wrapping a null.
         */
        public OrderAction setFrom(B from) {
            this.from = Optional.ofNullable(from);
            return this;
        }

        @SuppressWarnings("unchecked")
        public static OrderAction read(JsonNode node, action.ActionName name)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // The order of the action name's entities decides the mapping. The first is "content"
            // and the optional second is "from".
            final Iterator<Pair<String, action.EntityName>> it =
                    name.getEntities().iterator();
            // Throws NoSuchElementException when no entity is declared, since "content" is
            // required.
            final Pair<String, action.EntityName> content = it.next();
            final OrderAction instance = new OrderAction(
                    IntentUtils.readIntentionEntity(
                            IntentUtils.readWrapName(node, content.getKey()), content.getValue()));

            if (it.hasNext()) {
                final Pair<String, action.EntityName> from = it.next();
                instance.setFrom(IntentUtils.readIntentionEntity(
                        IntentUtils.readWrapName(node, from.getKey()), from.getValue()));
            }
            return instance;
        }

        /**
         * Writes "content" under that literal name, matching __1(), and writes "from" only when
         * present.
         */
        public static JsonNode write(OrderAction instance)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.setAll((ObjectNode) IntentUtils.writeWrapName(
                    IntentUtils.writeIntentionEntity(instance.content), "content"));
            if (instance.from.isPresent()) {
                root.setAll((ObjectNode) IntentUtils.writeWrapName(
                        IntentUtils.writeIntentionEntity((IntentionEntity) instance.from.get()), "from"));
            }
            return root;
        }
    }
}

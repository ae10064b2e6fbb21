package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Pair;
import optional.Optional;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

public class actions {

    /**
     * Action with a single required entity, stored under the key "object" when written. The same
     * entity goes to the superclass constructor and to this class's own field.
     */
    public static class LockAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        /**
         * The entity passed here goes both to the superclass and to this field. Later setObject
         * calls change only this field.
         */
        public LockAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public LockAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }

        /**
         * Reads only the first entity named by actionName. Its key chooses the JSON field to
         * unwrap, and its EntityName chooses the entity type. An actionName with no entities makes
         * next() throw NoSuchElementException, and any entities after the first are ignored. The
         * result is a raw type, so the caller takes on the unchecked generic.
         */
        public static LockAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new LockAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        /**
         * Writes the entity under the fixed key "object", not the key from the ActionName that
         * read uses. A round trip therefore matches only when that ActionName's first entity key
         * is "object". Reflection failures inside IntentUtils propagate as the declared checked
         * exceptions.
         */
        public static JsonNode write(final LockAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            // The cast to ObjectNode throws ClassCastException if writeWrapName returns any other node
            // type.
            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }

    }

    public static class ListenAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public ListenAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public ListenAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Same single-entity read as the other one-entity actions. Only the first entity is used,
         * an empty entity list throws NoSuchElementException, and extra entities are ignored.
         */
        public static ListenAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new ListenAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }


        /**
         * Always writes under "object", whatever key the ActionName gave when reading.
         */
        public static JsonNode write(final ListenAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * Action with a required entity under "object" and an optional second entity under "about".
     */
    public static class LikeAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {
        @Required
        private A object;
        /**
         * The one-argument constructor leaves this initial value in place. The two-argument
         * constructor replaces it with the caller's value as given.
         */
        private Optional<B> about = Optional.empty();

        /**
         * The second argument is stored as passed, not wrapped the way setAbout wraps a bare
         * entity.
         */
        public LikeAction(A a, Optional<B> b) {
            super(a);
            this.object = a;
            this.about = b;
        }

        public LikeAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public LikeAction<A, B> setObject(A a) {
            this.object = a;
            return this;
        }

        /**
         * Wraps a bare entity, so callers pass the entity itself rather than an already wrapped
         * value.
         */
        public LikeAction<A, B> setAbout(B b) {
            this.about = Optional.ofNullable(b);
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getAbout() {
            return about;
        }


        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("about", about);
        }


        /**
         * Entities are taken in the iteration order of actionName.getEntities(): the first becomes
         * the object and the second, if present, becomes about. A third or later entity is
         * ignored, and an empty list throws NoSuchElementException. Reordering the entity list
         * swaps which field each JSON key fills.
         */
        public static LikeAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> iterator = actionName.getEntities().iterator();
            final Pair<String, action.EntityName> pair = iterator.next();
            final LikeAction action = new LikeAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
            // A second entity is optional. Without one, about keeps its field initializer value.
            if (iterator.hasNext()) {
                final Pair<String, action.EntityName> next = iterator.next();
                action.setAbout(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, next.getKey()), next.getValue()));
            }
            return action;
        }


        /**
         * Keys are fixed as "object" and "about". The object is written before about, so it is
         * added to the node first.
         */
        public static JsonNode write(final LikeAction<?, ?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            // The optional entity is written only when present.
            if (intentionAction.about.c()) {
                // The raw IntentionEntity cast is needed because the wildcard type of about gives
                // no usable element type here.
                objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) intentionAction.about.b()), "about"));
            }

            return objectNode;
        }
    }

    /**
     * Single-entity action stored under "object". It behaves like the other one-entity actions in
     * this file.
     */
    public static class LiftUpAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public LiftUpAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public LiftUpAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Only the first entity is read. An empty list throws NoSuchElementException, and further
         * entities are ignored.
         */
        public static LiftUpAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new LiftUpAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        public static JsonNode write(final LiftUpAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * The only single-entity action here whose field and JSON key are "to" instead of "object". It
     * overrides __1 so the reported name matches.
     */
    public static class JumpAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A to;

        /**
         * The entity is handed to the superclass and also kept in "to". setTo later changes only
         * the local field.
         */
        public JumpAction(A a) {
            super(a);
            to = a;
        }

        @Required
        public JumpAction<A> setTo(A a) {
            this.to = a;
            return this;
        }

        @Required
        public A getTo() {
            return to;
        }

        // Name and value of the first entity.
        @Override
        public Pair<String, A> __1() {
            return Pair.of("to", to);
        }


        /**
         * The first entity's key from actionName picks the JSON field to unwrap, which need not be
         * "to". An empty entity list throws NoSuchElementException.
         */
        public static JumpAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new JumpAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }


        /**
         * Written under "to", matching __1 rather than the "object" key used by the other actions.
         */
        public static JsonNode write(final JumpAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.to), "to"));

            return objectNode;
        }
    }

    public static class InstallAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public InstallAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public InstallAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Reads just the first listed entity. An empty list throws NoSuchElementException.
         */
        public static InstallAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new InstallAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }


        public static JsonNode write(final InstallAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    public static class InformAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public InformAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public InformAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Reads just the first listed entity. An empty list throws NoSuchElementException.
         */
        public static InformAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new InformAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }


        public static JsonNode write(final InformAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    public static class HangUpAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public HangUpAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public HangUpAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Reads just the first listed entity. An empty list throws NoSuchElementException.
         */
        public static HangUpAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new HangUpAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }


        public static JsonNode write(final HangUpAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }


    }

    public static class FullScreenAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public FullScreenAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public FullScreenAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Reads just the first listed entity. An empty list throws NoSuchElementException.
         */
        public static FullScreenAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new FullScreenAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        public static JsonNode write(final FullScreenAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    public static class ExitAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public ExitAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public ExitAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Reads just the first listed entity. An empty list throws NoSuchElementException.
         */
        public static ExitAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new ExitAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        public static JsonNode write(final ExitAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * Action with a required "object" entity and an optional "targetCollection" entity. The key
     * used by write and __2 must stay identical.
     */
    public static class EditAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {
        @Required
        private A object;
        /**
         * Kept as the initial value when the one-argument constructor is used.
         */
        private Optional<B> targetCollection = Optional.empty();

        /**
         * The second argument is stored unchanged. Use setTargetCollection to supply a bare entity
         * instead.
         */
        public EditAction(A a, Optional<B> b) {
            super(a);
            this.object = a;
            this.targetCollection = b;
        }

        public EditAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public EditAction<A, B> setObject(A a) {
            this.object = a;
            return this;
        }

        public EditAction<A, B> setTargetCollection(B b) {
            this.targetCollection = Optional.ofNullable(b);
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getTargetCollection() {
            return targetCollection;
        }


        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("targetCollection", targetCollection);
        }


        /**
         * The first listed entity fills object and the second, if any, fills targetCollection.
         * Further entities are ignored, and an empty list throws NoSuchElementException.
         */
        public static EditAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> iterator = actionName.getEntities().iterator();
            final Pair<String, action.EntityName> pair = iterator.next();
            final EditAction action = new EditAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
            if (iterator.hasNext()) {
                final Pair<String, action.EntityName> next = iterator.next();
                action.setTargetCollection(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, next.getKey()), next.getValue()));
            }
            return action;
        }

        /**
         * Writes "object" first, then "targetCollection" if it is set. These keys are fixed
         * regardless of the keys in the ActionName used when reading.
         */
        public static JsonNode write(final EditAction<?, ?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            // The optional entity is written only when present.
            if (intentionAction.targetCollection.c()) {
                // The raw cast is needed to pass the wildcard-typed value to writeIntentionEntity.
                objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) intentionAction.targetCollection.b()), "targetCollection"));
            }

            return objectNode;
        }

    }

    public static class DownloadAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public DownloadAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public DownloadAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Reads just the first listed entity. An empty list throws NoSuchElementException.
         */
        public static DownloadAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new DownloadAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        public static JsonNode write(final DownloadAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    public static class DowndipAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public DowndipAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public DowndipAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Reads just the first listed entity. An empty list throws NoSuchElementException.
         */
        public static DowndipAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new DowndipAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        public static JsonNode write(final DowndipAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }

    /**
     * Same shape as LikeAction: a required "object" entity and an optional "about" entity. Keep
     * __2 and write using the same key.
     */
    public static class DislikeAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {
        @Required
        private A object;
        private Optional<B> about = Optional.empty();

        /**
         * The second argument is stored as passed, unlike setAbout, which wraps a bare entity.
         */
        public DislikeAction(A a, Optional<B> b) {
            super(a);
            this.object = a;
            this.about = b;
        }

        public DislikeAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public DislikeAction<A, B> setObject(A a) {
            this.object = a;
            return this;
        }

        public DislikeAction<A, B> setAbout(B b) {
            this.about = Optional.ofNullable(b);
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }

        public Optional<B> getAbout() {
            return about;
        }


        // Name and value of the optional second entity.
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("about", about);
        }


        /**
         * The order of getEntities decides which entity is object and which is about. Anything
         * past the second is ignored, and an empty list throws NoSuchElementException.
         */
        public static DislikeAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Iterator<Pair<String, action.EntityName>> iterator = actionName.getEntities().iterator();
            final Pair<String, action.EntityName> pair = iterator.next();
            final DislikeAction action = new DislikeAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
            if (iterator.hasNext()) {
                final Pair<String, action.EntityName> next = iterator.next();
                action.setAbout(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, next.getKey()), next.getValue()));
            }
            return action;
        }


        /**
         * Keys are fixed as "object" and "about", written in that order.
         */
        public static JsonNode write(final DislikeAction<?, ?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            // The optional entity is written only when present.
            if (intentionAction.about.c()) {
                objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) intentionAction.about.b()), "about"));
            }

            return objectNode;
        }
    }

    public static class DisconnectAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {
        @Required
        private A object;

        public DisconnectAction(A a) {
            super(a);
            object = a;
        }

        @Required
        public DisconnectAction<A> setObject(A a) {
            this.object = a;
            return this;
        }

        @Required
        public A getObject() {
            return object;
        }


        /**
         * Reads just the first listed entity. An empty list throws NoSuchElementException.
         */
        public static DisconnectAction read(final JsonNode jsonNode, final action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final Pair<String, action.EntityName> pair = actionName.getEntities().iterator().next();
            return new DisconnectAction(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(jsonNode, pair.getKey()), pair.getValue()));
        }

        public static JsonNode write(final DisconnectAction<?> intentionAction) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();

            objectNode.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(intentionAction.object), "object"));

            return objectNode;
        }
    }
}

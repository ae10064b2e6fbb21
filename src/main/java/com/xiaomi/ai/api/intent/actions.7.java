package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Pair;
import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

public class actions {

    /**
     * Action with a required "object" entity and an optional "source" entity; it follows the same
     * read and write pattern as the other two-entity optional actions in this file.
     */
    public static class CancelDeleteAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {

        private Optional<B> source;

        @Required
        private A object;

        // Key and value of the optional second entity
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", this.source);
        }

        public Optional<B> getSource() {
            return this.source;
        }

        public CancelDeleteAction setSource(B source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        public static CancelDeleteAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            // Reading assumes the action name lists at least one entity; the first one always
            // fills the required first slot, and an empty list makes next() throw
            // NoSuchElementException.
            Pair<String, action.EntityName> f_entity = entityNames.next();
            CancelDeleteAction res = new CancelDeleteAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            // A second listed entity is optional here; when the action name lists only one, source
            // stays Optional.empty() from the constructor.
            if (entityNames.hasNext()) {
                Pair<String, action.EntityName> s_entity = entityNames.next();
                // setSource wraps with ofNullable, so a null entity read back for the second slot
                // leaves source empty.
                res.setSource(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, s_entity.getKey()), s_entity.getValue()));
            }
            return res;
        }

        public static JsonNode write(CancelDeleteAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // The entity is written under the fixed key "object", not under the key taken from the
            // action name during read, so a round trip only matches when the action name uses
            // "object" as its first key.
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            // source is never null after either constructor unless a caller passes a null Optional
            // to the two-argument constructor; in that case this check throws
            // NullPointerException.
            if (action.source.isPresent()) {
                // The raw cast is needed because B is erased; writeIntentionEntity takes an
                // IntentionEntity.
                node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.source.get()), "source"));
            }
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public CancelDeleteAction setObject(A object) {
            this.object = object;
            return this;
        }

        /**
         * The first entity goes both to the superclass and to the local field; setObject changes
         * only the local field, which write uses, so the two copies can drift apart after
         * setObject.
         */
        public CancelDeleteAction(A object) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
        }

        public CancelDeleteAction(A object, Optional<B> source) {
            super(object);
            // source is reset to empty first and then overwritten by the argument, so the argument
            // decides the final value, including a null Optional.
            this.source = Optional.empty();
            this.object = object;
            this.source = source;
        }
    }

    /**
     * Single-entity action; read takes only the first entity of the action name and ignores any
     * further ones.
     */
    public static class CancelCreateAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

        @Required
        private A object;

        public static CancelCreateAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            CancelCreateAction res = new CancelCreateAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            return res;
        }

        public static JsonNode write(CancelCreateAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // Written under the key "object", whatever key the action name supplied on read.
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public CancelCreateAction setObject(A object) {
            this.object = object;
            return this;
        }

        public CancelCreateAction(A object) {
            super(object);
            this.object = object;
        }
    }

    public static class CancelCollectAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

        @Required
        private A object;

        public static CancelCollectAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            CancelCollectAction res = new CancelCollectAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            return res;
        }

        public static JsonNode write(CancelCollectAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public CancelCollectAction setObject(A object) {
            this.object = object;
            return this;
        }

        public CancelCollectAction(A object) {
            super(object);
            this.object = object;
        }
    }

    public static class CancelCloseAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

        @Required
        private A object;

        public static CancelCloseAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            CancelCloseAction res = new CancelCloseAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            return res;
        }

        public static JsonNode write(CancelCloseAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public CancelCloseAction setObject(A object) {
            this.object = object;
            return this;
        }

        public CancelCloseAction(A object) {
            super(object);
            this.object = object;
        }
    }

    public static class CancelAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

        @Required
        private A object;

        public static CancelAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            CancelAction res = new CancelAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            return res;
        }

        public static JsonNode write(CancelAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public CancelAction setObject(A object) {
            this.object = object;
            return this;
        }

        public CancelAction(A object) {
            super(object);
            this.object = object;
        }
    }

    public static class BootAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {

        /**
         * Optional second entity serialized under the key "when"; empty means the key is left out
         * of the written node.
         */
        private Optional<B> when;

        @Required
        private A object;

        // Key and value of the optional second entity
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("when", this.when);
        }

        public Optional<B> getWhen() {
            return this.when;
        }

        public BootAction setWhen(B when) {
            this.when = Optional.ofNullable(when);
            return this;
        }

        public static BootAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            // Same shape as CancelDeleteAction.read: first entity required, second optional, and
            // extra entities after the second are ignored.
            Pair<String, action.EntityName> f_entity = entityNames.next();
            BootAction res = new BootAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            if (entityNames.hasNext()) {
                Pair<String, action.EntityName> s_entity = entityNames.next();
                res.setWhen(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, s_entity.getKey()), s_entity.getValue()));
            }
            return res;
        }

        public static JsonNode write(BootAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            if (action.when.isPresent()) {
                // "when" is only emitted when present, so the output never holds an explicit null
                // for it.
                node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.when.get()), "when"));
            }
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public BootAction setObject(A object) {
            this.object = object;
            return this;
        }

        public BootAction(A object) {
            super(object);
            this.when = Optional.empty();
            this.object = object;
        }

        public BootAction(A object, Optional<B> when) {
            super(object);
            // Same order as the other two-argument constructors: empty first, then the argument
            // wins.
            this.when = Optional.empty();
            this.object = object;
            this.when = when;
        }
    }

    public static class BlockAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

        @Required
        private A object;

        public static BlockAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            BlockAction res = new BlockAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            return res;
        }

        public static JsonNode write(BlockAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public BlockAction setObject(A object) {
            this.object = object;
            return this;
        }

        public BlockAction(A object) {
            super(object);
            this.object = object;
        }
    }

    /**
     * Unlike the other actions, the required first entity is keyed "about" instead of "object", so
     * both __1 and write override the default key.
     */
    public static class AskAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {

        private Optional<B> source;

        @Required
        private A about;

        // Key and value of the first entity
        @Override
        public Pair<String, A> __1() {
            // Overridden so generic handling of the first entity reports "about"; without it the
            // inherited key would not match what write emits.
            return Pair.of("about", this.about);
        }

        // Key and value of the optional second entity
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", this.source);
        }

        public Optional<B> getSource() {
            return this.source;
        }

        public AskAction setSource(B source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        public static AskAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            AskAction res = new AskAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            if (entityNames.hasNext()) {
                Pair<String, action.EntityName> s_entity = entityNames.next();
                res.setSource(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, s_entity.getKey()), s_entity.getValue()));
            }
            return res;
        }

        public static JsonNode write(AskAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // The key here has to stay in step with __1, which also returns "about".
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.about), "about"));
            if (action.source.isPresent()) {
                node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.source.get()), "source"));
            }
            return node;
        }

        @Required
        public A getAbout() {
            return this.about;
        }

        @Required
        public AskAction setAbout(A about) {
            this.about = about;
            return this;
        }

        public AskAction(A about) {
            super(about);
            this.source = Optional.empty();
            this.about = about;
        }

        public AskAction(A about, Optional<B> source) {
            super(about);
            this.source = Optional.empty();
            this.about = about;
            this.source = source;
        }
    }

    /**
     * Both entities are required, so the superclass is IntentionAction2, not the Option variant.
     */
    public static class ApplyAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2<A, B> {

        @Required
        private A object;

        @Required
        private B to;

        // Key and value of the second entity
        @Override
        public Pair<String, B> __2() {
            return Pair.of("to", this.to);
        }

        public static ApplyAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            // The second entity is read unconditionally; an action name with fewer than two
            // entities makes this next() throw NoSuchElementException.
            Pair<String, action.EntityName> s_entity = entityNames.next();
            ApplyAction res = new ApplyAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()),
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, s_entity.getKey()), s_entity.getValue()));
            return res;
        }

        public static JsonNode write(ApplyAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            // "to" is always written; a null to is passed straight to writeIntentionEntity with no
            // presence check.
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.to), "to"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public B getTo() {
            return this.to;
        }

        @Required
        public ApplyAction setObject(A object) {
            this.object = object;
            return this;
        }

        @Required
        public ApplyAction setTo(B to) {
            this.to = to;
            return this;
        }

        public ApplyAction(A object, B to) {
            // Only the first entity goes to the superclass; to lives only in this class and is
            // exposed to generic code through __2.
            super(object);
            this.object = object;
            this.to = to;
        }
    }

    public static class AnswerAction<A extends IntentionEntity<?, ?>> extends IntentionAction1<A> {

        @Required
        private A object;

        public static AnswerAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            AnswerAction res = new AnswerAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            return res;
        }

        public static JsonNode write(AnswerAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public AnswerAction setObject(A object) {
            this.object = object;
            return this;
        }

        public AnswerAction(A object) {
            super(object);
            this.object = object;
        }
    }

    /**
     * Same layout as CancelDeleteAction: required "object" and an optional "source".
     */
    public static class AdjustUpAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {

        private Optional<B> source;

        @Required
        private A object;

        // Key and value of the optional second entity
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", this.source);
        }

        public Optional<B> getSource() {
            return this.source;
        }

        public AdjustUpAction setSource(B source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        public static AdjustUpAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            AdjustUpAction res = new AdjustUpAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            if (entityNames.hasNext()) {
                Pair<String, action.EntityName> s_entity = entityNames.next();
                res.setSource(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, s_entity.getKey()), s_entity.getValue()));
            }
            return res;
        }

        public static JsonNode write(AdjustUpAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            if (action.source.isPresent()) {
                node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.source.get()), "source"));
            }
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public AdjustUpAction setObject(A object) {
            this.object = object;
            return this;
        }

        public AdjustUpAction(A object) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
        }

        public AdjustUpAction(A object, Optional<B> source) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
            this.source = source;
        }
    }

    /**
     * Same layout as AdjustUpAction, with a required "object" and an optional "source".
     */
    public static class AdjustRightAction<A extends IntentionEntity<?, ?>, B extends IntentionEntity<?, ?>>
            extends IntentionAction2Option<A, B> {

        private Optional<B> source;

        @Required
        private A object;

        // Key and value of the optional second entity
        @Override
        public Pair<String, Optional<B>> __2() {
            return Pair.of("source", this.source);
        }

        public Optional<B> getSource() {
            return this.source;
        }

        public AdjustRightAction setSource(B source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        public static AdjustRightAction read(JsonNode node, action.ActionName actionName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> entityNames = actionName.getEntities().iterator();
            Pair<String, action.EntityName> f_entity = entityNames.next();
            AdjustRightAction res = new AdjustRightAction(
                    IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, f_entity.getKey()), f_entity.getValue()));
            if (entityNames.hasNext()) {
                Pair<String, action.EntityName> s_entity = entityNames.next();
                res.setSource(IntentUtils.readIntentionEntity(IntentUtils.readWrapName(node, s_entity.getKey()), s_entity.getValue()));
            }
            return res;
        }

        public static JsonNode write(AdjustRightAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object), "object"));
            // An empty source means no "source" key in the output, which read in turn treats as an
            // absent second entity only when the action name also lists no second entity.
            if (action.source.isPresent()) {
                node.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity) action.source.get()), "source"));
            }
            return node;
        }

        @Required
        public A getObject() {
            return this.object;
        }

        @Required
        public AdjustRightAction setObject(A object) {
            this.object = object;
            return this;
        }

        public AdjustRightAction(A object) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
        }

        public AdjustRightAction(A object, Optional<B> source) {
            super(object);
            this.source = Optional.empty();
            this.object = object;
            this.source = source;
        }
    }
}

package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Pair;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

public class actions {
    public static class DeleteAction<A extends IntentionEntity<?,?>, B extends IntentionEntity<?,?>> extends IntentionAction2Option<A,B>{
        @Required
        private A object;

        private Optional<B> source = Optional.empty();

        
        public DeleteAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * Entities bind by position in the plan: the first entry becomes the object and the
         * second, if any, the source. Reordering the plan's entities swaps which JSON field fills
         * which role.
         */
        public static DeleteAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            // With an empty entity list, next() throws NoSuchElementException, so every plan must
            // list at least the object.
            Pair<String, action.EntityName> pair_object = iter.next();
            // The JSON field name comes from the plan key, but write always emits "object" and
            // "source". A round trip only lines up when the plan uses those same keys.
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            DeleteAction ret = new DeleteAction<>(object);
            // The source is read only when the plan names a second entity. Entries after the
            // second are never read.
            if(iter.hasNext()) {
                Pair<String, action.EntityName> pair_source = iter.next();
                IntentionEntity<?, ?> source = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_source.getKey()),pair_source.getValue());
                ret.setSource(source);
            }
            return ret;
        }

        public static JsonNode write(DeleteAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // The "object" field is always written. The cast to ObjectNode assumes writeWrapName returns
            // that node type; any other type fails with ClassCastException.
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            // An empty source writes no "source" field, so read finds no second value for it.
            if(action.source.isPresent()){
                ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity<?, ?>) action.source.get()),"source"));
            }
            return ret;
        }

        /**
         * The name given here must match the key used in write, or code that looks an option up by
         * name will miss it.
         */
        @Override
        public Pair<String, Optional<B>> optionPair() {
            return Pair.of("source",source);
        }

        @Required
        public A getObject() {
            return object;
        }
        public Optional<B> getSource() {
            return source;
        }

        @Required
        public DeleteAction setObject(
            A object
        ){
            // This assigns only this class's field. The value given to the superclass constructor
            // is not touched here.
            this.object = object;
            return this;
        } 
        public DeleteAction setSource(
             B source
        ){
            // ofNullable turns a null argument into an empty source, so a null passed here never
            // sits inside the Optional.
            this.source = Optional.ofNullable(source);
            return this;
        } 

        /**
         * The Optional is stored as given. Unlike setSource, a null passed here leaves the field
         * null rather than empty.
         */
        public DeleteAction(
            A object, 
            Optional<B> source
        ){
            // Only the object goes to the superclass; the source is held in this class alone.
            super(object);
            this.object = object;
            this.source = source;
        } 
    }
    public static class DeactivateAction<A extends IntentionEntity<?,?>, B extends IntentionEntity<?,?>> extends IntentionAction2Option<A,B>{
        @Required
        private A object;

        private Optional<B> source = Optional.empty();

        
        public DeactivateAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * Positional binding as in DeleteAction: the first plan entity fills the object, and an
         * optional second entity fills the source.
         */
        public static DeactivateAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            // NoSuchElementException if the plan lists no entities.
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            DeactivateAction ret = new DeactivateAction<>(object);
            // Any plan entry past the second is ignored.
            if(iter.hasNext()) {
                Pair<String, action.EntityName> pair_source = iter.next();
                IntentionEntity<?, ?> source = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_source.getKey()),pair_source.getValue());
                ret.setSource(source);
            }
            return ret;
        }

        public static JsonNode write(DeactivateAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            // "source" is written only when present. The key must stay equal to the name returned
            // by optionPair.
            if(action.source.isPresent()){
                ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity<?, ?>) action.source.get()),"source"));
            }
            return ret;
        }

        @Override
        public Pair<String, Optional<B>> optionPair() {
            return Pair.of("source",source);
        }

        @Required
        public A getObject() {
            return object;
        }
        public Optional<B> getSource() {
            return source;
        }

        @Required
        public DeactivateAction setObject(
            A object
        ){
            this.object = object;
            return this;
        } 
        public DeactivateAction setSource(
             B source
        ){
            // A null argument becomes an empty source.
            this.source = Optional.ofNullable(source);
            return this;
        } 

        /**
         * The Optional is stored unchanged; passing null leaves the field null instead of empty.
         */
        public DeactivateAction(
            A object, 
            Optional<B> source
        ){
            super(object);
            this.object = object;
            this.source = source;
        } 
    }
    public static class CreateAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public CreateAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * Only the first plan entity is read. Any further entries are ignored, and an empty plan
         * throws NoSuchElementException.
         */
        public static CreateAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new CreateAction<>(object);
        }

        public static JsonNode write(CreateAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // The output always has exactly one field, "object", whatever key the plan used on
            // read.
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public CreateAction setObject(
            A object
        ){
            // Updates only this class's field, not the value passed to the superclass.
            this.object = object;
            return this;
        }  
    }
    public static class ContinuePlayAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public ContinuePlayAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * Single-entity read: the first plan entry becomes the object, and an empty plan throws
         * NoSuchElementException.
         */
        public static ContinuePlayAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new ContinuePlayAction<>(object);
        }

        public static JsonNode write(ContinuePlayAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // Always emits a single "object" field.
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public ContinuePlayAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    public static class ContinueAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public ContinueAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * The first plan entity becomes the object. Later entries are ignored, and none at all
         * throws NoSuchElementException.
         */
        public static ContinueAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new ContinueAction<>(object);
        }

        public static JsonNode write(ContinueAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // Writes only "object"; read uses the plan key, so the two agree only when that key is
            // "object".
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public ContinueAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    public static class ConnectAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public ConnectAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * The first plan entity becomes the object, and an empty plan throws
         * NoSuchElementException.
         */
        public static ConnectAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new ConnectAction<>(object);
        }

        public static JsonNode write(ConnectAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // Always writes a single "object" field.
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public ConnectAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    public static class ConfirmAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public ConfirmAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * Reads only the first plan entity; an empty plan throws NoSuchElementException.
         */
        public static ConfirmAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new ConfirmAction<>(object);
        }

        public static JsonNode write(ConfirmAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // Always writes a single "object" field.
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public ConfirmAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    public static class CompareAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public CompareAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * A single object is read even though comparing might take several entities. Plan entries
         * after the first are dropped.
         */
        public static CompareAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new CompareAction<>(object);
        }

        public static JsonNode write(CompareAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // Only "object" is written, so nothing beyond the first entity survives a round trip.
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public CompareAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    public static class CollectAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public CollectAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * The first plan entity becomes the object, and an empty plan throws
         * NoSuchElementException.
         */
        public static CollectAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new CollectAction<>(object);
        }

        public static JsonNode write(CollectAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // Always writes a single "object" field.
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public CollectAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    public static class CloseAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public CloseAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * The first plan entity becomes the object, and an empty plan throws
         * NoSuchElementException.
         */
        public static CloseAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new CloseAction<>(object);
        }

        public static JsonNode write(CloseAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // Always writes a single "object" field.
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public CloseAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    public static class CleanAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public CleanAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * The first plan entity becomes the object, and an empty plan throws
         * NoSuchElementException.
         */
        public static CleanAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new CleanAction<>(object);
        }

        public static JsonNode write(CleanAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // Always writes a single "object" field.
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public CleanAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
    public static class CheckAction<A extends IntentionEntity<?,?>, B extends IntentionEntity<?,?>> extends IntentionAction2Option<A,B>{
        @Required
        private A object;

        private Optional<B> sourceCollection = Optional.empty();

        
        public CheckAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * Positional binding: the first plan entity is the object, and an optional second entity
         * fills sourceCollection.
         */
        public static CheckAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            CheckAction ret = new CheckAction<>(object);
            // sourceCollection is set only when the plan lists a second entity; otherwise it stays
            // empty.
            if(iter.hasNext()) {
                Pair<String, action.EntityName> pair_sourceCollection = iter.next();
                IntentionEntity<?, ?> sourceCollection = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_sourceCollection.getKey()),pair_sourceCollection.getValue());
                ret.setSourceCollection(sourceCollection);
            }
            return ret;
        }

        public static JsonNode write(CheckAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            // The "sourceCollection" field is omitted when empty. Its key must match the name
            // returned by optionPair.
            if(action.sourceCollection.isPresent()){
                ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity((IntentionEntity<?, ?>) action.sourceCollection.get()),"sourceCollection"));
            }
            return ret;
        }

        /**
         * The option name here is "sourceCollection", not "source" as in the delete and deactivate
         * actions, and it must agree with write.
         */
        @Override
        public Pair<String, Optional<B>> optionPair() {
            return Pair.of("sourceCollection",sourceCollection);
        }

        @Required
        public A getObject() {
            return object;
        }
        public Optional<B> getSourceCollection() {
            return sourceCollection;
        }

        @Required
        public CheckAction setObject(
            A object
        ){
            this.object = object;
            return this;
        } 
        public CheckAction setSourceCollection(
             B sourceCollection
        ){
            // A null argument becomes an empty sourceCollection.
            this.sourceCollection = Optional.ofNullable(sourceCollection);
            return this;
        } 

        /**
         * The Optional is stored as given, so a null argument leaves the field null rather than
         * empty.
         */
        public CheckAction(
            A object, 
            Optional<B> sourceCollection
        ){
            super(object);
            this.object = object;
            this.sourceCollection = sourceCollection;
        } 
    }
    /**
     * Both roles are required: the object and the "to" target. The second is reported through
     * secondPair rather than as an option.
     */
    public static class CancelSendingAction<A extends IntentionEntity<?,?>, B extends IntentionEntity<?,?>> extends IntentionAction2<A,B>{
        @Required
        private A object;

        @Required
        private B to;

        
        public CancelSendingAction(
            A object, 
            B to
        ){
            // Only the object reaches the superclass; the target is kept in this class.
            super(object);
            this.object = object;
            this.to = to;
        } 

        public static CancelSendingAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            // Both entries are fetched before either value is read. A plan with fewer than two
            // entities throws NoSuchElementException before any JSON is touched.
            Pair<String, action.EntityName> pair_object = iter.next();
            // The second plan entry always binds to "to", whatever its key is named.
            Pair<String, action.EntityName> pair_to = iter.next();

            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            IntentionEntity<?, ?> to = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_to.getKey()),pair_to.getValue());


            return new CancelSendingAction<>(object, to);
        }

        public static JsonNode write(CancelSendingAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // Both fields are written unconditionally. A null to is handed to writeIntentionEntity
            // as is.
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.to),"to"));
            return ret;
        }

        /**
         * The name "to" must match the key used in write.
         */
        @Override
        public Pair<String, B> secondPair() {
            return Pair.of("to",to);
        }

        @Required
        public A getObject() {
            return object;
        }
        @Required
        public B getTo() {
            return to;
        }

        @Required
        public CancelSendingAction setObject(
            A object
        ){
            this.object = object;
            return this;
        } 
        @Required
        public CancelSendingAction setTo(
            B to
        ){
            // No null check; the field takes whatever value is given, including null.
            this.to = to;
            return this;
        }
    }
    public static class CancelOpenAction<A extends IntentionEntity<?,?>> extends IntentionAction1<A>{
        @Required
        private A object;

        
        public CancelOpenAction(
            A object
        ){
            super(object);
            this.object = object;
        } 

        /**
         * The first plan entity becomes the object, and an empty plan throws
         * NoSuchElementException.
         */
        public static CancelOpenAction read(JsonNode x, action.ActionName plan) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Iterator<Pair<String, action.EntityName>> iter = plan.getEntities().iterator();
            
            Pair<String, action.EntityName> pair_object = iter.next();
            IntentionEntity<?, ?> object = IntentUtils.readIntentionEntity(IntentUtils.readWrapName(x,pair_object.getKey()),pair_object.getValue());
            return new CancelOpenAction<>(object);
        }

        public static JsonNode write(CancelOpenAction action) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // Always writes a single "object" field.
            ret.Y((ObjectNode) IntentUtils.writeWrapName(IntentUtils.writeIntentionEntity(action.object),"object"));
            return ret;
        }

        @Required
        public A getObject() {
            return object;
        }

        @Required
        public CancelOpenAction setObject(
            A object
        ){
            this.object = object;
            return this;
        }  
    }
}

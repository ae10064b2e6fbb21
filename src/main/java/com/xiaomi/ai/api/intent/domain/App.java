/*
 * Converts an App intent entity between Jackson JSON trees and Java objects through paired static
 * read and write methods. The outer read first resolves an entity type through
 * IntentUtils.readEntityType with the literal "App" and passes it to the constructor. It then
 * fills the matched slot unconditionally and each optional slot only when its key is in the node.
 * Write reverses this: it starts from the node that IntentUtils.writeEntityType returns, adds
 * matched, and adds each optional slot that is present. The nested classes implement EntityType
 * and each has its own read and write following the same slot pattern, while AppInfo is the
 * element type declared for the matched list.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.DomainType;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class App<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Entity type with one required string slot stored under the JSON key "name". The key literal
     * appears in both read and write, so renaming it means changing both.
     */
    public static class creativeType implements EntityType {
        /**
         * Reads "name" without a has check, so when the key is absent Jackson's get returns null
         * and that null is what readSlot receives.
         */
        public static creativeType read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            creativeType creativeType = new creativeType();
            creativeType.setName(IntentUtils.readSlot(node.get("name"), String.class));
            return creativeType;
        }
        
        /**
         * Sets the "name" key on every call, handing the field straight to writeSlot even when it
         * is still null from the no-arg constructor.
         */
        public static ObjectNode write(creativeType creativeType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(creativeType.name));
            return objectNode;
        }
        
        /**
         * Leaves name null until setName, read or the one-argument constructor fills it.
         */
        public creativeType() {}
        
        @Required
        private Slot<String> name;
        
        @Required
        public Slot<String> getName() {
          return name;
        }
        
        @Required
        public creativeType setName(Slot<String> name){
            this.name = name;
            return this;
        }

        /**
         * Builds a ready-to-write instance in one step instead of chaining new
         * creativeType().setName(...).
         */
        public creativeType(Slot<String> name) {
              this.name = name;
        }
    }

    /**
     * 功能
     */
    public static class functions implements EntityType {
        /**
         * Same single required "name" slot shape as creativeType: no presence check on read, and
         * the key is always emitted on write.
         */
        public static functions read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            functions functions = new functions();
            functions.setName(IntentUtils.readSlot(node.get("name"), String.class));
            return functions;
        }
        
        public static ObjectNode write(functions functions) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(functions.name));
            return objectNode;
        }
        
        public functions() {}
        
        @Required
        private Slot<String> name;
        
        @Required
        public Slot<String> getName() {
          return name;
        }
        
        @Required
        public functions setName(Slot<String> name){
            this.name = name;
            return this;
        }

        public functions(Slot<String> name) {
              this.name = name;
        }
    }

    /**
     * Another single required "name" slot type; read and write differ from creativeType only in
     * the class they build or take.
     */
    public static class miniProgram implements EntityType {
        public static miniProgram read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            miniProgram miniProgram = new miniProgram();
            miniProgram.setName(IntentUtils.readSlot(node.get("name"), String.class));
            return miniProgram;
        }
        
        public static ObjectNode write(miniProgram miniProgram) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(miniProgram.name));
            return objectNode;
        }
        
        public miniProgram() {}
        
        @Required
        private Slot<String> name;
        
        @Required
        public Slot<String> getName() {
          return name;
        }
        
        @Required
        public miniProgram setName(Slot<String> name){
            this.name = name;
            return this;
        }

        public miniProgram(Slot<String> name) {
              this.name = name;
        }
    }

    /**
     * 播放模式
     */
    public static class playMode implements EntityType {
        /**
         * Reads "mode" only when node.has reports the key, so a missing key leaves mode as
         * Optional.empty instead of calling readSlot with null. The slot value is read as
         * PlaybackMode.PlayMode.
         */
        public static playMode read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            playMode playMode = new playMode();
            if (node.has("mode"))
              playMode.setMode(IntentUtils.readSlot(node.get("mode"), PlaybackMode.PlayMode.class)); 
            return playMode;
        }
        
        /**
         * Emits "mode" only when present, so an instance read from {} is written back as an empty
         * object {}.
         */
        public static ObjectNode write(playMode playMode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (playMode.mode.isPresent())
              objectNode.set("mode", IntentUtils.writeSlot(playMode.mode.get()));
            return objectNode;
        }
        
        public playMode() {}
        
          /**
           * Starts as Optional.empty, so write's isPresent test works on a freshly constructed
           * instance that was never set.
           */
          private Optional<Slot<PlaybackMode.PlayMode>> mode = Optional.empty();
        
          public Optional<Slot<PlaybackMode.PlayMode>> getMode() {
            return mode;
          }
        
          /**
           * Wraps the argument with ofNullable rather than storing it directly, so the field keeps
           * holding an Optional that write can test with isPresent.
           */
          public playMode setMode(Slot<PlaybackMode.PlayMode> mode){
            this.mode = Optional.ofNullable(mode);
            return this;
        }
    }

    /**
     * Optional numeric slot under the key "number", read as Double. For example, {"number": ...}
     * yields a present slot, while {} leaves it empty and is written back as {}.
     */
    public static class money implements EntityType {
        public static money read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            money money = new money();
            if (node.has("number"))
              money.setNumber(IntentUtils.readSlot(node.get("number"), Double.class)); 
            return money;
        }
        
        public static ObjectNode write(money money) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (money.number.isPresent())
              objectNode.set("number", IntentUtils.writeSlot(money.number.get())); 
            return objectNode;
        }
        
        public money() {}
        
          /**
           * Defaults to Optional.empty; only setNumber, called by read when the key exists,
           * changes it.
           */
          private Optional<Slot<Double>> number = Optional.empty();
        
          public Optional<Slot<Double>> getNumber() {
            return number;
          }
        
          public money setNumber(Slot<Double> number){
            this.number = Optional.ofNullable(number);
            return this;
        }
    }

    /**
     * 页面
     */
    public static class page implements EntityType {
        /**
         * Reads two required string slots from the snake_case keys "app_name" and "page_name".
         * Neither read is guarded by has, so an absent key hands null from Jackson's get to
         * readSlot.
         */
        public static page read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page page = new page();
            page.setAppName(IntentUtils.readSlot(node.get("app_name"), String.class));
            page.setPageName(IntentUtils.readSlot(node.get("page_name"), String.class));
            return page;
        }
        
        /**
         * Writes both keys unconditionally, app_name before page_name, even if either field is
         * still null.
         */
        public static ObjectNode write(page page) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("app_name", IntentUtils.writeSlot(page.app_name));
            objectNode.set("page_name", IntentUtils.writeSlot(page.page_name));
            return objectNode;
        }
        
        public page() {}
        
        /**
         * The field names match the JSON keys, while the accessors use camelCase, such as
         * getAppName for app_name.
         */
        @Required
        private Slot<String> app_name;
        
        @Required
        private Slot<String> page_name;
        
        @Required
        public Slot<String> getAppName() {
          return app_name;
        }
        
        @Required
        public Slot<String> getPageName() {
          return page_name;
        }
        
        @Required
        public page setAppName(Slot<String> app_name){
            this.app_name = app_name;
            return this;
        }

        @Required
        public page setPageName(Slot<String> page_name){
            this.page_name = page_name;
            return this;
        }

        /**
         * Takes app_name first and page_name second, matching the order used by read and write.
         */
        public page(Slot<String> app_name, Slot<String> page_name) {
              this.app_name = app_name;
              this.page_name = page_name;
        }
    }

    /**
     * 横屏
     */
    public static class horizontalScreen implements EntityType {
        /**
         * Marker type with no fields. Read ignores its node, and there is no throws clause because
         * no reflective IntentUtils call is made.
         */
        public static horizontalScreen read(JsonNode jsonNode) {
            return new horizontalScreen();
        }
        
        /**
         * Returns a new empty object on each call, since there is nothing to serialise.
         */
        public static ObjectNode write(horizontalScreen horizontalScreen) {
            return IntentUtils.objectMapper.createObjectNode();
        }
        
        public horizontalScreen() {}
    }

    /**
     * Empty marker type with the same shape as horizontalScreen: read discards its input and write
     * produces an empty object.
     */
    public static class guide implements EntityType {
        public static guide read(JsonNode jsonNode) {
            return new guide();
        }
        
        public static ObjectNode write(guide guide) {
            return IntentUtils.objectMapper.createObjectNode();
        }
        
        public guide() {}
    }

    /**
     * 竖屏
     */
    public static class verticalScreen implements EntityType {
        /**
         * Empty marker type like horizontalScreen: read ignores the node and write returns a new
         * empty object.
         */
        public static verticalScreen read(JsonNode jsonNode) {
            return new verticalScreen();
        }
        
        public static ObjectNode write(verticalScreen verticalScreen) {
            return IntentUtils.objectMapper.createObjectNode();
        }
        
        public verticalScreen() {}
    }

    /**
     * Single required "name" string slot, read without a presence check and always written.
     */
    public static class attribute implements EntityType {
        public static attribute read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            attribute attribute = new attribute();
            attribute.setName(IntentUtils.readSlot(node.get("name"), String.class));
            return attribute;
        }
        
        public static ObjectNode write(attribute attribute) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(attribute.name));
            return objectNode;
        }
        
        public attribute() {}
        
        @Required
        private Slot<String> name;
        
        @Required
        public Slot<String> getName() {
          return name;
        }
        
        @Required
        public attribute setName(Slot<String> name){
            this.name = name;
            return this;
        }

        public attribute(Slot<String> name) {
              this.name = name;
        }
    }

    /**
     * 代码
     */
    public static class code implements EntityType {
        /**
         * Single required "name" string slot, with the same read and write shape as attribute.
         */
        public static code read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            code code = new code();
            code.setName(IntentUtils.readSlot(node.get("name"), String.class));
            return code;
        }
        
        public static ObjectNode write(code code) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(code.name));
            return objectNode;
        }
        
        public code() {}
        
        @Required
        private Slot<String> name;
        
        @Required
        public Slot<String> getName() {
          return name;
        }
        
        @Required
        public code setName(Slot<String> name){
            this.name = name;
            return this;
        }

        public code(Slot<String> name) {
              this.name = name;
        }
    }

    /**
     * Single required "name" string slot; read passes whatever node.get("name") returns straight
     * to readSlot.
     */
    public static class content implements EntityType {
        public static content read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            content content = new content();
            content.setName(IntentUtils.readSlot(node.get("name"), String.class));
            return content;
        }
        
        public static ObjectNode write(content content) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(content.name));
            return objectNode;
        }
        
        public content() {}
        
        @Required
        private Slot<String> name;
        
        @Required
        public Slot<String> getName() {
          return name;
        }
        
        @Required
        public content setName(Slot<String> name){
            this.name = name;
            return this;
        }

        public content(Slot<String> name) {
              this.name = name;
        }
    }

    /**
     * Single required "name" string slot; write always sets "name", passing the field as is.
     */
    public static class valuables implements EntityType {
        public static valuables read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            valuables valuables = new valuables();
            valuables.setName(IntentUtils.readSlot(node.get("name"), String.class));
            return valuables;
        }
        
        public static ObjectNode write(valuables valuables) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(valuables.name));
            return objectNode;
        }
        
        public valuables() {}
        
        @Required
        private Slot<String> name;
        
        @Required
        public Slot<String> getName() {
          return name;
        }
        
        @Required
        public valuables setName(Slot<String> name){
            this.name = name;
            return this;
        }

        public valuables(Slot<String> name) {
              this.name = name;
        }
    }

    /**
     * The only outer slot that read and write handle without a presence check. Read asks readSlot
     * for the raw List.class, so the AppInfo element type is not passed to it.
     */
    @Required
    private Slot<List<AppInfo>> matched;
    
    @Required
    public Slot<List<AppInfo>> getMatched() {
      return matched;
    }
    
    /**
     * Returns the raw App type, so chained calls lose the type argument of the instance.
     */
    @Required
    public App setMatched(Slot<List<AppInfo>> matched){
        this.matched = matched;
        return this;
    }

     /**
      * This and the following optional slots (type, keyword, category, age, force and version)
      * start as Optional.empty. Read sets each one only when the node has its key, and write emits
      * each one only when it is present.
      */
     private Optional<Slot<String>> name = Optional.empty();
    
     public Optional<Slot<String>> getName() {
        return name;
     }
    
     /**
      * Wraps the argument with ofNullable, so callers pass a plain Slot and the field stays an
      * Optional for write's isPresent test.
      */
     public App setName(Slot<String> name){
        this.name = Optional.ofNullable(name);
        return this;
    }

     private Optional<Slot<String>> type = Optional.empty();
    
     public Optional<Slot<String>> getType() {
        return type;
     }
    
     public App setType(Slot<String> type){
        this.type = Optional.ofNullable(type);
        return this;
    }

     private Optional<Slot<String>> keyword = Optional.empty();
    
     public Optional<Slot<String>> getKeyword() {
        return keyword;
     }
    
     public App setKeyword(Slot<String> keyword){
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

     private Optional<Slot<String>> category = Optional.empty();
    
     public Optional<Slot<String>> getCategory() {
        return category;
     }
    
     public App setCategory(Slot<String> category){
        this.category = Optional.ofNullable(category);
        return this;
    }

     /**
      * Unlike the string slots, this one is read with Miai.Age as its value type.
      */
     private Optional<Slot<Miai.Age>> age = Optional.empty();
    
     public Optional<Slot<Miai.Age>> getAge() {
        return age;
     }
    
     public App setAge(Slot<Miai.Age> age){
        this.age = Optional.ofNullable(age);
        return this;
    }

     /**
      * Read with Boolean.class; an absent "force" key leaves this empty rather than false.
      */
     private Optional<Slot<Boolean>> force = Optional.empty();
    
     public Optional<Slot<Boolean>> getForce() {
        return force;
     }
    
     public App setForce(Slot<Boolean> force){
        this.force = Optional.ofNullable(force);
        return this;
    }

     private Optional<Slot<String>> version = Optional.empty();
    
     public Optional<Slot<String>> getVersion() {
        return version;
     }
    
     public App setVersion(Slot<String> version){
        this.version = Optional.ofNullable(version);
        return this;
    }

      /**
       * Plain holder for one matched app. It implements DomainType and has no read or write of its
       * own in this class.
       */
      public static class AppInfo implements DomainType {

          public AppInfo() {}

          /**
           * Under the no-arg constructor this stays null; the boolean fields default to false and
           * score to 0.0.
           */
          @Required
          private String iconUrl;


          @Required
          public String getIconUrl(){
              return iconUrl;
          }

          @Required
          public AppInfo setIconUrl(String value){
              this.iconUrl = value;
              return this;
          }

          @Required
          private boolean isNative;


          @Required
          public boolean isIsNative(){
              return isNative;
          }

          @Required
          public AppInfo setIsNative(boolean value){
              this.isNative = value;
              return this;
          }

          @Required
          private boolean isOnline;


          @Required
          public boolean isIsOnline(){
              return isOnline;
          }

          @Required
          public AppInfo setIsOnline(boolean value){
              this.isOnline = value;
              return this;
          }

          @Required
          private boolean isTop;


          @Required
          public boolean isIsTop(){
              return isTop;
          }

          @Required
          public AppInfo setIsTop(boolean value){
              this.isTop = value;
              return this;
          }

          @Required
          private String name;


          @Required
          public String getName(){
              return name;
          }

          @Required
          public AppInfo setName(String value){
              this.name = value;
              return this;
          }

          @Required
          private String packageName;


          @Required
          public String getPackageName(){
              return packageName;
          }

          @Required
          public AppInfo setPackageName(String value){
              this.packageName = value;
              return this;
          }

          /**
           * Plain double with no range check in this class; whatever value is set is stored as is.
           */
          @Required
          private double score;


          @Required
          public double getScore(){
              return score;
          }

          @Required
          public AppInfo setScore(double value){
              this.score = value;
              return this;
          }

         /**
          * The parameter order is name, packageName, iconUrl, isNative, isOnline, isTop, score,
          * which differs from the field declaration order. Positional callers must follow it, for
          * example new AppInfo(name, pkg, icon, true, false, false, 0.8) sets isNative to true and
          * isTop to false.
          */
         public AppInfo(String name, String packageName, String iconUrl, boolean isNative, boolean isOnline, boolean isTop, double score) {

              this.name = name;

              this.packageName = packageName;

              this.iconUrl = iconUrl;

              this.isNative = isNative;

              this.isOnline = isOnline;

              this.isTop = isTop;

              this.score = score;

          }
    }

    /**
     * Set from readEntityType by read, or by a constructor or setEntityType. write hands this
     * reference to writeEntityType to build the base node.
     */
    @Required
    private T entity_type;

    /**
     * Returns the same stored reference as getEntityType, so the override and the getter never
     * disagree.
     */
    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public App setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * The entity type is resolved first because the constructor needs it; the caller's optional
     * entity type name is forwarded with the literal "App". Then matched is read unconditionally
     * and each optional key is read behind node.has. For example, a node holding only "matched"
     * and "force" leaves name, type, keyword, category, age and version empty and sets force.
     */
    public static App read(JsonNode node, Optional<String> entityType)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        App struct = new App<>(IntentUtils.readEntityType(node, "App", entityType));

        struct.setMatched(IntentUtils.readSlot(node.get("matched"), List.class));

        // Each has guard tests key presence, so a key present with an explicit JSON null still
        // passes it and reaches readSlot.
        if (node.has("name"))
            struct.setName(IntentUtils.readSlot(node.get("name"), String.class));

        if (node.has("type"))
            struct.setType(IntentUtils.readSlot(node.get("type"), String.class));

        if (node.has("keyword"))
            struct.setKeyword(IntentUtils.readSlot(node.get("keyword"), String.class));

        if (node.has("category"))
            struct.setCategory(IntentUtils.readSlot(node.get("category"), String.class));

        if (node.has("age"))
            struct.setAge(IntentUtils.readSlot(node.get("age"), Miai.Age.class));

        if (node.has("force"))
            struct.setForce(IntentUtils.readSlot(node.get("force"), Boolean.class));

        if (node.has("version"))
            struct.setVersion(IntentUtils.readSlot(node.get("version"), String.class));

        return struct;
    }

    /**
     * Builds on the node returned by writeEntityType instead of a fresh one, then appends matched
     * and the present optional slots in a fixed order. For example, an App with only force set
     * yields matched followed by force after whatever keys the base node already held.
     */
    public static JsonNode write(App struct)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // The cast throws ClassCastException if writeEntityType does not return an ObjectNode.
        // Because later set calls replace existing keys, a base key named like "name" or "type"
        // would be overwritten here.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(struct.entity_type);

        // Set even when matched is null, since there is no presence check for this slot.
        node.set("matched", IntentUtils.writeSlot(struct.matched));

        // The raw Slot casts are needed because struct is a raw App, so get() yields Object rather
        // than a typed Slot.
        if (struct.name.isPresent())
            node.set("name", IntentUtils.writeSlot((Slot) struct.name.get()));

        if (struct.type.isPresent())
            node.set("type", IntentUtils.writeSlot((Slot) struct.type.get()));

        if (struct.keyword.isPresent())
            node.set("keyword", IntentUtils.writeSlot((Slot) struct.keyword.get()));

        if (struct.category.isPresent())
            node.set("category", IntentUtils.writeSlot((Slot) struct.category.get()));

        if (struct.age.isPresent())
            node.set("age", IntentUtils.writeSlot((Slot) struct.age.get()));

        if (struct.force.isPresent())
            node.set("force", IntentUtils.writeSlot((Slot) struct.force.get()));

        if (struct.version.isPresent())
            node.set("version", IntentUtils.writeSlot((Slot) struct.version.get()));

        return node;
    }

    /**
     * Fills both required members at once; the optional slots stay empty until their setters run.
     */
    public App(T entity_type, Slot<List<AppInfo>> matched) {
        this.entity_type = entity_type;
        this.matched = matched;
    }

    /**
     * Leaves matched null, so it must be set before write if a real slot is expected under
     * "matched".
     */
    public App(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Leaves both entity_type and matched null; the setters have to fill them before write is
     * meaningful.
     */
    public App() {}
}

package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

public class Template {

    /**
     * Scene outcome codes for image generation. Each constant carries an explicit id, so the wire
     * value comes from getId() rather than ordinal(). Because UNKNOWN is first with -1, each
     * ordinal is one more than its id, for example LOAD_FAILED has ordinal 4 and id 3. Reordering
     * constants changes ordinals but not ids.
     */
    public enum LLMImageScenesCode {
        /**
         * When Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled, an unrecognised
         * name reads back as this constant instead of failing. New values sent by a newer peer
         * then land here.
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
        INIT(0),
        LOAD_SUCCESS_PARTIALLY(1),
        LOAD_SUCCESS_ALL(2),
        LOAD_FAILED(3),
        GET_TASK_IDS_FAILED(4),
        QUERY_ILLEGAL(5),
        IMAGE_ILLEGAL(6),
        MODEL_NOT_SUPPORT(7),
        MODEL_CHECK_NO_PERSON(8);

        private int id;

        LLMImageScenesCode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Loading animation or category selector. Ids run 0 to 10 with UNKNOWN at -1 and must stay
     * unique, because getId() is the only numeric mapping. The constant names are used exactly as
     * written, since Jackson matches enum names literally by default.
     */
    public enum LLMLoadingCategory {
        @JsonEnumDefaultValue UNKNOWN(-1),
        LOADING(0),
        SEARCH(1),
        CAR_IDENTIFY(2),
        SEARCH_MATERIAL(3),
        VIDEO_GENERATION(4),
        DOCUMETN_SUMMARY_GENERATION(5),
        TV_VIDEO_DESC(6),
        DEFAULT_STRIPES(7),
        TEXT_BOXT(8),
        BALL_LOADING(9),
        TV_VIDEO_SCENE(10);

        private int id;

        LLMLoadingCategory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Result codes for offline image handling. This enum follows the same id scheme as
     * LLMImageScenesCode, but it is a separate type: id 1 here and id 1 there mean different
     * things, so they must not be mixed.
     */
    public enum LLMImageOfflineCode {
        @JsonEnumDefaultValue UNKNOWN(-1),
        INIT(0),
        OFFLINE_MODEL_UNAVAILABLE(1),
        NEED_DOWNLOAD_AGAIN(2),
        MEMORY_NOT_ENOUGH_MODEL_LOAD_ERROR(3),
        MEMORY_NOT_ENOUGH_IMAGE_ERROR(4),
        ILLEGAL(5),
        SUCCESS(6),
        FAILED(7);

        private int id;

        LLMImageOfflineCode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum LLMImageBusinessType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        IMG_TO_IMG(0),
        TEXT_TO_IMG(1);

        private int id;

        LLMImageBusinessType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Unlike the other enums, this one has no UNKNOWN. Its default constant, WORLDEST, has id 0,
     * so an unrecognised name read with the default-value feature becomes a real type rather than
     * a sentinel.
     */
    public enum KnowledgeType {
        @JsonEnumDefaultValue WORLDEST(0),
        WONDER_WHY(1);

        private int id;

        KnowledgeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Only one real subtype exists so far. Any new constant needs an id that no other constant
     * here uses.
     */
    public enum LLMImageSubBusinessType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        CAR_MODEL_IMG(0);

        private int id;

        LLMImageSubBusinessType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Selects how an LLMRichContent card is presented. LLMRichContent.type stays empty unless
     * setType is called.
     */
    public enum LLMRichContentType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        SUMMARY_SKILL(0),
        DOCUMENT_SKILL(1),
        VIDEO_SKILL(2),
        STAND_BY_SKILL(3);

        private int id;

        LLMRichContentType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @NamespaceName(name = "LargeLanguageModelWelcome", namespace = "Template")
    public static class LargeLanguageModelWelcome implements InstructionPayload {
        private Optional<Image> icon = Optional.empty();
        @Required
        private String markdown_text;

        public LargeLanguageModelWelcome() {
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getMarkdownText() {
            return markdown_text;
        }

        /**
         * A null icon is stored as empty rather than as null. The same pattern is used by every
         * Optional setter in this file, so getters of Optional fields never return null.
         */
        public LargeLanguageModelWelcome setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        @Required
        public LargeLanguageModelWelcome setMarkdownText(String markdown_text) {
            this.markdown_text = markdown_text;
            return this;
        }

        public LargeLanguageModelWelcome(String markdown_text) {
            this.markdown_text = markdown_text;
        }
    }

    /**
     * Card with a required title and description and optional styling. The two-argument
     * constructor is the only way to set both required fields at once. The no-arg constructor
     * leaves them null for a deserializer or a setter chain to fill in.
     */
    @NamespaceName(name = "LLMRichContent", namespace = "Template")
    public static class LLMRichContent implements InstructionPayload {
        private Optional<Image> icon = Optional.empty();
        private Optional<BackgroundColor> background_color = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<LLMRichContentType> type = Optional.empty();
        @Required
        private String title;
        @Required
        private String description;

        public LLMRichContent() {
        }

        public Optional<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        @Required
        public String getDescription() {
            return description;
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public String getTitle() {
            return title;
        }

        public Optional<LLMRichContentType> getType() {
            return type;
        }

        public LLMRichContent setBackgroundColor(BackgroundColor background_color) {
            this.background_color = Optional.ofNullable(background_color);
            return this;
        }

        @Required
        public LLMRichContent setDescription(String description) {
            this.description = description;
            return this;
        }

        public LLMRichContent setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public LLMRichContent setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public LLMRichContent setTitle(String title) {
            this.title = title;
            return this;
        }

        public LLMRichContent setType(LLMRichContentType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        public LLMRichContent(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }

    /**
     * Wraps a list of reference items. The list is stored and returned as the same reference, so
     * changes made by a caller to that list are visible through getItems().
     */
    @NamespaceName(name = "LLMReferenceInfo", namespace = "Template")
    public static class LLMReferenceInfo implements InstructionPayload {
        @Required
        private List<LLMReferenceInfoItem> items;

        public LLMReferenceInfo(List<LLMReferenceInfoItem> items) {
            this.items = items;
        }

        @Required
        public List<LLMReferenceInfoItem> getItems() {
            return items;
        }

        @Required
        public LLMReferenceInfo setItems(List<LLMReferenceInfoItem> items) {
            this.items = items;
            return this;
        }

        public LLMReferenceInfo() {
        }
    }

    /**
     * All fields are optional and there is no explicit constructor, so the implicit no-arg one
     * produces a card with every field empty.
     */
    @NamespaceName(name = "LLMLoadingCard", namespace = "Template")
    public static class LLMLoadingCard implements InstructionPayload {
        private Optional<String> skill_name = Optional.empty();
        private Optional<LLMLoadingCategory> loading_type = Optional.empty();
        private Optional<Integer> timeout = Optional.empty();
        private Optional<String> timeout_text = Optional.empty();
        private Optional<String> title = Optional.empty();
        private Optional<CarouselLoadingText> loading_text = Optional.empty();
        private Optional<String> query = Optional.empty();
        private Optional<Boolean> show_retry_button_flag = Optional.empty();

        public Optional<CarouselLoadingText> getLoadingText() {
            return loading_text;
        }

        public Optional<LLMLoadingCategory> getLoadingType() {
            return loading_type;
        }

        public Optional<String> getQuery() {
            return query;
        }

        public Optional<String> getSkillName() {
            return skill_name;
        }

        public Optional<Integer> getTimeout() {
            return timeout;
        }

        public Optional<String> getTimeoutText() {
            return timeout_text;
        }

        public Optional<String> getTitle() {
            return title;
        }

        /**
         * The getter uses the "is" prefix on an Optional<Boolean>. Tools that derive property
         * names from accessors see the name showRetryButtonFlag here.
         */
        public Optional<Boolean> isShowRetryButtonFlag() {
            return show_retry_button_flag;
        }

        public LLMLoadingCard setLoadingText(CarouselLoadingText loading_text) {
            this.loading_text = Optional.ofNullable(loading_text);
            return this;
        }

        public LLMLoadingCard setLoadingType(LLMLoadingCategory loading_type) {
            this.loading_type = Optional.ofNullable(loading_type);
            return this;
        }

        public LLMLoadingCard setQuery(String query) {
            this.query = Optional.ofNullable(query);
            return this;
        }

        public LLMLoadingCard setShowRetryButtonFlag(boolean show_retry_button_flag) {
            // The argument is a primitive boolean that is autoboxed, so it is never null and the
            // flag is always present after this call; there is no way to clear it back to empty
            // through this setter.
            this.show_retry_button_flag = Optional.ofNullable(show_retry_button_flag);
            return this;
        }

        public LLMLoadingCard setSkillName(String skill_name) {
            this.skill_name = Optional.ofNullable(skill_name);
            return this;
        }

        public LLMLoadingCard setTimeout(int timeout) {
            // The int is autoboxed before wrapping, so the timeout is always present after this
            // call, even for 0 or a negative value; no range check is made here.
            this.timeout = Optional.ofNullable(timeout);
            return this;
        }

        public LLMLoadingCard setTimeoutText(String timeout_text) {
            this.timeout_text = Optional.ofNullable(timeout_text);
            return this;
        }

        public LLMLoadingCard setTitle(String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * Limit or notice card for image generation. scenes_message here holds LLMImageOfflineMessage,
     * whereas LLMImageGeneration.scenes_message holds LLMImageScenesMessage. The two lists use
     * different code enums even though the field name is the same.
     */
    @NamespaceName(name = "LLMImageGenerationLimit", namespace = "Template")
    public static class LLMImageGenerationLimit implements InstructionPayload {
        private Optional<Image> icon = Optional.empty();
        private Optional<BackgroundColor> background_color = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<List<LLMImageOfflineMessage>> scenes_message = Optional.empty();
        private Optional<Image> cp_image = Optional.empty();
        private Optional<List<String>> prompts = Optional.empty();
        private Optional<String> painting_hits = Optional.empty();
        private Optional<String> paint_success_hits = Optional.empty();
        private Optional<String> paint_fail_hits = Optional.empty();
        @Required
        private String title;
        @Required
        private String description;

        public LLMImageGenerationLimit() {
        }

        public Optional<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        public Optional<Image> getCpImage() {
            return cp_image;
        }

        @Required
        public String getDescription() {
            return description;
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<String> getPaintFailHits() {
            return paint_fail_hits;
        }

        public Optional<String> getPaintSuccessHits() {
            return paint_success_hits;
        }

        public Optional<String> getPaintingHits() {
            return painting_hits;
        }

        public Optional<List<String>> getPrompts() {
            return prompts;
        }

        public Optional<List<LLMImageOfflineMessage>> getScenesMessage() {
            return scenes_message;
        }

        @Required
        public String getTitle() {
            return title;
        }

        public LLMImageGenerationLimit setBackgroundColor(BackgroundColor background_color) {
            this.background_color = Optional.ofNullable(background_color);
            return this;
        }

        public LLMImageGenerationLimit setCpImage(Image cp_image) {
            this.cp_image = Optional.ofNullable(cp_image);
            return this;
        }

        @Required
        public LLMImageGenerationLimit setDescription(String description) {
            this.description = description;
            return this;
        }

        public LLMImageGenerationLimit setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public LLMImageGenerationLimit setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public LLMImageGenerationLimit setPaintFailHits(String paint_fail_hits) {
            this.paint_fail_hits = Optional.ofNullable(paint_fail_hits);
            return this;
        }

        public LLMImageGenerationLimit setPaintSuccessHits(String paint_success_hits) {
            this.paint_success_hits = Optional.ofNullable(paint_success_hits);
            return this;
        }

        public LLMImageGenerationLimit setPaintingHits(String painting_hits) {
            this.painting_hits = Optional.ofNullable(painting_hits);
            return this;
        }

        public LLMImageGenerationLimit setPrompts(List<String> prompts) {
            this.prompts = Optional.ofNullable(prompts);
            return this;
        }

        public LLMImageGenerationLimit setScenesMessage(List<LLMImageOfflineMessage> scenes_message) {
            this.scenes_message = Optional.ofNullable(scenes_message);
            return this;
        }

        @Required
        public LLMImageGenerationLimit setTitle(String title) {
            this.title = title;
            return this;
        }

        public LLMImageGenerationLimit(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }

    /**
     * A marker payload with no fields. Only its namespace name carries meaning, and it serializes
     * as an empty object.
     */
    @NamespaceName(name = "LLMImageCarModelRecover", namespace = "Template")
    public static class LLMImageCarModelRecover implements InstructionPayload {
    }

    @NamespaceName(name = "LLMVideoCard", namespace = "Template")
    public static class LLMVideoCard implements InstructionPayload {
    }

    /**
     * task_ids, cp_name and scenes_message are required and can be set together through the
     * three-argument constructor. image_business_type and image_sub_business_type are set
     * independently, so nothing here stops a sub-type being given without a business type.
     */
    @NamespaceName(name = "LLMImageGeneration", namespace = "Template")
    public static class LLMImageGeneration implements InstructionPayload {
        private Optional<Image> cp_image = Optional.empty();
        private Optional<Integer> status_code = Optional.empty();
        private Optional<String> model = Optional.empty();
        private Optional<String> name = Optional.empty();
        private Optional<LLMImageBusinessType> image_business_type = Optional.empty();
        private Optional<LLMImageSubBusinessType> image_sub_business_type = Optional.empty();
        private Optional<List<LLMImageCarModelPosition>> car_model_position = Optional.empty();
        @Required
        private List<String> task_ids;
        @Required
        private String cp_name;
        @Required
        private List<LLMImageScenesMessage> scenes_message;

        public LLMImageGeneration() {
        }

        public Optional<List<LLMImageCarModelPosition>> getCarModelPosition() {
            return car_model_position;
        }

        public Optional<Image> getCpImage() {
            return cp_image;
        }

        @Required
        public String getCpName() {
            return cp_name;
        }

        public Optional<LLMImageBusinessType> getImageBusinessType() {
            return image_business_type;
        }

        public Optional<LLMImageSubBusinessType> getImageSubBusinessType() {
            return image_sub_business_type;
        }

        public Optional<String> getModel() {
            return model;
        }

        public Optional<String> getName() {
            return name;
        }

        @Required
        public List<LLMImageScenesMessage> getScenesMessage() {
            return scenes_message;
        }

        public Optional<Integer> getStatusCode() {
            return status_code;
        }

        @Required
        public List<String> getTaskIds() {
            return task_ids;
        }

        public LLMImageGeneration setCarModelPosition(List<LLMImageCarModelPosition> car_model_position) {
            this.car_model_position = Optional.ofNullable(car_model_position);
            return this;
        }

        public LLMImageGeneration setCpImage(Image cp_image) {
            this.cp_image = Optional.ofNullable(cp_image);
            return this;
        }

        @Required
        public LLMImageGeneration setCpName(String cp_name) {
            this.cp_name = cp_name;
            return this;
        }

        public LLMImageGeneration setImageBusinessType(LLMImageBusinessType image_business_type) {
            this.image_business_type = Optional.ofNullable(image_business_type);
            return this;
        }

        public LLMImageGeneration setImageSubBusinessType(LLMImageSubBusinessType image_sub_business_type) {
            this.image_sub_business_type = Optional.ofNullable(image_sub_business_type);
            return this;
        }

        public LLMImageGeneration setModel(String model) {
            this.model = Optional.ofNullable(model);
            return this;
        }

        public LLMImageGeneration setName(String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        @Required
        public LLMImageGeneration setScenesMessage(List<LLMImageScenesMessage> scenes_message) {
            this.scenes_message = scenes_message;
            return this;
        }

        public LLMImageGeneration setStatusCode(int status_code) {
            // The primitive int is autoboxed, so it is never null and the status code is always
            // present after this call. Any int is accepted, including values outside the ids
            // declared by the enums above.
            this.status_code = Optional.ofNullable(status_code);
            return this;
        }

        @Required
        public LLMImageGeneration setTaskIds(List<String> task_ids) {
            this.task_ids = task_ids;
            return this;
        }

        public LLMImageGeneration(List<String> task_ids, String cp_name, List<LLMImageScenesMessage> scenes_message) {
            this.task_ids = task_ids;
            this.cp_name = cp_name;
            this.scenes_message = scenes_message;
        }
    }

    /**
     * All fields are optional. size is free text, not a number, so no unit or format is enforced
     * here.
     */
    @NamespaceName(name = "LLMDocumentCard", namespace = "Template")
    public static class LLMDocumentCard implements InstructionPayload {
        private Optional<Image> image = Optional.empty();
        private Optional<String> name = Optional.empty();
        private Optional<String> size = Optional.empty();

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<String> getName() {
            return name;
        }

        public Optional<String> getSize() {
            return size;
        }

        public LLMDocumentCard setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public LLMDocumentCard setName(String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public LLMDocumentCard setSize(String size) {
            this.size = Optional.ofNullable(size);
            return this;
        }
    }

    /**
     * items is required. skill_icon stays empty unless it is set.
     */
    @NamespaceName(name = "KnowledgeInfo", namespace = "Template")
    public static class KnowledgeInfo implements InstructionPayload {
        private Optional<Image> skill_icon = Optional.empty();
        @Required
        private List<KnowledgeItem> items;

        public KnowledgeInfo() {
        }

        @Required
        public List<KnowledgeItem> getItems() {
            return items;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        @Required
        public KnowledgeInfo setItems(List<KnowledgeItem> items) {
            this.items = items;
            return this;
        }

        public KnowledgeInfo setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public KnowledgeInfo(List<KnowledgeItem> items) {
            this.items = items;
        }
    }

    /**
     * A code paired with a display message. Both fields are required but not checked, so the
     * no-arg constructor leaves both null.
     */
    public static class LLMImageOfflineMessage {
        @Required
        private LLMImageOfflineCode code;
        @Required
        private String message;

        public LLMImageOfflineMessage(LLMImageOfflineCode code, String message) {
            this.code = code;
            this.message = message;
        }

        @Required
        public LLMImageOfflineCode getCode() {
            return code;
        }

        @Required
        public String getMessage() {
            return message;
        }

        @Required
        public LLMImageOfflineMessage setCode(LLMImageOfflineCode code) {
            this.code = code;
            return this;
        }

        @Required
        public LLMImageOfflineMessage setMessage(String message) {
            this.message = message;
            return this;
        }

        public LLMImageOfflineMessage() {
        }
    }

    /**
     * Same shape as LLMImageOfflineMessage but typed with LLMImageScenesCode. Keep the two apart
     * when building either scenes_message list.
     */
    public static class LLMImageScenesMessage {
        @Required
        private LLMImageScenesCode code;
        @Required
        private String message;

        public LLMImageScenesMessage(LLMImageScenesCode code, String message) {
            this.code = code;
            this.message = message;
        }

        @Required
        public LLMImageScenesCode getCode() {
            return code;
        }

        @Required
        public String getMessage() {
            return message;
        }

        @Required
        public LLMImageScenesMessage setCode(LLMImageScenesCode code) {
            this.code = code;
            return this;
        }

        @Required
        public LLMImageScenesMessage setMessage(String message) {
            this.message = message;
            return this;
        }

        public LLMImageScenesMessage() {
        }
    }

    /**
     * Every field is optional, so an item with nothing set is valid here. Images and videos share
     * the element type StreamImageItem.
     */
    public static class LLMReferenceInfoItem {
        private Optional<String> id = Optional.empty();
        private Optional<String> content = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<MultiModal.MultiModalParam> multi_modal_param = Optional.empty();
        private Optional<List<StreamImageItem>> images = Optional.empty();
        private Optional<List<StreamImageItem>> videos = Optional.empty();

        public Optional<String> getContent() {
            return content;
        }

        public Optional<String> getId() {
            return id;
        }

        public Optional<List<StreamImageItem>> getImages() {
            return images;
        }

        public Optional<MultiModal.MultiModalParam> getMultiModalParam() {
            return multi_modal_param;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<List<StreamImageItem>> getVideos() {
            return videos;
        }

        public LLMReferenceInfoItem setContent(String content) {
            this.content = Optional.ofNullable(content);
            return this;
        }

        public LLMReferenceInfoItem setId(String id) {
            this.id = Optional.ofNullable(id);
            return this;
        }

        public LLMReferenceInfoItem setImages(List<StreamImageItem> images) {
            this.images = Optional.ofNullable(images);
            return this;
        }

        public LLMReferenceInfoItem setMultiModalParam(MultiModal.MultiModalParam multi_modal_param) {
            this.multi_modal_param = Optional.ofNullable(multi_modal_param);
            return this;
        }

        public LLMReferenceInfoItem setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public LLMReferenceInfoItem setVideos(List<StreamImageItem> videos) {
            this.videos = Optional.ofNullable(videos);
            return this;
        }
    }

    /**
     * type and colors are required. colors is a list of Integer with no length or value check
     * here. gradient_orientation stays empty unless it is set, whatever the type.
     */
    public static class BackgroundColor {
        private Optional<GradientOrientationType> gradient_orientation = Optional.empty();
        @Required
        private BackgroundColorType type;
        @Required
        private List<Integer> colors;

        public BackgroundColor() {
        }

        @Required
        public List<Integer> getColors() {
            return colors;
        }

        public Optional<GradientOrientationType> getGradientOrientation() {
            return gradient_orientation;
        }

        @Required
        public BackgroundColorType getType() {
            return type;
        }

        @Required
        public BackgroundColor setColors(List<Integer> colors) {
            this.colors = colors;
            return this;
        }

        public BackgroundColor setGradientOrientation(GradientOrientationType gradient_orientation) {
            this.gradient_orientation = Optional.ofNullable(gradient_orientation);
            return this;
        }

        @Required
        public BackgroundColor setType(BackgroundColorType type) {
            this.type = type;
            return this;
        }

        public BackgroundColor(BackgroundColorType type, List<Integer> colors) {
            this.type = type;
            this.colors = colors;
        }
    }

    /**
     * type and query are required. When type is absent on input and Jackson's default-value
     * feature applies only to unknown names, a missing value still leaves the field null.
     */
    public static class KnowledgeItem {
        private Optional<String> name = Optional.empty();
        private Optional<String> property = Optional.empty();
        private Optional<String> summary = Optional.empty();
        private Optional<Image> image = Optional.empty();
        @Required
        private KnowledgeType type;
        @Required
        private String query;

        public KnowledgeItem() {
        }

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<String> getName() {
            return name;
        }

        public Optional<String> getProperty() {
            return property;
        }

        @Required
        public String getQuery() {
            return query;
        }

        public Optional<String> getSummary() {
            return summary;
        }

        @Required
        public KnowledgeType getType() {
            return type;
        }

        public KnowledgeItem setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public KnowledgeItem setName(String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public KnowledgeItem setProperty(String property) {
            this.property = Optional.ofNullable(property);
            return this;
        }

        @Required
        public KnowledgeItem setQuery(String query) {
            this.query = query;
            return this;
        }

        public KnowledgeItem setSummary(String summary) {
            this.summary = Optional.ofNullable(summary);
            return this;
        }

        @Required
        public KnowledgeItem setType(KnowledgeType type) {
            this.type = type;
            return this;
        }

        public KnowledgeItem(KnowledgeType type, String query) {
            this.type = type;
            this.query = query;
        }
    }

    /**
     * An image needs a description and a list of sources. The sources list is kept by reference,
     * and nothing here checks for an empty or null list. launcher is typed ImageLauncher, which is
     * not the Launcher type used by the cards.
     */
    public static class Image {
        private Optional<ImageLauncher> launcher = Optional.empty();
        @Required
        private String description;
        @Required
        private List<ImageSource> sources;

        public Image() {
        }

        @Required
        public String getDescription() {
            return description;
        }

        public Optional<ImageLauncher> getLauncher() {
            return launcher;
        }

        @Required
        public List<ImageSource> getSources() {
            return sources;
        }

        @Required
        public Image setDescription(String description) {
            this.description = description;
            return this;
        }

        public Image setLauncher(ImageLauncher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public Image setSources(List<ImageSource> sources) {
            this.sources = sources;
            return this;
        }

        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }
    }

}

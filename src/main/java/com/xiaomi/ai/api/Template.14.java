package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

import json.ObjectNode;

public class Template {

    /**
     * Image description plus its sources. The launcher starts empty and changes only when
     * setLauncher is called.
     */
    public static class Image {
        private Optional<ImageLauncher> launcher = Optional.empty();
        @Required
        private String description;
        @Required
        private List<ImageSource> sources;

        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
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
        public Image setDescription(String description){
            this.description = description;
            return this;
        }

        public Image setLauncher(ImageLauncher launcher){
            // A null launcher leaves the field in the same state as never setting it.
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public Image setSources(List<ImageSource> sources){
            this.sources = sources;
            return this;
        }

        public Image() {
        }
    }

    public static class FrontendPageExtraData {
        private Optional<String> query = Optional.empty();
        private Optional<String> text = Optional.empty();
        private Optional<String> to_speak = Optional.empty();

        public Optional<String> getQuery() {
            return query;
        }

        public Optional<String> getText() {
            return text;
        }

        public Optional<String> getToSpeak() {
            return to_speak;
        }

        public FrontendPageExtraData setQuery(String query) {
            this.query = Optional.ofNullable(query);
            return this;
        }

        public FrontendPageExtraData setText(String text) {
            this.text = Optional.ofNullable(text);
            return this;
        }

        public FrontendPageExtraData setToSpeak(String to_speak) {
            this.to_speak = Optional.ofNullable(to_speak);
            return this;
        }
    }

    /**
     * Registered under namespace Template with the name FrontendPage. That pair identifies this
     * payload type, so renaming either changes which payload it matches.
     */
    @NamespaceName(name = "FrontendPage", namespace = "Template")
    public static class FrontendPage implements InstructionPayload {
        private Optional<String> load_url = Optional.empty();
        private Optional<String> load_html = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Common.MultiExecutionSequences> secondaries = Optional.empty();
        private Optional<FrontendPageExtraData> extra_data = Optional.empty();
        private Optional<Boolean> reback = Optional.empty();
        private Optional<Boolean> auto_play_audio = Optional.empty();
        private Optional<Boolean> is_second_page = Optional.empty();
        private Optional<ClientCardType> card_type = Optional.empty();
        @Required
        private FrontendPageLoadType load_type;
        @Required
        private int timeout_in_milli;
        @Required
        private ErrorDetail error_prompt;
        @Required
        private Image skill_icon;
        /**
         * The JSON object is held by reference. Edits made to it after setParam are visible in
         * this payload.
         */
        @Required
        private ObjectNode param;
        @Required
        private String param_type;

        public FrontendPage(FrontendPageLoadType load_type, int timeout_in_milli, ErrorDetail error_prompt, Image skill_icon, ObjectNode param, String param_type) {
            this.load_type = load_type;
            this.timeout_in_milli = timeout_in_milli;
            this.error_prompt = error_prompt;
            this.skill_icon = skill_icon;
            this.param = param;
            this.param_type = param_type;
        }

        public Optional<ClientCardType> getCardType() {
            return card_type;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public ErrorDetail getErrorPrompt() {
            return error_prompt;
        }

        public Optional<FrontendPageExtraData> getExtraData() {
            return extra_data;
        }

        public Optional<String> getLoadHtml() {
            return load_html;
        }

        @Required
        public FrontendPageLoadType getLoadType() {
            return load_type;
        }

        public Optional<String> getLoadUrl() {
            return load_url;
        }

        @Required
        public ObjectNode getParam() {
            return param;
        }

        @Required
        public String getParamType() {
            return param_type;
        }

        public Optional<Common.MultiExecutionSequences> getSecondaries() {
            return secondaries;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public int getTimeoutInMilli() {
            return timeout_in_milli;
        }

        public Optional<Boolean> isAutoPlayAudio() {
            return auto_play_audio;
        }

        public Optional<Boolean> isReback() {
            return reback;
        }

        public Optional<Boolean> isSecondPage() {
            return is_second_page;
        }

        public FrontendPage setAutoPlayAudio(boolean auto_play_audio) {
            // The primitive parameter is boxed before the call, so ofNullable never receives null
            // here. Once this setter runs, the flag can no longer be returned to the unset state
            // through this class.
            this.auto_play_audio = Optional.ofNullable(auto_play_audio);
            return this;
        }

        public FrontendPage setCardType(ClientCardType card_type) {
            this.card_type = Optional.ofNullable(card_type);
            return this;
        }

        public FrontendPage setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public FrontendPage setErrorPrompt(ErrorDetail error_prompt) {
            this.error_prompt = error_prompt;
            return this;
        }

        public FrontendPage setExtraData(FrontendPageExtraData extra_data) {
            this.extra_data = Optional.ofNullable(extra_data);
            return this;
        }

        public FrontendPage setIsSecondPage(boolean is_second_page) {
            // The primitive parameter is boxed, so the value handed to ofNullable is never null.
            // After any call, isSecondPage reports a value, including false, rather than unset.
            this.is_second_page = Optional.ofNullable(is_second_page);
            return this;
        }

        public FrontendPage setLoadHtml(String load_html) {
            // The html and the url are independent optionals. Nothing here keeps them consistent
            // with load_type, so both, one or neither may be present.
            this.load_html = Optional.ofNullable(load_html);
            return this;
        }

        @Required
        public FrontendPage setLoadType(FrontendPageLoadType load_type) {
            this.load_type = load_type;
            return this;
        }

        public FrontendPage setLoadUrl(String load_url) {
            this.load_url = Optional.ofNullable(load_url);
            return this;
        }

        @Required
        public FrontendPage setParam(ObjectNode param) {
            this.param = param;
            return this;
        }

        @Required
        public FrontendPage setParamType(String param_type) {
            this.param_type = param_type;
            return this;
        }

        public FrontendPage setReback(boolean reback) {
            // The boolean is boxed and never null. Calling setReback(false) therefore records an
            // explicit false, which is distinct from never calling it.
            this.reback = Optional.ofNullable(reback);
            return this;
        }

        public FrontendPage setSecondaries(Common.MultiExecutionSequences secondaries) {
            this.secondaries = Optional.ofNullable(secondaries);
            return this;
        }

        @Required
        public FrontendPage setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public FrontendPage setTimeoutInMilli(int timeout_in_milli) {
            this.timeout_in_milli = timeout_in_milli;
            return this;
        }

        public FrontendPage() {
        }
    }

    /**
     * A word paired with an optional example sentence block. The word is required.
     */
    public static class ForeignDictionaryWordTranslations {
        private Optional<ForeignDictionaryExampleSentence> example_sentence = Optional.empty();
        @Required
        private ForeignDictionaryWord word;

        public Optional<ForeignDictionaryExampleSentence> getExampleSentence() {
            return example_sentence;
        }

        @Required
        public ForeignDictionaryWord getWord() {
            return word;
        }

        public ForeignDictionaryWordTranslations setExampleSentence(ForeignDictionaryExampleSentence example_sentence) {
            this.example_sentence = Optional.ofNullable(example_sentence);
            return this;
        }

        @Required
        public ForeignDictionaryWordTranslations setWord(ForeignDictionaryWord word) {
            this.word = word;
            return this;
        }

        public ForeignDictionaryWordTranslations(ForeignDictionaryWord word) {
            this.word = word;
        }

        public ForeignDictionaryWordTranslations() {
        }
    }

    public static class ForeignDictionaryWord {
        private Optional<String> word_audio_url = Optional.empty();
        /**
         * When present, the list is kept by reference and may be empty; an empty list is still a
         * present value, distinct from unset.
         */
        private Optional<List<String>> speech_interpretations = Optional.empty();
        @Required
        private String word_name;

        public Optional<List<String>> getSpeechInterpretations() {
            return speech_interpretations;
        }

        public Optional<String> getWordAudioUrl() {
            return word_audio_url;
        }

        @Required
        public String getWordName() {
            return word_name;
        }

        public ForeignDictionaryWord setSpeechInterpretations(List<String> speech_interpretations) {
            // A null list leaves the field unset, while an empty list makes it present.
            this.speech_interpretations = Optional.ofNullable(speech_interpretations);
            return this;
        }

        public ForeignDictionaryWord setWordAudioUrl(String word_audio_url) {
            this.word_audio_url = Optional.ofNullable(word_audio_url);
            return this;
        }

        @Required
        public ForeignDictionaryWord setWordName(String word_name) {
            this.word_name = word_name;
            return this;
        }

        public ForeignDictionaryWord(String word_name) {
            this.word_name = word_name;
        }

        public ForeignDictionaryWord() {
        }
    }

    /**
     * A foreign-language sentence paired with its Chinese counterpart. Both strings are required.
     */
    public static class ForeignDictionarySentence {
        @Required
        private String foreign_sentence;
        @Required
        private String chinese_sentence;

        @Required
        public String getChineseSentence() {
            return chinese_sentence;
        }

        @Required
        public String getForeignSentence() {
            return foreign_sentence;
        }

        @Required
        public ForeignDictionarySentence setChineseSentence(String chinese_sentence) {
            this.chinese_sentence = chinese_sentence;
            return this;
        }

        @Required
        public ForeignDictionarySentence setForeignSentence(String foreign_sentence) {
            this.foreign_sentence = foreign_sentence;
            return this;
        }

        public ForeignDictionarySentence(String foreign_sentence, String chinese_sentence) {
            this.foreign_sentence = foreign_sentence;
            this.chinese_sentence = chinese_sentence;
        }

        public ForeignDictionarySentence() {
        }
    }

    /**
     * A title plus sentences. The list is required but may still be empty, and it is not copied.
     */
    public static class ForeignDictionaryExampleSentence {
        @Required
        private String example_sentence_title;
        @Required
        private List<ForeignDictionarySentence> sentences;

        @Required
        public String getExampleSentenceTitle() {
            return example_sentence_title;
        }

        @Required
        public List<ForeignDictionarySentence> getSentences() {
            return sentences;
        }

        @Required
        public ForeignDictionaryExampleSentence setExampleSentenceTitle(String example_sentence_title) {
            this.example_sentence_title = example_sentence_title;
            return this;
        }

        @Required
        public ForeignDictionaryExampleSentence setSentences(List<ForeignDictionarySentence> sentences) {
            this.sentences = sentences;
            return this;
        }

        public ForeignDictionaryExampleSentence(String example_sentence_title, List<ForeignDictionarySentence> sentences) {
            this.example_sentence_title = example_sentence_title;
            this.sentences = sentences;
        }

        public ForeignDictionaryExampleSentence() {
        }
    }

    /**
     * Registered as payload ForeignDictionary in namespace Template.
     */
    @NamespaceName(name = "ForeignDictionary", namespace = "Template")
    public static class ForeignDictionary implements InstructionPayload {
        private Optional<List<ForeignDictionaryWordTranslations>> word_translations = Optional.empty();
        @Required
        private String description;

        @Required
        public String getDescription() {
            return description;
        }

        public Optional<List<ForeignDictionaryWordTranslations>> getWordTranslations() {
            return word_translations;
        }

        @Required
        public ForeignDictionary setDescription(String description) {
            this.description = description;
            return this;
        }

        public ForeignDictionary setWordTranslations(List<ForeignDictionaryWordTranslations> word_translations) {
            // Passing null clears nothing new; the field becomes empty, the same as never set.
            this.word_translations = Optional.ofNullable(word_translations);
            return this;
        }

        public ForeignDictionary(String description) {
            this.description = description;
        }

        public ForeignDictionary() {
        }
    }

    /**
     * Registered as payload FeedbackCard in namespace Template. Every field is optional, and there
     * is no argument constructor, so a fresh card carries no data.
     */
    @NamespaceName(name = "FeedbackCard", namespace = "Template")
    public static class FeedbackCard implements InstructionPayload {
        private Optional<String> package_name = Optional.empty();
        private Optional<String> module_name = Optional.empty();
        private Optional<Integer> module_id = Optional.empty();
        private Optional<String> source = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<AutoController.Position> sound_zone = Optional.empty();

        public Optional<Integer> getModuleId() {
            return module_id;
        }

        public Optional<String> getModuleName() {
            return module_name;
        }

        public Optional<String> getPackageName() {
            return package_name;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<AutoController.Position> getSoundZone() {
            return sound_zone;
        }

        public Optional<String> getSource() {
            return source;
        }

        public FeedbackCard setModuleId(int module_id) {
            // The int is boxed and never null, so a module id of zero is stored as a present
            // value, not treated as unset.
            this.module_id = Optional.ofNullable(module_id);
            return this;
        }

        public FeedbackCard setModuleName(String module_name) {
            this.module_name = Optional.ofNullable(module_name);
            return this;
        }

        public FeedbackCard setPackageName(String package_name) {
            this.package_name = Optional.ofNullable(package_name);
            return this;
        }

        public FeedbackCard setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public FeedbackCard setSoundZone(AutoController.Position sound_zone) {
            this.sound_zone = Optional.ofNullable(sound_zone);
            return this;
        }

        public FeedbackCard setSource(String source) {
            this.source = Optional.ofNullable(source);
            return this;
        }
    }

    /**
     * The like side and the dislike side have opposite required fields: like and dislike_response
     * are required, while dislike and like_response are optional.
     */
    public static class FeedbackAttachment {
        private Optional<String> dislike = Optional.empty();
        private Optional<String> like_response = Optional.empty();
        private Optional<List<String>> dislike_reasons = Optional.empty();
        @Required
        private String prompt;
        @Required
        private String like;
        @Required
        private String dislike_response;

        public Optional<String> getDislike() {
            return dislike;
        }

        public Optional<List<String>> getDislikeReasons() {
            return dislike_reasons;
        }

        @Required
        public String getDislikeResponse() {
            return dislike_response;
        }

        @Required
        public String getLike() {
            return like;
        }

        public Optional<String> getLikeResponse() {
            return like_response;
        }

        @Required
        public String getPrompt() {
            return prompt;
        }

        public FeedbackAttachment setDislike(String dislike) {
            this.dislike = Optional.ofNullable(dislike);
            return this;
        }

        public FeedbackAttachment setDislikeReasons(List<String> dislike_reasons) {
            this.dislike_reasons = Optional.ofNullable(dislike_reasons);
            return this;
        }

        @Required
        public FeedbackAttachment setDislikeResponse(String dislike_response) {
            this.dislike_response = dislike_response;
            return this;
        }

        @Required
        public FeedbackAttachment setLike(String like) {
            this.like = like;
            return this;
        }

        public FeedbackAttachment setLikeResponse(String like_response) {
            this.like_response = Optional.ofNullable(like_response);
            return this;
        }

        @Required
        public FeedbackAttachment setPrompt(String prompt) {
            this.prompt = prompt;
            return this;
        }

        public FeedbackAttachment(String prompt, String like, String dislike_response) {
            this.prompt = prompt;
            this.like = like;
            this.dislike_response = dislike_response;
        }

        public FeedbackAttachment() {
        }
    }

    /**
     * prompt_text, like_text and unlike_text are required. The response texts are optional.
     */
    public static class Feedback {
        private Optional<String> like_response_text = Optional.empty();
        private Optional<String> unlike_response_text = Optional.empty();
        @Required
        private String prompt_text;
        @Required
        private String like_text;
        @Required
        private String unlike_text;

        @Required
        public String getLikeText() {
            return like_text;
        }

        public Optional<String> getLikeResponseText() {
            return like_response_text;
        }

        @Required
        public String getPromptText() {
            return prompt_text;
        }

        public Optional<String> getUnlikeResponseText() {
            return unlike_response_text;
        }

        @Required
        public String getUnlikeText() {
            return unlike_text;
        }

        public Feedback setLikeResponseText(String like_response_text) {
            this.like_response_text = Optional.ofNullable(like_response_text);
            return this;
        }

        @Required
        public Feedback setLikeText(String like_text) {
            this.like_text = like_text;
            return this;
        }

        @Required
        public Feedback setPromptText(String prompt_text) {
            this.prompt_text = prompt_text;
            return this;
        }

        public Feedback setUnlikeResponseText(String unlike_response_text) {
            this.unlike_response_text = Optional.ofNullable(unlike_response_text);
            return this;
        }

        @Required
        public Feedback setUnlikeText(String unlike_text) {
            this.unlike_text = unlike_text;
            return this;
        }

        public Feedback(String prompt_text, String like_text, String unlike_text) {
            this.prompt_text = prompt_text;
            this.like_text = like_text;
            this.unlike_text = unlike_text;
        }

        public Feedback() {
        }
    }

    public static class FacilityTime {
        private Optional<Image> icon = Optional.empty();
        @Required
        private String time;

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getTime() {
            return time;
        }

        public FacilityTime setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        @Required
        public FacilityTime setTime(String time) {
            this.time = time;
            return this;
        }

        public FacilityTime(String time) {
            this.time = time;
        }

        public FacilityTime() {
        }
    }

    public static class FacilityLocation {
        private Optional<Image> icon = Optional.empty();
        @Required
        private String location;

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getLocation() {
            return location;
        }

        public FacilityLocation setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        @Required
        public FacilityLocation setLocation(String location) {
            this.location = location;
            return this;
        }

        public FacilityLocation(String location) {
            this.location = location;
        }

        public FacilityLocation() {
        }
    }

    /**
     * Identifies an event by namespace and name. id and file_id are optional extras.
     */
    public static class EventRequestInfo {
        private Optional<String> id = Optional.empty();
        private Optional<String> file_id = Optional.empty();
        @Required
        private String namespace;
        @Required
        private String name;

        public Optional<String> getFileId() {
            return file_id;
        }

        public Optional<String> getId() {
            return id;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getNamespace() {
            return namespace;
        }

        public EventRequestInfo setFileId(String file_id) {
            this.file_id = Optional.ofNullable(file_id);
            return this;
        }

        public EventRequestInfo setId(String id) {
            this.id = Optional.ofNullable(id);
            return this;
        }

        @Required
        public EventRequestInfo setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public EventRequestInfo setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public EventRequestInfo(String namespace, String name) {
            this.namespace = namespace;
            this.name = name;
        }

        public EventRequestInfo() {
        }
    }

    /**
     * Holds the error text and an optional audio url. FrontendPage requires one of these as
     * error_prompt.
     */
    public static class ErrorDetail {
        private Optional<String> audio_url = Optional.empty();
        @Required
        private String description;

        public Optional<String> getAudioUrl() {
            return audio_url;
        }

        @Required
        public String getDescription() {
            return description;
        }

        public ErrorDetail setAudioUrl(String audio_url) {
            this.audio_url = Optional.ofNullable(audio_url);
            return this;
        }

        @Required
        public ErrorDetail setDescription(String description) {
            this.description = description;
            return this;
        }

        public ErrorDetail(String description) {
            this.description = description;
        }

        public ErrorDetail() {
        }
    }

    /**
     * Holds a single required id. After the no-argument constructor it is null.
     */
    public static class EntityInfo {
        @Required
        private String id;

        public EntityInfo(String id) {
            this.id = id;
        }

        @Required
        public String getId() {
            return id;
        }

        @Required
        public EntityInfo setId(String id) {
            this.id = id;
            return this;
        }

        public EntityInfo() {
        }
    }

    /**
     * Only the url is required. Duration, speed and interpolator stay unset until their setters
     * run.
     */
    public static class EmojiConfig {
        private Optional<Long> duration_in_ms = Optional.empty();
        private Optional<Float> speed = Optional.empty();
        private Optional<Integer> interpolator = Optional.empty();
        @Required
        private String url;

        public Optional<Long> getDurationInMs() {
            return duration_in_ms;
        }

        public Optional<Integer> getInterpolator() {
            return interpolator;
        }

        public Optional<Float> getSpeed() {
            return speed;
        }

        @Required
        public String getUrl() {
            return url;
        }

        public EmojiConfig setDurationInMs(long duration_in_ms) {
            // The long is boxed and never null. A duration of 0 or a negative number is kept as
            // given; no range is checked here.
            this.duration_in_ms = Optional.ofNullable(duration_in_ms);
            return this;
        }

        public EmojiConfig setInterpolator(int interpolator) {
            // The int is boxed and never null. Any integer is accepted as given; no set of allowed
            // interpolator codes is checked here.
            this.interpolator = Optional.ofNullable(interpolator);
            return this;
        }

        public EmojiConfig setSpeed(float speed) {
            // The float is boxed and never null. NaN, zero and negative speeds are stored
            // unchanged, since nothing here checks the range.
            this.speed = Optional.ofNullable(speed);
            return this;
        }

        @Required
        public EmojiConfig setUrl(String url) {
            this.url = url;
            return this;
        }

        public EmojiConfig(String url) {
            this.url = url;
        }

        public EmojiConfig() {
        }
    }

    /**
     * items and direction are required. The list is not copied and may be empty.
     */
    public static class EmbeddedList {
        private Optional<Title> title = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        @Required
        private List<ListsItem> items;
        /**
         * Values read through the UNKNOWN fallback of DirectionDef can arrive here as UNKNOWN, not
         * only VERTICAL or HORIZONTAL.
         */
        @Required
        private DirectionDef direction;

        @Required
        public DirectionDef getDirection() {
            return direction;
        }

        @Required
        public List<ListsItem> getItems() {
            return items;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        @Required
        public EmbeddedList setDirection(DirectionDef direction) {
            this.direction = direction;
            return this;
        }

        @Required
        public EmbeddedList setItems(List<ListsItem> items) {
            this.items = items;
            return this;
        }

        public EmbeddedList setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public EmbeddedList setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public EmbeddedList(List<ListsItem> items, DirectionDef direction) {
            this.items = items;
            this.direction = direction;
        }

        public EmbeddedList() {
        }
    }

    /**
     * Registered as payload DynamicDialogFlow in namespace Template. The skill icon is required
     * and the title is optional.
     */
    @NamespaceName(name = "DynamicDialogFlow", namespace = "Template")
    public static class DynamicDialogFlow implements InstructionPayload {
        private Optional<Title> title = Optional.empty();
        @Required
        private Image skill_icon;

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        @Required
        public DynamicDialogFlow setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public DynamicDialogFlow setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public DynamicDialogFlow(Image skill_icon) {
            this.skill_icon = skill_icon;
        }

        public DynamicDialogFlow() {
        }
    }

    /**
     * Both fields are optional, and there is no argument constructor, so a new instance reports
     * both as unset.
     */
    public static class DisplayControl {
        private Optional<Integer> duration = Optional.empty();
        private Optional<DisplayControlType> type = Optional.empty();

        public Optional<Integer> getDuration() {
            return duration;
        }

        public Optional<DisplayControlType> getType() {
            return type;
        }

        public DisplayControl setDuration(int duration) {
            // The int is boxed and never null, so zero or a negative duration becomes a present
            // value; nothing here checks the range.
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        public DisplayControl setType(DisplayControlType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }
    }

    public enum DirectionDef {
        /**
         * With Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled, an unrecognised
         * direction name deserialises to UNKNOWN instead of failing. Keep this constant and its
         * annotation when adding new values.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        VERTICAL(0),
        HORIZONTAL(1);

        /**
         * The id is fixed per constant and is separate from ordinal(). Reordering the constants
         * leaves getId unchanged, but changing an id changes what getId reports.
         */
        private int id;

        private DirectionDef(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * The id values are fixed per constant. LIST is 0 and the fallback is -1.
     */
    public enum ClientCardType {
        /**
         * Under Jackson's default-value feature, an unknown card type read from input maps to
         * UNKNOWN instead of failing. The id -1 marks that fallback apart from the real types,
         * which start at 0.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        LIST(0);

        private int id;

        private ClientCardType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * URL is 0, DATA is 1 and the fallback is -1.
     */
    public enum FrontendPageLoadType {
        /**
         * Under Jackson's default-value feature, an unrecognised load type deserialises to
         * UNKNOWN. Code that reads getLoadType must expect this as well as URL and DATA.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        URL(0),
        DATA(1);

        private int id;

        private FrontendPageLoadType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}

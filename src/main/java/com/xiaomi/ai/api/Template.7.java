package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

/**
 * Container for the card payloads under the "Template" namespace and the value types they share.
 * Every nested class follows one pattern. Required fields are plain references that start out
 * null, optional fields start as Optional.empty(), and each setter returns this so calls can be
 * chained.
 */
public class Template {

    /**
     * main_title and sub_title are required. The launcher is optional and starts empty.
     */
    public static class Title {

        @Required
        private String main_title;
        @Required
        private String sub_title;
        /**
         * This starts as empty rather than null, so getLauncher never returns null unless the
         * field is set some other way.
         */
        private Optional<Launcher> launcher = Optional.empty();

        public Title() {
        }

        public Title(String mainTitle, String subTitle) {
            this.main_title = mainTitle;
            this.sub_title = subTitle;
        }

        @Required
        public String getMainTitle() {
            return main_title;
        }

        @Required
        public String getSubTitle() {
            return sub_title;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Title setMainTitle(String mainTitle) {
            this.main_title = mainTitle;
            return this;
        }

        @Required
        public Title setSubTitle(String subTitle) {
            this.sub_title = subTitle;
            return this;
        }

        /**
         * A null argument goes through ofNullable rather than being stored directly into the
         * Optional field.
         */
        public Title setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }
    }

    public static class Image {

        /**
         * Stored by reference. Later changes to the list passed in are seen through getSources.
         */
        @Required
        private List<ImageSource> sources;
        @Required
        private String description;
        private Optional<ImageLauncher> launcher = Optional.empty();

        public Image() {
        }

        /**
         * The argument order here is description first, then sources, which is the reverse of the
         * field order above.
         */
        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }

        @Required
        public List<ImageSource> getSources() {
            return sources;
        }

        @Required
        public String getDescription() {
            return description;
        }

        public Optional<ImageLauncher> getLauncher() {
            return launcher;
        }

        @Required
        public Image setDescription(String description) {
            this.description = description;
            return this;
        }

        @Required
        public Image setSources(List<ImageSource> sources) {
            this.sources = sources;
            return this;
        }

        /**
         * A null argument goes through ofNullable, as it does in the other optional setters.
         */
        public Image setLauncher(ImageLauncher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }
    }

    public static class ClickAlbum {

        /**
         * Stored by reference, not copied.
         */
        @Required
        private List<Image> images;
        private Optional<Launcher> launcher = Optional.empty();

        public ClickAlbum() {
        }

        public ClickAlbum(List<Image> images) {
            this.images = images;
        }

        @Required
        public List<Image> getImages() {
            return images;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public ClickAlbum setImages(List<Image> images) {
            this.images = images;
            return this;
        }

        public ClickAlbum setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }
    }

    /**
     * A key/value pair, used as a Qabot abstract entry. Both k and v are required.
     */
    public static class AbstractItem {

        @Required
        private String k;
        @Required
        private String v;
        /**
         * Deprecated but still carried. It stays empty unless setEntity is called.
         */
        @Deprecated
        private Optional<String> entity = Optional.empty();

        public AbstractItem() {
        }

        public AbstractItem(String k, String v) {
            this.k = k;
            this.v = v;
        }

        @Required
        public String getK() {
            return k;
        }

        @Required
        public String getV() {
            return v;
        }

        @Deprecated
        public Optional<String> getEntity() {
            return entity;
        }

        @Required
        public AbstractItem setK(String k) {
            this.k = k;
            return this;
        }

        @Required
        public AbstractItem setV(String v) {
            this.v = v;
            return this;
        }

        /**
         * Deprecated setter. It still wraps the value like the other optional setters do.
         */
        @Deprecated
        public AbstractItem setEntity(String entity) {
            this.entity = Optional.ofNullable(entity);
            return this;
        }
    }

    /**
     * Media kind of a QuestionAnswer card. With Jackson's
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled, an unrecognised name is read as
     * UNKNOWN instead of failing. Real kinds use ids from 0, and UNKNOWN uses -1.
     */
    public enum QuestionAnswerMediaType {
        @JsonEnumDefaultValue UNKNOWN(-1), STATIC_PIC(0), DYNAMIC_PIC(1), VIDEO(2), GIF_VIDEO(3);

        private int id;

        QuestionAnswerMediaType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Video part of a QuestionAnswer card. cover and url are required, and everything else is
     * optional.
     */
    public static class QuestionAnswerVideoInfo {
        @Required
        private Image cover;
        @Required
        private String url;
        private Optional<Image> pause_icon = Optional.empty();
        private Optional<Title> title = Optional.empty();
        private Optional<Integer> duration_in_ms = Optional.empty();
        private Optional<String> md5 = Optional.empty();

        public QuestionAnswerVideoInfo() {

        }

        /**
         * Sets only the required fields. The optional parts keep their empty defaults.
         */
        public QuestionAnswerVideoInfo(Image cover, String url) {
            this.cover = cover;
            this.url = url;
        }

        @Required
        public Image getCover() {
            return cover;
        }

        @Required
        public String getUrl() {
            return url;
        }

        public Optional<Image> getPauseIcon() {
            return pause_icon;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        /**
         * Empty until setDurationInMs is called. After that it is always present.
         */
        public Optional<Integer> getDurationInMs() {
            return duration_in_ms;
        }

        public Optional<String> getMd5() {
            return md5;
        }

        @Required
        public QuestionAnswerVideoInfo setCover(Image cover) {
            this.cover = cover;
            return this;
        }

        @Required
        public QuestionAnswerVideoInfo setUrl(String url) {
            this.url = url;
            return this;
        }

        public QuestionAnswerVideoInfo setPauseIcon(Image pauseIcon) {
            this.pause_icon = Optional.ofNullable(pauseIcon);
            return this;
        }

        public QuestionAnswerVideoInfo setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        /**
         * The int parameter is autoboxed before it reaches ofNullable, so the argument is never
         * null. After any call, duration_in_ms is present, 0 included. This setter cannot clear
         * the field again.
         */
        public QuestionAnswerVideoInfo setDurationInMs(int durationInMs) {
            this.duration_in_ms = Optional.ofNullable(durationInMs);
            return this;
        }

        public QuestionAnswerVideoInfo setMd5(String md5) {
            this.md5 = Optional.ofNullable(md5);
            return this;
        }
    }

    /**
     * The namespace and name pair identifies this payload as Template.QuestionAnswer. Renaming the
     * class does not change that pair, but editing the annotation does.
     */
    @NamespaceName(namespace = "Template", name = "QuestionAnswer")
    public static class QuestionAnswer implements InstructionPayload {
        /**
         * title, text and media_type are required. The no-arg constructor leaves all three null
         * until their setters are called.
         */
        @Required
        private Title title;
        @Required
        private String text;
        /**
         * The media type is stored independently of image and video_info. Nothing here checks that
         * it matches whichever of the two is set.
         */
        @Required
        private QuestionAnswerMediaType media_type;
        private Optional<Image> image = Optional.empty();
        private Optional<QuestionAnswerVideoInfo> video_info = Optional.empty();
        private Optional<String> tips = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Button> button = Optional.empty();
        private Optional<String> device_name = Optional.empty();

        public QuestionAnswer() {
        }

        /**
         * Sets only the three required fields. Every optional part stays empty.
         */
        public QuestionAnswer(Title title, String text, QuestionAnswerMediaType mediaType) {
            this.title = title;
            this.text = text;
            this.media_type = mediaType;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public QuestionAnswerMediaType getMediaType() {
            return media_type;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<QuestionAnswerVideoInfo> getVideoInfo() {
            return video_info;
        }

        public Optional<String> getTips() {
            return tips;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Button> getButton() {
            return button;
        }

        public Optional<String> getDeviceName() {
            return device_name;
        }

        /**
         * Required. Replacing the media type does not clear an image or video_info that was set
         * earlier.
         */
        @Required
        public QuestionAnswer setMediaType(QuestionAnswerMediaType mediaType) {
            this.media_type = mediaType;
            return this;
        }

        @Required
        public QuestionAnswer setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public QuestionAnswer setText(String text) {
            this.text = text;
            return this;
        }

        public QuestionAnswer setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public QuestionAnswer setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public QuestionAnswer setVideoInfo(QuestionAnswerVideoInfo videoInfo) {
            this.video_info = Optional.ofNullable(videoInfo);
            return this;
        }

        public QuestionAnswer setTips(String tips) {
            this.tips = Optional.ofNullable(tips);
            return this;
        }

        public QuestionAnswer setSkillIcon(Image skillIcon) {
            this.skill_icon = Optional.ofNullable(skillIcon);
            return this;
        }

        public QuestionAnswer setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public QuestionAnswer setButton(Button button) {
            this.button = Optional.ofNullable(button);
            return this;
        }

        public QuestionAnswer setDeviceName(String deviceName) {
            this.device_name = Optional.ofNullable(deviceName);
            return this;
        }
    }

    /**
     * Payload identified as Template.Query. Only text is required, and both display flags stay
     * empty until set.
     */
    @NamespaceName(namespace = "Template", name = "Query")
    public static class Query implements InstructionPayload {
        @Required
        private String text;
        private Optional<Boolean> not_display_in_full = Optional.empty();
        private Optional<Boolean> not_display_in_float = Optional.empty();


        public Query() {
        }

        public Query(String text) {
            this.text = text;
        }

        @Required
        public String getText() {
            return text;
        }

        /**
         * Returns the wrapped flag rather than a plain boolean, so callers can tell "not set"
         * apart from false.
         */
        public Optional<Boolean> isNotDisplayInFull() {
            return not_display_in_full;
        }

        public Optional<Boolean> isNotDisplayInFloat() {
            return not_display_in_float;
        }

        @Required
        public Query setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * The boolean parameter is autoboxed, so once this is called the flag is always present,
         * even when false. Only an object that never had this setter called leaves the field
         * empty.
         */
        public Query setNotDisplayInFull(boolean notDisplayInFull) {
            this.not_display_in_full = Optional.ofNullable(notDisplayInFull);
            return this;
        }

        /**
         * Works like setNotDisplayInFull. Passing false still stores a present value rather than
         * leaving the field empty.
         */
        public Query setNotDisplayInFloat(boolean notDisplayInFloat) {
            this.not_display_in_float = Optional.ofNullable(notDisplayInFloat);
            return this;
        }
    }

    /**
     * Kind of Qabot card. UNKNOWN (-1) is the Jackson fallback for unrecognised names, and the
     * real kinds count up from 0.
     */
    public enum QabotType {
        @JsonEnumDefaultValue UNKNOWN(-1), WIKI(0), PARAGRAPH(1);

        private int id;

        QabotType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Layout of a QabotParagraphs block. UNKNOWN (-1) is the Jackson fallback, and the real kinds
     * start at 0.
     */
    public enum QabotParagraphType {
        @JsonEnumDefaultValue UNKNOWN(-1), PARAGRAPH(0), PARAGRAPH_TURN(1);

        private int id;

        QabotParagraphType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Image sizing for a Qabot card. UNKNOWN (-1) is the Jackson fallback, and the real kinds
     * start at 0.
     */
    public enum QabotImageType {
        @JsonEnumDefaultValue UNKNOWN(-1), SMALL(0), FULL(1);

        private int id;

        QabotImageType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * One paragraph of a Qabot answer. content holds the paragraph's text lines and is stored by
     * reference.
     */
    public static class QabotParagraph {
        @Required
        private Title title;
        @Required
        private List<String> content;
        private Optional<Image> image = Optional.empty();

        public QabotParagraph() {
        }

        public QabotParagraph(Title title, List<String> content) {
            this.title = title;
            this.content = content;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public List<String> getContent() {
            return content;
        }

        public Optional<Image> getImage() {
            return image;
        }

        @Required
        public QabotParagraph setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public QabotParagraph setContent(List<String> content) {
            this.content = content;
            return this;
        }

        public QabotParagraph setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }
    }

    /**
     * Groups paragraphs under one layout type, with an optional head and tail.
     */
    public static class QabotParagraphs {
        @Required
        private QabotParagraphType type;
        @Required
        private List<QabotParagraph> paragraphs;
        private Optional<String> head = Optional.empty();
        private Optional<String> tail = Optional.empty();

        public QabotParagraphs() {
        }

        public QabotParagraphs(QabotParagraphType type, List<QabotParagraph> paragraphs) {
            this.type = type;
            this.paragraphs = paragraphs;
        }

        @Required
        public QabotParagraphType getType() {
            return type;
        }

        @Required
        public List<QabotParagraph> getParagraphs() {
            return paragraphs;
        }

        public Optional<String> getHead() {
            return head;
        }

        public Optional<String> getTail() {
            return tail;
        }

        /**
         * Required. The type is kept separately from the paragraphs list, and the two are not
         * cross-checked here.
         */
        @Required
        public QabotParagraphs setType(QabotParagraphType type) {
            this.type = type;
            return this;
        }

        @Required
        public QabotParagraphs setParagraphs(List<QabotParagraph> paragraphs) {
            this.paragraphs = paragraphs;
            return this;
        }

        public QabotParagraphs setHead(String head) {
            this.head = Optional.ofNullable(head);
            return this;
        }

        public QabotParagraphs setTail(String tail) {
            this.tail = Optional.ofNullable(tail);
            return this;
        }
    }

    /**
     * Payload identified as Template.Qabot. Only type and title are required, and every other part
     * is independently optional.
     */
    @NamespaceName(namespace = "Template", name = "Qabot")
    public static class Qabot implements InstructionPayload {
        @Required
        private QabotType type;
        @Required
        private Title title;
        private Optional<ClickAlbum> images = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<QabotParagraphs> paragraphs = Optional.empty();
        /**
         * The Optional wraps the whole list. Optional.of an empty list differs from an absent
         * list.
         */
        private Optional<List<AbstractItem>> abstracts = Optional.empty();
        private Optional<String> text = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        /**
         * This field is written in camelCase, while the other fields in this class use
         * underscores.
         */
        private Optional<VideoSnapshot> videoSnapshot = Optional.empty();
        private Optional<QabotImageType> image_type = Optional.empty();

        public Qabot() {
        }

        /**
         * Sets the two required fields. Everything else stays empty.
         */
        public Qabot(QabotType type, Title title) {
            this.type = type;
            this.title = title;
        }

        /**
         * Required. Changing the type leaves the paragraphs, abstracts and images that are already
         * set untouched.
         */
        @Required
        public Qabot setType(QabotType type) {
            this.type = type;
            return this;
        }

        @Required
        public Qabot setTitle(Title title) {
            this.title = title;
            return this;
        }

        public Qabot setImages(ClickAlbum images) {
            this.images = Optional.ofNullable(images);
            return this;
        }

        public Qabot setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return  this;
        }

        public Qabot setParagraphs(QabotParagraphs paragraphs) {
            this.paragraphs = Optional.ofNullable(paragraphs);
            return  this;
        }

        public Qabot setAbstracts(List<AbstractItem> abstracts) {
            this.abstracts = Optional.ofNullable(abstracts);
            return this;
        }

        public Qabot setText(String text) {
            this.text = Optional.ofNullable(text);
            return  this;
        }

        public Qabot setSkillIcon(Image skillIcon) {
            this.skill_icon = Optional.ofNullable(skillIcon);
            return this;
        }

        public Qabot setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public Qabot setVideoSnapshot(VideoSnapshot videoSnapshot) {
            this.videoSnapshot = Optional.ofNullable(videoSnapshot);
            return this;
        }

        public Qabot setImageType(QabotImageType imageType) {
            this.image_type = Optional.ofNullable(imageType);
            return this;
        }

        @Required
        public QabotType getType() {
            return type;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<ClickAlbum> getImages() {
            return images;
        }

        public Optional<QabotParagraphs> getParagraphs() {
            return paragraphs;
        }

        public Optional<List<AbstractItem>> getAbstracts() {
            return abstracts;
        }

        public Optional<String> getText() {
            return text;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<VideoSnapshot> getVideoSnapshot() {
            return videoSnapshot;
        }

        public Optional<QabotImageType> getImageType() {
            return image_type;
        }
    }

    /**
     * text is required and is stored by reference. url is optional.
     */
    public static class Pronunciation {
        @Required
        private List<String> text;
        private Optional<String> url = Optional.empty();

        public Pronunciation() {

        }

        public Pronunciation(List<String> text) {
            this.text = text;
        }

        @Required
        public List<String> getText() {
            return text;
        }

        public Optional<String> getUrl() {
            return url;
        }

        @Required
        public Pronunciation setText(List<String> text) {
            this.text = text;
            return this;
        }

        public Pronunciation setUrl(String url) {
            this.url = Optional.ofNullable(url);
            return this;
        }
    }

    /**
     * Payload identified as Template.QabotLists. title and items are required.
     */
    @NamespaceName(namespace = "Template", name = "QabotLists")
    public static class QabotLists implements InstructionPayload {
        @Required
        private Title title;
        /**
         * The list is stored by reference, not copied. Changes the caller makes to it later show
         * up in this object.
         */
        @Required
        private List<ListsItem> items;
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Integer> max_row_num = Optional.empty();

        public QabotLists() {

        }

        public QabotLists(Title title, List<ListsItem> items) {
            this.title = title;
            this.items = items;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public List<ListsItem> getItems() {
            return items;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        /**
         * Empty means no row limit was given. Present means setMaxRowNum was called at least once.
         */
        public Optional<Integer> getMaxRowNum() {
            return max_row_num;
        }

        @Required
        public QabotLists setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public QabotLists setItems(List<ListsItem> items) {
            this.items = items;
            return this;
        }

        public QabotLists setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public QabotLists setSkillIcon(Image skillIcon) {
            this.skill_icon = Optional.ofNullable(skillIcon);
            return this;
        }

        public QabotLists setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        /**
         * The int parameter is autoboxed, so max_row_num becomes present on every call. For
         * example, setMaxRowNum(0) stores a present 0, not empty.
         */
        public QabotLists setMaxRowNum(int max_row_num) {
            this.max_row_num = Optional.ofNullable(max_row_num);
            return this;
        }
    }

    /**
     * Payload identified as Template.ProductGuide. All four fields are required and none has an
     * optional form, so the no-arg constructor leaves every one of them null.
     */
    @NamespaceName(namespace = "Template", name = "ProductGuide")
    public static class ProductGuide implements InstructionPayload {
        @Required
        private String name;
        @Required
        private String content;
        @Required
        private Image image;
        @Required
        private Button intent;

        public ProductGuide() {

        }

        /**
         * Sets all four required fields at once. This is the only way to build a complete
         * ProductGuide in a single call.
         */
        public ProductGuide(String name, String content, Image image, Button intent) {
            this.name = name;
            this.content = content;
            this.image = image;
            this.intent = intent;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getContent() {
            return content;
        }

        @Required
        public Image getImage() {
            return image;
        }

        @Required
        public Button getIntent() {
            return intent;
        }
        @Required
        public ProductGuide setName(String name) {
            this.name = name;
            return this;
        }
        @Required
        public ProductGuide setContent(String content) {
            this.content = content;
            return this;
        }
        @Required
        public ProductGuide setImage(Image image) {
            this.image = image;
            return this;
        }
        @Required
        public ProductGuide setIntent(Button intent) {
            this.intent = intent;
            return this;
        }
    }

    /**
     * Only name is required. The introduction, photo and launcher start empty.
     */
    public static class Player {

        @Required
        private String name;
        private Optional<String> introduction = Optional.empty();
        private Optional<Image> photo = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();

        public Player() {
        }

        public Player(String name) {
            this.name = name;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<String> getIntroduction() {
            return introduction;
        }

        public Optional<Image> getPhoto() {
            return photo;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Player setName(String name) {
            this.name = name;
            return this;
        }

        public Player setIntroduction(String introduction) {
            this.introduction = Optional.ofNullable(introduction);
            return this;
        }

        public Player setPhoto(Image photo) {
            this.photo = Optional.ofNullable(photo);
            return this;
        }

        public Player setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }
    }

    /**
     * Prediction rates for a match. The draw rate is optional, but the home and away rates are
     * not.
     */
    public static class PredictRate {

        /**
         * home_win and away_win are primitives. An object built with the no-arg constructor holds
         * 0.0 for both rather than null. A required value that was never set therefore cannot be
         * told apart from a real zero.
         */
        @Required
        private double home_win;
        @Required
        private double away_win;
        private Optional<Double> draw = Optional.empty();

        public PredictRate() {

        }

        public PredictRate(double homeWin, double awayWin) {
            this.home_win = homeWin;
            this.away_win = awayWin;
        }

        @Required
        public double getHomeWin() {
            return home_win;
        }

        @Required
        public double getAwayWin() {
            return away_win;
        }

        /**
         * Empty only while setDraw has never been called.
         */
        public Optional<Double> getDraw() {
            return draw;
        }

        @Required
        public PredictRate setHomeWin(double homeWin) {
            this.home_win = homeWin;
            return this;
        }

        @Required
        public PredictRate setAwayWin(double awayWin) {
            this.away_win = awayWin;
            return this;
        }

        /**
         * The double parameter is autoboxed, so draw is present after any call, 0.0 included. Only
         * an untouched PredictRate reports no draw.
         */
        public PredictRate setDraw(double draw) {
            this.draw = Optional.ofNullable(draw);
            return this;
        }
    }

    /**
     * Payload identified as Template.PlayerRecord. player, data and skill_icon are required. The
     * recent match, background and display are optional.
     */
    @NamespaceName(namespace = "Template", name = "PlayerRecord")
    public static class PlayerRecord implements InstructionPayload {

        @Required
        private Player player;
        /**
         * Stored by reference. The caller's list is kept as given.
         */
        @Required
        private List<Common.PropItem> data;
        @Required
        private Image skill_icon;
        private Optional<MatchSchedule> recent_match = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();

        public PlayerRecord() {
        }

        /**
         * Sets all three required fields. The optional parts stay empty.
         */
        public PlayerRecord(Player player, List<Common.PropItem> data, Image skillIcon) {
            this.player = player;
            this.data = data;
            this.skill_icon = skillIcon;
        }

        @Required
        public Player getPlayer() {
            return player;
        }

        @Required
        public List<Common.PropItem> getData() {
            return data;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public Optional<MatchSchedule> getRecentMatch() {
            return recent_match;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public PlayerRecord setPlayer(Player player) {
            this.player = player;
            return this;
        }

        @Required
        public PlayerRecord setData(List<Common.PropItem> data) {
            this.data = data;
            return this;
        }

        @Required
        public PlayerRecord setSkillIcon(Image skillIcon) {
            this.skill_icon = skillIcon;
            return this;
        }

        public PlayerRecord setRecentMatch(MatchSchedule recentMatch) {
            this.recent_match = Optional.ofNullable(recentMatch);
            return this;
        }

        public PlayerRecord setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public PlayerRecord setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }
    }

    /**
     * Only album_id is required. The title, summary, cover and texts start empty.
     */
    public static class PlayTTSItem {
        @Required
        private String album_id;
        private Optional<Title> title = Optional.empty();
        private Optional<String> summary = Optional.empty();
        private Optional<Image> cover = Optional.empty();
        /**
         * The Optional wraps the list itself. An empty list and an absent list are different
         * states.
         */
        private Optional<List<TTSTextItem>> texts = Optional.empty();

        public PlayTTSItem() {

        }

        public PlayTTSItem(String album_id) {
            this.album_id = album_id;
        }

        @Required
        public String getAlbumId() {
            return album_id;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        public Optional<String> getSummary() {
            return summary;
        }

        public Optional<Image> getCover() {
            return cover;
        }

        public Optional<List<TTSTextItem>> getTexts() {
            return texts;
        }

        @Required
        public PlayTTSItem setAlbumId(String album_id) {
            this.album_id = album_id;
            return this;
        }

        public PlayTTSItem setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public PlayTTSItem setSummary(String summary) {
            this.summary = Optional.ofNullable(summary);
            return this;
        }

        public PlayTTSItem setCover(Image cover) {
            this.cover = Optional.ofNullable(cover);
            return this;
        }

        public PlayTTSItem setTexts(List<TTSTextItem> texts) {
            this.texts = Optional.ofNullable(texts);
            return this;
        }
    }
}

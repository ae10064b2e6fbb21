package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import json.JsonArray2;

import optional.Optional;

import java.util.List;

/**
 * Describes where tapping an element leads. Every target is optional and nothing here stops
 * several from being set at once, so code reading a Launcher must decide for itself which target
 * wins.
 */
public class Template {
    public static class Launcher {
        private Optional<String> url = Optional.empty();
        private Optional<AndroidIntent> intent = Optional.empty();
        private Optional<QuickAppLaunchInfo> quick_app = Optional.empty();
        private Optional<Nlp.InvokeNlpRequest> next_request = Optional.empty();
        private Optional<Common.GeneralQuickAppInfo> general_quick_app = Optional.empty();
        private Optional<JsonArray2> instructions = Optional.empty();
        private Optional<EventRequestInfo> event = Optional.empty();
        
        public Optional<EventRequestInfo> getEvent() { return event; }
        public Optional<Common.GeneralQuickAppInfo> getGeneralQuickApp() { return general_quick_app; }
        public Optional<JsonArray2> getInstructions() { return instructions; }
        public Optional<AndroidIntent> getIntent() { return intent; }
        public Optional<Nlp.InvokeNlpRequest> getNextRequest() { return next_request; }
        public Optional<QuickAppLaunchInfo> getQuickApp() { return quick_app; }
        public Optional<String> getUrl() { return url; }
        
        /**
         * Each setter wraps its argument with Optional.ofNullable instead of storing it bare. It
         * returns this so calls can be chained.
         */
        public Launcher setEvent(EventRequestInfo event) {
            this.event = Optional.ofNullable(event);
            return this;
        }
        
        public Launcher setGeneralQuickApp(Common.GeneralQuickAppInfo general_quick_app) {
            this.general_quick_app = Optional.ofNullable(general_quick_app);
            return this;
        }
        
        public Launcher setInstructions(JsonArray2 instructions) {
            this.instructions = Optional.ofNullable(instructions);
            return this;
        }
        
        public Launcher setIntent(AndroidIntent intent) {
            this.intent = Optional.ofNullable(intent);
            return this;
        }
        
        public Launcher setNextRequest(Nlp.InvokeNlpRequest next_request) {
            this.next_request = Optional.ofNullable(next_request);
            return this;
        }
        
        public Launcher setQuickApp(QuickAppLaunchInfo quick_app) {
            this.quick_app = Optional.ofNullable(quick_app);
            return this;
        }
        
        public Launcher setUrl(String url) {
            this.url = Optional.ofNullable(url);
            return this;
        }
    }
    
    /**
     * The ids run from -1 to 3, separate from the declaration order. Code that persists or
     * compares these values should use getId() and not ordinal().
     */
    public static enum ListsType {
        /**
         * When Jackson is set to read unknown enum values as the default, a name it does not
         * recognise becomes UNKNOWN. Parsing then goes on instead of failing.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        QABOT_COMPOSITION(0),
        POEM_VERSE(1),
        FORM_FILL(2),
        PERSONAL_DATA_ANSWER(3);
                
        private int id;
        
        ListsType(int id) {
            this.id = id;
        }
        
        public int getId() {
            return id;
        }
    }
    
    /**
     * UNKNOWN carries id -1, so the real display types start at 0. Adding a new type needs a fresh
     * id, because old readers will map it to UNKNOWN.
     */
    public static enum ListsItemDisplayType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        RIGHT_IMAGE(0),
        LEFT_IMAGE(1),
        TEXT_ONLY(2);
       
        private int id;

        ListsItemDisplayType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
    
    /**
     * Unlike the other enums, the fallback here is DEFAULT with id 0 and not a -1 UNKNOWN. A hint
     * type this side does not know is therefore shown as an ordinary hint.
     */
    public static enum HintType {
        @JsonEnumDefaultValue
        DEFAULT(0),
        AI_MEMORY(1);
        private int id;

        HintType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
    
    /**
     * One entry of a Memo. item_id and text are marked required, but neither the setters nor the
     * constructors reject null. The no-argument constructor leaves both null until they are set.
     */
    public static class MemoItem {

        private Optional<AudioPlayer.Stream> audio = Optional.empty();
        private Optional<Image> image = Optional.empty();
        private Optional<Long> create_time = Optional.empty();

        @Required
        private String item_id;

        @Required
        private String text;

        public MemoItem() {
        }

        public Optional<AudioPlayer.Stream> getAudio() {
            return audio;
        }

        public Optional<Long> getCreateTime() {
            return create_time;
        }

        public Optional<Image> getImage() {
            return image;
        }

        @Required
        public String getItemId() {
            return item_id;
        }

        @Required
        public String getText() {
            return text;
        }

        public MemoItem setAudio(AudioPlayer.Stream audio) {
            this.audio = Optional.ofNullable(audio);
            return this;
        }

        /**
         * The parameter is a primitive long, so it is boxed before wrapping and can never be null.
         * This setter cannot clear the time; once called, create_time always holds a value, even
         * 0.
         */
        public MemoItem setCreateTime(long create_time) {
            this.create_time = Optional.ofNullable(create_time);
            return this;
        }

        public MemoItem setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        @Required
        public MemoItem setItemId(String item_id) {
            this.item_id = item_id;
            return this;
        }

        @Required
        public MemoItem setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Takes exactly the two required fields. The optional audio, image and create time are
         * left at their empty defaults.
         */
        public MemoItem(String item_id, String text) {
            this.item_id = item_id;
            this.text = text;
        }
    }
    
    /**
     * Carries no fields at all. The instruction's name and namespace are its whole content.
     */
    @NamespaceName(name = "MemoDraftPanel", namespace = "Template")
    public static class MemoDraftPanel implements InstructionPayload {

    }
    
    /**
     * Every list, image and title passed in is stored by reference and never copied. Changing the
     * caller's list afterwards changes the payload.
     */
    @NamespaceName(name = "Memo", namespace = "Template")
    public static class Memo implements InstructionPayload {

        private Optional<CustomBackground> background = Optional.empty();

        private Optional<DisplayCommon> display = Optional.empty();

        @Required
        private Title title;

        @Required
        private Image skill_icon;

        /**
         * An empty list still satisfies the marker, since nothing here checks the size.
         */
        @Required
        private List<MemoItem> items;

        public Memo() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<MemoItem> getItems() {
            return items;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public Memo setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public Memo setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public Memo setItems(List<MemoItem> items) {
            this.items = items;
            return this;
        }

        @Required
        public Memo setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Memo setTitle(Title title) {
            this.title = title;
            return this;
        }

        /**
         * Takes exactly the three required fields. Background and display stay empty.
         */
        public Memo(Title title, Image skill_icon, List<MemoItem> items) {
            this.title = title;
            this.skill_icon = skill_icon;
            this.items = items;
        }
    }
    
    /**
     * Kept for existing senders and marked deprecated. Its data is a list of Match, each holding
     * one MatchSchedule with two teams.
     */
    @NamespaceName(name = "MatchUp", namespace = "Template")
    @Deprecated
    public static class MatchUp implements InstructionPayload {
        private Optional<CustomBackground> background = Optional.empty();

        private Optional<DisplayCommon> display = Optional.empty();

        @Required
        private List<Match> data;

        @Required
        private Image skill_icon;

        public MatchUp() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }
        
        @Required
        public List<Match> getData() {
            return data;
        }
        
        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public MatchUp setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        @Required
        public MatchUp setData(List<Match> data) {
            this.data = data;
            return this;
        }
        
        public MatchUp setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public MatchUp setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        /**
         * Takes the two required fields only. The argument order is data, then skill_icon, which
         * differs from the field declaration order.
         */
        public MatchUp(List<Match> data, Image skill_icon) {
            this.data = data;
            this.skill_icon = skill_icon;
        }
    }
    
    /**
     * team1 and team2 are required; status, score and launcher are free text or optional. The
     * score is a plain string, so nothing here checks it against the teams.
     */
    public static class MatchSchedule {
        private Optional<String> status = Optional.empty();

        private Optional<String> score = Optional.empty();

        private Optional<Launcher> launcher = Optional.empty();

        @Required
        private Team team1;

        @Required
        private Team team2;

        public MatchSchedule() {
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<String> getScore() {
            return score;
        }

        public Optional<String> getStatus() {
            return status;
        }

        @Required
        public Team getTeam1() {
            return team1;
        }

        @Required
        public Team getTeam2() {
            return team2;
        }

        public MatchSchedule setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public MatchSchedule setScore(String score) {
            this.score = Optional.ofNullable(score);
            return this;
        }

        public MatchSchedule setStatus(String status) {
            this.status = Optional.ofNullable(status);
            return this;
        }

        @Required
        public MatchSchedule setTeam1(Team team1) {
            this.team1 = team1;
            return this;
        }

        @Required
        public MatchSchedule setTeam2(Team team2) {
            this.team2 = team2;
            return this;
        }

        /**
         * The parameter order decides which team is team1 and which is team2. Swapping the
         * arguments silently swaps the sides.
         */
        public MatchSchedule(Team team1, Team team2) {
            this.team1 = team1;
            this.team2 = team2;
        }
    }
    
    /**
     * home_win and away_win are primitive doubles. An object made with the no-argument constructor
     * reports 0.0 for both instead of a missing value. Nothing here checks that the rates lie in
     * any range or add up to any total.
     */
    public static class PredictRate {
        private Optional<Double> draw = Optional.empty();

        @Required
        private double home_win;

        @Required
        private double away_win;

        public PredictRate() {
        }

        @Required
        public double getAwayWin() {
            return away_win;
        }

        public Optional<Double> getDraw() {
            return draw;
        }

        @Required
        public double getHomeWin() {
            return home_win;
        }

        @Required
        public PredictRate setAwayWin(double away_win) {
            this.away_win = away_win;
            return this;
        }

        /**
         * The primitive parameter is boxed, so draw always ends up present after this call, even
         * for 0.0 or NaN. There is no way to clear it through this setter.
         */
        public PredictRate setDraw(double draw) {
            this.draw = Optional.ofNullable(draw);
            return this;
        }

        @Required
        public PredictRate setHomeWin(double home_win) {
            this.home_win = home_win;
            return this;
        }

        /**
         * The first argument is the home rate and the second the away rate. Mixing them up flips
         * the prediction without any error.
         */
        public PredictRate(double home_win, double away_win) {
            this.home_win = home_win;
            this.away_win = away_win;
        }
    }
    
    /**
     * The description and the source list are both required. An empty sources list is still
     * accepted here.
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
    
    /**
     * This class and ListsMoreItem have the same shape, a required title and launcher, but they
     * are separate types and cannot be swapped for one another.
     */
    public static class MoreLink {
        @Required
        private Title title;

        @Required
        private Launcher launcher;

        /**
         * Unlike most classes in this file, the required-field constructor comes before the
         * no-argument one. Both are kept, and the no-argument one leaves both fields null.
         */
        public MoreLink(Title title, Launcher launcher) {
            this.title = title;
            this.launcher = launcher;
        }

        @Required
        public Launcher getLauncher() {
            return launcher;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public MoreLink setLauncher(Launcher launcher) {
            this.launcher = launcher;
            return this;
        }

        @Required
        public MoreLink setTitle(Title title) {
            this.title = title;
            return this;
        }

        public MoreLink() {
        }
    }
    
    /**
     * Only the title and schedule are required. The button, the more link and the prediction are
     * all optional extras.
     */
    public static class Match {
        private Optional<Button> button_link = Optional.empty();

        private Optional<MoreLink> more_link = Optional.empty();

        private Optional<PredictRate> predict_rate = Optional.empty();

        @Required
        private Title title;

        @Required
        private MatchSchedule schedule;

        public Match() {
        }

        public Optional<Button> getButtonLink() {
            return button_link;
        }

        public Optional<MoreLink> getMoreLink() {
            return more_link;
        }

        public Optional<PredictRate> getPredictRate() {
            return predict_rate;
        }

        @Required
        public MatchSchedule getSchedule() {
            return schedule;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public Match setButtonLink(Button button_link) {
            this.button_link = Optional.ofNullable(button_link);
            return this;
        }

        public Match setMoreLink(MoreLink more_link) {
            this.more_link = Optional.ofNullable(more_link);
            return this;
        }

        public Match setPredictRate(PredictRate predict_rate) {
            this.predict_rate = Optional.ofNullable(predict_rate);
            return this;
        }

        @Required
        public Match setSchedule(MatchSchedule schedule) {
            this.schedule = schedule;
            return this;
        }

        @Required
        public Match setTitle(Title title) {
            this.title = title;
            return this;
        }

        public Match(Title title, MatchSchedule schedule) {
            this.title = title;
            this.schedule = schedule;
        }
    }
    
    /**
     * trans_text and its audio URL are both required. The URL is stored as given and never
     * checked.
     */
    public static class MachineTranslation {

        private Optional<String> word_meaning = Optional.empty();

        private Optional<String> ph_symbol = Optional.empty();

        @Required
        private String trans_text;

        @Required
        private String trans_text_audio_url;

        public MachineTranslation() {
        }

        /**
         * The phonetic symbol is optional and separate from trans_text. It may be present when
         * word_meaning is not, and the other way round.
         */
        public Optional<String> getPhSymbol() {
            return ph_symbol;
        }

        @Required
        public String getTransText() {
            return trans_text;
        }

        @Required
        public String getTransTextAudioUrl() {
            return trans_text_audio_url;
        }

        public Optional<String> getWordMeaning() {
            return word_meaning;
        }

        public MachineTranslation setPhSymbol(String ph_symbol) {
            this.ph_symbol = Optional.ofNullable(ph_symbol);
            return this;
        }

        @Required
        public MachineTranslation setTransText(String trans_text) {
            this.trans_text = trans_text;
            return this;
        }

        @Required
        public MachineTranslation setTransTextAudioUrl(String trans_text_audio_url) {
            this.trans_text_audio_url = trans_text_audio_url;
            return this;
        }

        public MachineTranslation setWordMeaning(String word_meaning) {
            this.word_meaning = Optional.ofNullable(word_meaning);
            return this;
        }

        public MachineTranslation(String trans_text, String trans_text_audio_url) {
            this.trans_text = trans_text;
            this.trans_text_audio_url = trans_text_audio_url;
        }
    }
    
    /**
     * 登录提示
     */
    @NamespaceName(name = "LoginHint", namespace = "Template")
    public static class LoginHint implements InstructionPayload {

        private Optional<String> query = Optional.empty();

        @Required
        private Title title;

        /**
         * The hint type is required and is an object, so the no-argument constructor leaves it
         * null, not DEFAULT. The Jackson default only applies to unrecognised names while reading.
         */
        @Required
        private HintType hint_type;

        public LoginHint() {
        }

        @Required
        public HintType getHintType() {
            return hint_type;
        }

        public Optional<String> getQuery() {
            return query;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public LoginHint setHintType(HintType hint_type) {
            this.hint_type = hint_type;
            return this;
        }

        public LoginHint setQuery(String query) {
            this.query = Optional.ofNullable(query);
            return this;
        }

        @Required
        public LoginHint setTitle(Title title) {
            this.title = title;
            return this;
        }

        public LoginHint(Title title, HintType hint_type) {
            this.title = title;
            this.hint_type = hint_type;
        }
    }
    
    /**
     * The name is required and the identifier optional. Code looking a target up must handle an
     * empty identifier.
     */
    public static class LocalTarget {
        private Optional<String> identifier = Optional.empty();

        @Required
        private String name;

        public LocalTarget() {
        }

        public Optional<String> getIdentifier() {
            return identifier;
        }

        @Required
        public String getName() {
            return name;
        }

        public LocalTarget setIdentifier(String identifier) {
            this.identifier = Optional.ofNullable(identifier);
            return this;
        }

        @Required
        public LocalTarget setName(String name) {
            this.name = name;
            return this;
        }

        public LocalTarget(String name) {
            this.name = name;
        }
    }
    
    /**
     * Mirrors ListsItem, but here images is optional. A sub item also cannot hold further sub
     * items, so the nesting stops at one level.
     */
    public static class ListsSubItem {

        private Optional<List<Image>> images = Optional.empty();

        private Optional<Launcher> launcher = Optional.empty();

        private Optional<Image> skill_icon = Optional.empty();

        @Required
        private Title title;

        @Required
        private String text;

        public ListsSubItem() {
        }

        public Optional<List<Image>> getImages() {
            return images;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public ListsSubItem setImages(List<Image> images) {
            this.images = Optional.ofNullable(images);
            return this;
        }

        public ListsSubItem setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public ListsSubItem setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        @Required
        public ListsSubItem setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public ListsSubItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        public ListsSubItem(Title title, String text) {
            this.title = title;
            this.text = text;
        }
    }
    
    public static class ListsMoreItem {
        @Required
        private Title title;

        @Required
        private Launcher launcher;

        public ListsMoreItem(Title title, Launcher launcher) {
            this.title = title;
            this.launcher = launcher;
        }

        @Required
        public Launcher getLauncher() {
            return launcher;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public ListsMoreItem setLauncher(Launcher launcher) {
            this.launcher = launcher;
            return this;
        }

        @Required
        public ListsMoreItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        public ListsMoreItem() {
        }
    }
    
    /**
     * The images list is required even for the TEXT_ONLY display type. Senders with no image must
     * still pass a list, which may be empty.
     */
    public static class ListsItem {
        private Optional<Launcher> launcher = Optional.empty();

        private Optional<Image> skill_icon = Optional.empty();

        private Optional<List<ListsSubItem>> sub_items = Optional.empty();

        @Required
        private Title title;

        @Required
        private String text;

        @Required
        private List<Image> images;

        public ListsItem() {
        }

        @Required
        public List<Image> getImages() {
            return images;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<List<ListsSubItem>> getSubItems() {
            return sub_items;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public ListsItem setImages(List<Image> images) {
            this.images = images;
            return this;
        }

        public ListsItem setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public ListsItem setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public ListsItem setSubItems(List<ListsSubItem> sub_items) {
            this.sub_items = Optional.ofNullable(sub_items);
            return this;
        }

        @Required
        public ListsItem setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public ListsItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        /**
         * Takes the three required fields. Sub items, launcher and skill icon stay empty.
         */
        public ListsItem(Title title, String text, List<Image> images) {
            this.title = title;
            this.text = text;
            this.images = images;
        }
    }
    
    /**
     * abstracts holds whole Lists payloads, so a detail view nests complete Lists instructions
     * inside itself.
     */
    public static class ListsDetail {

        private Optional<Launcher> launcher = Optional.empty();

        private Optional<List<Lists>> abstracts = Optional.empty();

        @Required
        private Title title;

        @Required
        private Image skill_icon;

        public ListsDetail() {
        }

        public Optional<List<Lists>> getAbstracts() {
            return abstracts;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public ListsDetail setAbstracts(List<Lists> abstracts) {
            this.abstracts = Optional.ofNullable(abstracts);
            return this;
        }

        public ListsDetail setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public ListsDetail setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public ListsDetail setTitle(Title title) {
            this.title = title;
            return this;
        }

        public ListsDetail(Title title, Image skill_icon) {
            this.title = title;
            this.skill_icon = skill_icon;
        }
    }
    
    /**
     * Every field except skill_icon and items is optional, including the title. When
     * item_display_type or type is absent, readers pick their own fallback; it is not UNKNOWN.
     */
    @NamespaceName(name = "Lists", namespace = "Template")
    public static class Lists implements InstructionPayload {

        private Optional<Title> title = Optional.empty();

        private Optional<ListsMoreItem> more = Optional.empty();

        /**
         * An absent value and UNKNOWN are different states. Absent means the field was never set,
         * while UNKNOWN means an unrecognised name was read.
         */
        private Optional<ListsItemDisplayType> item_display_type = Optional.empty();

        private Optional<CustomBackground> background = Optional.empty();

        private Optional<DisplayCommon> display = Optional.empty();

        private Optional<ListsType> type = Optional.empty();

        @Required
        private Image skill_icon;

        @Required
        private List<ListsItem> items;

        public Lists() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<ListsItemDisplayType> getItemDisplayType() {
            return item_display_type;
        }

        @Required
        public List<ListsItem> getItems() {
            return items;
        }

        public Optional<ListsMoreItem> getMore() {
            return more;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        public Optional<ListsType> getType() {
            return type;
        }

        public Lists setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public Lists setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public Lists setItemDisplayType(ListsItemDisplayType item_display_type) {
            this.item_display_type = Optional.ofNullable(item_display_type);
            return this;
        }

        @Required
        public Lists setItems(List<ListsItem> items) {
            this.items = items;
            return this;
        }

        public Lists setMore(ListsMoreItem more) {
            this.more = Optional.ofNullable(more);
            return this;
        }

        @Required
        public Lists setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public Lists setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public Lists setType(ListsType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        /**
         * Takes the two required fields. Everything else, including the title, stays empty.
         */
        public Lists(Image skill_icon, List<ListsItem> items) {
            this.skill_icon = skill_icon;
            this.items = items;
        }
    }

    /**
     * dark_mode is a required primitive. The no-argument constructor therefore yields false, which
     * cannot be told apart from an explicit false.
     */
    public static class CustomBackground {
        private Optional<BackgroundColor> background_color = Optional.empty();

        @Required
        private boolean dark_mode;

        public CustomBackground() {
        }

        public Optional<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        @Required
        public boolean isDarkMode() {
            return dark_mode;
        }

        public CustomBackground setBackgroundColor(BackgroundColor background_color) {
            this.background_color = Optional.ofNullable(background_color);
            return this;
        }

        @Required
        public CustomBackground setDarkMode(boolean dark_mode) {
            this.dark_mode = dark_mode;
            return this;
        }

        public CustomBackground(boolean dark_mode) {
            this.dark_mode = dark_mode;
        }
    }
    
    /**
     * Both titles are required, so a heading with no subtitle must still supply a string, even an
     * empty one. The launcher makes the title itself tappable.
     */
    public static class Title {
        private Optional<Launcher> launcher = Optional.empty();

        @Required
        private String main_title;

        @Required
        private String sub_title;

        public Title() {
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public String getMainTitle() {
            return main_title;
        }

        @Required
        public String getSubTitle() {
            return sub_title;
        }

        public Title setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public Title setMainTitle(String main_title) {
            this.main_title = main_title;
            return this;
        }

        @Required
        public Title setSubTitle(String sub_title) {
            this.sub_title = sub_title;
            return this;
        }

        /**
         * The first argument becomes the main title and the second the subtitle. Both are stored
         * without any null check.
         */
        public Title(String main_title, String sub_title) {
            this.main_title = main_title;
            this.sub_title = sub_title;
        }
    }
}

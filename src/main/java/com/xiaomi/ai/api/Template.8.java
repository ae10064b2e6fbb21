package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import l7.p_2;

import optional.Optional;

import java.util.List;

public class Template {
    public enum PlayInfoType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        JOKE(0),
        POEM(1),
        MUSIC(2),
        STATION(3),
        VOICE_NEWS(4),
        SOUND(5),
        TRANSLATION(6);

        /**
         * The id is fixed per constant and is independent of ordinal(). A constant can therefore
         * be reordered or inserted without changing any other constant's id, as long as each id
         * stays unique.
         */
        private int id;

        PlayInfoType(final int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Layout used to show the items of a PlayInfo. It follows the same rule as PlayInfoType: ids
     * start at 0, and names that match no constant can map to UNKNOWN (-1).
     */
    public enum PlayInfoItemDisplayType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        HORIZONTAL(0),
        VERTICAL(1),
        VERTICAL_LESS(2),
        DETAIL_TITLE_CENTER(3);

        private int id;

        PlayInfoItemDisplayType(final int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Title shown on a template: a main line and a sub line, with an optional launcher.
     */
    public static class Title {
        private Optional<Launcher> launcher = Optional.empty();
        @Required private String main_title;
        @Required private String sub_title;

        public Title() {
        }
        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
        @Required public String getMainTitle() {
            return this.main_title;
        }
        @Required public String getSubTitle() {
            return this.sub_title;
        }
        /**
         * Passing null clears the launcher back to empty; it does not store a null. Every optional
         * setter in this file behaves the same way, through Optional.ofNullable.
         */
        public Title setLauncher(final Launcher val) {
            this.launcher = Optional.ofNullable(val);
            return this;
        }
        @Required public Title setMainTitle(final String val) {
            this.main_title = val;
            return this;
        }
        @Required public Title setSubTitle(final String val) {
            this.sub_title = val;
            return this;
        }
        /**
         * The no-arg constructor leaves both titles null. This constructor sets the two required
         * fields in one step.
         */
        public Title(final String main_title, final String sub_title) {
            this.main_title = main_title;
            this.sub_title = sub_title;
        }
    }

    /**
     * An image given as a list of sources, plus a description and an optional launcher. The list
     * is stored by reference, so changes made to it later show through getSources().
     */
    public static class Image {
        private Optional<ImageLauncher> launcher = Optional.empty();
        @Required private String description;
        @Required private List<ImageSource> sources;

        public Image() {
        }

        @Required public String getDescription() {
            return this.description;
        }
        public Optional<ImageLauncher> getLauncher() {
            return this.launcher;
        }
        @Required public List<ImageSource> getSources() {
            return this.sources;
        }
        @Required public Image setDescription(final String val) {
            this.description = val;
            return this;
        }
        public Image setLauncher(final ImageLauncher val) {
            this.launcher = Optional.ofNullable(val);
            return this;
        }
        @Required public Image setSources(final List<ImageSource> val) {
            this.sources = val;
            return this;
        }
        public Image(final String description, final List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }
    }

    /**
     * Both fields are optional, and this class has only the implicit no-arg constructor, so a new
     * instance has both unset.
     */
    public static class DisplayControl {
        private Optional<Integer> duration = Optional.empty();
        private Optional<DisplayControlType> type = Optional.empty();

        public Optional<Integer> getDuration() {
            return this.duration;
        }
        public Optional<DisplayControlType> getType() {
            return this.type;
        }
        /**
         * The int is boxed before the call to ofNullable, so this setter always produces a present
         * Optional; the duration cannot be cleared once it is set. setDurationInMs, setIsVip and
         * setPayment work the same way with their own primitive types.
         */
        public DisplayControl setDuration(final int val) {
            this.duration = Optional.ofNullable(val);
            return this;
        }
        public DisplayControl setType(final DisplayControlType val) {
            this.type = Optional.ofNullable(val);
            return this;
        }
    }

    /**
     * dark_mode is a primitive boolean, so it reads false until it is set. An instance built with
     * the no-arg constructor therefore cannot tell "not sent" apart from false.
     */
    public static class CustomBackground {
        private Optional<BackgroundColor> background_color = Optional.empty();
        @Required private boolean dark_mode;

        public CustomBackground() {
        }

        public Optional<BackgroundColor> getBackgroundColor() {
            return this.background_color;
        }
        @Required public boolean isDarkMode() {
            return this.dark_mode;
        }
        public CustomBackground setBackgroundColor(final BackgroundColor val) {
            this.background_color = Optional.ofNullable(val);
            return this;
        }
        @Required public CustomBackground setDarkMode(final boolean val) {
            this.dark_mode = val;
            return this;
        }
        public CustomBackground(final boolean dark_mode) {
            this.dark_mode = dark_mode;
        }
    }

    /**
     * A person entry with a required name, id and avatar, and an optional meta_id kept apart from
     * id.
     */
    public static class Cineaste {
        private Optional<String> meta_id = Optional.empty();
        @Required private String name;
        @Required private String id;
        @Required private Image avatar;

        public Cineaste() {
        }

        @Required public Image getAvatar() {
            return this.avatar;
        }
        @Required public String getId() {
            return this.id;
        }
        public Optional<String> getMetaId() {
            return this.meta_id;
        }
        @Required public String getName() {
            return this.name;
        }
        @Required public Cineaste setAvatar(final Image val) {
            this.avatar = val;
            return this;
        }
        @Required public Cineaste setId(final String val) {
            this.id = val;
            return this;
        }
        public Cineaste setMetaId(final String val) {
            this.meta_id = Optional.ofNullable(val);
            return this;
        }
        @Required public Cineaste setName(final String val) {
            this.name = val;
            return this;
        }
        public Cineaste(final String name, final String id, final Image avatar) {
            this.name = name;
            this.id = id;
            this.avatar = avatar;
        }
    }

    @NamespaceName(name = "PlayTTS", namespace = "Template")
    public static class PlayTTS implements InstructionPayload {
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        @Required private List<PlayTTSItem> items;
        @Required private Image skill_icon;

        public PlayTTS() {
        }

        public Optional<CustomBackground> getBackground() {
            return this.background;
        }
        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }
        @Required public List<PlayTTSItem> getItems() {
            return this.items;
        }
        @Required public Image getSkillIcon() {
            return this.skill_icon;
        }
        public PlayTTS setBackground(final CustomBackground val) {
            this.background = Optional.ofNullable(val);
            return this;
        }
        public PlayTTS setDisplay(final DisplayCommon val) {
            this.display = Optional.ofNullable(val);
            return this;
        }
        @Required public PlayTTS setItems(final List<PlayTTSItem> val) {
            this.items = val;
            return this;
        }
        @Required public PlayTTS setSkillIcon(final Image val) {
            this.skill_icon = val;
            return this;
        }
        public PlayTTS(final List<PlayTTSItem> items, final Image skill_icon) {
            this.items = items;
            this.skill_icon = skill_icon;
        }
    }

    /**
     * The provider of a play item: a required name and an optional logo.
     */
    public static class PlayInfoItemProvider {
        private Optional<Image> logo = Optional.empty();
        @Required private String name;

        public PlayInfoItemProvider() {
        }

        public Optional<Image> getLogo() {
            return this.logo;
        }
        @Required public String getName() {
            return this.name;
        }
        public PlayInfoItemProvider setLogo(final Image val) {
            this.logo = Optional.ofNullable(val);
            return this;
        }
        @Required public PlayInfoItemProvider setName(final String val) {
            this.name = val;
            return this;
        }
        public PlayInfoItemProvider(final String name) {
            this.name = name;
        }
    }

    /**
     * One playable entry. audio_id, controls and title are required, and everything else is
     * optional. mv_id is deprecated, and mv_stream holds an AudioPlayer.Stream alongside it.
     */
    public static class PlayInfoItem {
        /**
         * Duration in milliseconds, stored as Integer. The largest value it can hold is about
         * 2,147,483 seconds, roughly 24.8 days.
         */
        private Optional<Integer> duration_in_ms = Optional.empty();
        private Optional<Image> cover = Optional.empty();
        private Optional<PlayInfoItemProvider> provider = Optional.empty();
        private Optional<String> text = Optional.empty();
        private Optional<Common.AudioType> audio_type = Optional.empty();
        private Optional<String> lyric_uri = Optional.empty();
        /**
         * Still read and written through getMvId/setMvId, so keep the field until those are
         * removed.
         */
        @Deprecated private Optional<String> mv_id = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<AudioPlayer.Stream> mv_stream = Optional.empty();
        private Optional<Boolean> is_vip = Optional.empty();
        private Optional<Boolean> payment = Optional.empty();
        @Required private String audio_id;
        /**
         * Control names as plain strings; this class does not check them against any fixed set.
         */
        @Required private List<String> controls;
        @Required private Title title;

        public PlayInfoItem() {
        }

        @Required public String getAudioId() {
            return this.audio_id;
        }
        public Optional<Common.AudioType> getAudioType() {
            return this.audio_type;
        }
        @Required public List<String> getControls() {
            return this.controls;
        }
        public Optional<Image> getCover() {
            return this.cover;
        }
        public Optional<Integer> getDurationInMs() {
            return this.duration_in_ms;
        }
        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
        public Optional<String> getLyricUri() {
            return this.lyric_uri;
        }
        @Deprecated public Optional<String> getMvId() {
            return this.mv_id;
        }
        public Optional<AudioPlayer.Stream> getMvStream() {
            return this.mv_stream;
        }
        public Optional<PlayInfoItemProvider> getProvider() {
            return this.provider;
        }
        public Optional<String> getText() {
            return this.text;
        }
        @Required public Title getTitle() {
            return this.title;
        }
        /**
         * Named with "is" even though it returns an Optional<Boolean>; the value is empty until
         * setPayment has been called.
         */
        public Optional<Boolean> isPayment() {
            return this.payment;
        }
        public Optional<Boolean> isVip() {
            return this.is_vip;
        }
        @Required public PlayInfoItem setAudioId(final String val) {
            this.audio_id = val;
            return this;
        }
        public PlayInfoItem setAudioType(final Common.AudioType val) {
            this.audio_type = Optional.ofNullable(val);
            return this;
        }
        @Required public PlayInfoItem setControls(final List<String> val) {
            this.controls = val;
            return this;
        }
        public PlayInfoItem setCover(final Image val) {
            this.cover = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setDurationInMs(final int val) {
            this.duration_in_ms = Optional.ofNullable(val);
            return this;
        }
        /**
         * The name stays setIsVip, not setVip, to match the is_vip field and its getter isVip().
         */
        public PlayInfoItem setIsVip(final boolean val) {
            this.is_vip = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setLauncher(final Launcher val) {
            this.launcher = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setLyricUri(final String val) {
            this.lyric_uri = Optional.ofNullable(val);
            return this;
        }
        @Deprecated public PlayInfoItem setMvId(final String val) {
            this.mv_id = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setMvStream(final AudioPlayer.Stream val) {
            this.mv_stream = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setPayment(final boolean val) {
            this.payment = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setProvider(final PlayInfoItemProvider val) {
            this.provider = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setText(final String val) {
            this.text = Optional.ofNullable(val);
            return this;
        }
        @Required public PlayInfoItem setTitle(final Title val) {
            this.title = val;
            return this;
        }
        public PlayInfoItem(final String audio_id, final List<String> controls, final Title title) {
            this.audio_id = audio_id;
            this.controls = controls;
            this.title = title;
        }
    }

    /**
     * Playback list payload. Only items is required; the content kind, layout, play behavior,
     * background and display are all optional.
     */
    @NamespaceName(name = "PlayInfo", namespace = "Template")
    public static class PlayInfo implements InstructionPayload {
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayControl> display_control = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<PlayInfoItemDisplayType> display_type = Optional.empty();
        private Optional<AudioPlayer.PlayBehavior> play_behavior = Optional.empty();
        private Optional<PlayInfoType> type = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        /**
         * Returned exactly as set; this class gives cp no further meaning.
         */
        private Optional<String> cp = Optional.empty();
        @Required private List<PlayInfoItem> items;

        public PlayInfo() {
        }

        public Optional<CustomBackground> getBackground() {
            return this.background;
        }
        public Optional<String> getCp() {
            return this.cp;
        }
        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }
        public Optional<DisplayControl> getDisplayControl() {
            return this.display_control;
        }
        public Optional<PlayInfoItemDisplayType> getDisplayType() {
            return this.display_type;
        }
        @Required public List<PlayInfoItem> getItems() {
            return this.items;
        }
        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
        public Optional<AudioPlayer.PlayBehavior> getPlayBehavior() {
            return this.play_behavior;
        }
        public Optional<Image> getSkillIcon() {
            return this.skill_icon;
        }
        public Optional<PlayInfoType> getType() {
            return this.type;
        }
        public PlayInfo setBackground(final CustomBackground val) {
            this.background = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setCp(final String val) {
            this.cp = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setDisplay(final DisplayCommon val) {
            this.display = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setDisplayControl(final DisplayControl val) {
            this.display_control = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setDisplayType(final PlayInfoItemDisplayType val) {
            this.display_type = Optional.ofNullable(val);
            return this;
        }
        @Required public PlayInfo setItems(final List<PlayInfoItem> val) {
            this.items = val;
            return this;
        }
        public PlayInfo setLauncher(final Launcher val) {
            this.launcher = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setPlayBehavior(final AudioPlayer.PlayBehavior val) {
            this.play_behavior = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setSkillIcon(final Image val) {
            this.skill_icon = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setType(final PlayInfoType val) {
            this.type = Optional.ofNullable(val);
            return this;
        }
        /**
         * The only constructor that takes the required field; everything else is set through the
         * chained setters.
         */
        public PlayInfo(final List<PlayInfoItem> items) {
            this.items = items;
        }
    }

    /**
     * Result of a person search: a hit level, a count and the matching entries. hits is a long and
     * is not tied to cineastes.size(); nothing here keeps the two in step.
     */
    @NamespaceName(name = "PersonSearchList", namespace = "Template")
    public static class PersonSearchList implements InstructionPayload {
        @Required private SearchHitLevel hit_level;
        /**
         * Primitive long, so it reads 0 until it is set.
         */
        @Required private long hits;
        @Required private List<Cineaste> cineastes;

        public PersonSearchList(final SearchHitLevel hit_level, final long hits,
            final List<Cineaste> cineastes) {
            this.hit_level = hit_level;
            this.hits = hits;
            this.cineastes = cineastes;
        }

        @Required public List<Cineaste> getCineastes() {
            return this.cineastes;
        }
        @Required public SearchHitLevel getHitLevel() {
            return this.hit_level;
        }
        @Required public long getHits() {
            return this.hits;
        }
        @Required public PersonSearchList setCineastes(final List<Cineaste> val) {
            this.cineastes = val;
            return this;
        }
        @Required public PersonSearchList setHitLevel(final SearchHitLevel val) {
            this.hit_level = val;
            return this;
        }
        @Required public PersonSearchList setHits(final long val) {
            this.hits = val;
            return this;
        }
        public PersonSearchList() {
        }
    }

    /**
     * A single key/value fact about a person. Both strings are required, and duplicate keys are
     * not rejected here.
     */
    public static class PersonMeta {
        @Required private String meta_key;
        @Required private String meta_value;

        public PersonMeta(final String meta_key, final String meta_value) {
            this.meta_key = meta_key;
            this.meta_value = meta_value;
        }

        @Required public String getMetaKey() {
            return this.meta_key;
        }
        @Required public String getMetaValue() {
            return this.meta_value;
        }
        @Required public PersonMeta setMetaKey(final String val) {
            this.meta_key = val;
            return this;
        }
        @Required public PersonMeta setMetaValue(final String val) {
            this.meta_value = val;
            return this;
        }
        public PersonMeta() {
        }
    }

    /**
     * Candidates offered when a person query matches more than one entry. hits is an int, while
     * PersonSearchList uses a long, and it is set separately from candidates.size().
     */
    @NamespaceName(name = "PersonDisambiguation", namespace = "Template")
    public static class PersonDisambiguation implements InstructionPayload {
        @Required private int hits;
        @Required private List<CineasteWithTag> candidates;

        public PersonDisambiguation(final int hits,
            final List<CineasteWithTag> candidates) {
            this.hits = hits;
            this.candidates = candidates;
        }

        @Required public List<CineasteWithTag> getCandidates() {
            return this.candidates;
        }
        @Required public int getHits() {
            return this.hits;
        }
        @Required public PersonDisambiguation setCandidates(final List<CineasteWithTag> val) {
            this.candidates = val;
            return this;
        }
        @Required public PersonDisambiguation setHits(final int val) {
            this.hits = val;
            return this;
        }
        public PersonDisambiguation() {
        }
    }

    /**
     * Detail payload that wraps exactly one Cineaste.
     */
    @NamespaceName(name = "PersonDetail", namespace = "Template")
    public static class PersonDetail implements InstructionPayload {
        @Required private Cineaste cineaste;

        public PersonDetail(final Cineaste cineaste) {
            this.cineaste = cineaste;
        }

        @Required public Cineaste getCineaste() {
            return this.cineaste;
        }
        @Required public PersonDetail setCineaste(final Cineaste val) {
            this.cineaste = val;
            return this;
        }
        public PersonDetail() {
        }
    }

    /**
     * Person card with a required name and description. The avatar, metas and display are
     * optional.
     */
    @NamespaceName(name = "Person", namespace = "Template")
    public static class Person implements InstructionPayload {
        private Optional<Image> avatar = Optional.empty();
        private Optional<List<PersonMeta>> metas = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        @Required private String name;
        @Required private String desc;

        public Person() {
        }

        public Optional<Image> getAvatar() {
            return this.avatar;
        }
        @Required public String getDesc() {
            return this.desc;
        }
        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }
        public Optional<List<PersonMeta>> getMetas() {
            return this.metas;
        }
        @Required public String getName() {
            return this.name;
        }
        public Person setAvatar(final Image val) {
            this.avatar = Optional.ofNullable(val);
            return this;
        }
        @Required public Person setDesc(final String val) {
            this.desc = val;
            return this;
        }
        public Person setDisplay(final DisplayCommon val) {
            this.display = Optional.ofNullable(val);
            return this;
        }
        /**
         * Passing null leaves metas empty, while an empty list gives a present Optional that holds
         * no entries. Readers may need to handle both cases.
         */
        public Person setMetas(final List<PersonMeta> val) {
            this.metas = Optional.ofNullable(val);
            return this;
        }
        @Required public Person setName(final String val) {
            this.name = val;
            return this;
        }
        public Person(final String name, final String desc) {
            this.name = name;
            this.desc = desc;
        }
    }

    /**
     * Target of a path jump. All five strings are required, and this class does not check any of
     * them.
     */
    public static class PathTarget {
        @Required private String name;
        @Required private String id;
        @Required private String action;
        @Required private String pkg_name;
        @Required private String text;

        public PathTarget(final String name, final String id, final String action,
            final String pkg_name, final String text) {
            this.name = name;
            this.id = id;
            this.action = action;
            this.pkg_name = pkg_name;
            this.text = text;
        }

        @Required public String getAction() {
            return this.action;
        }
        @Required public String getId() {
            return this.id;
        }
        @Required public String getName() {
            return this.name;
        }
        @Required public String getPkgName() {
            return this.pkg_name;
        }
        @Required public String getText() {
            return this.text;
        }
        @Required public PathTarget setAction(final String val) {
            this.action = val;
            return this;
        }
        @Required public PathTarget setId(final String val) {
            this.id = val;
            return this;
        }
        @Required public PathTarget setName(final String val) {
            this.name = val;
            return this;
        }
        @Required public PathTarget setPkgName(final String val) {
            this.pkg_name = val;
            return this;
        }
        @Required public PathTarget setText(final String val) {
            this.text = val;
            return this;
        }
        public PathTarget() {
        }
    }

    /**
     * Request details attached to a path jump. uri and local_skill_name are required, while
     * pkg_name and identifier are optional.
     */
    public static class PathJumpEventRequestInfo {
        private Optional<String> pkg_name = Optional.empty();
        private Optional<String> identifier = Optional.empty();
        @Required private String uri;
        @Required private String local_skill_name;

        public PathJumpEventRequestInfo() {
        }

        public Optional<String> getIdentifier() {
            return this.identifier;
        }
        @Required public String getLocalSkillName() {
            return this.local_skill_name;
        }
        public Optional<String> getPkgName() {
            return this.pkg_name;
        }
        @Required public String getUri() {
            return this.uri;
        }
        public PathJumpEventRequestInfo setIdentifier(final String val) {
            this.identifier = Optional.ofNullable(val);
            return this;
        }
        @Required public PathJumpEventRequestInfo setLocalSkillName(final String val) {
            this.local_skill_name = val;
            return this;
        }
        public PathJumpEventRequestInfo setPkgName(final String val) {
            this.pkg_name = Optional.ofNullable(val);
            return this;
        }
        @Required public PathJumpEventRequestInfo setUri(final String val) {
            this.uri = val;
            return this;
        }
        public PathJumpEventRequestInfo(final String uri, final String local_skill_name) {
            this.uri = uri;
            this.local_skill_name = local_skill_name;
        }
    }

    /**
     * Jump along a list of path steps to a target. Both the paths list and the target are
     * required.
     */
    @NamespaceName(name = "PathJump", namespace = "Template")
    public static class PathJump implements InstructionPayload {
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<String> description = Optional.empty();
        /**
         * Unlike the other fields here, this one is camelCase. That is the name serialization sees
         * unless it is mapped somewhere else.
         */
        private Optional<PathJumpEventRequestInfo> pathJumpEventRequestInfo = Optional.empty();
        @Required private List<PathItem> paths;
        @Required private PathTarget target;

        public PathJump() {
        }

        public Optional<String> getDescription() {
            return this.description;
        }
        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
        public Optional<PathJumpEventRequestInfo> getPathJumpEventRequestInfo() {
            return this.pathJumpEventRequestInfo;
        }
        @Required public List<PathItem> getPaths() {
            return this.paths;
        }
        @Required public PathTarget getTarget() {
            return this.target;
        }
        public PathJump setDescription(final String val) {
            this.description = Optional.ofNullable(val);
            return this;
        }
        public PathJump setLauncher(final Launcher val) {
            this.launcher = Optional.ofNullable(val);
            return this;
        }
        public PathJump setPathJumpEventRequestInfo(final PathJumpEventRequestInfo val) {
            this.pathJumpEventRequestInfo = Optional.ofNullable(val);
            return this;
        }
        @Required public PathJump setPaths(final List<PathItem> val) {
            this.paths = val;
            return this;
        }
        @Required public PathJump setTarget(final PathTarget val) {
            this.target = val;
            return this;
        }
        public PathJump(final List<PathItem> paths, final PathTarget target) {
            this.paths = paths;
            this.target = target;
        }
    }

    /**
     * One step of a path. Only the display name is required; the id and icon may be absent.
     */
    public static class PathItem {
        private Optional<String> id = Optional.empty();
        private Optional<String> icon = Optional.empty();
        @Required private String name;

        public PathItem() {
        }

        public Optional<String> getIcon() {
            return this.icon;
        }
        public Optional<String> getId() {
            return this.id;
        }
        @Required public String getName() {
            return this.name;
        }
        public PathItem setIcon(final String val) {
            this.icon = Optional.ofNullable(val);
            return this;
        }
        public PathItem setId(final String val) {
            this.id = Optional.ofNullable(val);
            return this;
        }
        @Required public PathItem setName(final String val) {
            this.name = val;
            return this;
        }
        public PathItem(final String name) {
            this.name = name;
        }
    }

    /**
     * Carries a result of type p_2 under the "OralExamination" name.
     */
    @NamespaceName(name = "OralExamination", namespace = "Template")
    public static class OralExamination implements InstructionPayload {
        @Required private p_2 result;

        public OralExamination(final p_2 result) {
            this.result = result;
        }

        @Required public p_2 getResult() {
            return this.result;
        }
        @Required public OralExamination setResult(final p_2 val) {
            this.result = val;
            return this;
        }
        public OralExamination() {
        }
    }
}

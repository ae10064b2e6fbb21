package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

/**
 * Holder for the nested card types; it has no state of its own, and every member is a static
 * nested class or enum.
 */
public class Template {
    /**
     * One side of a match. Only the name is required; the image and the score start out empty.
     */
    public static class SportMatchTeam {
        private Optional<Image> image = Optional.empty();
        private Optional<Integer> score = Optional.empty();
        @Required
        private String name;

        /**
         * The no-arg form leaves the required name null until setName is called.
         */
        public SportMatchTeam() {
        }

        public Optional<Image> getImage() {
            return image;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<Integer> getScore() {
            return score;
        }

        public SportMatchTeam setImage(final Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        @Required
        public SportMatchTeam setName(final String name) {
            this.name = name;
            return this;
        }

        /**
         * The int argument is boxed before it reaches ofNullable, so it is never null. After this
         * call the score always holds a value, and this setter cannot clear it.
         */
        public SportMatchTeam setScore(final int score) {
            this.score = Optional.ofNullable(score);
            return this;
        }

        /**
         * Only the required name is set here. The image and the score keep their empty defaults.
         */
        public SportMatchTeam(
            final String name
        ) {
            this.name = name;
        }
    }

    /**
     * Picture reference with a required description and a required list of sources. The launcher
     * is the only optional part.
     */
    public static class Image {
        private Optional<ImageLauncher> launcher = Optional.empty();
        @Required
        private String description;
        @Required
        private List<ImageSource> sources;

        /**
         * The no-arg form leaves description and sources null until they are set.
         */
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
        public Image setDescription(final String description) {
            this.description = description;
            return this;
        }

        public Image setLauncher(final ImageLauncher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        /**
         * The list is stored as passed, with no copy and no wrapping. Later changes to the
         * caller's list show through getSources.
         */
        @Required
        public Image setSources(final List<ImageSource> sources) {
            this.sources = sources;
            return this;
        }

        /**
         * Fills both required fields. The launcher stays empty until setLauncher is called.
         */
        public Image(final String description, final List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }
    }

    /**
     * A time line with an optional icon. Only the time text is required.
     */
    public static class FacilityTime {
        private Optional<Image> icon = Optional.empty();
        /**
         * time
         */
        @Required
        private String time;

        public FacilityTime() {
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getTime() {
            return time;
        }

        public FacilityTime setIcon(final Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        @Required
        public FacilityTime setTime(final String time) {
            this.time = time;
            return this;
        }

        public FacilityTime(final String time) {
            this.time = time;
        }
    }

    /**
     * A location line with an optional icon. Only the location text is required.
     */
    public static class FacilityLocation {
        private Optional<Image> icon = Optional.empty();
        /**
         * location
         */
        @Required
        private String location;

        public FacilityLocation() {
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getLocation() {
            return location;
        }

        public FacilityLocation setIcon(final Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        @Required
        public FacilityLocation setLocation(final String location) {
            this.location = location;
            return this;
        }

        public FacilityLocation(final String location) {
            this.location = location;
        }
    }

    /**
     * Each constant carries a fixed numeric id that differs from its ordinal. For example, UNKNOWN
     * has ordinal 0 but id -1, and FINISHED has ordinal 3 but id 2. Use getId, not ordinal(),
     * wherever the numeric code matters.
     */
    public enum SportMatchStatus {
        /**
         * When the Jackson mapper has unknown-enum-to-default reading turned on, an unrecognised
         * status value reads as UNKNOWN instead of failing.
         */
        @JsonEnumDefaultValue UNKNOWN(-1), NOT_STARTED(0), ON_GOING(1), FINISHED(2), IN_LIVE(3), LIVE_EXCEPTION(4);

        private int id;

        private SportMatchStatus(final int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }
    }

    /**
     * The ids run -1, 0, 1, so ordinal() and getId differ by one for every constant.
     */
    public enum SmartCapsuleType {
        /**
         * UNKNOWN is the Jackson fallback for unrecognised values when that feature is on.
         */
        @JsonEnumDefaultValue UNKNOWN(-1), LOADING(0), COMPLETION(1);

        private int id;

        private SmartCapsuleType(final int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }
    }

    /**
     * The ids here equal the ordinals, 0 to 4, but only because DEFAULT comes first. Inserting a
     * constant earlier would break that match, while getId would stay fixed.
     */
    public enum SingleButtonStyleType {
        /**
         * DEFAULT, not an UNKNOWN constant, is the Jackson fallback for this enum.
         */
        @JsonEnumDefaultValue DEFAULT(0), RESULT_OPERATION(1), AI_INPUT_EDIT(2), SEARCH_ENHANCER(3), MICAR_USER_MANUAL(4);

        private int id;

        private SingleButtonStyleType(final int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }
    }

    /**
     * The ids are -1, 0 and 1, with UNKNOWN as the fallback. START is ordinal 1 but id 0.
     */
    public enum ShowOneCardType {
        @JsonEnumDefaultValue UNKNOWN(-1), START(0), APPEND(1);

        private int id;

        private ShowOneCardType(final int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }
    }

    /**
     * All matches on one date. Both the date string and the moments list are required.
     */
    public static class SportMatchSchedule {
        /**
         * string
         */
        @Required
        private String date;
        @Required
        private List<SportMatchMoment> moments;

        /**
         * The required fields come first in this constructor. The no-arg form further down leaves
         * both of them null.
         */
        public SportMatchSchedule(
            final String date,
            final List<SportMatchMoment> moments
        ) {
            this.date = date;
            this.moments = moments;
        }

        @Required
        public String getDate() {
            return date;
        }

        @Required
        public List<SportMatchMoment> getMoments() {
            return moments;
        }

        @Required
        public SportMatchSchedule setDate(final String date) {
            this.date = date;
            return this;
        }

        @Required
        public SportMatchSchedule setMoments(final List<SportMatchMoment> moments) {
            this.moments = moments;
            return this;
        }

        public SportMatchSchedule() {
        }
    }

    /**
     * A single scheduled match entry. The fields use snake_case names, while the accessors are
     * camelCase, for example start_time and getStartTime.
     */
    public static class SportMatchMoment {
        private Optional<String> sub_event_stage = Optional.empty();
        private Optional<String> participants = Optional.empty();
        private Optional<String> group = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<List<SportMatchTeam>> teams = Optional.empty();
        /**
         * Required values are start_time, status, event and sub_event. The stage, participants,
         * group, launcher and teams are optional and start empty.
         */
        @Required
        private String start_time;
        @Required
        private SportMatchStatus status;
        @Required
        private String event;
        @Required
        private String sub_event;

        public SportMatchMoment() {
        }

        @Required
        public String getEvent() {
            return event;
        }

        public Optional<String> getGroup() {
            return group;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<String> getParticipants() {
            return participants;
        }

        @Required
        public String getStartTime() {
            return start_time;
        }

        @Required
        public SportMatchStatus getStatus() {
            return status;
        }

        @Required
        public String getSubEvent() {
            return sub_event;
        }

        public Optional<String> getSubEventStage() {
            return sub_event_stage;
        }

        public Optional<List<SportMatchTeam>> getTeams() {
            return teams;
        }

        @Required
        public SportMatchMoment setEvent(final String event) {
            this.event = event;
            return this;
        }

        public SportMatchMoment setGroup(final String group) {
            this.group = Optional.ofNullable(group);
            return this;
        }

        public SportMatchMoment setLauncher(final Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public SportMatchMoment setParticipants(final String participants) {
            this.participants = Optional.ofNullable(participants);
            return this;
        }

        @Required
        public SportMatchMoment setStartTime(final String start_time) {
            this.start_time = start_time;
            return this;
        }

        /**
         * Stored as passed. A null status is not replaced with UNKNOWN here.
         */
        @Required
        public SportMatchMoment setStatus(final SportMatchStatus status) {
            this.status = status;
            return this;
        }

        @Required
        public SportMatchMoment setSubEvent(final String sub_event) {
            this.sub_event = sub_event;
            return this;
        }

        public SportMatchMoment setSubEventStage(final String sub_event_stage) {
            this.sub_event_stage = Optional.ofNullable(sub_event_stage);
            return this;
        }

        /**
         * The teams list is wrapped, not copied.
         */
        public SportMatchMoment setTeams(final List<SportMatchTeam> teams) {
            this.teams = Optional.ofNullable(teams);
            return this;
        }

        /**
         * The argument order is start_time, status, event, sub_event. Three of these are Strings,
         * so swapping start_time, event or sub_event still compiles.
         */
        public SportMatchMoment(
            final String start_time,
            final SportMatchStatus status,
            final String event,
            final String sub_event
        ) {
            this.start_time = start_time;
            this.status = status;
            this.event = event;
            this.sub_event = sub_event;
        }
    }

    /**
     * One row of a medal table. The country and five int counts are required; the goals_fumbles
     * text, the image and the group are optional.
     */
    public static class SportMatchMedalRank {
        private Optional<String> goals_fumbles = Optional.empty();
        private Optional<Image> image = Optional.empty();
        private Optional<String> group = Optional.empty();
        /**
         * The int fields default to 0 under the no-arg constructor, so an unset count cannot be
         * told apart from a real zero.
         */
        @Required
        private String country;
        @Required
        private int rank;
        @Required
        private int total;
        @Required
        private int gold;
        @Required
        private int silver;
        @Required
        private int bronze;

        public SportMatchMedalRank() {
        }

        /**
         * Each medal count is a plain int with no range check in this class.
         */
        @Required
        public int getBronze() {
            return bronze;
        }

        @Required
        public String getCountry() {
            return country;
        }

        public Optional<String> getGoalsFumbles() {
            return goals_fumbles;
        }

        @Required
        public int getGold() {
            return gold;
        }

        public Optional<String> getGroup() {
            return group;
        }

        public Optional<Image> getImage() {
            return image;
        }

        @Required
        public int getRank() {
            return rank;
        }

        @Required
        public int getSilver() {
            return silver;
        }

        @Required
        public int getTotal() {
            return total;
        }

        @Required
        public SportMatchMedalRank setBronze(final int bronze) {
            this.bronze = bronze;
            return this;
        }

        @Required
        public SportMatchMedalRank setCountry(final String country) {
            this.country = country;
            return this;
        }

        public SportMatchMedalRank setGoalsFumbles(final String goals_fumbles) {
            this.goals_fumbles = Optional.ofNullable(goals_fumbles);
            return this;
        }

        @Required
        public SportMatchMedalRank setGold(final int gold) {
            this.gold = gold;
            return this;
        }

        public SportMatchMedalRank setGroup(final String group) {
            this.group = Optional.ofNullable(group);
            return this;
        }

        public SportMatchMedalRank setImage(final Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        @Required
        public SportMatchMedalRank setRank(final int rank) {
            this.rank = rank;
            return this;
        }

        @Required
        public SportMatchMedalRank setSilver(final int silver) {
            this.silver = silver;
            return this;
        }

        @Required
        public SportMatchMedalRank setTotal(final int total) {
            this.total = total;
            return this;
        }

        /**
         * After country come five int parameters in the order rank, total, gold, silver, bronze.
         * Any mix-up among them still compiles. For example, passing gold as the rank turns a
         * first place into whatever the gold count is.
         */
        public SportMatchMedalRank(
            final String country,
            final int rank,
            final int total,
            final int gold,
            final int silver,
            final int bronze
        ) {
            this.country = country;
            this.rank = rank;
            this.total = total;
            this.gold = gold;
            this.silver = silver;
            this.bronze = bronze;
        }
    }

    /**
     * A top-level card payload. The annotation gives it namespace Template and name SportMatch.
     */
    @NamespaceName(name = "SportMatch", namespace = "Template")
    public static class SportMatch implements InstructionPayload {
        private Optional<List<SportMatchSchedule>> schedule = Optional.empty();
        private Optional<List<SportMatchMedalRank>> medal_ranks = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        /**
         * string
         */
        @Required
        private String name;
        /**
         * Required cover image, stored directly rather than wrapped in Optional.
         */
        @Required
        private Image cp;

        public SportMatch() {
        }

        @Required
        public Image getCp() {
            return cp;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<List<SportMatchMedalRank>> getMedalRanks() {
            return medal_ranks;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<List<SportMatchSchedule>> getSchedule() {
            return schedule;
        }

        @Required
        public SportMatch setCp(final Image cp) {
            this.cp = cp;
            return this;
        }

        public SportMatch setLauncher(final Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public SportMatch setMedalRanks(final List<SportMatchMedalRank> medal_ranks) {
            this.medal_ranks = Optional.ofNullable(medal_ranks);
            return this;
        }

        @Required
        public SportMatch setName(final String name) {
            this.name = name;
            return this;
        }

        public SportMatch setSchedule(final List<SportMatchSchedule> schedule) {
            this.schedule = Optional.ofNullable(schedule);
            return this;
        }

        /**
         * Sets the two required fields. The schedule, medal_ranks and launcher stay empty.
         */
        public SportMatch(
            final String name,
            final Image cp
        ) {
            this.name = name;
            this.cp = cp;
        }
    }

    /**
     * Payload under Template/SmartHotels. Its only field, the hotels list, is required.
     */
    @NamespaceName(name = "SmartHotels", namespace = "Template")
    public static class SmartHotels implements InstructionPayload {
        @Required
        private List<SmartHotel> hotels;

        /**
         * The list is stored as passed. An empty list is accepted as is.
         */
        public SmartHotels(
            final List<SmartHotel> hotels
        ) {
            this.hotels = hotels;
        }

        @Required
        public List<SmartHotel> getHotels() {
            return hotels;
        }

        @Required
        public SmartHotels setHotels(final List<SmartHotel> hotels) {
            this.hotels = hotels;
            return this;
        }

        public SmartHotels() {
        }
    }

    /**
     * Wi-Fi line with an optional icon. The wifi text is required.
     */
    public static class SmartHotelWifi {
        private Optional<Image> icon = Optional.empty();
        /**
         * WI-FI
         */
        @Required
        private String wifi;

        public SmartHotelWifi() {
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getWifi() {
            return wifi;
        }

        public SmartHotelWifi setIcon(final Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        @Required
        public SmartHotelWifi setWifi(final String wifi) {
            this.wifi = wifi;
            return this;
        }

        public SmartHotelWifi(final String wifi) {
            this.wifi = wifi;
        }
    }

    /**
     * A text block for a hotel. The content is required; the icon, wifi and base_infos are
     * optional.
     */
    public static class SmartHotelSummary {
        private Optional<Image> icon = Optional.empty();
        private Optional<SmartHotelWifi> wifi = Optional.empty();
        private Optional<List<SmartHotelBaseInfo>> base_infos = Optional.empty();
        /**
         * 文本
         */
        @Required
        private String content;

        public SmartHotelSummary() {
        }

        public Optional<List<SmartHotelBaseInfo>> getBaseInfos() {
            return base_infos;
        }

        @Required
        public String getContent() {
            return content;
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        public Optional<SmartHotelWifi> getWifi() {
            return wifi;
        }

        public SmartHotelSummary setBaseInfos(final List<SmartHotelBaseInfo> base_infos) {
            this.base_infos = Optional.ofNullable(base_infos);
            return this;
        }

        @Required
        public SmartHotelSummary setContent(final String content) {
            this.content = content;
            return this;
        }

        public SmartHotelSummary setIcon(final Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public SmartHotelSummary setWifi(final SmartHotelWifi wifi) {
            this.wifi = Optional.ofNullable(wifi);
            return this;
        }

        public SmartHotelSummary(final String content) {
            this.content = content;
        }
    }

    /**
     * A hotel facility. Only its name is required. The location and time reuse FacilityLocation
     * and FacilityTime.
     */
    public static class SmartHotelFacility {
        private Optional<Image> image = Optional.empty();
        private Optional<FacilityLocation> location = Optional.empty();
        private Optional<FacilityTime> time = Optional.empty();
        private Optional<String> desc = Optional.empty();
        /**
         * 名称
         */
        @Required
        private String name;

        public SmartHotelFacility() {
        }

        public Optional<String> getDesc() {
            return desc;
        }

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<FacilityLocation> getLocation() {
            return location;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<FacilityTime> getTime() {
            return time;
        }

        public SmartHotelFacility setDesc(final String desc) {
            this.desc = Optional.ofNullable(desc);
            return this;
        }

        public SmartHotelFacility setImage(final Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public SmartHotelFacility setLocation(final FacilityLocation location) {
            this.location = Optional.ofNullable(location);
            return this;
        }

        @Required
        public SmartHotelFacility setName(final String name) {
            this.name = name;
            return this;
        }

        public SmartHotelFacility setTime(final FacilityTime time) {
            this.time = Optional.ofNullable(time);
            return this;
        }

        public SmartHotelFacility(final String name) {
            this.name = name;
        }
    }

    /**
     * A small text entry with an optional icon. It is used both in SmartHotelSummary and directly
     * on SmartHotel.
     */
    public static class SmartHotelBaseInfo {
        private Optional<Image> icon = Optional.empty();
        @Required
        private String text;

        public SmartHotelBaseInfo() {
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getText() {
            return text;
        }

        public SmartHotelBaseInfo setIcon(final Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        @Required
        public SmartHotelBaseInfo setText(final String text) {
            this.text = text;
            return this;
        }

        public SmartHotelBaseInfo(final String text) {
            this.text = text;
        }
    }

    /**
     * Every field is optional and there is no explicit constructor, so the implicit no-arg one
     * yields a hotel whose fields are all empty.
     */
    public static class SmartHotel {
        private Optional<String> name = Optional.empty();
        private Optional<Image> image = Optional.empty();
        /**
         * Kept alongside base_infos and facilities. Its accessors stay marked as deprecated as
         * well.
         */
        @Deprecated
        private Optional<SmartHotelSummary> summary = Optional.empty();
        private Optional<List<SmartHotelFacility>> facilities = Optional.empty();
        /**
         * Kept only behind deprecated accessors.
         */
        @Deprecated
        private Optional<SmartHotelCategory> category = Optional.empty();
        private Optional<List<SmartHotelBaseInfo>> base_infos = Optional.empty();

        public Optional<List<SmartHotelBaseInfo>> getBaseInfos() {
            return base_infos;
        }

        @Deprecated
        public Optional<SmartHotelCategory> getCategory() {
            return category;
        }

        public Optional<List<SmartHotelFacility>> getFacilities() {
            return facilities;
        }

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<String> getName() {
            return name;
        }

        @Deprecated
        public Optional<SmartHotelSummary> getSummary() {
            return summary;
        }

        public SmartHotel setBaseInfos(final List<SmartHotelBaseInfo> base_infos) {
            this.base_infos = Optional.ofNullable(base_infos);
            return this;
        }

        @Deprecated
        public SmartHotel setCategory(final SmartHotelCategory category) {
            this.category = Optional.ofNullable(category);
            return this;
        }

        public SmartHotel setFacilities(final List<SmartHotelFacility> facilities) {
            this.facilities = Optional.ofNullable(facilities);
            return this;
        }

        public SmartHotel setImage(final Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public SmartHotel setName(final String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        @Deprecated
        public SmartHotel setSummary(final SmartHotelSummary summary) {
            this.summary = Optional.ofNullable(summary);
            return this;
        }
    }

    /**
     * Payload under Template/SmartCapsule. Only the type is required.
     */
    @NamespaceName(name = "SmartCapsule", namespace = "Template")
    public static class SmartCapsule implements InstructionPayload {
        private Optional<String> message = Optional.empty();
        private Optional<Integer> time = Optional.empty();
        @Required
        private SmartCapsuleType type;

        public SmartCapsule() {
        }

        public Optional<String> getMessage() {
            return message;
        }

        public Optional<Integer> getTime() {
            return time;
        }

        @Required
        public SmartCapsuleType getType() {
            return type;
        }

        public SmartCapsule setMessage(final String message) {
            this.message = Optional.ofNullable(message);
            return this;
        }

        /**
         * The int is boxed before wrapping, so once this is called the time always holds a value.
         */
        public SmartCapsule setTime(final int time) {
            this.time = Optional.ofNullable(time);
            return this;
        }

        @Required
        public SmartCapsule setType(final SmartCapsuleType type) {
            this.type = type;
            return this;
        }

        /**
         * The message and time stay empty until they are set.
         */
        public SmartCapsule(
            final SmartCapsuleType type
        ) {
            this.type = type;
        }
    }

    /**
     * Payload under Template/SingleButton. The button is required. The style type is optional and,
     * unlike the enum's Jackson default, stays empty when unset.
     */
    @NamespaceName(name = "SingleButton", namespace = "Template")
    public static class SingleButton implements InstructionPayload {
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<SingleButtonStyleType> type = Optional.empty();
        @Required
        private Button button;

        public SingleButton() {
        }

        @Required
        public Button getButton() {
            return button;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<SingleButtonStyleType> getType() {
            return type;
        }

        @Required
        public SingleButton setButton(final Button button) {
            this.button = button;
            return this;
        }

        public SingleButton setSkillIcon(final Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        /**
         * Wrapped in Optional, unlike the required fields, which are stored bare.
         */
        public SingleButton setType(final SingleButtonStyleType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        public SingleButton(
            final Button button
        ) {
            this.button = button;
        }
    }

    /**
     * Payload under Template/ShowOneCard with a single required display type.
     */
    @NamespaceName(name = "ShowOneCard", namespace = "Template")
    public static class ShowOneCard implements InstructionPayload {
        @Required
        private ShowOneCardType display_type;

        public ShowOneCard(
            final ShowOneCardType display_type
        ) {
            this.display_type = display_type;
        }

        @Required
        public ShowOneCardType getDisplayType() {
            return display_type;
        }

        @Required
        public ShowOneCard setDisplayType(final ShowOneCardType display_type) {
            this.display_type = display_type;
            return this;
        }

        public ShowOneCard() {
        }
    }

    /**
     * Payload under Template/ShowLargeLanguageModelRequestCard, carrying only the required query
     * text.
     */
    @NamespaceName(name = "ShowLargeLanguageModelRequestCard", namespace = "Template")
    public static class ShowLargeLanguageModelRequestCard implements InstructionPayload {
        @Required
        private String query;

        public ShowLargeLanguageModelRequestCard(
            final String query
        ) {
            this.query = query;
        }

        @Required
        public String getQuery() {
            return query;
        }

        @Required
        public ShowLargeLanguageModelRequestCard setQuery(final String query) {
            this.query = query;
            return this;
        }

        public ShowLargeLanguageModelRequestCard() {
        }
    }

    /**
     * Payload under Template/ShortcutNewUserGuide. All three fields are required Strings.
     */
    @NamespaceName(name = "ShortcutNewUserGuide", namespace = "Template")
    public static class ShortcutNewUserGuide implements InstructionPayload {
        /**
         * 技能id
         */
        @Required
        private String skill_id;
        /**
         * 新手引导气泡的内容
         */
        @Required
        private String message;
        /**
         * 实验id
         */
        @Required
        private String exp_id;

        /**
         * The parameter order is skill_id, message, exp_id. All three are Strings, so a swapped
         * order still compiles.
         */
        public ShortcutNewUserGuide(
            final String skill_id,
            final String message,
            final String exp_id
        ) {
            this.skill_id = skill_id;
            this.message = message;
            this.exp_id = exp_id;
        }

        @Required
        public String getExpId() {
            return exp_id;
        }

        @Required
        public String getMessage() {
            return message;
        }

        @Required
        public String getSkillId() {
            return skill_id;
        }

        @Required
        public ShortcutNewUserGuide setExpId(final String exp_id) {
            this.exp_id = exp_id;
            return this;
        }

        @Required
        public ShortcutNewUserGuide setMessage(final String message) {
            this.message = message;
            return this;
        }

        @Required
        public ShortcutNewUserGuide setSkillId(final String skill_id) {
            this.skill_id = skill_id;
            return this;
        }

        /**
         * The no-arg form leaves all three fields null until they are set.
         */
        public ShortcutNewUserGuide() {
        }
    }

    /**
     * One recommended shop. The shop_info is required; the launcher and button are optional.
     */
    public static class ShopRecommendationItem {
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Button> button = Optional.empty();
        /**
         * 门店信息
         */
        @Required
        private ShopInfo shop_info;

        public ShopRecommendationItem() {
        }

        public Optional<Button> getButton() {
            return button;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public ShopInfo getShopInfo() {
            return shop_info;
        }

        public ShopRecommendationItem setButton(final Button button) {
            this.button = Optional.ofNullable(button);
            return this;
        }

        public ShopRecommendationItem setLauncher(final Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public ShopRecommendationItem setShopInfo(final ShopInfo shop_info) {
            this.shop_info = shop_info;
            return this;
        }

        public ShopRecommendationItem(
            final ShopInfo shop_info
        ) {
            this.shop_info = shop_info;
        }
    }

    /**
     * Payload under Template/ShopRecommendation. The items list is required; the icon, background
     * and display start empty.
     */
    @NamespaceName(name = "ShopRecommendation", namespace = "Template")
    public static class ShopRecommendation implements InstructionPayload {
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        @Required
        private List<ShopRecommendationItem> items;

        public ShopRecommendation() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<ShopRecommendationItem> getItems() {
            return items;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public ShopRecommendation setBackground(final CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public ShopRecommendation setDisplay(final DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public ShopRecommendation setItems(final List<ShopRecommendationItem> items) {
            this.items = items;
            return this;
        }

        public ShopRecommendation setSkillIcon(final Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        /**
         * Only the items list is set. The other three fields keep their empty defaults.
         */
        public ShopRecommendation(
            final List<ShopRecommendationItem> items
        ) {
            this.items = items;
        }
    }

}

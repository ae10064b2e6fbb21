package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

public class Template {

    /**
     * A local target addressed by name, with an optional identifier.
     */
    public static class LocalTarget {
        private Optional<String> identifier = Optional.empty();
        @Required
        private String name;

        public LocalTarget() {
        }

        public Optional<String> getIdentifier() {
            return this.identifier;
        }
        @Required
        public String getName() {
            return this.name;
        }

        /**
         * Passing null clears the identifier back to empty rather than storing null. Returns this
         * so setters can be chained.
         */
        public LocalTarget setIdentifier(String value) {
            this.identifier = Optional.ofNullable(value);
            return this;
        }

        @Required
        public LocalTarget setName(String value) {
            this.name = value;
            return this;
        }

        /**
         * This constructor sets the required name and leaves identifier empty.
         */
        public LocalTarget(String name) {
            this.name = name;
        }

    }

    /**
     * An image with a required description and source list, plus an optional launcher.
     */
    public static class Image {
        private Optional<ImageLauncher> launcher = Optional.empty();
        @Required
        private String description;
        @Required
        private List<ImageSource> sources;

        /**
         * The no-argument constructor leaves description and sources null until they are set.
         */
        public Image() {
        }

        @Required
        public String getDescription() {
            return this.description;
        }

        public Optional<ImageLauncher> getLauncher() {
            return this.launcher;
        }

        @Required
        public List<ImageSource> getSources() {
            return this.sources;
        }

        @Required
        public Image setDescription(String value) {
            this.description = value;
            return this;
        }

        public Image setLauncher(ImageLauncher value) {
            this.launcher = Optional.ofNullable(value);
            return this;
        }

        @Required
        public Image setSources(List<ImageSource> value) {
            this.sources = value;
            return this;
        }

        /**
         * This constructor sets both required fields and leaves launcher empty. The sources list
         * is kept by reference.
         */
        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }

    }

    /**
     * Carries the required min and latest values and an optional version name. Nothing here
     * enforces that min is not greater than latest.
     */
    public static class AppVersion {
        private Optional<String> version_name = Optional.empty();
        /**
         * Because these are primitives, an instance built with the no-argument constructor reports
         * 0 for both until they are set. An unset value cannot be told apart from a real 0.
         */
        @Required
        private int min;
        @Required
        private int latest;

        public AppVersion() {
        }

        @Required
        public int getLatest() {
            return this.latest;
        }

        @Required
        public int getMin() {
            return this.min;
        }

        public Optional<String> getVersionName() {
            return this.version_name;
        }

        @Required
        public AppVersion setLatest(int value) {
            this.latest = value;
            return this;
        }

        @Required
        public AppVersion setMin(int value) {
            this.min = value;
            return this;
        }

        public AppVersion setVersionName(String value) {
            this.version_name = Optional.ofNullable(value);
            return this;
        }

        /**
         * This constructor sets both required numbers and leaves version_name empty.
         */
        public AppVersion(int min, int latest) {
            this.min = min;
            this.latest = latest;
        }

    }

    /**
     * Each constant carries a numeric id, which getId returns; UNKNOWN uses -1 so it never clashes
     * with a real value. With Jackson's default-enum handling turned on, a name it does not
     * recognise reads as UNKNOWN.
     */
    public enum TimeOfDayType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        MORNING(0),
        AFTERNOON(1);

        private int id;

        TimeOfDayType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * LOCAL is marked as the Jackson default, so an unrecognised name maps to LOCAL rather than to
     * a separate unknown constant.
     */
    public enum AppDeviceCategory {
        @JsonEnumDefaultValue
        LOCAL(0),
        SECONDARY_SCREEN_PROJECTION(1);

        private int id;

        AppDeviceCategory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

    }

    /**
     * Describes an app. Only name, pkg_name and icon are required; every other field starts empty.
     */
    public static class AndroidApp {
        private Optional<String> slogan = Optional.empty();
        private Optional<String> tag = Optional.empty();
        private Optional<Float> rating_score = Optional.empty();
        private Optional<Integer> apk_size = Optional.empty();
        private Optional<AppVersion> version = Optional.empty();
        private Optional<Long> downloads = Optional.empty();
        private Optional<String> developer = Optional.empty();
        private Optional<Launcher> privacy = Optional.empty();
        private Optional<Launcher> auth = Optional.empty();
        private Optional<Long> app_size = Optional.empty();
        private Optional<Launcher> open_page = Optional.empty();
        private Optional<String> page_identifier = Optional.empty();
        private Optional<AppDeviceCategory> app_device_category = Optional.empty();
        private Optional<String> project_device_id = Optional.empty();
        private Optional<Launcher> introduction = Optional.empty();
        private Optional<String> page_identifier_data = Optional.empty();
        @Required
        private String name;
        @Required
        private String pkg_name;
        @Required
        private Image icon;

        /**
         * The no-argument constructor leaves all three required fields null.
         */
        public AndroidApp() {
        }

        public Optional<Integer> getApkSize() {
            return this.apk_size;
        }

        public Optional<AppDeviceCategory> getAppDeviceCategory() {
            return this.app_device_category;
        }

        public Optional<Long> getAppSize() {
            return this.app_size;
        }

        public Optional<Launcher> getAuth() {
            return this.auth;
        }

        public Optional<String> getDeveloper() {
            return this.developer;
        }

        public Optional<Long> getDownloads() {
            return this.downloads;
        }

        @Required
        public Image getIcon() {
            return this.icon;
        }

        public Optional<Launcher> getIntroduction() {
            return this.introduction;
        }

        @Required
        public String getName() {
            return this.name;
        }

        public Optional<Launcher> getOpenPage() {
            return this.open_page;
        }

        public Optional<String> getPageIdentifier() {
            return this.page_identifier;
        }

        public Optional<String> getPageIdentifierData() {
            return this.page_identifier_data;
        }

        @Required
        public String getPkgName() {
            return this.pkg_name;
        }

        public Optional<Launcher> getPrivacy() {
            return this.privacy;
        }

        public Optional<String> getProjectDeviceId() {
            return this.project_device_id;
        }

        public Optional<Float> getRatingScore() {
            return this.rating_score;
        }

        public Optional<String> getSlogan() {
            return this.slogan;
        }

        public Optional<String> getTag() {
            return this.tag;
        }

        public Optional<AppVersion> getVersion() {
            return this.version;
        }

        /**
         * The parameter is a primitive, so the boxed value is never null. Once this setter is
         * called, the field cannot be cleared back to empty through it. The same holds for the
         * other primitive-parameter setters in this file.
         */
        public AndroidApp setApkSize(int value) {
            this.apk_size = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setAppDeviceCategory(AppDeviceCategory value) {
            this.app_device_category = Optional.ofNullable(value);
            return this;
        }

        /**
         * app_size is a long, while apk_size is an int. Values larger than 2147483647 fit only in
         * the former.
         */
        public AndroidApp setAppSize(long value) {
            this.app_size = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setAuth(Launcher value) {
            this.auth = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setDeveloper(String value) {
            this.developer = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setDownloads(long value) {
            this.downloads = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AndroidApp setIcon(Image value) {
            this.icon = value;
            return this;
        }

        public AndroidApp setIntroduction(Launcher value) {
            this.introduction = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AndroidApp setName(String value) {
            this.name = value;
            return this;
        }

        public AndroidApp setOpenPage(Launcher value) {
            this.open_page = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setPageIdentifier(String value) {
            this.page_identifier = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setPageIdentifierData(String value) {
            this.page_identifier_data = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AndroidApp setPkgName(String value) {
            this.pkg_name = value;
            return this;
        }

        public AndroidApp setPrivacy(Launcher value) {
            this.privacy = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setProjectDeviceId(String value) {
            this.project_device_id = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setRatingScore(float value) {
            this.rating_score = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setSlogan(String value) {
            this.slogan = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setTag(String value) {
            this.tag = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setVersion(AppVersion value) {
            this.version = Optional.ofNullable(value);
            return this;
        }

        /**
         * This constructor sets the three required fields and leaves every optional field empty.
         */
        public AndroidApp(String name, String pkg_name, Image icon) {
            this.name = name;
            this.pkg_name = pkg_name;
            this.icon = icon;
        }

    }

    /**
     * UNKNOWN (-1) is the Jackson default for unrecognised names. The ids run from 0 and do not
     * match the ids used by AlarmOperation; for example, DELETE is 2 here but 6 there.
     */
    public enum AlarmOperationStatus {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        CREATE(0),
        MODIFY(1),
        DELETE(2);

        private int id;

        AlarmOperationStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * One poem entry. Only meaning is optional.
     */
    public static class AncientPoemData {
        private Optional<String> meaning = Optional.empty();
        @Required
        private String name;
        @Required
        private List<String> authors;
        @Required
        private String verse;
        @Required
        private String audio_id;
        @Required
        private String dynasty;

        /**
         * The no-argument constructor leaves all five required fields null.
         */
        public AncientPoemData() {
        }

        @Required
        public String getAudioId() {
            return this.audio_id;
        }

        @Required
        public List<String> getAuthors() {
            return this.authors;
        }

        @Required
        public String getDynasty() {
            return this.dynasty;
        }

        public Optional<String> getMeaning() {
            return this.meaning;
        }

        @Required
        public String getName() {
            return this.name;
        }

        @Required
        public String getVerse() {
            return this.verse;
        }

        @Required
        public AncientPoemData setAudioId(String value) {
            this.audio_id = value;
            return this;
        }

        @Required
        public AncientPoemData setAuthors(List<String> value) {
            this.authors = value;
            return this;
        }

        @Required
        public AncientPoemData setDynasty(String value) {
            this.dynasty = value;
            return this;
        }

        public AncientPoemData setMeaning(String value) {
            this.meaning = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AncientPoemData setName(String value) {
            this.name = value;
            return this;
        }

        @Required
        public AncientPoemData setVerse(String value) {
            this.verse = value;
            return this;
        }

        /**
         * This constructor sets every required field and leaves meaning empty. The authors list is
         * kept by reference.
         */
        public AncientPoemData(String name, List<String> authors, String verse, String audio_id, String dynasty) {
            this.name = name;
            this.authors = authors;
            this.verse = verse;
            this.audio_id = audio_id;
            this.dynasty = dynasty;
        }

    }

    /**
     * UNKNOWN (-1) is the Jackson default. The remaining ids run from 0 to 8 in declaration order.
     */
    public enum AlarmOperation {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        CREATE(0),
        QUERY(1),
        OPEN(2),
        CLOSE(3),
        PAUSE(4),
        PROCEED(5),
        DELETE(6),
        STOP(7),
        MODIFY(8);

        private int id;

        AlarmOperation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @Deprecated
    @NamespaceName(name = "AncientPoem", namespace = "Template")
    public static class AncientPoem implements InstructionPayload {
        @Required
        private List<AncientPoemData> poems;

        /**
         * The list is kept by reference. Here the field-setting constructor comes before the
         * no-argument one, the reverse of the other classes.
         */
        public AncientPoem(List<AncientPoemData> poems) {
            this.poems = poems;
        }

        @Required
        public List<AncientPoemData> getPoems() {
            return this.poems;
        }

        @Required
        public AncientPoem setPoems(List<AncientPoemData> value) {
            this.poems = value;
            return this;
        }

        /**
         * Leaves poems null until setPoems is called.
         */
        public AncientPoem() {
        }

    }

    /**
     * Both alignments are optional strings, and no values are validated. There is no explicit
     * constructor, so the implicit one leaves both empty.
     */
    public static class Align {
        private Optional<String> h_align = Optional.empty();
        private Optional<String> v_align = Optional.empty();

        public Optional<String> getHAlign() {
            return this.h_align;
        }

        public Optional<String> getVAlign() {
            return this.v_align;
        }

        public Align setHAlign(String value) {
            this.h_align = Optional.ofNullable(value);
            return this;
        }

        public Align setVAlign(String value) {
            this.v_align = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * A single alarm entry. id, type and datetime are required; the many optional fields start
     * empty.
     */
    public static class AlarmItem {
        private Optional<Alerts.AlertCircleType> circle = Optional.empty();
        private Optional<String> circle_extra = Optional.empty();
        private Optional<String> event = Optional.empty();
        private Optional<String> reminder = Optional.empty();
        /**
         * The integer fields repeat_ringing and advance_reminder can only be set through primitive
         * setters. Once set, they cannot be cleared to empty.
         */
        private Optional<Integer> repeat_ringing = Optional.empty();
        private Optional<String> offset = Optional.empty();
        private Optional<Integer> advance_reminder = Optional.empty();
        private Optional<Alerts.Ringtone> ringtone = Optional.empty();
        private Optional<String> time_reminder = Optional.empty();
        private Optional<String> end_datetime = Optional.empty();
        private Optional<AlarmDisplay> display = Optional.empty();
        private Optional<String> circle_rule = Optional.empty();
        private Optional<Alerts.AlertStatus> status = Optional.empty();
        private Optional<LocalTarget> target = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Image> icon = Optional.empty();
        private Optional<Alerts.ExamItemType> exam_item_type = Optional.empty();
        private Optional<AlarmOperationStatus> alarm_operation_status = Optional.empty();
        private Optional<Alerts.RemindType> remind_type = Optional.empty();
        private Optional<Boolean> is_all_day = Optional.empty();
        @Required
        private String id;
        @Required
        private Alerts.AlertType type;
        @Required
        private String datetime;

        /**
         * The no-argument constructor leaves id, type and datetime null.
         */
        public AlarmItem() {
        }

        public Optional<Integer> getAdvanceReminder() {
            return this.advance_reminder;
        }

        public Optional<AlarmOperationStatus> getAlarmOperationStatus() {
            return this.alarm_operation_status;
        }

        public Optional<Alerts.AlertCircleType> getCircle() {
            return this.circle;
        }

        public Optional<String> getCircleExtra() {
            return this.circle_extra;
        }

        public Optional<String> getCircleRule() {
            return this.circle_rule;
        }

        @Required
        public String getDatetime() {
            return this.datetime;
        }

        public Optional<AlarmDisplay> getDisplay() {
            return this.display;
        }

        public Optional<String> getEndDatetime() {
            return this.end_datetime;
        }

        public Optional<String> getEvent() {
            return this.event;
        }

        public Optional<Alerts.ExamItemType> getExamItemType() {
            return this.exam_item_type;
        }

        public Optional<Image> getIcon() {
            return this.icon;
        }

        @Required
        public String getId() {
            return this.id;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        public Optional<String> getOffset() {
            return this.offset;
        }

        public Optional<Alerts.RemindType> getRemindType() {
            return this.remind_type;
        }

        public Optional<String> getReminder() {
            return this.reminder;
        }

        public Optional<Integer> getRepeatRinging() {
            return this.repeat_ringing;
        }

        public Optional<Alerts.Ringtone> getRingtone() {
            return this.ringtone;
        }

        public Optional<Alerts.AlertStatus> getStatus() {
            return this.status;
        }

        public Optional<LocalTarget> getTarget() {
            return this.target;
        }

        public Optional<String> getTimeReminder() {
            return this.time_reminder;
        }

        @Required
        public Alerts.AlertType getType() {
            return this.type;
        }

        /**
         * This accessor uses the is-prefix and returns an Optional. An empty result means the flag
         * was never set, which is different from false.
         */
        public Optional<Boolean> isAllDay() {
            return this.is_all_day;
        }

        public AlarmItem setAdvanceReminder(int value) {
            this.advance_reminder = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setAlarmOperationStatus(AlarmOperationStatus value) {
            this.alarm_operation_status = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setCircle(Alerts.AlertCircleType value) {
            this.circle = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setCircleExtra(String value) {
            this.circle_extra = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setCircleRule(String value) {
            this.circle_rule = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AlarmItem setDatetime(String value) {
            this.datetime = value;
            return this;
        }

        public AlarmItem setDisplay(AlarmDisplay value) {
            this.display = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setEndDatetime(String value) {
            this.end_datetime = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setEvent(String value) {
            this.event = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setExamItemType(Alerts.ExamItemType value) {
            this.exam_item_type = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setIcon(Image value) {
            this.icon = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AlarmItem setId(String value) {
            this.id = value;
            return this;
        }

        /**
         * The parameter is primitive, so after this call isAllDay always returns a present value.
         */
        public AlarmItem setIsAllDay(boolean value) {
            this.is_all_day = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setLauncher(Launcher value) {
            this.launcher = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setOffset(String value) {
            this.offset = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setRemindType(Alerts.RemindType value) {
            this.remind_type = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setReminder(String value) {
            this.reminder = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setRepeatRinging(int value) {
            this.repeat_ringing = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setRingtone(Alerts.Ringtone value) {
            this.ringtone = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setStatus(Alerts.AlertStatus value) {
            this.status = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setTarget(LocalTarget value) {
            this.target = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setTimeReminder(String value) {
            this.time_reminder = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AlarmItem setType(Alerts.AlertType value) {
            this.type = value;
            return this;
        }

        /**
         * This constructor sets the three required fields and leaves every optional field empty.
         */
        public AlarmItem(String id, Alerts.AlertType type, String datetime) {
            this.id = id;
            this.type = type;
            this.datetime = datetime;
        }

    }

    /**
     * Display strings for an alarm. time and date are required; the rest are optional.
     */
    public static class AlarmDisplay {
        private Optional<String> weekday = Optional.empty();
        private Optional<String> circle = Optional.empty();
        private Optional<TimeOfDayType> time_of_day = Optional.empty();
        private Optional<String> lunar_date_time = Optional.empty();
        private Optional<String> event_location = Optional.empty();
        @Required
        private String time;
        @Required
        private String date;

        /**
         * The no-argument constructor leaves time and date null.
         */
        public AlarmDisplay() {
        }

        public Optional<String> getCircle() {
            return this.circle;
        }

        @Required
        public String getDate() {
            return this.date;
        }

        public Optional<String> getEventLocation() {
            return this.event_location;
        }

        public Optional<String> getLunarDateTime() {
            return this.lunar_date_time;
        }

        @Required
        public String getTime() {
            return this.time;
        }

        public Optional<TimeOfDayType> getTimeOfDay() {
            return this.time_of_day;
        }

        public Optional<String> getWeekday() {
            return this.weekday;
        }

        public AlarmDisplay setCircle(String value) {
            this.circle = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AlarmDisplay setDate(String value) {
            this.date = value;
            return this;
        }

        public AlarmDisplay setEventLocation(String value) {
            this.event_location = Optional.ofNullable(value);
            return this;
        }

        public AlarmDisplay setLunarDateTime(String value) {
            this.lunar_date_time = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AlarmDisplay setTime(String value) {
            this.time = value;
            return this;
        }

        public AlarmDisplay setTimeOfDay(TimeOfDayType value) {
            this.time_of_day = Optional.ofNullable(value);
            return this;
        }

        public AlarmDisplay setWeekday(String value) {
            this.weekday = Optional.ofNullable(value);
            return this;
        }

        /**
         * This constructor sets time and date and leaves the optional fields empty.
         */
        public AlarmDisplay(String time, String date) {
            this.time = time;
            this.date = date;
        }

    }

    /**
     * Serialised under the name "Alarm" in the "Template" namespace. The single operation applies
     * to the whole items list.
     */
    @NamespaceName(name = "Alarm", namespace = "Template")
    public static class Alarm implements InstructionPayload {
        /**
         * icon is deprecated, and its accessors are too; skill_icon is a separate field next to
         * it.
         */
        @Deprecated
        private Optional<Image> icon = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        @Required
        private AlarmOperation operation;
        @Required
        private List<AlarmItem> items;

        /**
         * The no-argument constructor leaves operation and items null.
         */
        public Alarm() {
        }

        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }

        @Deprecated
        public Optional<Image> getIcon() {
            return this.icon;
        }

        @Required
        public List<AlarmItem> getItems() {
            return this.items;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        @Required
        public AlarmOperation getOperation() {
            return this.operation;
        }

        public Optional<Image> getSkillIcon() {
            return this.skill_icon;
        }

        public Alarm setDisplay(DisplayCommon value) {
            this.display = Optional.ofNullable(value);
            return this;
        }

        @Deprecated
        public Alarm setIcon(Image value) {
            this.icon = Optional.ofNullable(value);
            return this;
        }

        @Required
        public Alarm setItems(List<AlarmItem> value) {
            this.items = value;
            return this;
        }

        public Alarm setLauncher(Launcher value) {
            this.launcher = Optional.ofNullable(value);
            return this;
        }

        @Required
        public Alarm setOperation(AlarmOperation value) {
            this.operation = value;
            return this;
        }

        public Alarm setSkillIcon(Image value) {
            this.skill_icon = Optional.ofNullable(value);
            return this;
        }

        /**
         * This constructor sets operation and items and leaves the optional fields empty.
         */
        public Alarm(AlarmOperation operation, List<AlarmItem> items) {
            this.operation = operation;
            this.items = items;
        }

    }

    /**
     * Serialised under the name "AiMemoryCard" in the "Template" namespace. Every field is
     * optional and there is no explicit constructor, so a new instance has everything empty.
     */
    @NamespaceName(name = "AiMemoryCard", namespace = "Template")
    public static class AiMemoryCard implements InstructionPayload {
        private Optional<List<CardMemoryItem>> card_memory_list = Optional.empty();
        private Optional<List<GeneralMemoryItem>> general_memory_list = Optional.empty();
        private Optional<Boolean> is_edit_status = Optional.empty();
        private Optional<Boolean> is_display_picture = Optional.empty();
        private Optional<Boolean> is_show_login_card = Optional.empty();
        /**
         * This field uses the same element type, CardMemoryItem, as card_memory_list, but the two
         * are set and read independently.
         */
        private Optional<List<CardMemoryItem>> entity_conflict_card_list = Optional.empty();

        public Optional<List<CardMemoryItem>> getCardMemoryList() {
            return this.card_memory_list;
        }

        public Optional<List<CardMemoryItem>> getEntityConflictCardList() {
            return this.entity_conflict_card_list;
        }

        public Optional<List<GeneralMemoryItem>> getGeneralMemoryList() {
            return this.general_memory_list;
        }

        /**
         * An empty result means the flag was never set, which is different from false. The same
         * applies to the other two is-accessors.
         */
        public Optional<Boolean> isDisplayPicture() {
            return this.is_display_picture;
        }

        public Optional<Boolean> isEditStatus() {
            return this.is_edit_status;
        }

        public Optional<Boolean> isShowLoginCard() {
            return this.is_show_login_card;
        }

        /**
         * The list is stored by reference, and passing null clears the field to empty.
         */
        public AiMemoryCard setCardMemoryList(List<CardMemoryItem> value) {
            this.card_memory_list = Optional.ofNullable(value);
            return this;
        }

        public AiMemoryCard setEntityConflictCardList(List<CardMemoryItem> value) {
            this.entity_conflict_card_list = Optional.ofNullable(value);
            return this;
        }

        public AiMemoryCard setGeneralMemoryList(List<GeneralMemoryItem> value) {
            this.general_memory_list = Optional.ofNullable(value);
            return this;
        }

        /**
         * The boolean setters take primitives, so each one always leaves its flag present.
         */
        public AiMemoryCard setIsDisplayPicture(boolean value) {
            this.is_display_picture = Optional.ofNullable(value);
            return this;
        }

        public AiMemoryCard setIsEditStatus(boolean value) {
            this.is_edit_status = Optional.ofNullable(value);
            return this;
        }

        public AiMemoryCard setIsShowLoginCard(boolean value) {
            this.is_show_login_card = Optional.ofNullable(value);
            return this;
        }

    }
}

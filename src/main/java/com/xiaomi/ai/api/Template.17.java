package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

public class Template {
    /**
     * Image needs a description and a list of sources. The launcher is optional.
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
            // Passing null resets the launcher to empty, so this setter can also clear a launcher
            // that was set before.
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public Image setSources(List<ImageSource> sources) {
            // The list reference is stored as is. Later changes to the caller's list show through
            // getSources.
            this.sources = sources;
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.Image}, such as:
         * <pre>
         *     new Template.Image(
         *     description,
         *     sources
         * )
         * </pre>
         *
         */
        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }
    }

    /**
     * EntityInfo carries a single required id.
     */
    public static class EntityInfo {
        @Required
        private String id;

        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.EntityInfo}, such as:
         * <pre>
         *     new Template.EntityInfo(
         *     id
         * )
         * </pre>
         *
         */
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
        /**
         * Leaves id null until setId is called.
         */
        public EntityInfo() {
        }
    }

    /**
     * CustomBackground has an optional colour and a required dark_mode flag.
     */
    public static class CustomBackground {
        private Optional<BackgroundColor> background_color = Optional.empty();
        /**
         * Because dark_mode is a primitive, the no-arg constructor leaves it false, not unset. A
         * missing value cannot be told apart from an explicit false.
         */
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
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.CustomBackground}, such as:
         * <pre>
         *     new Template.CustomBackground(
         *     dark_mode
         * )
         * </pre>
         *
         */
        public CustomBackground(boolean dark_mode) {
            this.dark_mode = dark_mode;
        }
    }

    /**
     * ConfirmInfo has no explicit constructor, and both fields start empty.
     */
    public static class ConfirmInfo {
        private Optional<Speaker.VolumeType> channel = Optional.empty();
        private Optional<Integer> volume = Optional.empty();

        public Optional<Speaker.VolumeType> getChannel() {
            return channel;
        }

        public Optional<Integer> getVolume() {
            return volume;
        }

        public ConfirmInfo setChannel(Speaker.VolumeType channel) {
            this.channel = Optional.ofNullable(channel);
            return this;
        }

        /**
         * The int is autoboxed before ofNullable, so the stored value is always present. This
         * setter cannot clear volume back to empty.
         */
        public ConfirmInfo setVolume(int volume) {
            this.volume = Optional.ofNullable(volume);
            return this;
        }
    }

    /**
     * ArithRecord holds the same four optional strings that Calculator holds at its top level.
     */
    public static class ArithRecord {
        private Optional<String> approximate_value = Optional.empty();
        private Optional<String> expression = Optional.empty();
        private Optional<String> result_unit = Optional.empty();
        private Optional<String> value = Optional.empty();

        public Optional<String> getApproximateValue() {
            return approximate_value;
        }

        public Optional<String> getExpression() {
            return expression;
        }

        public Optional<String> getResultUnit() {
            return result_unit;
        }

        public Optional<String> getValue() {
            return value;
        }

        public ArithRecord setApproximateValue(String approximate_value) {
            this.approximate_value = Optional.ofNullable(approximate_value);
            return this;
        }

        public ArithRecord setExpression(String expression) {
            this.expression = Optional.ofNullable(expression);
            return this;
        }

        public ArithRecord setResultUnit(String result_unit) {
            this.result_unit = Optional.ofNullable(result_unit);
            return this;
        }

        public ArithRecord setValue(String value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Each constant carries an explicit id that differs from its ordinal. UNKNOWN has ordinal 0
     * but id -1. Code that needs the wire id must use getId(), not ordinal().
     */
    public enum GradientOrientationType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        TOPRIGHT_BOTTOMLEFT(0),
        TOPLEFT_BOTTOMRIGHT(1),
        TOP_BOTTOM(2),
        LEFT_RIGHT(3);

        private int id;
        /**
         * Constructs a new <code>GradientOrientationType</code> object.
         *
         * @param id the status of the enum type {@link GradientOrientationType}
         */
        GradientOrientationType(int id) {
            this.id = id;
        }

        /**
         * returns the status of this enum type {@link GradientOrientationType}
         *
         * @return the status of the enum type {@link GradientOrientationType}
         */
        public int getId() {
            return id;
        }
    }

    // 访问确认所属类目
    public enum ConfirmCategory {
        /**
         * UNKNOWN is the Jackson fallback for unrecognised category names and has id -1. The real
         * categories are numbered from 0.
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
        CLOSE_VOICE_WAKEUP(0),
        CAR_SUGGESTION(1),
        CAR_VOLUME_SET_TOO_LOUD(2),
        CAR_VOLUME_SET_TOO_LOW(3),
        // 车载自动投屏
        ENABLE_AUTO_PROJECTION(4),
        // 表单填写/更新通知AI-Memory
        FORM_FILL_TO_AI_MEMORY(5);

        private int id;
        /**
         * Constructs a new <code>ConfirmCategory</code> object.
         *
         * @param id the status of the enum type {@link ConfirmCategory}
         */
        ConfirmCategory(int id) {
            this.id = id;
        }

        /**
         * returns the status of this enum type {@link ConfirmCategory}
         *
         * @return the status of the enum type {@link ConfirmCategory}
         */
        public int getId() {
            return id;
        }
    }

    // 计算器类型
    public enum CalculatorType {
        /**
         * UNKNOWN is the Jackson fallback with id -1. The ids of the real types run from 0 to 7
         * with no gaps.
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
        CALCULATE(0),
        EXCHANGE_RATE(1),
        UNIT_CONVERSION(2),
        DISCOUNT_CALCULATION(3),
        CAPITAL(4),
        RELATIVE(5),
        // 计算指南
        GUIDE(6),
        // 个税计算
        COMPUTE_TAX(7);

        private int id;
        /**
         * Constructs a new <code>CalculatorType</code> object.
         *
         * @param id the status of the enum type {@link CalculatorType}
         */
        CalculatorType(int id) {
            this.id = id;
        }

        /**
         * returns the status of this enum type {@link CalculatorType}
         *
         * @return the status of the enum type {@link CalculatorType}
         */
        public int getId() {
            return id;
        }
    }

    public enum BackgroundColorType {
        /**
         * This enum has no UNKNOWN. Under the default-value feature, unrecognised names fall back
         * to GRADIENT, a real type with id 0.
         */
        @JsonEnumDefaultValue GRADIENT(0),
        PURE(1);

        private int id;
        /**
         * Constructs a new <code>BackgroundColorType</code> object.
         *
         * @param id the status of the enum type {@link BackgroundColorType}
         */
        BackgroundColorType(int id) {
            this.id = id;
        }

        /**
         * returns the status of this enum type {@link BackgroundColorType}
         *
         * @return the status of the enum type {@link BackgroundColorType}
         */
        public int getId() {
            return id;
        }
    }

    @NamespaceName(name = "CarImageNumberItem", namespace = "Template")
    public static class CarImageNumberItem implements InstructionPayload {
        private Optional<String> name = Optional.empty();
        private Optional<Image> image = Optional.empty();
        private Optional<Integer> positionIndex = Optional.empty();
        private Optional<String> value = Optional.empty();
        private Optional<String> unit = Optional.empty();
        /**
         * The timestamp is a Long, so setTimestamp keeps the full long range without narrowing.
         */
        private Optional<Long> timestamp = Optional.empty();
        private Optional<Boolean> is_abnormal = Optional.empty();

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<String> getName() {
            return name;
        }

        public Optional<Integer> getPositionIndex() {
            return positionIndex;
        }

        public Optional<Long> getTimestamp() {
            return timestamp;
        }

        public Optional<String> getUnit() {
            return unit;
        }

        public Optional<String> getValue() {
            return value;
        }

        /**
         * This getter is named isAbnormal, but its setter is setIsAbnormal.
         */
        public Optional<Boolean> isAbnormal() {
            return is_abnormal;
        }

        public CarImageNumberItem setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        /**
         * The boolean is autoboxed, so the value is always present once set. It cannot be reset to
         * empty through this setter.
         */
        public CarImageNumberItem setIsAbnormal(boolean is_abnormal) {
            this.is_abnormal = Optional.ofNullable(is_abnormal);
            return this;
        }

        public CarImageNumberItem setName(String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        /**
         * The int is autoboxed, so the Optional is always present after this call.
         */
        public CarImageNumberItem setPositionIndex(int positionIndex) {
            this.positionIndex = Optional.ofNullable(positionIndex);
            return this;
        }

        /**
         * The long is autoboxed into a Long. The Optional is always present after this call.
         */
        public CarImageNumberItem setTimestamp(long timestamp) {
            this.timestamp = Optional.ofNullable(timestamp);
            return this;
        }

        public CarImageNumberItem setUnit(String unit) {
            this.unit = Optional.ofNullable(unit);
            return this;
        }

        public CarImageNumberItem setValue(String value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * This is an EventPayload, unlike the surrounding InstructionPayload types.
     */
    @NamespaceName(name = "CarAutoProjectConfirmCancelResult", namespace = "Template")
    public static class CarAutoProjectConfirmCancelResult implements EventPayload {
        private Optional<ConfirmInfo> confirmInfo = Optional.empty();
        /**
         * Primitive boolean, so it defaults to false when the no-arg constructor is used.
         */
        @Required
        private boolean confirm_or_cancel;
        private Optional<ConfirmCategory> category = Optional.empty();

        /**
         * Leaves confirm_or_cancel false and all optional fields empty.
         */
        public CarAutoProjectConfirmCancelResult() {
        }

        public Optional<ConfirmCategory> getCategory() {
            return category;
        }

        public Optional<ConfirmInfo> getConfirmInfo() {
            return confirmInfo;
        }

        @Required
        public boolean isConfirmOrCancel() {
            return confirm_or_cancel;
        }

        public CarAutoProjectConfirmCancelResult setCategory(ConfirmCategory category) {
            this.category = Optional.ofNullable(category);
            return this;
        }

        public CarAutoProjectConfirmCancelResult setConfirmInfo(ConfirmInfo confirmInfo) {
            this.confirmInfo = Optional.ofNullable(confirmInfo);
            return this;
        }

        @Required
        public CarAutoProjectConfirmCancelResult setConfirmOrCancel(boolean confirm_or_cancel) {
            this.confirm_or_cancel = confirm_or_cancel;
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.CarAutoProjectConfirmCancelResult}, such as:
         * <pre>
         *     new Template.CarAutoProjectConfirmCancelResult(
         *     confirm_or_cancel
         * )
         * </pre>
         *
         */
        public CarAutoProjectConfirmCancelResult(boolean confirm_or_cancel) {
            this.confirm_or_cancel = confirm_or_cancel;
        }
    }

    /**
     * CallConfirm requires a contact. Every other field is optional.
     */
    @NamespaceName(name = "CallConfirm", namespace = "Template")
    public static class CallConfirm implements InstructionPayload {
        @Required
        private Phone.Contact contact;
        private Optional<Phone.CallMode> call_mode = Optional.empty();
        private Optional<Phone.CardType> card_type = Optional.empty();
        private Optional<Integer> countdown = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();

        /**
         * Leaves contact null until setContact is called.
         */
        public CallConfirm() {
        }

        public Optional<Phone.CallMode> getCallMode() {
            return call_mode;
        }

        public Optional<Phone.CardType> getCardType() {
            return card_type;
        }

        @Required
        public Phone.Contact getContact() {
            return contact;
        }

        public Optional<Integer> getCountdown() {
            return countdown;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public CallConfirm setCallMode(Phone.CallMode call_mode) {
            this.call_mode = Optional.ofNullable(call_mode);
            return this;
        }

        public CallConfirm setCardType(Phone.CardType card_type) {
            this.card_type = Optional.ofNullable(card_type);
            return this;
        }

        @Required
        public CallConfirm setContact(Phone.Contact contact) {
            this.contact = contact;
            return this;
        }

        /**
         * The int is autoboxed, so the countdown is always present after this call and cannot be
         * cleared here.
         */
        public CallConfirm setCountdown(int countdown) {
            this.countdown = Optional.ofNullable(countdown);
            return this;
        }

        public CallConfirm setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.CallConfirm}, such as:
         * <pre>
         *     new Template.CallConfirm(
         *     contact
         * )
         * </pre>
         *
         */
        public CallConfirm(Phone.Contact contact) {
            this.contact = contact;
        }
    }

    /**
     * Calculator repeats ArithRecord's four result fields for the current result. Earlier results
     * go into recent_records. Only skill_icon is required.
     */
    @NamespaceName(name = "Calculator", namespace = "Template")
    public static class Calculator implements InstructionPayload {
        private Optional<String> expression = Optional.empty();
        private Optional<String> result_unit = Optional.empty();
        private Optional<String> approximate_value = Optional.empty();
        private Optional<String> value = Optional.empty();
        /**
         * The Optional wraps the caller's list reference. An empty list gives a present Optional,
         * not an empty one.
         */
        private Optional<List<ArithRecord>> recent_records = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        @Required
        private Image skill_icon;
        private Optional<CalculatorType> calculator_type = Optional.empty();
        private Optional<String> data_source = Optional.empty();

        /**
         * Leaves skill_icon null. setSkillIcon must be called for the required field to be filled.
         */
        public Calculator() {
        }

        public Optional<String> getApproximateValue() {
            return approximate_value;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<CalculatorType> getCalculatorType() {
            return calculator_type;
        }

        public Optional<String> getDataSource() {
            return data_source;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<String> getExpression() {
            return expression;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<List<ArithRecord>> getRecentRecords() {
            return recent_records;
        }

        public Optional<String> getResultUnit() {
            return result_unit;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public Optional<String> getValue() {
            return value;
        }

        public Calculator setApproximateValue(String approximate_value) {
            this.approximate_value = Optional.ofNullable(approximate_value);
            return this;
        }

        public Calculator setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public Calculator setCalculatorType(CalculatorType calculator_type) {
            this.calculator_type = Optional.ofNullable(calculator_type);
            return this;
        }

        public Calculator setDataSource(String data_source) {
            this.data_source = Optional.ofNullable(data_source);
            return this;
        }

        public Calculator setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public Calculator setExpression(String expression) {
            this.expression = Optional.ofNullable(expression);
            return this;
        }

        public Calculator setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Calculator setRecentRecords(List<ArithRecord> recent_records) {
            this.recent_records = Optional.ofNullable(recent_records);
            return this;
        }

        public Calculator setResultUnit(String result_unit) {
            this.result_unit = Optional.ofNullable(result_unit);
            return this;
        }

        @Required
        public Calculator setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public Calculator setValue(String value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.Calculator}, such as:
         * <pre>
         *     new Template.Calculator(
         *     skill_icon
         * )
         * </pre>
         *
         */
        public Calculator(Image skill_icon) {
            this.skill_icon = skill_icon;
        }
    }

    /**
     * Button requires text and a launcher. action and action_list are separate optional fields,
     * and neither setter touches the other.
     */
    public static class Button {
        @Required
        private String text;
        @Required
        private Launcher launcher;
        private Optional<List<Agent.Action>> action_list = Optional.empty();
        private Optional<Agent.Action> action = Optional.empty();
        private Optional<String> bind_query = Optional.empty();

        /**
         * Leaves text and launcher null until their setters are called.
         */
        public Button() {
        }

        public Optional<Agent.Action> getAction() {
            return action;
        }

        public Optional<List<Agent.Action>> getActionList() {
            return action_list;
        }

        public Optional<String> getBindQuery() {
            return bind_query;
        }

        @Required
        public Launcher getLauncher() {
            return launcher;
        }

        @Required
        public String getText() {
            return text;
        }

        public Button setAction(Agent.Action action) {
            this.action = Optional.ofNullable(action);
            return this;
        }

        /**
         * A null list stores empty. An empty list stores a present Optional holding that list.
         */
        public Button setActionList(List<Agent.Action> action_list) {
            this.action_list = Optional.ofNullable(action_list);
            return this;
        }

        public Button setBindQuery(String bind_query) {
            this.bind_query = Optional.ofNullable(bind_query);
            return this;
        }

        @Required
        public Button setLauncher(Launcher launcher) {
            this.launcher = launcher;
            return this;
        }

        @Required
        public Button setText(String text) {
            this.text = text;
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.Button}, such as:
         * <pre>
         *     new Template.Button(
         *     text,
         *     launcher
         * )
         * </pre>
         *
         */
        public Button(String text, Launcher launcher) {
            this.text = text;
            this.launcher = launcher;
        }
    }

    /**
     * BuslineInfo needs a bus name, the current station and a list of lines.
     */
    @NamespaceName(name = "BuslineInfo", namespace = "Template")
    public static class BuslineInfo implements InstructionPayload {
        @Required
        private String bus_name;
        @Required
        private String current_station;
        @Required
        private List<Maps.Busline> lines;
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();

        /**
         * Leaves all three required fields null.
         */
        public BuslineInfo() {
        }

        @Required
        public String getBusName() {
            return bus_name;
        }

        @Required
        public String getCurrentStation() {
            return current_station;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<Maps.Busline> getLines() {
            return lines;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        @Required
        public BuslineInfo setBusName(String bus_name) {
            this.bus_name = bus_name;
            return this;
        }

        @Required
        public BuslineInfo setCurrentStation(String current_station) {
            this.current_station = current_station;
            return this;
        }

        public BuslineInfo setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public BuslineInfo setLines(List<Maps.Busline> lines) {
            this.lines = lines;
            return this;
        }

        public BuslineInfo setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.BuslineInfo}, such as:
         * <pre>
         *     new Template.BuslineInfo(
         *     lines,
         *     bus_name,
         *     current_station
         * )
         * </pre>
         *
         */
        public BuslineInfo(List<Maps.Busline> lines, String bus_name, String current_station) {
            this.lines = lines;
            this.bus_name = bus_name;
            this.current_station = current_station;
        }
    }

    /**
     * BackgroundColor needs a type and a colour list. The gradient orientation is optional.
     */
    public static class BackgroundColor {
        @Required
        private BackgroundColorType type;
        private Optional<GradientOrientationType> gradient_orientation = Optional.empty();
        /**
         * Colours are Integers in a list, stored by reference.
         */
        @Required
        private List<Integer> colors;

        /**
         * Leaves type and colors null until set.
         */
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

        /**
         * Null stores empty. Explicit UNKNOWN stores a present value.
         */
        public BackgroundColor setGradientOrientation(GradientOrientationType gradient_orientation) {
            this.gradient_orientation = Optional.ofNullable(gradient_orientation);
            return this;
        }

        @Required
        public BackgroundColor setType(BackgroundColorType type) {
            this.type = type;
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.BackgroundColor}, such as:
         * <pre>
         *     new Template.BackgroundColor(
         *     type,
         *     colors
         * )
         * </pre>
         *
         */
        public BackgroundColor(BackgroundColorType type, List<Integer> colors) {
            this.type = type;
            this.colors = colors;
        }
    }

    /**
     * AutomationScenarioList requires the items list. The presentation fields are optional.
     */
    @NamespaceName(name = "AutomationScenarioList", namespace = "Template")
    public static class AutomationScenarioList implements InstructionPayload {
        @Required
        private List<ScenarioInfo> items;
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();

        /**
         * Leaves items null until setItems is called.
         */
        public AutomationScenarioList() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<ScenarioInfo> getItems() {
            return items;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public AutomationScenarioList setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public AutomationScenarioList setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public AutomationScenarioList setItems(List<ScenarioInfo> items) {
            this.items = items;
            return this;
        }

        public AutomationScenarioList setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public AutomationScenarioList setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.AutomationScenarioList}, such as:
         * <pre>
         *     new Template.AutomationScenarioList(
         *     items
         * )
         * </pre>
         *
         */
        public AutomationScenarioList(List<ScenarioInfo> items) {
            this.items = items;
        }
    }

    /**
     * AutoAutomatic holds a single required Title under rule_name.
     */
    @NamespaceName(name = "AutoAutomatic", namespace = "Template")
    public static class AutoAutomatic implements InstructionPayload {
        @Required
        private Title rule_name;

        public AutoAutomatic() {
        }

        @Required
        public Title getRuleName() {
            return rule_name;
        }

        /**
         * The parameter is named ruleName while the field is rule_name.
         */
        @Required
        public AutoAutomatic setRuleName(Title ruleName) {
            this.rule_name = ruleName;
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.AutoAutomatic}, such as:
         * <pre>
         *     new Template.AutoAutomatic(
         *     rule_name
         * )
         * </pre>
         *
         */
        public AutoAutomatic(Title ruleName) {
            this.rule_name = ruleName;
        }
    }

    /**
     * AudioProvider requires a name and a logo. The launcher is optional.
     */
    public static class AudioProvider {
        @Required
        private String name;
        @Required
        private Image logo;
        private Optional<Launcher> launcher = Optional.empty();

        /**
         * Leaves name and logo null.
         */
        public AudioProvider() {
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Image getLogo() {
            return logo;
        }

        @Required
        public String getName() {
            return name;
        }

        public AudioProvider setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public AudioProvider setLogo(Image logo) {
            this.logo = logo;
            return this;
        }

        @Required
        public AudioProvider setName(String name) {
            this.name = name;
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.AudioProvider}, such as:
         * <pre>
         *     new Template.AudioProvider(
         *     name,
         *     logo
         * )
         * </pre>
         *
         */
        public AudioProvider(String name, Image logo) {
            this.name = name;
            this.logo = logo;
        }
    }

    /**
     * AudioInfo has eight required fields, which match the eight arguments of the full constructor
     * in order.
     */
    public static class AudioInfo {
        @Required
        private String audio_id;
        @Required
        private String audio_name;
        @Required
        private String artist_name;
        /**
         * Primitive int, so the no-arg constructor leaves artist_id at 0 rather than unset. The
         * other ids here are Strings.
         */
        @Required
        private int artist_id;
        @Required
        private String album_name;
        @Required
        private String album_id;
        @Required
        private Image cover;
        private Optional<String> lyric_url = Optional.empty();
        @Required
        private List<String> controls;
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Boolean> is_vip = Optional.empty();
        private Optional<Boolean> is_original = Optional.empty();
        private Optional<EntityInfo> entity_info = Optional.empty();
        private Optional<Boolean> payment = Optional.empty();

        /**
         * Leaves the String, Image and List fields null and artist_id at 0.
         */
        public AudioInfo() {
        }

        @Required
        public String getAlbumId() {
            return album_id;
        }

        @Required
        public String getAlbumName() {
            return album_name;
        }

        @Required
        public int getArtistId() {
            return artist_id;
        }

        @Required
        public String getArtistName() {
            return artist_name;
        }

        @Required
        public String getAudioId() {
            return audio_id;
        }

        @Required
        public String getAudioName() {
            return audio_name;
        }

        @Required
        public List<String> getControls() {
            return controls;
        }

        @Required
        public Image getCover() {
            return cover;
        }

        public Optional<EntityInfo> getEntityInfo() {
            return entity_info;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<String> getLyricUrl() {
            return lyric_url;
        }

        public Optional<Boolean> isOriginal() {
            return is_original;
        }

        /**
         * This getter is named isPayment, but its setter is setPayment.
         */
        public Optional<Boolean> isPayment() {
            return payment;
        }

        public Optional<Boolean> isVip() {
            return is_vip;
        }

        @Required
        public AudioInfo setAlbumId(String album_id) {
            this.album_id = album_id;
            return this;
        }

        @Required
        public AudioInfo setAlbumName(String album_name) {
            this.album_name = album_name;
            return this;
        }

        @Required
        public AudioInfo setArtistId(int artist_id) {
            this.artist_id = artist_id;
            return this;
        }

        @Required
        public AudioInfo setArtistName(String artist_name) {
            this.artist_name = artist_name;
            return this;
        }

        @Required
        public AudioInfo setAudioId(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        @Required
        public AudioInfo setAudioName(String audio_name) {
            this.audio_name = audio_name;
            return this;
        }

        @Required
        public AudioInfo setControls(List<String> controls) {
            this.controls = controls;
            return this;
        }

        @Required
        public AudioInfo setCover(Image cover) {
            this.cover = cover;
            return this;
        }

        public AudioInfo setEntityInfo(EntityInfo entity_info) {
            this.entity_info = Optional.ofNullable(entity_info);
            return this;
        }

        /**
         * The boolean is autoboxed, so the value is present once set and cannot be cleared through
         * this setter. setIsVip and setPayment behave the same way.
         */
        public AudioInfo setIsOriginal(boolean is_original) {
            this.is_original = Optional.ofNullable(is_original);
            return this;
        }

        public AudioInfo setIsVip(boolean is_vip) {
            this.is_vip = Optional.ofNullable(is_vip);
            return this;
        }

        public AudioInfo setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public AudioInfo setLyricUrl(String lyric_url) {
            this.lyric_url = Optional.ofNullable(lyric_url);
            return this;
        }

        public AudioInfo setPayment(boolean payment) {
            this.payment = Optional.ofNullable(payment);
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.AudioInfo}, such as:
         * <pre>
         *     new Template.AudioInfo(
         *     audio_id,
         *     audio_name,
         *     artist_name,
         *     artist_id,
         *     album_name,
         *     album_id,
         *     cover,
         *     controls
         * )
         * </pre>
         *
         */
        public AudioInfo(String audio_id, String audio_name, String artist_name, int artist_id, String album_name, String album_id, Image cover, List<String> controls) {
            this.audio_id = audio_id;
            this.audio_name = audio_name;
            this.artist_name = artist_name;
            this.artist_id = artist_id;
            this.album_name = album_name;
            this.album_id = album_id;
            this.cover = cover;
            this.controls = controls;
        }
    }
}

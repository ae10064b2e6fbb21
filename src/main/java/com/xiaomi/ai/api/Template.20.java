package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.domain.Device;

import optional.Optional;

import java.util.List;

public class Template {

    /**
     * An image with a required description and source list plus an optional launcher. Both the
     * no-arg and the two-argument constructor leave the launcher empty.
     */
    public static class Image {
        private Optional<ImageLauncher> launcher = Optional.empty();
        @Required
        private String description;
        @Required
        private List<ImageSource> sources;

        public Image() {
        }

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
        public Image setDescription(String description) {
            this.description = description;
            return this;
        }

        public Image setLauncher(ImageLauncher launcher) {
            // Passing null clears the launcher back to empty instead of storing null.
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public Image setSources(List<ImageSource> sources) {
            this.sources = sources;
            return this;
        }
    }

    /**
     * One row of an action table. All fields are optional, so a new item is valid with nothing
     * set, and each setter given null resets its field to empty.
     */
    public static class ActionTableItem {
        private Optional<String> title = Optional.empty();
        private Optional<String> description = Optional.empty();
        private Optional<Boolean> is_select = Optional.empty();
        private Optional<Agent.Action> action = Optional.empty();
        private Optional<String> bind_query = Optional.empty();

        public Optional<Agent.Action> getAction() {
            return action;
        }

        public Optional<String> getBindQuery() {
            return bind_query;
        }

        public Optional<String> getDescription() {
            return description;
        }

        public Optional<String> getTitle() {
            return title;
        }

        public Optional<Boolean> isSelect() {
            return is_select;
        }

        public ActionTableItem setAction(Agent.Action action) {
            this.action = Optional.ofNullable(action);
            return this;
        }

        public ActionTableItem setBindQuery(String bindQuery) {
            this.bind_query = Optional.ofNullable(bindQuery);
            return this;
        }

        public ActionTableItem setDescription(String description) {
            this.description = Optional.ofNullable(description);
            return this;
        }

        public ActionTableItem setIsSelect(boolean isSelect) {
            // The boolean is boxed before Optional.ofNullable, so it can never be null here; any
            // call, even with false, makes the field present. Only an item that never had
            // setIsSelect called reads as empty, and callers must tell "absent" apart from
            // "false".
            this.is_select = Optional.ofNullable(isSelect);
            return this;
        }

        public ActionTableItem setTitle(String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * A key/value pair in which k and v are required. The entity field is deprecated but is still
     * carried alongside them.
     */
    public static class AbstractItem {
        @Required
        private String k;

        @Deprecated
        private Optional<String> entity = Optional.empty();

        @Required
        private String v;

        public AbstractItem() {
        }

        public AbstractItem(String k, String v) {
            this.k = k;
            this.v = v;
        }

        @Deprecated
        public Optional<String> getEntity() {
            return this.entity;
        }

        @Required
        public String getK() {
            return this.k;
        }

        @Required
        public String getV() {
            return this.v;
        }

        @Deprecated
        public AbstractItem setEntity(String entity) {
            this.entity = Optional.ofNullable(entity);
            return this;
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
    }

    /**
     * An ads attachment whose image, image launcher and tag are all required. The three-argument
     * constructor sets all of them; the no-arg constructor leaves them null until the setters fill
     * them.
     */
    public static class AdsAttachment {
        @Required
        private Image image;

        @Required
        private Launcher img_launcher;

        @Required
        private String tag;

        /**
         * The third argument becomes the tag.
         */
        public AdsAttachment(Image image, Launcher img_launcher, String str) {
            this.image = image;
            this.img_launcher = img_launcher;
            this.tag = str;
        }

        @Required
        public Image getImage() {
            return this.image;
        }

        @Required
        public Template.Launcher getImgLauncher() {
            return this.img_launcher;
        }

        @Required
        public String getTag() {
            return this.tag;
        }

        @Required
        public AdsAttachment setImage(Image image) {
            this.image = image;
            return this;
        }

        @Required
        public AdsAttachment setImgLauncher(Launcher launcher) {
            this.img_launcher = launcher;
            return this;
        }

        @Required
        public AdsAttachment setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public AdsAttachment() {
        }
    }

    /**
     * Payload named AdjustProgress in the Template namespace. Only title and skill_icon are
     * required; the two-argument constructor sets exactly those, and every other field starts
     * empty.
     */
    @NamespaceName(name = "AdjustProgress", namespace = "Template")
    public static class AdjustProgress implements InstructionPayload {
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Image> left_icon = Optional.empty();
        @Required
        private Image skill_icon;
        private Optional<LocalTarget> target = Optional.empty();
        @Required
        private Title title;
        private Optional<Image> right_icon = Optional.empty();

        public AdjustProgress() {
        }

        public Optional<CustomBackground> getBackground() {
            return this.background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        public Optional<Image> getLeftIcon() {
            return this.left_icon;
        }

        public Optional<Image> getRightIcon() {
            return this.right_icon;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        public Optional<LocalTarget> getTarget() {
            return this.target;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        public AdjustProgress setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public AdjustProgress setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public AdjustProgress setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public AdjustProgress setLeftIcon(Image leftIcon) {
            this.left_icon = Optional.ofNullable(leftIcon);
            return this;
        }

        public AdjustProgress setRightIcon(Image rightIcon) {
            this.right_icon = Optional.ofNullable(rightIcon);
            return this;
        }

        @Required
        public AdjustProgress setSkillIcon(Image skillIcon) {
            this.skill_icon = skillIcon;
            return this;
        }

        public AdjustProgress setTarget(LocalTarget target) {
            this.target = Optional.ofNullable(target);
            return this;
        }

        @Required
        public AdjustProgress setTitle(Title title) {
            this.title = title;
            return this;
        }

        public AdjustProgress(Title title, Image skill_icon) {
            this.title = title;
            this.skill_icon = skill_icon;
        }
    }

    /**
     * Payload named ActionTableCard in the Template namespace. The items list is required, while
     * the title is a whole ActionTableItem rather than a plain string.
     */
    @NamespaceName(name = "ActionTableCard", namespace = "Template")
    public static class ActionTableCard implements InstructionPayload {
        @Required
        private List<ActionTableItem> items;
        private Optional<String> description = Optional.empty();
        private Optional<ActionTableItem> title = Optional.empty();

        public ActionTableCard() {
        }

        public Optional<String> getDescription() {
            return description;
        }

        @Required
        public List<ActionTableItem> getItems() {
            return items;
        }

        public Optional<ActionTableItem> getTitle() {
            return title;
        }

        public ActionTableCard setDescription(String str) {
            description = Optional.ofNullable(str);
            return this;
        }

        @Required
        public ActionTableCard setItems(List<ActionTableItem> items) {
            this.items = items;
            return this;
        }

        public ActionTableCard setTitle(ActionTableItem title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public ActionTableCard(List<ActionTableItem> items) {
            this.items = items;
        }
    }

    /**
     * Payload named ActionSwitchCard in the Template namespace, with only a no-arg constructor
     * because every field is optional. The on and off actions are held separately from the open
     * state.
     */
    @NamespaceName(name = "ActionSwitchCard", namespace = "Template")
    public static class ActionSwitchCard implements InstructionPayload {
        private Optional<ActionLabel> jump = Optional.empty();
        private Optional<Agent.Action> off_action = Optional.empty();
        private Optional<Agent.Action> on_action = Optional.empty();
        private Optional<String> description = Optional.empty();
        private Optional<String> title = Optional.empty();
        private Optional<Boolean> is_open = Optional.empty();

        public Optional<String> getDescription() {
            return description;
        }

        public Optional<ActionLabel> getJump() {
            return jump;
        }

        public Optional<Agent.Action> getOffAction() {
            return off_action;
        }

        public Optional<Agent.Action> getOnAction() {
            return on_action;
        }

        public Optional<String> getTitle() {
            return title;
        }

        public Optional<Boolean> isOpen() {
            return is_open;
        }

        public ActionSwitchCard setDescription(String description) {
            this.description = Optional.ofNullable(description);
            return this;
        }

        public ActionSwitchCard setIsOpen(boolean isOpen) {
            // Like ActionTableItem.setIsSelect, the primitive argument means this always yields a
            // present Optional; passing false records an explicit closed state, and an empty value
            // means the switch state was never given.
            this.is_open = Optional.ofNullable(isOpen);
            return this;
        }

        public ActionSwitchCard setJump(ActionLabel actionLabel) {
            this.jump = Optional.ofNullable(actionLabel);
            return this;
        }

        public ActionSwitchCard setOffAction(Agent.Action action) {
            this.off_action = Optional.ofNullable(action);
            return this;
        }

        public ActionSwitchCard setOnAction(Agent.Action action) {
            this.on_action = Optional.ofNullable(action);
            return this;
        }

        public ActionSwitchCard setTitle(String str) {
            this.title = Optional.ofNullable(str);
            return this;
        }
    }

    /**
     * One entry of an ActionSingleBox; every field is optional.
     */
    public static class ActionSingleBoxItem {
        private Optional<Agent.Action> action = Optional.empty();
        private Optional<Device.DeviceType> device_type = Optional.empty();
        private Optional<Integer> number = Optional.empty();
        private Optional<String> text = Optional.empty();

        public Optional<Agent.Action> getAction() {
            return action;
        }

        public Optional<Device.DeviceType> getDeviceType() {
            return device_type;
        }

        public Optional<Integer> getNumber() {
            return number;
        }

        public Optional<String> getText() {
            return text;
        }

        public ActionSingleBoxItem setAction(Agent.Action action) {
            this.action = Optional.ofNullable(action);
            return this;
        }

        public ActionSingleBoxItem setDeviceType(Device.DeviceType deviceType) {
            this.device_type = Optional.ofNullable(deviceType);
            return this;
        }

        public ActionSingleBoxItem setNumber(int number) {
            // The int is boxed, so the Optional is always present after this call; 0 is stored as
            // a real number, not as absence.
            this.number = Optional.ofNullable(number);
            return this;
        }

        public ActionSingleBoxItem setText(String text) {
            this.text = Optional.ofNullable(text);
            return this;
        }
    }

    /**
     * Payload named ActionConfirmCard in the Template namespace. The confirm and cancel actions
     * are independent optionals, so either or both may be absent.
     */
    @NamespaceName(name = "ActionConfirmCard", namespace = "Template")
    public static class ActionConfirmCard implements InstructionPayload {
        private Optional<Agent.Action> cancel_action = Optional.empty();
        private Optional<Agent.Action> confirm_action = Optional.empty();
        private Optional<String> description = Optional.empty();
        private Optional<ActionLabel> jump = Optional.empty();
        private Optional<String> title = Optional.empty();

        public Optional<Agent.Action> getCancelAction() {
            return cancel_action;
        }

        public Optional<Agent.Action> getConfirmAction() {
            return confirm_action;
        }

        public Optional<String> getDescription() {
            return description;
        }

        public Optional<ActionLabel> getJump() {
            return jump;
        }

        public Optional<String> getTitle() {
            return title;
        }

        public ActionConfirmCard setCancelAction(Agent.Action action) {
            this.cancel_action = Optional.ofNullable(action);
            return this;
        }

        public ActionConfirmCard setConfirmAction(Agent.Action action) {
            this.confirm_action = Optional.ofNullable(action);
            return this;
        }

        public ActionConfirmCard setDescription(String description) {
            this.description = Optional.ofNullable(description);
            return this;
        }

        public ActionConfirmCard setJump(ActionLabel actionLabel) {
            this.jump = Optional.ofNullable(actionLabel);
            return this;
        }

        public ActionConfirmCard setTitle(String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * A titled link that can carry an action. Cards use it for their optional jump entry.
     */
    public static class ActionLabel {
        private Optional<Agent.Action> action = Optional.empty();
        private Optional<String> description = Optional.empty();
        private Optional<String> title = Optional.empty();

        public Optional<Agent.Action> getAction() {
            return action;
        }

        public Optional<String> getDescription() {
            return description;
        }

        public Optional<String> getTitle() {
            return title;
        }

        public ActionLabel setAction(Agent.Action action) {
            this.action = Optional.ofNullable(action);
            return this;
        }

        public ActionLabel setDescription(String description) {
            this.description = Optional.ofNullable(description);
            return this;
        }

        public ActionLabel setTitle(String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * Payload named ActionParameterInputCard in the Template namespace. It pairs a required action
     * with the required list of parameters to collect for it.
     */
    @NamespaceName(name = "ActionParameterInputCard", namespace = "Template")
    public static class ActionParameterInputCard implements InstructionPayload {
        @Required
        private Agent.Action action;
        @Required
        private List<ActionParameterItem> params;

        public ActionParameterInputCard(Agent.Action newAction, List<ActionParameterItem> list) {
            action = newAction;
            params = list;
        }

        @Required
        public Agent.Action getAction() {
            return action;
        }

        @Required
        public List<ActionParameterItem> getParams() {
            return params;
        }

        @Required
        public ActionParameterInputCard setAction(Agent.Action newAction) {
            action = newAction;
            return this;
        }

        @Required
        public ActionParameterInputCard setParams(List<ActionParameterItem> list) {
            params = list;
            return this;
        }

        public ActionParameterInputCard() {
        }
    }

    /**
     * A parameter definition in which name and type are required and the default text is optional.
     */
    public static class ActionParameterItem {
        @Required
        private String name;
        private Optional<String> text_default = Optional.empty();
        @Required
        private ActionParameterType type;

        public ActionParameterItem() {
        }

        public ActionParameterItem(String itemName, ActionParameterType actionParameterType) {
            name = itemName;
            type = actionParameterType;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<String> getTextDefault() {
            return text_default;
        }

        @Required
        public ActionParameterType getType() {
            return type;
        }

        @Required
        public ActionParameterItem setName(String str) {
            name = str;
            return this;
        }

        public ActionParameterItem setTextDefault(String str) {
            text_default = Optional.ofNullable(str);
            return this;
        }

        @Required
        public ActionParameterItem setType(ActionParameterType actionParameterType) {
            type = actionParameterType;
            return this;
        }
    }

    public enum ActionParameterType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        TEXT(0);

        /**
         * Numeric code for each constant; it is fixed by the constructor, and the declaration
         * order of the constants does not affect it.
         */
        private int id;

        private ActionParameterType(int i) {
            id = i;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * One photo entry; every field is optional, and the numeric setters take primitives.
     */
    public static class ActionPhotoItem {
        private Optional<Agent.Action> action = Optional.empty();
        private Optional<Integer> duration = Optional.empty();
        private Optional<String> material_url = Optional.empty();
        private Optional<String> media_id = Optional.empty();
        private Optional<String> mime_type = Optional.empty();
        private Optional<Double> score = Optional.empty();

        public Optional<Agent.Action> getAction() {
            return action;
        }

        public Optional<Integer> getDuration() {
            return duration;
        }

        public Optional<String> getMaterialUrl() {
            return material_url;
        }

        public Optional<String> getMediaId() {
            return media_id;
        }

        public Optional<String> getMimeType() {
            return mime_type;
        }

        public Optional<Double> getScore() {
            return score;
        }

        public ActionPhotoItem setAction(Agent.Action action) {
            this.action = Optional.ofNullable(action);
            return this;
        }

        public ActionPhotoItem setDuration(int duration) {
            // The int is boxed, so the duration is always present once set, 0 included; only an
            // item never given a duration reads as empty.
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        public ActionPhotoItem setMaterialUrl(String materialUrl) {
            this.material_url = Optional.ofNullable(materialUrl);
            return this;
        }

        public ActionPhotoItem setMediaId(String mediaId) {
            this.media_id = Optional.ofNullable(mediaId);
            return this;
        }

        public ActionPhotoItem setMimeType(String mimeType) {
            this.mime_type = Optional.ofNullable(mimeType);
            return this;
        }

        public ActionPhotoItem setScore(double score) {
            // The double is boxed, so the score is always present after this call, including 0.0
            // and NaN.
            this.score = Optional.ofNullable(score);
            return this;
        }
    }

    public enum ActionPhotoScenario {
        /**
         * Same fallback as ActionParameterType: unknown scenario names map here when the mapper
         * enables default-value enums, and the id -1 stays outside the 0-based codes.
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
        ALBUM_PROJECTION(0),
        /**
         * The constant name is spelled as it stands, and Jackson matches it by its exact name, so
         * renaming it changes which input names it reads and writes.
         */
        MOVE_PHTOT_TO_ALBUM(1),
        NOTE_INSERT(2);

        private int id;

        private ActionPhotoScenario(int i) {
            id = i;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Payload named ActionPhoto in the Template namespace. Its list of photo items is required,
     * while the buttons, query and scenario are optional.
     */
    @NamespaceName(name = "ActionPhoto", namespace = "Template")
    public static class ActionPhoto implements InstructionPayload {
        @Required
        private List<ActionPhotoItem> action_photo_items;
        private Optional<List<Button>> buttons = Optional.empty();
        private Optional<String> query = Optional.empty();
        private Optional<ActionPhotoScenario> scenario = Optional.empty();

        public ActionPhoto() {
        }

        @Required
        public List<ActionPhotoItem> getActionPhotoItems() {
            return action_photo_items;
        }

        public Optional<List<Button>> getButtons() {
            return buttons;
        }

        public Optional<String> getQuery() {
            return query;
        }

        public Optional<ActionPhotoScenario> getScenario() {
            return scenario;
        }

        @Required
        public ActionPhoto setActionPhotoItems(List<ActionPhotoItem> items) {
            this.action_photo_items = items;
            return this;
        }

        public ActionPhoto setButtons(List<Button> buttonList) {
            this.buttons = Optional.ofNullable(buttonList);
            return this;
        }

        public ActionPhoto setQuery(String queryText) {
            this.query = Optional.ofNullable(queryText);
            return this;
        }

        public ActionPhoto setScenario(ActionPhotoScenario photoScenario) {
            this.scenario = Optional.ofNullable(photoScenario);
            return this;
        }

        public ActionPhoto(List<ActionPhotoItem> items) {
            this.action_photo_items = items;
        }
    }

    /**
     * Payload named ActionSingleBox in the Template namespace. Its items list is required and its
     * buttons are optional.
     */
    @NamespaceName(name = "ActionSingleBox", namespace = "Template")
    public static class ActionSingleBox implements InstructionPayload {
        private Optional<List<Button>> buttons = Optional.empty();
        @Required
        private List<ActionSingleBoxItem> items;

        public ActionSingleBox() {
        }

        public Optional<List<Button>> getButtons() {
            return buttons;
        }

        @Required
        public List<ActionSingleBoxItem> getItems() {
            return items;
        }

        public ActionSingleBox setButtons(List<Button> list) {
            buttons = Optional.ofNullable(list);
            return this;
        }

        @Required
        public ActionSingleBox setItems(List<ActionSingleBoxItem> list) {
            items = list;
            return this;
        }

        public ActionSingleBox(List<ActionSingleBoxItem> list) {
            items = list;
        }
    }

    /**
     * Payload named ActionSwitchListCard in the Template namespace. It holds a required list of
     * switch cards and one optional jump label shared by the whole list.
     */
    @NamespaceName(name = "ActionSwitchListCard", namespace = "Template")
    public static class ActionSwitchListCard implements InstructionPayload {
        @Required
        private List<ActionSwitchCard> items;
        private Optional<ActionLabel> jump = Optional.empty();

        public ActionSwitchListCard() {
        }

        @Required
        public List<ActionSwitchCard> getItems() {
            return this.items;
        }

        public Optional<ActionLabel> getJump() {
            return this.jump;
        }

        @Required
        public ActionSwitchListCard setItems(List<ActionSwitchCard> items) {
            this.items = items;
            return this;
        }

        public ActionSwitchListCard setJump(ActionLabel actionLabel) {
            this.jump = Optional.ofNullable(actionLabel);
            return this;
        }

        public ActionSwitchListCard(List<ActionSwitchCard> items) {
            this.items = items;
        }
    }

    /**
     * A set of colour values held as optional strings; this class does not check their format.
     */
    public static class AIShortcutColor {
        private Optional<String> for_bg = Optional.empty();
        private Optional<String> for_border = Optional.empty();
        private Optional<String> for_icon_border = Optional.empty();
        private Optional<String> for_text = Optional.empty();

        public Optional<String> getForBg() {
            return for_bg;
        }

        public Optional<String> getForBorder() {
            return for_border;
        }

        public Optional<String> getForIconBorder() {
            return for_icon_border;
        }

        public Optional<String> getForText() {
            return for_text;
        }

        public AIShortcutColor setForBg(String forBg) {
            this.for_bg = Optional.ofNullable(forBg);
            return this;
        }

        public AIShortcutColor setForBorder(String forBorder) {
            this.for_border = Optional.ofNullable(forBorder);
            return this;
        }

        public AIShortcutColor setForIconBorder(String forIconBorder) {
            this.for_icon_border = Optional.ofNullable(forIconBorder);
            return this;
        }

        public AIShortcutColor setForText(String forText) {
            this.for_text = Optional.ofNullable(forText);
            return this;
        }
    }

    /**
     * A heading in which both the main and sub titles are required, plus an optional launcher.
     */
    public static class Title {
        private Optional<Launcher> launcher = Optional.empty();
        @Required
        private String main_title;
        @Required
        private String sub_title;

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

        public Title setLauncher(Launcher titleLauncher) {
            this.launcher = Optional.ofNullable(titleLauncher);
            return this;
        }

        @Required
        public Title setMainTitle(String str) {
            this.main_title = str;
            return this;
        }

        @Required
        public Title setSubTitle(String str) {
            this.sub_title = str;
            return this;
        }

        public Title(String mainTitle, String subTitle) {
            this.main_title = mainTitle;
            this.sub_title = subTitle;
        }

        public Title() {
        }
    }

    /**
     * Background settings. dark_mode is a primitive, so it reads false until set, and the no-arg
     * constructor gives a non-dark background.
     */
    public static class CustomBackground {
        private Optional<BackgroundColor> background_color = Optional.empty();
        @Required
        private boolean dark_mode;

        public Optional<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        @Required
        public boolean isDarkMode() {
            return dark_mode;
        }

        public CustomBackground setBackgroundColor(BackgroundColor backgroundColor) {
            background_color = Optional.ofNullable(backgroundColor);
            return this;
        }

        @Required
        public CustomBackground setDarkMode(boolean darkMode) {
            dark_mode = darkMode;
            return this;
        }

        public CustomBackground(boolean darkMode) {
            dark_mode = darkMode;
        }

        public CustomBackground() {
        }
    }

    /**
     * A target in which the name is required and the identifier is optional.
     */
    public static class LocalTarget {
        private Optional<String> identifier = Optional.empty();
        @Required
        private String name;

        public Optional<String> getIdentifier() {
            return identifier;
        }

        @Required
        public String getName() {
            return name;
        }

        public LocalTarget setIdentifier(String str) {
            identifier = Optional.ofNullable(str);
            return this;
        }

        @Required
        public LocalTarget setName(String str) {
            name = str;
            return this;
        }

        public LocalTarget(String str) {
            name = str;
        }

        public LocalTarget() {
        }
    }
}

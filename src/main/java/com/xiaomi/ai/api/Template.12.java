package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

import node.ObjectNode;

public class Template {

    /**
     * Required main and sub titles plus an optional launcher. The no-argument constructor leaves
     * both titles null until they are set.
     */
    public static class Title {
        private Optional<Launcher> launcher = Optional.empty();
        @Required
        private String main_title;
        @Required
        private String sub_title;

        public Title() {}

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

        /**
         * Passing null leaves the launcher unset instead of storing null.
         */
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
         * Sets only the two required titles; the launcher stays empty.
         */
        public Title(String main_title, String sub_title) {
            this.main_title = main_title;
            this.sub_title = sub_title;
        }
    }

    /**
     * Identifies an event by its required namespace and name; id and file id may be left out.
     */
    public static class EventRequestInfo {
        private Optional<String> id = Optional.empty();
        private Optional<String> file_id = Optional.empty();
        @Required
        private String namespace;
        @Required
        private String name;

        public EventRequestInfo() {}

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

        public EventRequestInfo setFileId(String fileId) {
            this.file_id = Optional.ofNullable(fileId);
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

        /**
         * Sets only the required namespace and name; id and file id stay empty.
         */
        public EventRequestInfo(String namespace, String name) {
            this.namespace = namespace;
            this.name = name;
        }
    }

    /**
     * dark_mode is a primitive, so a background built with the no-argument constructor reports
     * false until the setter is called.
     */
    public static class CustomBackground {
        private Optional<BackgroundColor> background_color = Optional.empty();
        @Required
        private boolean dark_mode;

        public CustomBackground() {}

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
     * Each constant carries a fixed numeric id, so getId() values stay the same if the constants
     * are reordered; keep ids unique when adding a constant.
     */
    public enum KnowledgeType {
        /**
         * Jackson falls back to this constant for an unrecognised enum value only when the mapper
         * enables reading unknown values as the default; otherwise an unknown value fails
         * deserialization.
         */
        @JsonEnumDefaultValue
        WORLDEST(0),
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
     * Event payload registered as Template.Knowledge; the type is required and the count is
     * optional.
     */
    @NamespaceName(name = "Knowledge", namespace = "Template")
    public static class Knowledge implements EventPayload {
        private Optional<Integer> count = Optional.empty();
        @Required
        private KnowledgeType type;

        public Knowledge() {}

        public Optional<Integer> getCount() {
            return count;
        }

        @Required
        public KnowledgeType getType() {
            return type;
        }

        /**
         * The int argument is autoboxed before wrapping, so it is never null; after this call the
         * count is always present. Passing 0 stores 0, not an empty value.
         */
        public Knowledge setCount(int count) {
            this.count = Optional.ofNullable(count);
            return this;
        }

        @Required
        public Knowledge setType(KnowledgeType type) {
            this.type = type;
            return this;
        }

        public Knowledge(KnowledgeType type) {
            this.type = type;
        }
    }

    /**
     * Instruction payload registered as Template.KeyboardRewrite.
     */
    @NamespaceName(name = "KeyboardRewrite", namespace = "Template")
    public static class KeyboardRewrite implements InstructionPayload {
        private Optional<Boolean> is_emphasize = Optional.empty();
        @Required
        private String hint;
        @Required
        private List<String> candidate_queries;

        public KeyboardRewrite() {}

        @Required
        public List<String> getCandidateQueries() {
            return candidate_queries;
        }

        @Required
        public String getHint() {
            return hint;
        }

        public Optional<Boolean> isEmphasize() {
            return is_emphasize;
        }

        /**
         * The list is stored by reference, not copied, so later changes to the caller's list show
         * through here.
         */
        @Required
        public KeyboardRewrite setCandidateQueries(List<String> candidate_queries) {
            this.candidate_queries = candidate_queries;
            return this;
        }

        @Required
        public KeyboardRewrite setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * The boolean is autoboxed, so the value is never null and is always present afterwards;
         * false is stored as false, not treated as unset.
         */
        public KeyboardRewrite setIsEmphasize(boolean is_emphasize) {
            this.is_emphasize = Optional.ofNullable(is_emphasize);
            return this;
        }

        /**
         * The candidate list is kept as passed, not copied.
         */
        public KeyboardRewrite(String hint, List<String> candidate_queries) {
            this.hint = hint;
            this.candidate_queries = candidate_queries;
        }
    }

    /**
     * Every field may be left out, and there is only the implicit no-argument constructor.
     */
    public static class JumpItem {
        private Optional<Title> title = Optional.empty();
        private Optional<Image> icon = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();

        public Optional<Image> getIcon() {
            return icon;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        public JumpItem setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public JumpItem setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public JumpItem setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * Only url is required; every other attribute starts empty and is filled only by its setter.
     */
    public static class ImageSource {
        private Optional<Integer> id = Optional.empty();
        private Optional<String> bg_url = Optional.empty();
        private Optional<String> size = Optional.empty();
        private Optional<Integer> width = Optional.empty();
        private Optional<Integer> height = Optional.empty();
        private Optional<Boolean> authentication = Optional.empty();
        private Optional<String> token = Optional.empty();
        private Optional<String> md5 = Optional.empty();
        @Required
        private String url;

        public ImageSource() {}

        public Optional<String> getBgUrl() {
            return bg_url;
        }

        public Optional<Integer> getHeight() {
            return height;
        }

        public Optional<Integer> getId() {
            return id;
        }

        public Optional<String> getMd5() {
            return md5;
        }

        public Optional<String> getSize() {
            return size;
        }

        public Optional<String> getToken() {
            return token;
        }

        @Required
        public String getUrl() {
            return url;
        }

        public Optional<Integer> getWidth() {
            return width;
        }

        public Optional<Boolean> isAuthentication() {
            return authentication;
        }

        /**
         * The boolean is autoboxed, so this always leaves the flag present; there is no way to
         * clear it back to empty through this setter.
         */
        public ImageSource setAuthentication(boolean authentication) {
            this.authentication = Optional.ofNullable(authentication);
            return this;
        }

        public ImageSource setBgUrl(String bg_url) {
            this.bg_url = Optional.ofNullable(bg_url);
            return this;
        }

        /**
         * The int is autoboxed and never null, so the height is always present after this call,
         * including 0 or negative values, which are stored unchecked.
         */
        public ImageSource setHeight(int height) {
            this.height = Optional.ofNullable(height);
            return this;
        }

        /**
         * The int is autoboxed and never null, so the id is always present after this call.
         */
        public ImageSource setId(int id) {
            this.id = Optional.ofNullable(id);
            return this;
        }

        public ImageSource setMd5(String md5) {
            this.md5 = Optional.ofNullable(md5);
            return this;
        }

        public ImageSource setSize(String size) {
            this.size = Optional.ofNullable(size);
            return this;
        }

        public ImageSource setToken(String token) {
            this.token = Optional.ofNullable(token);
            return this;
        }

        @Required
        public ImageSource setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The int is autoboxed and never null, so the width is always present after this call,
         * with no range check.
         */
        public ImageSource setWidth(int width) {
            this.width = Optional.ofNullable(width);
            return this;
        }

        /**
         * Sets only the required url; all other attributes stay empty.
         */
        public ImageSource(String url) {
            this.url = url;
        }
    }

    /**
     * Instruction payload registered as Template.ImageQAContent; the flag is its only field and
     * starts empty.
     */
    @NamespaceName(name = "ImageQAContent", namespace = "Template")
    public static class ImageQAContent implements InstructionPayload {
        private Optional<Boolean> hold_img_flag = Optional.empty();

        public Optional<Boolean> isHoldImgFlag() {
            return hold_img_flag;
        }

        /**
         * The boolean is autoboxed, so the flag is always present after this call and cannot be
         * reset to empty here.
         */
        public ImageQAContent setHoldImgFlag(boolean hold_img_flag) {
            this.hold_img_flag = Optional.ofNullable(hold_img_flag);
            return this;
        }
    }

    /**
     * Every target is optional, so an ImageLauncher can carry any mix of url, intent, event and
     * description, or none of them.
     */
    public static class ImageLauncher {
        private Optional<String> url = Optional.empty();
        private Optional<ImageAndroidIntent> intent = Optional.empty();
        private Optional<String> desc = Optional.empty();
        private Optional<EventRequestInfo> event = Optional.empty();

        public Optional<String> getDesc() {
            return desc;
        }

        public Optional<EventRequestInfo> getEvent() {
            return event;
        }

        public Optional<ImageAndroidIntent> getIntent() {
            return intent;
        }

        public Optional<String> getUrl() {
            return url;
        }

        public ImageLauncher setDesc(String desc) {
            this.desc = Optional.ofNullable(desc);
            return this;
        }

        public ImageLauncher setEvent(EventRequestInfo event) {
            this.event = Optional.ofNullable(event);
            return this;
        }

        public ImageLauncher setIntent(ImageAndroidIntent intent) {
            this.intent = Optional.ofNullable(intent);
            return this;
        }

        public ImageLauncher setUrl(String url) {
            this.url = Optional.ofNullable(url);
            return this;
        }
    }

    /**
     * The image is required and the price is optional text.
     */
    public static class ImageGalleryItem {
        private Optional<String> price = Optional.empty();
        @Required
        private Image img;

        public ImageGalleryItem() {}

        @Required
        public Image getImg() {
            return img;
        }

        public Optional<String> getPrice() {
            return price;
        }

        @Required
        public ImageGalleryItem setImg(Image img) {
            this.img = img;
            return this;
        }

        public ImageGalleryItem setPrice(String price) {
            this.price = Optional.ofNullable(price);
            return this;
        }

        public ImageGalleryItem(Image img) {
            this.img = img;
        }
    }

    /**
     * Instruction payload registered as Template.ImageContentGallery; all fields are optional.
     */
    @NamespaceName(name = "ImageContentGallery", namespace = "Template")
    public static class ImageContentGallery implements InstructionPayload {
        private Optional<String> title = Optional.empty();
        private Optional<List<ImageGalleryItem>> items = Optional.empty();
        private Optional<ImageLauncher> more = Optional.empty();

        public Optional<List<ImageGalleryItem>> getItems() {
            return items;
        }

        public Optional<ImageLauncher> getMore() {
            return more;
        }

        public Optional<String> getTitle() {
            return title;
        }

        /**
         * The list is stored by reference, and null leaves the items unset.
         */
        public ImageContentGallery setItems(List<ImageGalleryItem> items) {
            this.items = Optional.ofNullable(items);
            return this;
        }

        public ImageContentGallery setMore(ImageLauncher more) {
            this.more = Optional.ofNullable(more);
            return this;
        }

        public ImageContentGallery setTitle(String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * Instruction payload registered as Template.ImageContent; both fields are optional.
     */
    @NamespaceName(name = "ImageContent", namespace = "Template")
    public static class ImageContent implements InstructionPayload {
        private Optional<String> content = Optional.empty();
        private Optional<List<StreamImageItem>> image_items = Optional.empty();

        public Optional<String> getContent() {
            return content;
        }

        public Optional<List<StreamImageItem>> getImageItems() {
            return image_items;
        }

        public ImageContent setContent(String content) {
            this.content = Optional.ofNullable(content);
            return this;
        }

        public ImageContent setImageItems(List<StreamImageItem> image_items) {
            this.image_items = Optional.ofNullable(image_items);
            return this;
        }
    }

    /**
     * Instruction payload registered as Template.ImageCard; only the image is required.
     */
    @NamespaceName(name = "ImageCard", namespace = "Template")
    public static class ImageCard implements InstructionPayload {
        private Optional<Title> title = Optional.empty();
        private Optional<Integer> duration = Optional.empty();
        @Required
        private Image image;

        public ImageCard() {}

        public Optional<Integer> getDuration() {
            return duration;
        }

        @Required
        public Image getImage() {
            return image;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        /**
         * The int is autoboxed and never null, so the duration is always present after this call;
         * no range check is made.
         */
        public ImageCard setDuration(int duration) {
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        @Required
        public ImageCard setImage(Image image) {
            this.image = image;
            return this;
        }

        public ImageCard setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public ImageCard(Image image) {
            this.image = image;
        }
    }

    /**
     * type, package name and uri are required; params holds extra values as a JSON object node.
     */
    public static class ImageAndroidIntent {
        private Optional<String> permission = Optional.empty();
        private Optional<OnError> on_error = Optional.empty();
        private Optional<Integer> min_version = Optional.empty();
        private Optional<ObjectNode> params = Optional.empty();
        @Required
        private String type;
        @Required
        private String pkg_name;
        @Required
        private String uri;

        public ImageAndroidIntent() {}

        public Optional<Integer> getMinVersion() {
            return min_version;
        }

        public Optional<OnError> getOnError() {
            return on_error;
        }

        public Optional<ObjectNode> getParams() {
            return params;
        }

        public Optional<String> getPermission() {
            return permission;
        }

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public String getType() {
            return type;
        }

        @Required
        public String getUri() {
            return uri;
        }

        /**
         * The int is autoboxed and never null, so the minimum version is always present after this
         * call.
         */
        public ImageAndroidIntent setMinVersion(int min_version) {
            this.min_version = Optional.ofNullable(min_version);
            return this;
        }

        public ImageAndroidIntent setOnError(OnError on_error) {
            this.on_error = Optional.ofNullable(on_error);
            return this;
        }

        public ImageAndroidIntent setParams(ObjectNode params) {
            this.params = Optional.ofNullable(params);
            return this;
        }

        public ImageAndroidIntent setPermission(String permission) {
            this.permission = Optional.ofNullable(permission);
            return this;
        }

        @Required
        public ImageAndroidIntent setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        @Required
        public ImageAndroidIntent setType(String type) {
            this.type = type;
            return this;
        }

        @Required
        public ImageAndroidIntent setUri(String uri) {
            this.uri = uri;
            return this;
        }

        /**
         * Sets only the three required fields; the other fields stay empty.
         */
        public ImageAndroidIntent(String type, String pkg_name, String uri) {
            this.type = type;
            this.pkg_name = pkg_name;
            this.uri = uri;
        }
    }

    /**
     * An image is a required description plus a required list of sources; the list is kept as
     * passed, not copied.
     */
    public static class Image {
        private Optional<ImageLauncher> launcher = Optional.empty();
        @Required
        private String description;
        @Required
        private List<ImageSource> sources;

        public Image() {}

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

        /**
         * The list is kept by reference; an empty list is accepted as is.
         */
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
     * UNKNOWN uses -1 so it stays apart from the real ids, which start at 0.
     */
    public enum HomeRoomSelectType {
        /**
         * Jackson falls back to UNKNOWN for an unrecognised value only when the mapper enables
         * reading unknown enum values as the default.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        ROOM(0),
        HOOM(1);

        private int id;

        HomeRoomSelectType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Instruction payload registered as Template.HomeRoomSelectList; only the detail items are
     * required.
     */
    @NamespaceName(name = "HomeRoomSelectList", namespace = "Template")
    public static class HomeRoomSelectList implements InstructionPayload {
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<HomeRoomSelectType> home_room_select_type = Optional.empty();
        @Required
        private List<HomeDetail> home_detail_items;

        public HomeRoomSelectList() {}

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<HomeDetail> getHomeDetailItems() {
            return home_detail_items;
        }

        public Optional<HomeRoomSelectType> getHomeRoomSelectType() {
            return home_room_select_type;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public HomeRoomSelectList setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public HomeRoomSelectList setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        /**
         * The list is kept by reference, not copied.
         */
        @Required
        public HomeRoomSelectList setHomeDetailItems(List<HomeDetail> home_detail_items) {
            this.home_detail_items = home_detail_items;
            return this;
        }

        public HomeRoomSelectList setHomeRoomSelectType(HomeRoomSelectType home_room_select_type) {
            this.home_room_select_type = Optional.ofNullable(home_room_select_type);
            return this;
        }

        public HomeRoomSelectList setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public HomeRoomSelectList setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public HomeRoomSelectList(List<HomeDetail> home_detail_items) {
            this.home_detail_items = home_detail_items;
        }
    }

    /**
     * Instruction payload registered as Template.HomeList; the items and show_index are required.
     */
    @NamespaceName(name = "HomeList", namespace = "Template")
    public static class HomeList implements InstructionPayload {
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<String> tts = Optional.empty();
        @Required
        private List<HomeItem> items;
        /**
         * A primitive, so it reads false until it is set, even on a list built with the
         * no-argument constructor.
         */
        @Required
        private boolean show_index;

        public HomeList() {}

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<HomeItem> getItems() {
            return items;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<String> getTts() {
            return tts;
        }

        @Required
        public boolean isShowIndex() {
            return show_index;
        }

        public HomeList setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public HomeList setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        /**
         * The list is kept by reference, not copied.
         */
        @Required
        public HomeList setItems(List<HomeItem> items) {
            this.items = items;
            return this;
        }

        public HomeList setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public HomeList setShowIndex(boolean show_index) {
            this.show_index = show_index;
            return this;
        }

        public HomeList setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public HomeList setTts(String tts) {
            this.tts = Optional.ofNullable(tts);
            return this;
        }

        public HomeList(List<HomeItem> items, boolean show_index) {
            this.items = items;
            this.show_index = show_index;
        }
    }

    /**
     * UNKNOWN uses -1 so it never collides with SUCCESS (0) or FAILED (1).
     */
    public enum HomeOperateResult {
        /**
         * Jackson falls back to UNKNOWN for an unrecognised result only when the mapper enables
         * reading unknown enum values as the default.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        SUCCESS(0),
        FAILED(1);

        private int id;

        HomeOperateResult(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * One home entry: the title is required, and the operate result is optional and separate from
     * the title.
     */
    public static class HomeItem {
        private Optional<HomeInfo> info = Optional.empty();
        private Optional<List<Image>> images = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<HomeOperateResult> home_operate_result = Optional.empty();
        @Required
        private Title title;

        public HomeItem() {}

        public Optional<HomeOperateResult> getHomeOperateResult() {
            return home_operate_result;
        }

        public Optional<List<Image>> getImages() {
            return images;
        }

        public Optional<HomeInfo> getInfo() {
            return info;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public HomeItem setHomeOperateResult(HomeOperateResult home_operate_result) {
            this.home_operate_result = Optional.ofNullable(home_operate_result);
            return this;
        }

        public HomeItem setImages(List<Image> images) {
            this.images = Optional.ofNullable(images);
            return this;
        }

        public HomeItem setInfo(HomeInfo info) {
            this.info = Optional.ofNullable(info);
            return this;
        }

        public HomeItem setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public HomeItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        public HomeItem(Title title) {
            this.title = title;
        }
    }

    /**
     * A home is identified by its required id and name; the other attributes start empty.
     */
    public static class HomeInfo {
        private Optional<Boolean> resident = Optional.empty();
        private Optional<String> home_description = Optional.empty();
        private Optional<DeviceList> device_list = Optional.empty();
        private Optional<Boolean> is_device_list_show = Optional.empty();
        @Required
        private String home_id;
        @Required
        private String home_name;

        public HomeInfo() {}

        public Optional<DeviceList> getDeviceList() {
            return device_list;
        }

        public Optional<String> getHomeDescription() {
            return home_description;
        }

        @Required
        public String getHomeId() {
            return home_id;
        }

        @Required
        public String getHomeName() {
            return home_name;
        }

        public Optional<Boolean> isDeviceListShow() {
            return is_device_list_show;
        }

        public Optional<Boolean> isResident() {
            return resident;
        }

        public HomeInfo setDeviceList(DeviceList device_list) {
            this.device_list = Optional.ofNullable(device_list);
            return this;
        }

        public HomeInfo setHomeDescription(String home_description) {
            this.home_description = Optional.ofNullable(home_description);
            return this;
        }

        @Required
        public HomeInfo setHomeId(String home_id) {
            this.home_id = home_id;
            return this;
        }

        @Required
        public HomeInfo setHomeName(String home_name) {
            this.home_name = home_name;
            return this;
        }

        /**
         * The boolean is autoboxed, so this always leaves the flag present; false is stored, not
         * treated as unset.
         */
        public HomeInfo setIsDeviceListShow(boolean is_device_list_show) {
            this.is_device_list_show = Optional.ofNullable(is_device_list_show);
            return this;
        }

        /**
         * The boolean is autoboxed, so the resident flag is always present after this call.
         */
        public HomeInfo setResident(boolean resident) {
            this.resident = Optional.ofNullable(resident);
            return this;
        }

        /**
         * Sets only the required id and name; the flags and device list stay empty.
         */
        public HomeInfo(String home_id, String home_name) {
            this.home_id = home_id;
            this.home_name = home_name;
        }
    }

}

package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

import json.ObjectNode;

public class Template {

    public static class Image {

        @Required private String description;
        @Required private List<ImageSource> sources;
        /**
         * Optional fields start out empty rather than null, so their getters never return null
         * unless something replaces the field directly.
         */
        private Optional<ImageLauncher> launcher = Optional.empty();

        public Image() {
        }

        /**
         * The list is stored by reference, not copied, so later changes the caller makes to it
         * show up in this object.
         */
        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }

        @Required
        public String getDescription() {
            return description;
        }

        @Required
        public List<ImageSource> getSources() {
            return sources;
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
         * Optional setters wrap their argument through ofNullable. Passing null is the way to
         * reset the field to empty.
         */
        public Image setLauncher(ImageLauncher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }
    }

    /**
     * dark_mode is a primitive boolean, so it defaults to false when the object is built with the
     * no-argument constructor.
     */
    public static class CustomBackground {

        @Required private boolean dark_mode;
        private Optional<BackgroundColor> background_color = Optional.empty();

        public CustomBackground() {
        }

        public CustomBackground(boolean dark_mode) {
            this.dark_mode = dark_mode;
        }

        @Required
        public boolean isDarkMode() {
            return dark_mode;
        }

        public Optional<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        @Required
        public CustomBackground setDarkMode(boolean dark_mode) {
            this.dark_mode = dark_mode;
            return this;
        }

        public CustomBackground setBackgroundColor(BackgroundColor background_color) {
            this.background_color = Optional.ofNullable(background_color);
            return this;
        }
    }

    /**
     * All three fields are required, and only the three-argument constructor fills them together.
     * The setters assign values without any null check.
     */
    public static class AdsAttachment {

        @Required private Image image;
        @Required private Launcher img_launcher;
        @Required private String tag;

        public AdsAttachment() {
        }

        public AdsAttachment(Image image, Launcher img_launcher, String tag) {
            this.image = image;
            this.img_launcher = img_launcher;
            this.tag = tag;
        }

        @Required
        public Image getImage() {
            return image;
        }

        @Required
        public Launcher getImgLauncher() {
            return img_launcher;
        }

        @Required
        public String getTag() {
            return tag;
        }

        @Required
        public AdsAttachment setImage(Image image) {
            this.image = image;
            return this;
        }

        @Required
        public AdsAttachment setImgLauncher(Launcher img_launcher) {
            this.img_launcher = img_launcher;
            return this;
        }

        @Required
        public AdsAttachment setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }

    public enum IntentTargetDisplay {
        @JsonEnumDefaultValue
        CURRENT_DEVICE_SCREEN(0),
        FLEX_PINNED_WINDOW(1),
        SECONDARY_PROJECT_SCREEN(2);

        private int id;
        IntentTargetDisplay(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * The ids here do not match the ordinals: UNKNOWN has id -1 but ordinal 0, and FEEDBACK has id
     * 0 but ordinal 1. Use getId(), not ordinal(), wherever the numeric code matters.
     */
    public enum AttachmentType {
        /**
         * Jackson maps incoming names it does not recognise to UNKNOWN when default-value handling
         * is enabled. Code that reads the type should expect UNKNOWN as well as the listed kinds.
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
        FEEDBACK(0),
        ADS(1);

        private int id;
        AttachmentType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @NamespaceName(name = "Attachment", namespace = "Template")
    public static class Attachment implements InstructionPayload {

        /**
         * type is meant to agree with whichever of feedback or ads is present, but nothing here
         * enforces that. Both can be set at once, or neither.
         */
        @Required private String id;
        @Required private AttachmentType type;
        private Optional<FeedbackAttachment> feedback = Optional.empty();
        private Optional<AdsAttachment> ads = Optional.empty();

        public Attachment() {
        }

        public Attachment(String id, AttachmentType type) {
            this.id = id;
            this.type = type;
        }

        @Required
        public String getId() {
            return id;
        }

        @Required
        public AttachmentType getType() {
            return type;
        }

        public Optional<FeedbackAttachment> getFeedback() {
            return feedback;
        }

        public Optional<AdsAttachment> getAds() {
            return ads;
        }

        @Required
        public Attachment setId(String id) {
            this.id = id;
            return this;
        }

        @Required
        public Attachment setType(AttachmentType type) {
            this.type = type;
            return this;
        }

        public Attachment setFeedback(FeedbackAttachment feedback) {
            this.feedback = Optional.ofNullable(feedback);
            return this;
        }

        public Attachment setAds(AdsAttachment ads) {
            this.ads = Optional.ofNullable(ads);
            return this;
        }
    }

    /**
     * Only type, pkg_name and uri are required; everything else starts empty. params holds
     * free-form JSON that is passed through without a fixed shape.
     */
    public static class AndroidIntent {

        @Required private String type;
        @Required private String pkg_name;
        @Required private String uri;
        private Optional<String> permission = Optional.empty();
        private Optional<Task> task = Optional.empty();
        private Optional<Integer> min_version = Optional.empty();
        private Optional<OnError> on_error = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<ObjectNode> params = Optional.empty();
        private Optional<IntentTargetDisplay> target_display = Optional.empty();

        public AndroidIntent() {
        }

        public AndroidIntent(String type, String pkg_name, String uri) {
            this.type = type;
            this.pkg_name = pkg_name;
            this.uri = uri;
        }

        @Required
        public String getType() {
            return type;
        }

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public String getUri() {
            return uri;
        }

        public Optional<String> getPermission() {
            return permission;
        }

        public Optional<Task> getTask() {
            return task;
        }

        public Optional<Integer> getMinVersion() {
            return min_version;
        }

        public Optional<OnError> getOnError() {
            return on_error;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<IntentTargetDisplay> getTargetDisplay() {
            return target_display;
        }

        public Optional<ObjectNode> getParams() {
            return params;
        }

        @Required
        public AndroidIntent setType(String type) {
            this.type = type;
            return this;
        }

        @Required
        public AndroidIntent setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        @Required
        public AndroidIntent setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public AndroidIntent setPermission(String permission) {
            this.permission = Optional.ofNullable(permission);
            return this;
        }

        public AndroidIntent setTask(Task task) {
            this.task = Optional.ofNullable(task);
            return this;
        }

        /**
         * The argument is a primitive int, so the boxed value is never null and this setter always
         * fills min_version. There is no way to clear the field through this method.
         */
        public AndroidIntent setMinVersion(int minVersion) {
            this.min_version = Optional.ofNullable(minVersion);
            return this;
        }

        public AndroidIntent setOnError(OnError onError) {
            this.on_error = Optional.ofNullable(onError);
            return this;
        }

        public AndroidIntent setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public AndroidIntent setTargetDisplay(IntentTargetDisplay target_display) {
            this.target_display = Optional.ofNullable(target_display);
            return this;
        }

        public AndroidIntent setParams(ObjectNode params) {
            this.params = Optional.ofNullable(params);
            return this;
        }
    }

    /**
     * min and latest are primitive ints that default to 0. No ordering between them is checked.
     */
    public static class AppVersion {

        @Required private int min;
        @Required private int latest;
        private Optional<String> version_name = Optional.empty();

        public AppVersion() {
        }

        public AppVersion(int min, int latest) {
            this.min = min;
            this.latest = latest;
        }

        @Required
        public int getMin() {
            return min;
        }

        @Required
        public int getLatest() {
            return latest;
        }

        public Optional<String> getVersionName() {
            return version_name;
        }

        @Required
        public AppVersion setMin(int min) {
            this.min = min;
            return this;
        }

        @Required
        public AppVersion setLatest(int latest) {
            this.latest = latest;
            return this;
        }

        public AppVersion setVersionName(String version_name) {
            this.version_name = Optional.ofNullable(version_name);
            return this;
        }
    }

    /**
     * key_code is a primitive int that defaults to 0 when the object is built with the no-argument
     * constructor.
     */
    public static class AndroidKeyCode {
        @Required private int key_code;
        private Optional<String> description = Optional.empty();
        private Optional<Task> task = Optional.empty();

        public AndroidKeyCode() {
        }

        public AndroidKeyCode(int key_code) {
            this.key_code = key_code;
        }

        @Required
        public int getKeyCode() {
            return key_code;
        }

        public Optional<String> getDescription() {
            return description;
        }

        public Optional<Task> getTask() {
            return task;
        }

        @Required
        public AndroidKeyCode setKeyCode(int key_code) {
            this.key_code = key_code;
            return this;
        }

        public AndroidKeyCode setDescription(String description) {
            this.description = Optional.ofNullable(description);
            return this;
        }

        public AndroidKeyCode setTask(Task task) {
            this.task = Optional.ofNullable(task);
            return this;
        }
    }

    public static class AnimationConfig {

        @Required private String url;

        public AnimationConfig() {
        }

        public AnimationConfig(String url) {
            this.url = url;
        }

        @Required
        public String getUrl() {
            return url;
        }

        @Required
        public AnimationConfig setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * UNKNOWN has id 0 here, unlike AttachmentType, where UNKNOWN is -1. The ids are defined
     * separately for each enum and cannot be compared across them.
     */
    public enum AppEntitySource {
        @JsonEnumDefaultValue UNKNOWN(0),
        APP_SEARCH_HIGH(1),
        APP_SEARCH_LOW(2),
        AD(3);

        private int id;
        AppEntitySource(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * app and control are required. The ads and source fields are optional and independent of each
     * other.
     */
    public static class AppEntity {

        @Required private AndroidApp app;
        @Required private AppControl control;
        private Optional<AppAds> ads = Optional.empty();
        private Optional<AppEntitySource> source = Optional.empty();

        public AppEntity() {
        }

        public AppEntity(AndroidApp app, AppControl control) {
            this.app = app;
            this.control = control;
        }

        @Required
        public AndroidApp getApp() {
            return app;
        }

        @Required
        public AppControl getControl() {
            return control;
        }

        public Optional<AppAds> getAds() {
            return ads;
        }

        public Optional<AppEntitySource> getSource() {
            return source;
        }

        @Required
        public AppEntity setApp(AndroidApp app) {
            this.app = app;
            return this;
        }

        @Required
        public AppEntity setControl(AppControl control) {
            this.control = control;
            return this;
        }

        public AppEntity setAds(AppAds ads) {
            this.ads = Optional.ofNullable(ads);
            return this;
        }

        public AppEntity setSource(AppEntitySource source) {
            this.source = Optional.ofNullable(source);
            return this;
        }
    }

    /**
     * Nine fields are required, including seven URL lists, and the long constructor stores every
     * list by reference without copying. An empty list still satisfies a required field, while
     * null does not.
     */
    public static class AppAds {

        @Required private boolean with_ads;
        @Required private String ext_apk_channel;
        @Required private List<String> view_monitor_urls;
        @Required private List<String> click_monitor_urls;
        @Required private List<String> launch_monitor_urls;
        @Required private List<String> start_download_monitor_urls;
        @Required private List<String> finish_download_monitor_urls;
        @Required private List<String> start_install_monitor_urls;
        @Required private List<String> finish_install_monitor_urls;
        private Optional<String> ex = Optional.empty();
        private Optional<String> app_ref = Optional.empty();
        private Optional<String> landing_page_url = Optional.empty();
        private Optional<String> float_card_url = Optional.empty();
        private Optional<String> ai_ex = Optional.empty();
        private Optional<String> deep_link = Optional.empty();
        private Optional<String> tracking_strategy = Optional.empty();

        public AppAds() {
        }

        /**
         * All nine list and flag arguments are positional and adjacent, and most share the type
         * List<String>. Swapping two of them compiles without error and sends URLs to the wrong
         * event.
         */
        public AppAds(boolean with_ads,
                      String ext_apk_channel,
                      List<String> view_monitor_urls,
                      List<String> click_monitor_urls,
                      List<String> launch_monitor_urls,
                      List<String> start_download_monitor_urls,
                      List<String> finish_download_monitor_urls,
                      List<String> start_install_monitor_urls,
                      List<String> finish_install_monitor_urls) {
            this.with_ads = with_ads;
            this.ext_apk_channel = ext_apk_channel;
            this.view_monitor_urls = view_monitor_urls;
            this.click_monitor_urls = click_monitor_urls;
            this.launch_monitor_urls = launch_monitor_urls;
            this.start_download_monitor_urls = start_download_monitor_urls;
            this.finish_download_monitor_urls = finish_download_monitor_urls;
            this.start_install_monitor_urls = start_install_monitor_urls;
            this.finish_install_monitor_urls = finish_install_monitor_urls;
        }

        @Required
        public boolean isWithAds() {
            return with_ads;
        }

        @Required
        public String getExtApkChannel() {
            return ext_apk_channel;
        }

        @Required
        public List<String> getViewMonitorUrls() {
            return view_monitor_urls;
        }

        @Required
        public List<String> getClickMonitorUrls() {
            return click_monitor_urls;
        }

        @Required
        public List<String> getLaunchMonitorUrls() {
            return launch_monitor_urls;
        }

        @Required
        public List<String> getStartDownloadMonitorUrls() {
            return start_download_monitor_urls;
        }

        @Required
        public List<String> getFinishDownloadMonitorUrls() {
            return finish_download_monitor_urls;
        }

        @Required
        public List<String> getStartInstallMonitorUrls() {
            return start_install_monitor_urls;
        }

        @Required
        public List<String> getFinishInstallMonitorUrls() {
            return finish_install_monitor_urls;
        }

        public Optional<String> getEx() {
            return ex;
        }

        public Optional<String> getAppRef() {
            return app_ref;
        }

        public Optional<String> getLandingPageUrl() {
            return landing_page_url;
        }

        public Optional<String> getFloatCardUrl() {
            return float_card_url;
        }

        public Optional<String> getAiEx() {
            return ai_ex;
        }

        public Optional<String> getDeepLink() {
            return deep_link;
        }

        public Optional<String> getTrackingStrategy() {
            return tracking_strategy;
        }

        @Required
        public AppAds setWithAds(boolean with_ads) {
            this.with_ads = with_ads;
            return this;
        }

        @Required
        public AppAds setExtApkChannel(String ext_apk_channel) {
            this.ext_apk_channel = ext_apk_channel;
            return this;
        }

        @Required
        public AppAds setViewMonitorUrls(List<String> view_monitor_urls) {
            this.view_monitor_urls = view_monitor_urls;
            return this;
        }

        @Required
        public AppAds setClickMonitorUrls(List<String> click_monitor_urls) {
            this.click_monitor_urls = click_monitor_urls;
            return this;
        }

        @Required
        public AppAds setLaunchMonitorUrls(List<String> launch_monitor_urls) {
            this.launch_monitor_urls = launch_monitor_urls;
            return this;
        }

        @Required
        public AppAds setStartDownloadMonitorUrls(List<String> start_download_monitor_urls) {
            this.start_download_monitor_urls = start_download_monitor_urls;
            return this;
        }

        @Required
        public AppAds setFinishDownloadMonitorUrls(List<String> finish_download_monitor_urls) {
            this.finish_download_monitor_urls = finish_download_monitor_urls;
            return this;
        }

        @Required
        public AppAds setStartInstallMonitorUrls(List<String> start_install_monitor_urls) {
            this.start_install_monitor_urls = start_install_monitor_urls;
            return this;
        }

        @Required
        public AppAds setFinishInstallMonitorUrls(List<String> finish_install_monitor_urls) {
            this.finish_install_monitor_urls = finish_install_monitor_urls;
            return this;
        }

        public AppAds setEx(String ex) {
            this.ex = Optional.ofNullable(ex);
            return this;
        }

        public AppAds setAppRef(String app_ref) {
            this.app_ref = Optional.ofNullable(app_ref);
            return this;
        }

        public AppAds setLandingPageUrl(String landing_page_url) {
            this.landing_page_url = Optional.ofNullable(landing_page_url);
            return this;
        }

        public AppAds setFloatCardUrl(String float_card_url) {
            this.float_card_url = Optional.ofNullable(float_card_url);
            return this;
        }

        public AppAds setAiEx(String ai_ex) {
            this.ai_ex = Optional.ofNullable(ai_ex);
            return this;
        }

        public AppAds setDeepLink(String deep_link) {
            this.deep_link = Optional.ofNullable(deep_link);
            return this;
        }

        public AppAds setTrackingStrategy(String tracking_strategy) {
            this.tracking_strategy = Optional.ofNullable(tracking_strategy);
            return this;
        }
    }

    /**
     * type and name are required. app_sign, nonce and launcher stay empty until they are set.
     */
    public static class AppControl {

        @Required private String type;
        @Required private String name;
        private Optional<String> app_sign = Optional.empty();
        private Optional<String> nonce = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();

        public AppControl() {
        }

        public AppControl(String type, String name) {
            this.type = type;
            this.name = name;
        }

        @Required
        public String getType() {
            return type;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<String> getAppSign() {
            return app_sign;
        }

        public Optional<String> getNonce() {
            return nonce;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public AppControl setType(String type) {
            this.type = type;
            return this;
        }

        @Required
        public AppControl setName(String name) {
            this.name = name;
            return this;
        }

        public AppControl setAppSign(String app_sign) {
            this.app_sign = Optional.ofNullable(app_sign);
            return this;
        }

        public AppControl setNonce(String nonce) {
            this.nonce = Optional.ofNullable(nonce);
            return this;
        }

        public AppControl setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }
    }

    /**
     * Every field is optional and there is no explicit constructor, so objects are made with the
     * implicit no-argument one and filled in through setters.
     */
    public static class ArithRecord {

        private Optional<String> expression = Optional.empty();
        private Optional<String> result_unit = Optional.empty();
        private Optional<String> approximate_value = Optional.empty();
        private Optional<String> value = Optional.empty();

        public Optional<String> getApproximateValue() {
            return approximate_value;
        }

        public ArithRecord setApproximateValue(String approximate_value) {
            this.approximate_value = Optional.ofNullable(approximate_value);
            return this;
        }

        public Optional<String> getExpression() {
            return expression;
        }

        public ArithRecord setExpression(String expression) {
            this.expression = Optional.ofNullable(expression);
            return this;
        }

        public Optional<String> getResultUnit() {
            return result_unit;
        }

        public ArithRecord setResultUnit(String resultUnit) {
            this.result_unit = Optional.ofNullable(resultUnit);
            return this;
        }

        public Optional<String> getValue() {
            return value;
        }

        public ArithRecord setValue(String value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    @NamespaceName(name = "Application", namespace = "Template")
    public static class Application implements InstructionPayload {

        @Required private List<AppEntity> apps;
        @Required private Image skill_icon;
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        /**
         * recommend_apps is stored by reference when it is set, just as apps is.
         */
        private Optional<List<AppEntity>> recommend_apps = Optional.empty();
        private Optional<Boolean> with_interaction = Optional.empty();
        private Optional<String> search_keyword = Optional.empty();

        public Application() {
        }

        /**
         * The arguments come in the order icon then apps, which is the reverse of the field order.
         * Swapping them is a compile error only because the two types differ.
         */
        public Application(Image skill_icon, List<AppEntity> apps) {
            this.skill_icon = skill_icon;
            this.apps = apps;
        }

        @Required
        public List<AppEntity> getApps() {
            return apps;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<List<AppEntity>> getRecommendApps() {
            return recommend_apps;
        }

        public Optional<String> getSearchKeyword() {
            return search_keyword;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        /**
         * This getter returns an Optional<Boolean> despite its is- prefix. Callers must unwrap it
         * rather than treat it as a primitive flag.
         */
        public Optional<Boolean> isWithInteraction() {
            return with_interaction;
        }

        @Required
        public Application setApps(List<AppEntity> apps) {
            this.apps = apps;
            return this;
        }

        public Application setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public Application setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public Application setRecommendApps(List<AppEntity> recommend_apps) {
            this.recommend_apps = Optional.ofNullable(recommend_apps);
            return this;
        }

        public Application setSearchKeyword(String search_keyword) {
            this.search_keyword = Optional.ofNullable(search_keyword);
            return this;
        }

        @Required
        public Application setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        /**
         * The parameter is a primitive boolean, so this always sets with_interaction, to either
         * true or false. Once it has been called, the field can no longer be cleared back to
         * empty.
         */
        public Application setWithInteraction(boolean with_interaction) {
            this.with_interaction = Optional.ofNullable(with_interaction);
            return this;
        }
    }
}

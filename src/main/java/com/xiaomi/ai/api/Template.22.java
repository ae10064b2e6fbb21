package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

/**
 * Nested enum types, each with an integer id and a getId() accessor.
 */
public class Template {
    /**
     * 消息发送设备类型
     */
    public enum MessageSendDeviceType {
        /**
         * 设备类型-亲友
         */
        @JsonEnumDefaultValue
        FAMILY(0),
        /**
         * 设备类型-个人
         */
        PERSONAL(1);

        /**
         * The id is the wire number for this value and is separate from the name and the ordinal.
         * Jackson writes and reads enums by name unless told otherwise, and nothing here marks
         * getId for that. A value's id must therefore be mapped to and from an int explicitly
         * wherever it is exchanged. The field is set only by the constructor and never reassigned
         * here.
         */
        private int id;

        /**
         * Each constant passes its own id, so FAMILY is 0 and PERSONAL is 1. Reordering the
         * constants changes ordinal() but not getId().
         */
        MessageSendDeviceType(int id) {
            this.id = id;
        }

        /**
         * Returns the fixed number given at declaration. Callers must not substitute ordinal():
         * the two only happen to agree in this enum.
         */
        public int getId() {
            return id;
        }
    }


    /**
     * 消息发送设备品类
     */
    public enum MessageSendDeviceCategory {
        /**
         * 手机
         */
        @JsonEnumDefaultValue
        PHONE(0),
        /**
         * 音箱
         */
        SOUNDBOX(1),
        /**
         * 电视
         */
        TV(2),
        /**
         * PC端
         */
        PC(3),
        /**
         * 音箱app
         */
        SOUNDBOX_APP(4);

        private int id;

        MessageSendDeviceCategory(int id) {
            this.id = id;
        }

        /**
         * SOUNDBOX_APP returns 4. A new category needs an id not already used, because nothing
         * here checks for uniqueness.
         */
        public int getId() {
            return id;
        }
    }


    /**
     * 操作类型
     */
    public enum MemoryModifyType {
        /**
         * 未知错误
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 新增
         */
        ADD(0),
        /**
         * 更新旧数据
         */
        UPDATE(1);

        /**
         * UNKNOWN uses -1 so that it sits outside the real operation ids 0 and 1. ordinal() is
         * therefore always one more than this id: UPDATE has ordinal 2 and id 1.
         */
        private int id;

        MemoryModifyType(int id) {
            this.id = id;
        }

        /**
         * Returns -1 for UNKNOWN. Consumers that use the id as an array index or as a non-negative
         * code must handle that value first.
         */
        public int getId() {
            return id;
        }
    }


    /**
     * 回忆类型
     */
    public enum MemoryCategory {
        /**
         * 未知错误
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 回忆类型-关于我
         */
        ABOUT_ME(0),
        /**
         * 回忆类型-话题
         */
        TOPIC(1),
        /**
         * 回忆类型-知识
         */
        KNOWLEDGE(2);

        /**
         * Real categories are 0 to 2. UNKNOWN (-1) is both the default for unrecognised names and
         * the only negative id.
         */
        private int id;

        MemoryCategory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 列表数据源类型
     */
    public enum ListsType {
        /**
         * 未知错误
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 类型为写作
         */
        QABOT_COMPOSITION(0),
        /**
         * 古诗类型
         */
        POEM_VERSE(1),
        /**
         * askplus表单数据收集
         */
        FORM_FILL(2),
        /**
         * 个人数据拉取
         */
        PERSONAL_DATA_ANSWER(3);

        /**
         * FORM_FILL is 2 and PERSONAL_DATA_ANSWER is 3. Ids are part of the exchanged contract, so
         * appending a new type is safe, while renumbering an existing one is not.
         */
        private int id;

        ListsType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 列表item展示模式
     */
    public enum ListsItemDisplayType {
        /**
         * 未知错误
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 右图左文字
         */
        RIGHT_IMAGE(0),
        /**
         * 左图右文字
         */
        LEFT_IMAGE(1),
        /**
         * 全文字
         */
        TEXT_ONLY(2);

        /**
         * RIGHT_IMAGE is 0 and LEFT_IMAGE is 1. The declaration order, not the names, sets these
         * numbers.
         */
        private int id;

        ListsItemDisplayType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 内容类型
     */
    public enum LLMRichContentType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 智能解读/AI写作/AI摘要
         */
        SUMMARY_SKILL(0),
        /**
         * AI文档/表格
         */
        DOCUMENT_SKILL(1),
        /**
         * AI长视频
         */
        VIDEO_SKILL(2),
        /**
         * 待机问答技能
         */
        STAND_BY_SKILL(3);

        /**
         * STAND_BY_SKILL is 3. Unknown names fall back to UNKNOWN (-1) only when the default-value
         * feature is on; otherwise Jackson throws on them.
         */
        private int id;

        LLMRichContentType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * loading类型
     */
    public enum LLMLoadingCategory {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 默认loading
         */
        LOADING(0),
        /**
         * 搜索
         */
        SEARCH(1),
        /**
         * 汽车识别
         */
        CAR_IDENTIFY(2),
        /**
         * 分析素材
         */
        SEARCH_MATERIAL(3),
        /**
         * 生成视频
         */
        VIDEO_GENERATION(4),
        /**
         * 梳理大纲
         */
        DOCUMETN_SUMMARY_GENERATION(5),
        /**
         * 视频解析
         */
        TV_VIDEO_DESC(6),
        /**
         * 默认条纹
         */
        DEFAULT_STRIPES(7),
        /**
         * 文字框
         */
        TEXT_BOXT(8),
        /**
         * 大模型通用球状loading
         */
        BALL_LOADING(9),
        /**
         * 拍屏问答
         */
        TV_VIDEO_SCENE(10);

        /**
         * Ids run contiguously from -1 to 10 across 12 constants. The misspelled constant names
         * are the serialized form, so renaming them would change what Jackson reads and writes.
         */
        private int id;

        /**
         * Ids are given explicitly so that inserting a constant mid-list does not shift the
         * existing numbers the way ordinals would.
         */
        LLMLoadingCategory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 大模型生图的子业务类型
     */
    public enum LLMImageSubBusinessType {
        /**
         * 未知意图
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 汽车模版图片
         */
        CAR_MODEL_IMG(0);

        private int id;

        LLMImageSubBusinessType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 大模型文生图专用场景状态码：
     * - 0-初始化
     * - 1-部分成功
     * - 2-全部成功
     * - 3-全部失败
     */
    public enum LLMImageScenesCode {
        /**
         * 未知意图
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 初始化
         */
        INIT(0),
        /**
         * 部分成功
         */
        LOAD_SUCCESS_PARTIALLY(1),
        /**
         * 全部成功
         */
        LOAD_SUCCESS_ALL(2),
        /**
         * 生成失败
         */
        LOAD_FAILED(3),
        /**
         * 获取任务ID失败
         */
        GET_TASK_IDS_FAILED(4),
        /**
         * 请求不合法
         */
        QUERY_ILLEGAL(5),
        /**
         * 图片不合法
         */
        IMAGE_ILLEGAL(6),
        /**
         * 模型不支持
         */
        MODEL_NOT_SUPPORT(7),
        /**
         * check模型检测无人
         */
        MODEL_CHECK_NO_PERSON(8);

        /**
         * The type comment lists only 0 to 3. The enum goes on to 4 to 8 (GET_TASK_IDS_FAILED to
         * MODEL_CHECK_NO_PERSON), and consumers must accept the full range.
         */
        private int id;

        LLMImageScenesCode(int id) {
            this.id = id;
        }

        /**
         * LOAD_FAILED returns 3 and MODEL_CHECK_NO_PERSON returns 8. UNKNOWN returns -1, which
         * falls outside the documented list.
         */
        public int getId() {
            return id;
        }
    }


    /**
     * 大模型文生图离线结果
     * - 0-默认状态
     * - 1-待下载模型
     * - 2-重新下载模型
     * - 3-模型加载失败-当前内存不足
     * - 4-图像生成失败-当前内存不足
     * - 5-图像生成不合法，请更换指令
     * - 6-生成成功
     * - 7-生成失败，请稍后再试
     */
    public enum LLMImageOfflineCode {
        /**
         * 未知意图
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 默认值
         */
        INIT(0),
        /**
         * 待下载模型
         */
        OFFLINE_MODEL_UNAVAILABLE(1),
        /**
         * 重新下载模型
         */
        NEED_DOWNLOAD_AGAIN(2),
        /**
         * 模型加载失败
         */
        MEMORY_NOT_ENOUGH_MODEL_LOAD_ERROR(3),
        /**
         * 图像生成失败
         */
        MEMORY_NOT_ENOUGH_IMAGE_ERROR(4),
        /**
         * 图像生成不合法，请更换指令
         */
        ILLEGAL(5),
        /**
         * 生成成功
         */
        SUCCESS(6),
        /**
         * 生成失败
         */
        FAILED(7);

        /**
         * The numbers 0 to 7 match the list in the type comment one for one. SUCCESS is 6 and
         * FAILED is 7.
         */
        private int id;

        LLMImageOfflineCode(int id) {
            this.id = id;
        }

        /**
         * INIT returns 0, which is distinct from UNKNOWN's -1. The 0 value is the declared default
         * state, not the fallback for unreadable input.
         */
        public int getId() {
            return id;
        }
    }


    /**
     * 大模型文生图的车模品类时的车模角度
     * 前提：SubBusinessType=CAR_MODEL_IMG
     * 风格指定：0
     * 前备箱局部：1
     * 后备箱局部：2
     * 一排主驾驶侧车门：3
     * 一排副驾驶侧车门：4
     * 二排主驾驶侧车门：5
     * 二排副驾驶侧车门：6
     * 三排主驾驶侧车门：7
     * 三排副驾驶侧车门：8
     * 浅色背景：9
     * 深色背景：10
     */
    public enum LLMImageCarModelPosition {
        /**
         * 位置不做要求
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 风格指定
         */
        STYLE_APPOINT(0),
        /**
         * 前备箱局部
         */
        FRONT_TRUNK(1),
        /**
         * 后备箱局部
         */
        REAR_TRUNK(2),
        /**
         * 一排主驾驶侧车门
         */
        LEFT_ROW1_DOOR(3),
        /**
         * 一排副驾驶侧车门
         */
        RIGHT_ROW1_DOOR(4),
        /**
         * 二排主驾驶侧车门
         */
        LEFT_ROW2_DOOR(5),
        /**
         * 二排副驾驶侧车门
         */
        RIGHT_ROW2_DOOR(6),
        /**
         * 三排主驾驶侧车门
         */
        LEFT_ROW3_DOOR(7),
        /**
         * 三排副驾驶侧车门
         */
        RIGHT_ROW3_DOOR(8),
        /**
         * 浅色背景
         */
        BACKGROUND_LIGHT(9),
        /**
         * 深色背景
         */
        BACKGROUND_DARK(10);

        /**
         * Positions 0 to 10 follow the type comment, which applies them when the sub-business type
         * is CAR_MODEL_IMG. UNKNOWN (-1) is the fallback for unrecognised names.
         */
        private int id;

        LLMImageCarModelPosition(int id) {
            this.id = id;
        }

        /**
         * LEFT_ROW1_DOOR returns 3 and RIGHT_ROW1_DOOR returns 4. Each row pairs its driver side
         * with the next higher id on the passenger side.
         */
        public int getId() {
            return id;
        }
    }


    /**
     * 大模型文生图的具体业务类型
     * - 0-改图
     * - 1-生图
     */
    public enum LLMImageBusinessType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 改图模型
         */
        IMG_TO_IMG(0),
        /**
         * 生图模型
         */
        TEXT_TO_IMG(1);

        /**
         * IMG_TO_IMG is 0 and TEXT_TO_IMG is 1, as the type comment lists.
         */
        private int id;

        LLMImageBusinessType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 知识类型
     */
    public enum KnowledgeType {
        /**
         * 知道多一点
         */
        @JsonEnumDefaultValue
        WORLDEST(0),
        /**
         * 宝贝为什么
         */
        WONDER_WHY(1);

        /**
         * There is no UNKNOWN here. The default is WORLDEST (0), so an unrecognised name can
         * become a real knowledge type when the fallback is enabled.
         */
        private int id;

        KnowledgeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 投屏位置
     */
    public enum IntentTargetDisplay {
        /**
         * 当前设备屏幕
         */
        @JsonEnumDefaultValue
        CURRENT_DEVICE_SCREEN(0),
        /**
         * 实体锚定屏
         */
        FLEX_PINNED_WINDOW(1),
        /**
         * 副屏投屏（安卓专属）
         */
        SECONDARY_PROJECT_SCREEN(2);

        /**
         * The default is CURRENT_DEVICE_SCREEN (0), so unrecognised input maps to a real target
         * instead of a sentinel.
         */
        private int id;

        IntentTargetDisplay(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 功能引导位置
     */
    public enum InputFunctionGuideLocation {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 输入框上方
         */
        ABOVE_INPUT_BOX(0);

        private int id;

        InputFunctionGuideLocation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 家庭房间选择类型
     */
    public enum HomeRoomSelectType {
        /**
         * 未知错误
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 房间
         */
        ROOM(0),
        /**
         * 家庭
         */
        HOOM(1);

        /**
         * ROOM is 0 and HOOM is 1. The constant name is what gets serialized.
         */
        private int id;

        HomeRoomSelectType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 设备操作结果
     */
    public enum HomeOperateResult {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 成功
         */
        SUCCESS(0),
        /**
         * 失败
         */
        FAILED(1);

        /**
         * SUCCESS is 0 and FAILED is 1, so a zero id means success. Callers must not read 0 as
         * "false".
         */
        private int id;

        HomeOperateResult(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 提示类型
     */
    public enum HintType {
        /**
         * 终端默认提示
         */
        @JsonEnumDefaultValue
        DEFAULT(0),
        /**
         * AI记忆提示
         */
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
     * H5页面的参数类型
     */
    public enum H5ParamType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 类型为翻译
         */
        TRANSLATION(0),
        /**
         * 类型为词典
         */
        DICTIONARIES(1),
        /**
         * 类型为翻译 V2
         */
        TRANSLATION_V2(2),
        /**
         * 普通的URL方式
         */
        URL_ONLY(3),
        /**
         * 类型为AskPlus
         */
        QABOT(4),
        /**
         * 类型为WIKI词条详情
         */
        WIKI_DETAIL(5),
        /**
         * 类型为列表详情
         */
        LISTS_DETAIL(6),
        /**
         * 类型为音视频
         */
        VIDEO(7),
        /**
         * 类型为菜谱详情
         */
        RECIPE_DETAIL(8),
        /**
         * 类型为菜谱列表
         */
        RECIPE_LIST(9),
        /**
         * 类型为课程表
         */
        COURSE_SCHEDULE(10),
        /**
         * 类型为站点
         */
        STATION(11),
        /**
         * 类型为写作
         */
        COMPOSITION(12),
        /**
         * 类型为开放平台
         */
        OPENPLATFORM(13),
        /**
         * 类型为翻译 V3
         */
        TRANSLATION_V3(14),
        /**
         * 划词查词h5页面
         */
        DICTIONARY_TARGET(15),
        /**
         * 类型为AI备忘录
         */
        ASSIST_MEMO(16),
        /**
         * 类型为纪念日
         */
        Anniversary(17),
        /**
         * 类型为飞花令
         */
        FEIHUALING(18),
        /**
         * 类型为体育赛程
         */
        SPORTS(19),
        /**
         * 类型为流式对话服务
         */
        CONVERSATION_FLOW(20),
        /**
         * 类型为核酸
         */
        NUCLEICACID(21),
        /**
         * 类型为美食
         */
        FOOD(22);

        /**
         * Ids 0 to 22 are contiguous. Anniversary keeps its mixed-case name, and that exact
         * spelling is what Jackson matches, because name matching is case-sensitive by default.
         */
        private int id;

        H5ParamType(int id) {
            this.id = id;
        }

        /**
         * FOOD returns 22. Any new page type should take 23 or higher so existing numbers keep
         * their meaning.
         */
        public int getId() {
            return id;
        }
    }


    /**
     * 页面来源
     */
    public enum H5PageSource {
        /**
         * 内部页面
         */
        @JsonEnumDefaultValue
        INNER(0),
        /**
         * 百度百科页面
         */
        BAIDU_BAIKE(1);

        /**
         * The default is INNER (0), so unknown sources are treated as internal pages.
         */
        private int id;

        H5PageSource(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 页面的加载类型
     */
    public enum H5PageLoadType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 链接方式加载页面
         */
        URL(0),
        /**
         * 数据方式加载页面
         */
        DATA(1);

        private int id;

        H5PageLoadType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 渐变色方向类型参数：
     * 0 右上角-左下角
     * 1 左上角-右下角
     * 2 顶部-底部
     * 3 左侧-右侧
     */
    public enum GradientOrientationType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 右上角-左下角
         */
        TOPRIGHT_BOTTOMLEFT(0),
        /**
         * 左上角-右下角
         */
        TOPLEFT_BOTTOMRIGHT(1),
        /**
         * 顶部-底部
         */
        TOP_BOTTOM(2),
        /**
         * 左侧-右侧
         */
        LEFT_RIGHT(3);

        /**
         * The numbers 0 to 3 match the list in the type comment. UNKNOWN stays at -1.
         */
        private int id;

        GradientOrientationType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * UI类型
     */
    public enum GeneralUIType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 写作
         */
        COMPOSITION(0);

        private int id;

        GeneralUIType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 卡片展示类型
     */
    public enum GeneralDisplayType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 看板
         */
        BILLBOARD(0),
        /**
         * 多图样式一
         */
        MULTI_IMAGE_1(1),
        /**
         * 多图样式二
         */
        MULTI_IMAGE_2(2),
        /**
         * 向右箭头
         */
        ARROW_TO_RIGHT(3);

        private int id;

        GeneralDisplayType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 页面的加载类型
     * <p>
     * URL(0)为网页链接方式加载页面
     * DATA(1)为网页数据方式加载页面
     */
    public enum FrontendPageLoadType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 链接方式加载页面
         */
        URL(0),
        /**
         * 数据方式加载页面
         */
        DATA(1);

        /**
         * This has the same numbering as H5PageLoadType, URL 0 and DATA 1, but the two types are
         * distinct and are not interchangeable in Java.
         */
        private int id;

        FrontendPageLoadType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 浮窗执行类型
     */
    public enum ExecType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 家居设备状态事件浮窗
         */
        HOME_DEVICE_STATE_EVENT(0),
        /**
         * 启动应用
         */
        LAUNCHER(1);

        private int id;

        ExecType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 展示模式
     */
    public enum DisplayMode {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 小窗
         */
        SMALL(0),
        /**
         * 全屏
         */
        FULL(1);

        private int id;

        DisplayMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 控制结束展示的类型
     */
    public enum DisplayControlType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * TTS语音播放完，结束展示
         */
        DISAPPEAR_BY_TTS_FINISHED(0),
        /**
         * 页面首个音频播放完，结束展示
         */
        DISAPPEAR_BY_FIRST_AUDIO_FINISHED(1);

        private int id;

        DisplayControlType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 方向
     */
    public enum DirectionDef {
        /**
         * 未知错误
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 垂直
         */
        VERTICAL(0),
        /**
         * 水平
         */
        HORIZONTAL(1);

        private int id;

        DirectionDef(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 设备操作结果
     */
    public enum DeviceOperateResult {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 成功
         */
        SUCCESS(0),
        /**
         * 失败
         */
        FAILED(1),
        /**
         * 离线
         */
        OFFLINE(2);

        /**
         * OFFLINE is 2 here, while in DeviceOnlineStatus OFFLINE is 0. Equal names across these
         * enums do not share ids.
         */
        private int id;

        DeviceOperateResult(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 设备在线状态枚举
     */
    public enum DeviceOnlineStatus {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 离线
         */
        OFFLINE(0),
        /**
         * 在线
         */
        ONLINE(1);

        /**
         * OFFLINE is 0 and ONLINE is 1, with UNKNOWN at -1 as the fallback.
         */
        private int id;

        DeviceOnlineStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 确认引导类型
     */
    public enum ConfirmCategory {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 关闭语音唤醒提示
         */
        CLOSE_VOICE_WAKEUP(0),
        /**
         * 车控建议
         */
        CAR_SUGGESTION(1),
        /**
         * 车控音量设置过响
         */
        CAR_VOLUME_SET_TOO_LOUD(2),
        /**
         * 车控音量设置过轻
         */
        CAR_VOLUME_SET_TOO_LOW(3),
        /**
         * 自动投屏开启提醒
         */
        ENABLE_AUTO_PROJECTION(4),
        /**
         * 将表单信息保存到AI记忆中
         */
        FORM_FILL_TO_AI_MEMORY(5);

        private int id;

        ConfirmCategory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 卡片类型
     */
    public enum ClientCardType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 列表类型
         */
        LIST(0);

        private int id;

        ClientCardType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 车控卡片品类
     */
    public enum CarCardCategory {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 点火
         */
        POWER_ON(0),
        /**
         * 熄火
         */
        POWER_OFF(1);

        private int id;

        CarCardCategory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 计算器品类
     */
    public enum CalculatorType {
        /**
         * 未知计算器
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 四则运算
         */
        CALCULATE(0),
        /**
         * 汇率
         */
        EXCHANGE_RATE(1),
        /**
         * 单位换算
         */
        UNIT_CONVERSION(2),
        /**
         * 折扣计算
         */
        DISCOUNT_CALCULATION(3),
        /**
         * 金额大写
         */
        CAPITAL(4),
        /**
         * 亲戚称谓
         */
        RELATIVE(5),
        /**
         * 引导
         */
        GUIDE(6),
        /**
         * 个税计算
         */
        COMPUTE_TAX(7);

        /**
         * Ids run 0 to 7. GUIDE (6) sits among the calculator kinds, and COMPUTE_TAX (7) comes
         * last.
         */
        private int id;

        CalculatorType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 背景颜色类型：
     * 0-渐变背景
     * 1-纯色背景
     */
    public enum BackgroundColorType {
        /**
         * 渐变背景
         */
        @JsonEnumDefaultValue
        GRADIENT(0),
        /**
         * 纯色背景
         */
        PURE(1);

        /**
         * There is no sentinel. GRADIENT (0) is the fallback for unrecognised names.
         */
        private int id;

        BackgroundColorType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 附加类型
     */
    public enum AttachmentType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 反馈
         */
        FEEDBACK(0),
        /**
         * 广告
         */
        ADS(1);

        private int id;

        AttachmentType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * APP实体内容来源
     */
    public enum AppEntitySource {
        /**
         * 默认值
         */
        @JsonEnumDefaultValue
        UNKNOWN(0),
        /**
         * 来自于应用搜索高分结果
         */
        APP_SEARCH_HIGH(1),
        /**
         * 来自于应用搜索低分结果
         */
        APP_SEARCH_LOW(2),
        /**
         * 来自于广告推荐
         */
        AD(3);

        /**
         * Unlike most enums here, UNKNOWN is 0, not -1. A zero id therefore means "unknown" only
         * for this type.
         */
        private int id;

        AppEntitySource(int id) {
            this.id = id;
        }

        /**
         * Returns 0 for UNKNOWN and 1 to 3 for the real sources, with AD as 3.
         */
        public int getId() {
            return id;
        }
    }


    /**
     * APP设备类型枚举
     */
    public enum AppDeviceCategory {
        /**
         * 手机本地执行
         */
        @JsonEnumDefaultValue
        LOCAL(0),
        /**
         * 副屏投屏执行
         */
        SECONDARY_SCREEN_PROJECTION(1);

        /**
         * The default is LOCAL (0), so unrecognised input runs locally rather than being rejected.
         */
        private int id;

        AppDeviceCategory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 闹钟操作状态枚举
     */
    public enum AlarmOperationStatus {
        /**
         * 未知错误
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 新增
         */
        CREATE(0),
        /**
         * 修改
         */
        MODIFY(1),
        /**
         * 删除
         */
        DELETE(2);

        /**
         * CREATE is 0, MODIFY is 1 and DELETE is 2. These differ from AlarmOperation, where DELETE
         * is 6 and MODIFY is 8, so ids must not be copied between the two.
         */
        private int id;

        AlarmOperationStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 闹钟操作意图枚举
     */
    public enum AlarmOperation {
        /**
         * 未知错误
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 新增
         */
        CREATE(0),
        /**
         * 查询
         */
        QUERY(1),
        /**
         * 打开
         */
        OPEN(2),
        /**
         * 关闭
         */
        CLOSE(3),
        /**
         * 暂停
         */
        PAUSE(4),
        /**
         * 继续
         */
        PROCEED(5),
        /**
         * 删除
         */
        DELETE(6),
        /**
         * 停止
         */
        STOP(7),
        /**
         * 修改
         */
        MODIFY(8);

        /**
         * Ids 0 to 8 are contiguous. MODIFY was given 8, after STOP, rather than following CREATE.
         */
        private int id;

        AlarmOperation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 照片操作场景枚举
     */
    public enum ActionPhotoScenario {
        /**
         * 未知错误
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 投屏相册类照片
         */
        ALBUM_PROJECTION(0),
        /**
         * 照片移动到相册
         */
        MOVE_PHTOT_TO_ALBUM(1),
        /**
         * 备忘录插图
         */
        NOTE_INSERT(2);

        /**
         * ALBUM_PROJECTION is 0, MOVE_PHTOT_TO_ALBUM is 1 and NOTE_INSERT is 2. The misspelled
         * name is the serialized form.
         */
        private int id;

        ActionPhotoScenario(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 公共卡片ActionParameter类型枚举
     **/
    public enum ActionParameterType {
        /**
         * 未知错误
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 文本内容
         */
        TEXT(0);

        /**
         * TEXT (0) is the only real type. UNKNOWN (-1) takes every other name when the
         * default-value feature is enabled.
         */
        private int id;

        ActionParameterType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

}

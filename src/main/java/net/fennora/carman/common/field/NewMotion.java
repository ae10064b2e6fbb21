/*
 * Lists statistics events. Each pairs an event code with a parameter name. toString formats a
 * constant as "[code] name". The fields are public and not final, so reassigning one changes that
 * constant for every user of it.
 */
package net.fennora.carman.common.field;

import androidx.annotation.NonNull;

public enum NewMotion {
    GLOBAL_OPEN_APP("10010", "application_use"),
    HOME_CAR_MACHINE_CONNECT("10022", "connect_channel"),
    HOME_CAR_MACHINE_DISCONNECT("10023", "connect_cutoff"),
    GLOBAL_CLICK("10024", "global_click"),
    HOME_CARD_CLICK("300001", "card_click"),//卡片点击(btn)
    GLOBAL_WRC_CLICK("10025", "global_wrc_click"),
    GLOBAL_NAVIGATION("10028", "navi_use"),
    GLOBAL_STATUS("10029", "setting_status"),
    GLOBAL_SPEECH("10030", "speech_use"),
    GLOBAL_PHONE("10050", "global_phone"),
    AUTHORIZE_FIRST_TYPE("10074", "Authorize_First_Type"),//授权问题分类(授权时选择的具体问题类型)
    NAVI_ROUTE("10076", "Navi_Route"),//导航路线
    NAVI_NAVIGATING_FINISHTYPE("10077", "Navi_Navigating_FinishType"),//导航结束状态(导航结束)
    NAVI_SEARCH_WECHATBIND("10079", "Navi_Search_Wechatbind"),//导航终点是否微信绑定(true/false)
    /**
     * Declaration order does not follow code order: 10078 comes after 10079, and 10051 comes after
     * 10050. Sorting by ordinal() or values() order therefore does not sort by event code.
     */
    MUSIC_PLAY_SOURCE("10078", "Music_Play_Source"),//播放音乐来源
    GLOBAL_NETSHARE("10051", "network_share"),
    EC_SERVER_FROM("10099", "ec_server_from"),//服务来源(热点电话切入支持)
    GLOBAL_STATEMENT("10060", "disclaimer"),
    EASY_CONNECT_TIME_SHORT("10061", "connect_time_short"),
    EASY_CONNECT_TIME_MIDDLE("10062", "connect_time_middle"),
    EASY_CONNECT_TIME_LONG("10063", "connect_time_long"),
    GLOBAL_MIRROR("10070", "mirror_source"),
    GLOBAL_CAR_MACHINE_CONNECT_VERSION("10071", "connect_version"),
    GLOBAL_CONNECTED_USE_FUNCTION("10072", "func_use"),
    GLOBAL_MVW_COMMAND("10073", "speech_word"),
    GLOBAL_CAR_INFO("10080", "car_info"),//爱车
    BROWSE_OPEN_APP("10091", "browser_use"),//浏览器使用情况
    /**
     * The ECP codes use a separate six-digit 600xxx range, while most global events use five-digit
     * 100xx codes.
     */
    ECP_C2P_TRANSPORT_TYPE("600001","connect_type"),//连接方式
    ECP_C2P_KEY_CONTROL("600003","keyboard_control"),//键盘控制输入消息比
    ECP_C2P_APP_SHORTCUT("600004","shortcut"),//快捷操作
    ECP_C2P_SAE_LICENSE("600005","connect_activation"),//连接激活应用包名
    ECP_C2P_BLUETOOTH_STATUS("600006","bluetooth_status"),//蓝牙连接状态

    TWINSPACE_START_FAILED("10092","twinspace_start_failed"),//Twin Space启动失败
    TWINSPACE_ABNORMAL_SHUTDOWN("10093","twinspace_abnormal_shutdown"),//Twin Space异常关闭次数
    TWINSPACE_RUNNING_SHORT("10094","twinspace_running_short"),//Twin Space运行时长(短)
    TWINSPACE_RUNNING_MIDDLE("10095","twinspace_running_middle"),//Twin Space运行时长(中)
    TWINSPACE_RUNNING_LONG("10096","twinspace_running_long"),//Twin Space运行时长(长)

    VM2_RUNNING_SHORT("101001", "vm2_running_short"),//VM2运行时长(短)
    VM2_RUNNING_MIDDLE("101002", "vm2_running_middle"),//VM2运行时长(中)
    VM2_RUNNING_LONG("101003", "vm2_running_long"),//VM2运行时长(长)

    /**
     * Codes are strings, so leading zeros survive: "000001" stays distinct, while as a number it
     * would collapse to 1.
     */
    DASHBOARD_THEME_MODE_SELECTED("000001", "ec_mode_selected"), //选择的模式
    HARDWARE_AUTH_STATE("000002", "hardware_auth_state"), //硬件授权状态
    MOTO_SPEECH("000003", "moto_speech_click"), //魔托语音助手点击进入
    MOTO_TRUE_MIRROR("000004", "moto_true_mirror"), //魔托车机同屏
    MOTO_MUSIC_PLAY("000005", "moto_music_play"), //魔托音乐播放
    MOTO_TALK_GROUP("000006", "moto_talk_group"), //魔托群语音
    MOTO_TALK_MIC("000007", "moto_talk_mic"), //魔托对讲/电话

    /**
     * This semicolon ends the constant list. New constants go above it, and the trailing comma on
     * the last entry is allowed.
     */
    ;

    /**
     * Both fields are mutable and public, so event codes and names can be read without getters and
     * can also be overwritten.
     */
    public String value;
    public String parameterName;

    NewMotion(String value, String parameterName) {
        this.value = value;
        this.parameterName = parameterName;
    }

    @NonNull
    @Override
    public String toString() {
        // For example, GLOBAL_CLICK prints as "[10024] global_click". name() still returns
        // "GLOBAL_CLICK".
        return "[" + value + "] " + parameterName;
    }
}

/*
 * Lists short view-id names of navigation-app screens, grouped by screen or role, plus side-menu
 * text labels. At class load, the static block prefixes each name with the package and ":id/",
 * giving the full resource-name form "package:id/name" used for view ids, and stores it in lookup
 * sets or an ordered list. The prefix is the same package string that MapController maps to
 * AutoMapHandler. Groups that the block does not convert (common, scale and result) stay as bare
 * names.
 */
package app.navi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NaviViewIds {

    // 所有按鈕 id
    public static final String[] allButtonIds = new String[]{
            "hc_search_charge_station_btn",
            "hc_search_favorites_btn",              // 收藏
            "hc_favorites_back_btn",                // 收藏返回
            "negative",                             // 不同意/取消
            "positive",                             // 同意/確定
            "hc_common_traffic_btn",                // 交通狀況
            "hc_common_location_btn",               // 我的位置
            "hc_common_scale_large_btn",            // 放大
            "hc_common_scale_small_btn",            // 縮小
            "hc_home_plan_btn",                     // 規劃
            "hc_search_back_btn",
            "hc_search_go_home_btn",                // 去家
            "hc_search_to_company_btn",             // 去公司
            "hc_search_gas_station_btn",            // 加油站
            "hc_search_parking_btn",                // 附近停車
            "hc_result_back_btn",                   // 關閉
            "hc_result_navi_btn",                   // 去這 前往
            "hc_result_refresh_btn",                // 刷新
            "hc_navi_exit_navi_btn",                // 結束按鈕

            "hc_navi_exit_navi_bar_positive",
            "hc_navi_exit_navi_bar_passive",
            "hc_navi_preview_btn",                  // 路線總覽
            "hc_navi_voice_btn",                    // 導航靜音按鈕
            "hc_navi_broadcast_btn",

            "hc_navi_broadcast_layer_mute",       // 靜音
            "hc_navi_broadcast_layer_extremely",
            "hc_navi_broadcast_layer_concise",    // 簡潔

            "hc_result_refresh_btn",                // 重新搜索
            "hc_navi_voice_btn",

            "digree", "agree",

            "navi_agreement_cancel_btn",            // 不同意
            "navi_agreement_agree_btn",             // 同意
            // 不再推薦
            "not_recommend_checkbox",
            "scene_permission_cancel",
            "scene_permission_goto_setting",
    };
    /**
     * Converted into favoriteIdSet below; its entries also appear in allButtonIds, so these views
     * match both sets.
     */
    public static final String[] favoriteButtonIds = new String[]{
            "hc_search_favorites_btn",              // 收藏
            "hc_search_charge_station_btn",
            "hc_home_plan_btn",                     // 規劃
            "navi_agreement_cancel_btn",
            "navi_agreement_agree_btn",
            "hc_result_navi_btn",
            "hc_search_go_home_btn",
            "hc_search_to_company_btn",
            "hc_search_gas_station_btn",
            "hc_search_parking_btn",
    };

    /**
     * Has no prefixed set, so code using this group must add the package prefix itself before
     * comparing against a full view id.
     */
    public static final String[] commonButtonIds = new String[]{
            "hc_common_traffic_btn",
            "hc_common_location_btn",
            "hc_result_back_btn",
            "hc_result_refresh_btn",
            "hc_search_back_btn",
            "hc_navi_exit_navi_btn",
            "hc_navi_broadcast_btn",
            "hc_navi_voice_btn",
            "hc_navi_preview_btn",
            "hc_favorites_back_btn",
    };
    /** 放大/縮小 */
    public static final String[] scaleButtonIds = new String[]{
            "hc_common_scale_large_btn",
            "hc_common_scale_small_btn",
    };
    /** 導航中按鈕 */
    public static final String[] navButtonIds = new String[]{
            "hc_navi_exit_navi_btn",

            // 路況
            "hc_common_traffic_btn",

            "hc_navi_broadcast_layer_mute",
            "hc_navi_broadcast_layer_extremely",
            "hc_navi_broadcast_layer_concise",

            // 播報
            "hc_navi_broadcast_btn",

            "hc_result_refresh_btn",

            // 放大
            "hc_common_scale_large_btn",
            // 縮小
            "hc_common_scale_small_btn",

            "hc_navi_voice_btn",

    };
    /***
     * 播報彈出菜單
     */
    public static final String[] broadcastLayerIds = new String[]{
            "hc_navi_broadcast_btn",
            "hc_navi_broadcast_layer_mute",
            "hc_navi_broadcast_layer_extremely",
            "hc_navi_broadcast_layer_concise",
    };
    /**
     * 地圖權限彈窗視圖
     */
    public static final String[] permissionIds = new String[]{
            "not_recommend_checkbox",       // 複選框
            "scene_permission_cancel",      // 不同意/取消
            "scene_permission_goto_setting",
            "hc_navi_exit_navi_bar_positive",
            "hc_navi_exit_navi_bar_passive",

    };
    /***
     * 搜索結果頁面
     */
    public static final String[] resultButtonIds = new String[]{
            "hc_home_plan_btn",
            "navi_agreement_cancel_btn",
            "navi_agreement_agree_btn",
            "hc_result_navi_btn",
            "hc_result_back_btn",
            "hc_search_back_btn",
            "hc_navi_exit_navi_btn",
    };
    /**
     * 對應所有的清單框 id
     */
    public static final String[] listIds = new String[]{
            "hc_search_history_list",
            "hc_result_search_list",
            "hc_favorites_list",
    };
    /***
     * 首頁側邊label
     */
    public static final List<String> mapMenuLabels = Arrays.asList(
            "退出", "静音", "播报", "设置", "车头向上", "北向上", "我的位置"
    );
    /***設置頁面側邊label */
    public static final List<String> naviSettingLabels = Arrays.asList(
            "静音", "播报", "电子眼", "前方路况", "安全提醒",
            "自动", "白天", "黑夜", "车头向上", "北向上"
    );
    /**
     * allButtonIds contains 36 entries, but hc_result_refresh_btn and hc_navi_voice_btn appear
     * twice, so this set ends up with 34 distinct ids.
     */
    public static final Set<String> allIdSet = new HashSet<>();
    /**
     * Like the other sets, this is filled once during class loading and stays publicly mutable
     * afterward.
     */
    public static final Set<String> favoriteIdSet = new HashSet<>();
    /**
     * Built from listIds, naming the list containers rather than buttons.
     */
    public static final Set<String> listIdSet = new HashSet<>();
    /**
     * Built from permissionIds, which include the two exit-navigation bar buttons as well as the
     * permission dialog views.
     */
    public static final Set<String> permissionIdSet = new HashSet<>();
    /**
     * Contains the broadcast button together with its three layer options, so a single membership
     * test covers the menu and the button that opens it.
     */
    public static final Set<String> broadcastLayerIdSet = new HashSet<>();
    /**
     * A list rather than a set, so the 10 entries keep the order of navButtonIds, and that order
     * can be used for index-based stepping.
     */
    public static final List<String> navButtonIdList = new ArrayList<>();
    static {
        // The static block must stay below the array declarations, because static initializers run
        // in textual order and earlier placement would iterate over null arrays.
        for (String id : allButtonIds) {
            // For example, hc_navi_voice_btn becomes com.autonavi.minimap:id/hc_navi_voice_btn,
            // the form that is compared with full view ids.
            allIdSet.add("com.autonavi.minimap:id/" + id);
        }
        // Only the three list ids are prefixed here; the menu label lists are matched by text and
        // get no prefix.
        for (String id : listIds) {
            listIdSet.add("com.autonavi.minimap:id/" + id);
        }

        // Duplicate ids would be dropped here, but favoriteButtonIds has none, so the set keeps
        // all 10 entries.
        for (String id : favoriteButtonIds) {
            favoriteIdSet.add("com.autonavi.minimap:id/" + id);
        }
        // Same prefixing as above, so lookups must use the full id string and not the bare name.
        for (String id : permissionIds) {
            permissionIdSet.add("com.autonavi.minimap:id/" + id);
        }
        // Uses add on a list, so a duplicate in navButtonIds would appear twice and shift the
        // positions of later entries.
        for (String id : navButtonIds) {
            navButtonIdList.add("com.autonavi.minimap:id/" + id);
        }
        // Yields four prefixed ids, one per entry of broadcastLayerIds.
        for (String id : broadcastLayerIds) {
            broadcastLayerIdSet.add("com.autonavi.minimap:id/" + id);
        }
    }


}

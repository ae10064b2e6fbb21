/*
 * Enum of navigation query kinds, each pairing a unique numeric code with a Chinese description;
 * UNKNOW holds -1 and the others run from 0 to 15 in declaration order.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.map_navigation;

public enum QueryType {
    UNKNOW(-1, "未知"),// 未知
    ROAD_CONDITION(0, "路况"),// 路况
    BROADCAST_MODE(1, "播报模式"),// 播报模式
    WHOLE_ROUTE(2, "全程预览"),// 全程预览
    ROUTE_PREFERENCE(3, "路线偏好"),// 路线偏好
    MAP_MODE(4, "地图视角"),// 地图视角
    MAP_ZOOM(5, "地图缩放级别"),// 地图缩放级别
    DAY_NIGHT_MODE(6, "昼夜模式"),// 昼夜模式
    ROUTE_OVERVIEW(7, "路线概览"),// 路线概览
    COMMUTE_AUTO_NAVIGATION(8, "上下班自动导航"),// 上下班自动导航
    COMMUTE_SIMPLIFY_BROADCAST(9, "上下班简化播报"),// 上下班简化播报
    SMART_SCALE_BAR(10, "智能比例尺"),// 智能比例尺
    CHARGING_ROUTE_PLANNING(11, "充电路线规划"),// 充电路线规划
    CUR_ROAD_LEVEL(12, "当前道路等级"),// 当前道路等级
    TRAFFIC_AVOID_RESTRICTION(13, "避开限行"),// 避开限行
    LANE_LEVEL_NAVIGATION(14, "车道级导航"),// 车道级导航
    CRUISE_BROADCAST(15, "巡航播报");// 巡航播报

    // 状态码
    private int code;

    // 状态描述
    private String desc;

    /**
     * The enum has no lookup by code, so turning a code back into a constant means scanning
     * values() for a matching getCode().
     */
    QueryType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() { return code; }
    public String getDesc() { return desc; }
}

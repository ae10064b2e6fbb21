package com.jalririx.launcher.card.v2;

/**
 * Declaration order matters: ordinals are used as RecyclerView view types. The suffix names the
 * card size.
 */
public enum CardType {
    // 地图卡片
    MAP_3A,       // 3格地图

    MAP_6A,       // 6格地图

    // 天气卡片
    WEATHER_1A,   // 天气小卡

    WEATHER_2A,   // 天气大卡

    CALENDAR_1A,  // 日历小卡

    CALENDAR_2A,  // 日历大卡

    CLOCK_1A, // 时钟小卡

    CLOCK_2A, // 时钟大卡

    // 音乐卡片
    MUSIC_1A,     // 音乐小卡

    MUSIC_MIX_2A, // 音乐竖版混合大卡

    MUSIC_2A,     // 音乐大卡

    MUSIC_3A,     // 音乐宽版大卡

    MUSIC_MIX_3A, // 音乐宽版混合大卡

    /**
     * No dedicated view exists for this type; the adapter shows an EmptyView.
     */
    MUSIC_4A,     // 音乐特大卡

    // 导航卡片
    QUICK_NAV_1A, // 导航小卡

    QUICK_NAV_2A, // 导航大卡

    NAV_PROGRESS_1A, // 导航进度条小卡

    NAV_PROGRESS_2A, // 导航进度条大卡

    // 联系人卡片
    CONTACT_1A,   // 联系人小卡

    CONTACT_2A,   // 联系人大卡

    // 快捷应用卡片
    QUICK_APP_1A, // 快捷应用小卡

    QUICK_APP_2A, // 快捷应用大卡

    // 行程助手卡片
    ITINERARY_ASSISTANT_1A, // 行程助手小卡

    ITINERARY_ASSISTANT_2A, // 行程助手大卡

    // 快捷设置卡片
    QUICK_SETTINGS_1A, // 快捷设置小卡

    QUICK_SETTINGS_2A, // 快捷设置大卡

    // 相册卡片
    PHOTO_ALBUM_1A, // 相册小卡

    PHOTO_ALBUM_2A, // 相册大卡

    PHOTO_ALBUM_3A, // 相册宽版大卡

    PHOTO_ALBUM_4A, // 相册宽版混合大卡

    PHOTO_ALBUM_6A, // 相册特大卡

    // 卡片管理器卡片
    CARD_MANAGER_1A, // 卡片管理器卡片

    // 手机在车卡片
    PHONE_MIRROR_1A, // 手机在车窄卡

    PHONE_MIRROR_2A, // 手机在车宽卡
}

package com.xiaomi.ai.edge.model;

/**
 * Each constant is a key in the map returned by ModelInitManager.getNormalizeDataForAsr.
 */
public enum EdgeAsrDataCategory {
    //向AsrService提供的领域数据的类别
    PHONECALL, //phonecall的联系人数据
    VELROTIX, //HotQuery数据
    MOBILEAPP, //手机应用数据
}

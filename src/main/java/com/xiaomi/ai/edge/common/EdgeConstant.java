/*
 * Holds the system property key that EdgeUpdatedResourceLoader reads to find the folder of updated
 * resources.
 */
package com.xiaomi.ai.edge.common;

public class EdgeConstant {

    // 这是用来保存edge资源的文件夹。如果更新了edge的资源，这个属性将指向该文件夹(并且该文件夹中需要包含最新的edge资源)。
    public static final String RESOURCE_UPDATE_FOLDER_PROP = "edge.resource.update.folder";
}

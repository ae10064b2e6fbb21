/*
 * Builds report parameter maps keyed by app name for opening, closing and achieving an app;
 * reportAppAchieve adds a Boolean is_achieve, so its map is typed Any.
 */
package com.xiaomi.voiceassistant.instruction.utils

import java.util.HashMap

object AppReportHelper {
    fun reportAppName(appName: String) {
        val parameters: MutableMap<String, String> = HashMap()
        parameters["app_name"] = appName
    }

    fun reportAppClose(appName: String) {
        val parameters: MutableMap<String, String> = HashMap()
        parameters["app_name"] = appName
    }

    fun reportAppAchieve(appName: String, isAchieve: Boolean) {
        val parameters: MutableMap<String, Any> = HashMap()
        parameters["app_name"] = appName
        parameters["is_achieve"] = isAchieve
    }
}

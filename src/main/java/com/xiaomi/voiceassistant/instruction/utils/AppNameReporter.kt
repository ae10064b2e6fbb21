/*
 * Builds a report map keyed by app_name for each app launch, close or launch outcome; the methods
 * share no state.
 */
package com.xiaomi.voiceassistant.instruction.utils

object AppNameReporter {
    fun reportAppLaunch(appName: String) {
        val hashMap = HashMap<String, String>()
        hashMap["app_name"] = appName
    }

    fun reportAppClose(appName: String) {
        val hashMap = HashMap<String, String>()
        hashMap["app_name"] = appName
    }

    // 是否唤起成功
    fun reportAppAchieve(appName: String, isAchieve: Boolean) {
        // Any lets the Boolean is_achieve sit beside the string app name.
        val hashMap = HashMap<String, Any>()
        hashMap["app_name"] = appName
        hashMap["is_achieve"] = isAchieve
    }
}

/*
 * Plugin resource that adds an entry string to the inherited id and version.
 */
package com.xiaomi.taiyi.sdk.base.data

class AIPlugin : AIRes() {

    var entry = ""

}

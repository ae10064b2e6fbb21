/*
 * Base resource identified by id and version; equality also requires the exact same runtime class,
 * and hashCode mixes only id and version.
 */
package com.xiaomi.taiyi.sdk.base.data

open class AIRes {

    var version = 0L
    var id = ""

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is AIRes) {
            return false
        }

        return id == other.id && version == other.version && other::class.java == this::class.java
    }

    override fun hashCode(): Int {
        return id.hashCode() + version.hashCode() * 31
    }

}

/*
 * Read-only holder of memory settings. The defaults are an empty pool, disabled, tracking on and a
 * default LimitSettings. The array is stored as passed, without a copy.
 */
package app.ability

import ai.tracking.LimitSettings

class MemoryConfig(
    memoryPool: IntArray = IntArray(0),
    enabled: Boolean = false,
    tracking: Boolean = true,
    trackSettings: LimitSettings = LimitSettings()
) {

    val memoryPool: IntArray
    val enabled: Boolean
    val tracking: Boolean
    val trackSettings: LimitSettings

    init {
        this.memoryPool = memoryPool
        this.enabled = enabled
        this.tracking = tracking
        this.trackSettings = trackSettings
    }

}

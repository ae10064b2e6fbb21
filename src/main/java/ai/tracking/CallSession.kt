/*
 * Holds limit settings and retry state; the timeout is level times 60000 ms, so level 1 gives
 * 60000.
 */
package ai.tracking

class CallSession(api: String, settings: LimitSettings) {
    val settings: LimitSettings
    var lastUpdate = 0L
    var retryCount = 0
    val timeoutMillis: Long

    init {
        this.settings = settings
        // level counted in minutes
        this.timeoutMillis = settings.level * 60000L
    }
}

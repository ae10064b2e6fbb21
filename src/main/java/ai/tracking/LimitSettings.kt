/*
 * Immutable call limits; the defaults are priority 0, level 1 and limit 10.
 */
package ai.tracking

class LimitSettings(
    val priority: Int = 0,
    val level: Int = 1,
    val limit: Int = 10
)

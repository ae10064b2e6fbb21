/*
 * find returns null, so no default AiServiceConfig is ever supplied.
 */
package app.util2

import app.service.AiServiceConfig

object Defaults {
    fun find(): AiServiceConfig? {
        return null
    }
}

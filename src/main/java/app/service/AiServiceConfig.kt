/*
 * Pairs an AIConfig with the ServiceInfo it applies to.
 */
package app.service

import com.xiaomi.taiyi.sdk.base.data.AIConfig
import com.xiaomi.taiyi.sdk.base.data.ServiceInfo

class AiServiceConfig(val config: AIConfig, val service: ServiceInfo)

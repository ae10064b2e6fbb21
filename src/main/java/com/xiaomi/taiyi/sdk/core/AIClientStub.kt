/*
 * Exposes one ability's client id, request headers and shared-memory pool over binder. The pool is
 * built lazily from the ability's configured sizes, and AIMemoryBinder reaches it through this
 * stub.
 */
package com.xiaomi.taiyi.sdk.core

import com.xiaomi.taiyi.sdk.transfer.core.IAIClient
import com.xiaomi.taiyi.sdk.transfer.core.IAIMemory
import com.xiaomi.taiyi.sdk.transfer.data.AIHeaders
import com.xiaomi.taiyi.sdk.transfer.data.ShareMemoryPool
import app.ability.AbilityClient

internal class AIClientStub(private val ability: AbilityClient) : IAIClient.Stub() {

    val tag = "AIClient(${ability.abilityKey})"

    val memory = AIMemoryBinder(this)

    val clientId: String = ability.abilityKey

    /**
     * Read when the stub is constructed, so the settings lazy is forced even if the pool is never
     * used.
     */
    val shareSizes: IntArray = ability.settingsLazy.value.memoryPool

    val sharePool: Lazy<ShareMemoryPool> = lazy { newSharePool() }

    private fun newSharePool(): ShareMemoryPool {
        return ShareMemoryPool(clientId, shareSizes)
    }

    override fun getId(): String {
        return ability.abilityKey
    }

    override fun getInfo(): AIHeaders {
        // Builds a new request on each call and returns only its headers.
        return ability.createRequest().headers
    }

    override fun getMemory(): IAIMemory {
        return memory
    }

}

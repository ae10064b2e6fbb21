/*
 * Binder front for a client's shared-memory pool: get forces and returns the lazily built pool,
 * sync merges another pool's segments into it, and free releases segments by id.
 */
package com.xiaomi.taiyi.sdk.core

import com.xiaomi.taiyi.sdk.transfer.core.IAIMemory
import com.xiaomi.taiyi.sdk.transfer.data.ShareMemoryPool
import com.jalririx.common.utils.LogUtils

internal class AIMemoryBinder(private val client: AIClientStub) : IAIMemory.Stub() {
    override fun get(): ShareMemoryPool {
        return client.sharePool.value
    }

    override fun sync(shm: ShareMemoryPool?) {
        if (shm == null) {
            return
        }
        // Even a sync call forces the local pool to be created before merging; a null pool is
        // ignored.
        client.sharePool.value.add(shm.all())
        LogUtils.debug(client.tag, "sync $shm -> ${client.sharePool.value}")
    }

    override fun free(shmIds: MutableList<*>) {
        // Ids are turned into strings with toString, so a list of any element type is accepted.
        val idsFreed = client.sharePool.value.free(shmIds.map { it.toString() })
        LogUtils.debug(client.tag, "free $shmIds -> ${idsFreed}")
    }
}

/*
 * ShareMemoryPool keeps one client's list of ShareMemoryHolder regions and moves AIFrame data into
 * and out of them, with the public methods that touch the list synchronized on the pool. Writing a
 * frame reuses the first vacant holder that is big enough. On first use the list is seeded from
 * the pool's MB sizes, and if no holder fits a new one of exactly the frame's length is added.
 * Read, map, unmap and free then look the holder up by the frame's shareMemId. Failures come back
 * as integer codes rather than exceptions. Only clientId and the holder list go into a parcel.
 */
package com.xiaomi.taiyi.sdk.transfer.data

import android.os.Parcel
import android.os.Parcelable
import android.system.ErrnoException
import java.nio.ByteBuffer
import com.jalririx.common.utils.LogUtils
class ShareMemoryPool : Parcelable {

    /**
     * Empty by default, and also when the parcel holds a null string.
     */
    var clientId = ""
        private set

    /**
     * Sizes in MB for the holders created by init; it is not parceled, so an unparceled pool
     * starts with none.
     */
    private var pool = IntArray(0)
    private var memoryList = ArrayList<ShareMemoryHolder>()

    private constructor()

    constructor(id: String, pool: IntArray) : this() {
        this.clientId = id
        this.pool = pool
    }

    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    fun readFromParcel(parcel: Parcel) {
        clientId = parcel.readString() ?: ""
        parcel.readTypedList(memoryList, ShareMemoryHolder.CREATOR)
    }

    @Synchronized
    fun size() = memoryList.size

    val isEmpty @Synchronized get() = memoryList.isEmpty()

    @Synchronized
    fun map(frame: AIFrame): Pair<ByteBuffer?, Int> {
        // A frame with no shareMemId is not yet in shared memory, so a holder is picked or created
        // first, the same path write takes.
        if (frame.shareMemId.isEmpty()) {
            val (sm, code) = create(frame)
            sm ?: return Pair(null, code)
            return frame.map(sm)
        }

        // A frame that names a holder the pool does not have gets a null buffer and 10407.
        val sm = memoryList.find { it.id == frame.shareMemId }
        if (sm == null) {
            LogUtils.error(TAG, "map $frame shareMem not found!")
            return Pair(null, 10407)
        }
        LogUtils.debug(TAG, "map $frame from $sm")
        return frame.map(sm)
    }

    @Synchronized
    fun unmap(frame: AIFrame) {
        val sm = memoryList.find { it.id == frame.shareMemId }
        if (sm == null) {
            LogUtils.info(TAG, "unmap $frame shareMem not found!")
            Pair(null, 10407)
            return
        }
        LogUtils.debug(TAG, "unmap $frame from $sm")
        frame.unmap(sm)
    }

    @Synchronized
    fun unmap() {
        // Unmaps every holder but keeps them in the list.
        memoryList.forEach { it.unmap() }
    }

    @Synchronized
    fun write(frame: AIFrame): Int {
        // Codes from create pass through unchanged (10406 for a zero-length frame), and any
        // exception, including one from frame.write, becomes 10410.
        try {
            val (sm, code) = create(frame)
            LogUtils.debug(TAG, "write $frame sm: $sm code: $code")
            return sm?.let { frame.write(it) } ?: code
        } catch (e: Exception) {
            LogUtils.error(TAG, "write $frame Exception: ${e.message}")
            return 10410
        }
    }

    @Synchronized
    fun read(frame: AIFrame, discard: Boolean = true): Int {
        val sm: ShareMemoryHolder
        memoryList.find { it.id == frame.shareMemId }.let {
            if (it == null) {
                LogUtils.error(TAG, "read $frame shareMem not found!")
                return 10407
            }
            sm = it
        }
        LogUtils.debug(TAG, "read $frame from $sm")
        return frame.read(sm, discard)
    }

    @Synchronized
    fun free(frame: AIFrame): Int {
        val holder = memoryList.find { it.id == frame.shareMemId }
        if (holder == null) {
            LogUtils.error(TAG, "free $frame shareMem not found!")
            return 10407
        }

        holder.free()
        LogUtils.debug(TAG, "free $frame for $holder")
        return 0
    }

    @Synchronized
    fun free(memoryIdList: List<String>): List<String> {
        val freeList = mutableListOf<String>()
        for (id in memoryIdList) {
            val holder = memoryList.find { it.id == id }
            if (holder == null) {
                LogUtils.info(TAG, "free $id not existed!")
                continue
            }
            LogUtils.info(TAG, "free $id for $holder")
            holder.free()
            freeList.add(id)
        }
        return freeList
    }

    /**
     * First fit in list order: with vacant holders of 4 MB and then 8 MB, a 5 MB frame takes the 8
     * MB one. If none fits, a new holder of exactly dataSize bytes is created.
     */
    private fun create(frame: AIFrame): Pair<ShareMemoryHolder?, Int> {
        val dataSize = frame.byteLength
        // no data
        if (dataSize == 0) {
            LogUtils.error(TAG, "create $frame size is 0!")
            return Pair(null, 10406)
        }

        // The list is empty on the first create and again after closeAndClear, so seeding from
        // pool repeats then.
        if (isEmpty) {
            init()
        }

        var holder: ShareMemoryHolder? = null
        for (sm in memoryList) {
            if (sm.size >= dataSize && sm.isVacant()) {
                holder = sm
                break
            }
        }
        if (holder == null) {
            try {
                val (sm, code) = createAndAdd(dataSize)
                LogUtils.debug(TAG, "create $frame create new sm: $sm code: $code")
                return Pair(sm, code)
            } catch (e: Exception) {
                LogUtils.error(TAG, "create $frame Exception: ${e.message}")
                return Pair(null, 10410)
            }
        } else {
            LogUtils.debug(TAG, "create $frame use exist sm: $holder")
            return Pair(holder, 0)
        }
    }

    /**
     * The holder is added to the list only if its construction succeeds, and each failure type
     * maps to its own code.
     */
    private fun createAndAdd(size: Int): Pair<ShareMemoryHolder?, Int> {
        try {
            val sm = ShareMemoryHolder(size)
            memoryList.add(sm)
            LogUtils.debug(TAG, "create $size success: $sm")
            return Pair(sm, 0)
        } catch (e: IllegalArgumentException) {
            LogUtils.error(TAG, "create $size IllegalArgumentException: ${e.message}")
            return Pair(null, 10408)
        } catch (e: ErrnoException) {
            LogUtils.error(TAG, "create $size ErrnoException: ${e.message}")
            return Pair(null, 10409)
        } catch (e: Exception) {
            LogUtils.error(TAG, "create $size Exception: ${e.message}")
            return Pair(null, 10412)
        }
    }

    @Synchronized
    private fun init() {
        LogUtils.debug(TAG, "init $pool")
        // Entries of zero or less are skipped. Each MB is 1048576 bytes, so 2047 fits in an Int
        // but 2048 gives 2147483648, which is over Int.MAX_VALUE, and is skipped.
        for (sizeInMB in pool) {
            if (sizeInMB <= 0) {
                continue
            }
            // pool sizes are given in MB
            if (sizeInMB.toLong() * 1048576L > Int.MAX_VALUE.toLong()) {
                LogUtils.error(TAG, "init $sizeInMB MB too large!")
                continue
            }
            createAndAdd(sizeInMB * 1048576)
        }
    }

    @Synchronized
    fun add(memoryList: List<ShareMemoryHolder>): List<String> {
        val addList = mutableListOf<String>()
        for (sm in memoryList) {
            this.memoryList.find { it.id == sm.id }.let {
                if (it != null) {
                    LogUtils.info(TAG, "add $sm skip by $it")
                    return@let
                }
                this.memoryList.add(sm)
                addList.add(sm.id)
                LogUtils.debug(TAG, "add $sm")
            }
        }
        return addList
    }

    fun all(): List<ShareMemoryHolder> {
        return memoryList
    }

    @Synchronized
    fun getMemoryIdList(): List<String> {
        val idList = mutableListOf<String>()
        for (sm in memoryList) {
            idList.add(sm.id)
        }
        return idList
    }

    /**
     * Closes each holder but keeps them listed; closeAndClear also empties the list, so the next
     * create seeds it again from pool.
     */
    @Synchronized
    fun close() {
        for (memoryHolder in memoryList) {
            memoryHolder.close()
        }
    }

    @Synchronized
    fun closeAndClear() {
        for (memoryHolder in memoryList) {
            memoryHolder.close()
        }
        memoryList.clear()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Written in the order readFromParcel reads: clientId, then the holder list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clientId)
        dest.writeTypedList(memoryList)
    }

    override fun toString(): String {
        return "SMP($clientId): $memoryList"
    }

    companion object CREATOR : Parcelable.Creator<ShareMemoryPool> {
        private const val TAG = "ShareMemoryPool"
        override fun createFromParcel(parcel: Parcel) = ShareMemoryPool(parcel)
        override fun newArray(size: Int): Array<ShareMemoryPool?> = arrayOfNulls(size)
    }

}

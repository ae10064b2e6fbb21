/*
 * Wraps one Android SharedMemory region so that one- and two-dimensional primitive arrays can be
 * copied into it and back out, and so that the region can travel between processes as a
 * Parcelable. Every write goes through map(), which caches a read-write ByteBuffer in innerData.
 * The write then copies from position 0 and always unmaps. Reads map the same way but unmap only
 * when asked. A state int moves between VACANT, OCCUPY and CLOSED: a successful write sets OCCUPY,
 * free() or a freeing read sets VACANT, and close() is final. Copy failures come back as integer
 * codes, with 0 for success.
 */
package com.xiaomi.taiyi.sdk.transfer.data

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.os.SharedMemory
import android.system.ErrnoException
import android.system.OsConstants
import com.xiaomi.taiyi.sdk.common.DataFormat
import java.nio.BufferOverflowException
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ReadOnlyBufferException
import java.util.UUID
import com.jalririx.common.utils.LogUtils

// SharedMemory 操作封装
class ShareMemoryHolder : Parcelable {
    /**
     * A random UUID that also names the SharedMemory region; a holder built from a parcel takes
     * the sender's id instead.
     */
    var id: String
        private set
    /**
     * Holds one of STATE_VACANT, STATE_OCCUPY or STATE_CLOSED, and a holder built from a parcel
     * starts with the sender's value.
     */
    var state: Int
        private set

    // 段内存大小, 单位 bytes
    var size: Int = 0
        private set
     /**
      * Is null once closed, or when the parcel carried no region; map() and isClosed() treat null
      * as unusable.
      */
     var shareMem: SharedMemory? = null
        private set

    /**
     * The cached mapping of shareMem, where non-null means mapped. map() returns it as is until
     * unmap() clears it, and it is never parcelled.
     */
    private var innerData: ByteBuffer? = null

    /**
     * Used only before readFromParcel, which overwrites every field set here.
     */
    private constructor() {
        this.id = UUID.randomUUID().toString()
        this.state = STATE_CLOSED
    }

    @Throws(ErrnoException::class)
    constructor(size: Int) {
        this.id = UUID.randomUUID().toString()
        this.state = STATE_CLOSED
        this.size = size
        // The region is named after id and sized in bytes; failure to create it surfaces as the
        // declared ErrnoException rather than as a code.
        this.shareMem = SharedMemory.create(this.id, size)
        if (this.shareMem != null) {
            this.state = STATE_VACANT
        }
    }

    /**
     * Starts unmapped, because writeToParcel sends the region but not innerData.
     */
    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    // 查询是否未映射
    fun isVacant(): Boolean {
        // A holder left mapped, as after a read with freeHolder false, does not count as vacant
        // even in VACANT state.
        return state == STATE_VACANT && innerData == null
    }

    // 查询是否已被占用
    fun isOccupied(): Boolean {
        return state == STATE_OCCUPY
    }

    // 释放可再次被复用
    fun free() {
        // Drops only the mapping and the flag; the bytes in the region stay until the next write
        // overwrites them.
        unmap()
        state = STATE_VACANT
    }

    fun write(frame: AIFrame): Int {
        val format = frame.format
        // A frame with no value returns 10414 without mapping or writing anything.
        val data = frame.value ?: return 10414
        // Each format routes to a typed writer; any other format falls back to the byte writer,
        // whose cast fails unless the value is a ByteArray.
        return when (format) {
            DataFormat.ONE_BYTE_ARRAY -> writeByteArray(data)

            DataFormat.ONE_SHORT_ARRAY -> writeShortArray(data)

            DataFormat.ONE_INT_ARRAY -> writeIntArray(data)

            DataFormat.ONE_LONG_ARRAY -> writeLongArray(data)

            DataFormat.ONE_FLOAT_ARRAY -> writeFloatArray(data)

            DataFormat.ONE_DOUBLE_ARRAY -> writeDoubleArray(data)

            DataFormat.TWO_BYTE_ARRAY -> writeByte2DArray(data)

            DataFormat.TWO_SHORT_ARRAY -> writeShort2DArray(data)

            DataFormat.TWO_INT_ARRAY -> writeInt2DArray(data)

            DataFormat.TWO_LONG_ARRAY -> writeLong2DArray(data)

            DataFormat.TWO_FLOAT_ARRAY -> writeFloat2DArray(data)

            DataFormat.TWO_DOUBLE_ARRAY -> writeDouble2DArray(data)
            else -> writeByteArray(data)
        }
    }

    // 写入字节数据
    fun write(data: ByteArray): Int {
        // Follows the same map, rewind, copy and unmap steps as handleWrite, without logging; for
        // example, 20 bytes into a 16-byte region overflows and returns 10418.
        val (buf, handle) = map()
        if (buf == null) {
            return handle
        }
        try {
            // Writes start at offset 0 because a cached mapping may still sit where an earlier
            // non-freeing read left its position.
            buf.rewind()
            buf.put(data)
        } catch (e: BufferOverflowException) {
            return 10418
        } catch (e: ReadOnlyBufferException) {
            return 10419
        } catch (e: Exception) {
            return 10417
        } finally {
            // Runs on every path, including the error returns, so a write never leaves the region
            // mapped.
            unmap()
        }

        // Reached only after a successful copy; a failed write leaves state unchanged.
        state = STATE_OCCUPY
        return 0
    }

    // 合并读取
    // 坐标轴对应: x -> width, y -> height
    fun read(frame: AIFrame, freeHolder: Boolean = true): Pair<Any?, Int> {
        val format = frame.format
        // 所有读取不做错误处理,直接透传给调用方
        val data = when (format) {
            DataFormat.ONE_BYTE_ARRAY -> readByteArray(frame.byteLength)

            DataFormat.ONE_SHORT_ARRAY -> readShortArray(frame.x)

            DataFormat.ONE_INT_ARRAY -> readIntArray(frame.x)

            DataFormat.ONE_LONG_ARRAY -> readLongArray(frame.x)

            DataFormat.ONE_FLOAT_ARRAY -> readFloatArray(frame.x)

            DataFormat.ONE_DOUBLE_ARRAY -> readDoubleArray(frame.x)

            // width(x) 列 height(y) 行
            DataFormat.TWO_BYTE_ARRAY -> readByte2DArray(frame.x, frame.y)

            DataFormat.TWO_SHORT_ARRAY -> readShort2DArray(frame.x, frame.y)

            DataFormat.TWO_INT_ARRAY -> readInt2DArray(frame.x, frame.y)

            DataFormat.TWO_LONG_ARRAY -> readLong2DArray(frame.x, frame.y)

            DataFormat.TWO_FLOAT_ARRAY -> readFloat2DArray(frame.x, frame.y)

            DataFormat.TWO_DOUBLE_ARRAY -> readDouble2DArray(frame.x, frame.y)
            else -> readByteArray(frame.byteLength)
        }

        // Frees even after a failed read. With freeHolder false, the mapping stays cached and
        // state is untouched, so the caller must later call free() or unmap().
        if (freeHolder) {
            unmap()
            state = STATE_VACANT
        }

        return data
    }

    // 读取字节数据
    fun read(length: Int, freeHolder: Boolean = true): Pair<ByteArray?, Int> {
        val (buf, handle) = map()
        if (buf == null) {
            return Pair(null, handle)
        }

        val data = ByteArray(length)
        try {
            buf.rewind()
            buf.get(data)
        } catch (e: BufferUnderflowException) {
            return Pair(null, 10420)
        } catch (e: IndexOutOfBoundsException) {
            return Pair(null, 10421)
        } catch (e: Exception) {
            return Pair(null, 10422)
        } finally {
            // Sits in finally, so the error returns also free the holder.
            if (freeHolder) {
                unmap()
                state = STATE_VACANT
            }
        }
        return Pair(data, 0)
    }

    /**
     * Byte data goes straight into buf from its rewound position 0.
     */
    private fun writeByteArray(data: Any): Int {
        return handleWrite {
            buf: ByteBuffer -> buf.put(data as ByteArray)
        }
    }

    private fun writeShortArray(data: Any): Int {
        return handleWrite {
            buf: ByteBuffer -> run {
                // The view starts at buf's position 0 and uses buf's byte order, and the matching
                // reader builds the same view, so values round-trip; a ShortArray of 3 fills bytes
                // 0 to 5.
                val shortBuf = buf.asShortBuffer()
                shortBuf.put(data as ShortArray)
            }
        }
    }


    private fun writeIntArray(data: Any): Int {
        return handleWrite {
            buf: ByteBuffer -> run {
                val intBuf = buf.asIntBuffer()
                intBuf.put(data as IntArray)
            }
        }
    }

    private fun writeLongArray(data: Any): Int {
        return handleWrite {
            buf: ByteBuffer -> run {
                val longBuf = buf.asLongBuffer()
                longBuf.put(data as LongArray)
            }
        }
    }

    private fun writeFloatArray(data: Any): Int {
        return handleWrite {
            buf: ByteBuffer -> run {
                val floatBuf = buf.asFloatBuffer()
                floatBuf.put(data as FloatArray)
            }
        }
    }

    private fun writeDoubleArray(data: Any): Int {
        return handleWrite {
            buf: ByteBuffer -> run {
                val doubleBuf = buf.asDoubleBuffer()
                doubleBuf.put(data as DoubleArray)
            }
        }
    }

    /**
     * Rows are written back to back in row-major order with no padding, so 2 rows of 3 bytes fill
     * bytes 0 to 5; the readers expect every row to be x long.
     */
    private fun writeByte2DArray(data: Any): Int {
        return handleWrite {
            buf: ByteBuffer -> run {
                val matrix = data as Array<ByteArray>
                for (rows in matrix) {
                    buf.put(rows)
                }
            }
        }
    }

    /**
     * One view is shared by all rows, so each put continues where the previous row ended; 2 rows
     * of 4 shorts take 16 bytes.
     */
    private fun writeShort2DArray(data: Any): Int {
        return handleWrite { buf: ByteBuffer ->
            run {
                val shortBuf = buf.asShortBuffer()
                val matrix = data as Array<ShortArray>

                for (rows in matrix) {
                    shortBuf.put(rows)
                }
            }
        }
    }

    private fun writeInt2DArray(data: Any): Int {
        return handleWrite { buf: ByteBuffer ->
            run {
                val intBuf = buf.asIntBuffer()
                val matrix = data as Array<IntArray>
                for (rows in matrix) {
                    intBuf.put(rows)
                }
            }
        }
    }

    private fun writeLong2DArray(data: Any): Int {
        return handleWrite { buf: ByteBuffer ->
            run {
                val longBuf = buf.asLongBuffer()
                val matrix = data as Array<LongArray>
                for (rows in matrix) {
                    longBuf.put(rows)
                }
            }
        }
    }

    private fun writeFloat2DArray(data: Any): Int {
        return handleWrite { buf: ByteBuffer ->
            run {
                val floatBuf = buf.asFloatBuffer()
                val matrix = data as Array<FloatArray>
                for (rows in matrix) {
                    floatBuf.put(rows)
                }
            }
        }
    }

    /**
     * Uses the same layout as the other matrix writers: 3 rows of 2 doubles take 48 bytes, so a
     * smaller region overflows and returns 10418.
     */
    private fun writeDouble2DArray(data: Any): Int {
        return handleWrite { buf: ByteBuffer ->
            run {
                val doubleBuf = buf.asDoubleBuffer()
                val matrix = data as Array<DoubleArray>
                for (rows in matrix) {
                    doubleBuf.put(rows)
                }
            }
        }
    }

    /**
     * length counts bytes and comes from frame.byteLength.
     */
    private fun readByteArray(length: Int): Pair<ByteArray?, Int> {
        return handleRead {
            buf: ByteBuffer -> run {
                val array = ByteArray(length)
                buf.get(array)
                array
            }
        }
    }

    /**
     * length counts shorts, not bytes: reading 4 shorts needs at least 8 bytes in the region, or
     * the view underflows and the code is 10420.
     */
    private fun readShortArray(length: Int): Pair<ShortArray?, Int> {
        return handleRead { buf: ByteBuffer ->
            run {
                val shortBuf = buf.asShortBuffer()
                val array = ShortArray(length)
                shortBuf.get(array)
                array
            }
        }
    }

    private fun readIntArray(length: Int): Pair<IntArray?, Int> {
        return handleRead { buf: ByteBuffer ->
            run {
                val intBuf = buf.asIntBuffer()
                val array = IntArray(length)
                intBuf.get(array)
                array
            }
        }
    }

    private fun readLongArray(length: Int): Pair<LongArray?, Int> {
        return handleRead { buf: ByteBuffer ->
            run {
                val longBuf = buf.asLongBuffer()
                val array = LongArray(length)
                longBuf.get(array)
                array
            }
        }
    }

    private fun readFloatArray(length: Int): Pair<FloatArray?, Int> {
        return handleRead { buf: ByteBuffer ->
            run {
                val floatBuf = buf.asFloatBuffer()
                val array = FloatArray(length)
                floatBuf.get(array)
                array
            }
        }
    }

    private fun readDoubleArray(length: Int): Pair<DoubleArray?, Int> {
        return handleRead { buf: ByteBuffer ->
            run {
                val doubleBuf = buf.asDoubleBuffer()
                val array = DoubleArray(length)
                doubleBuf.get(array)
                array
            }
        }
    }

    /**
     * Builds height rows of width entries and fills them in order, mirroring the writers' layout;
     * x=4 and y=2 read bytes 0 to 7 into two rows of 4.
     */
    private fun readByte2DArray(width: Int, height: Int): Pair<Array<ByteArray>?, Int> {
        return handleRead { buf: ByteBuffer ->
            run {
                val array = Array(height) { ByteArray(width) }
                for (i in 0 until height) {
                    buf.get(array[i])
                }
                array
            }
        }
    }

    private fun readShort2DArray(width: Int, height: Int): Pair<Array<ShortArray>?, Int> {
        return handleRead { buf: ByteBuffer ->
            run {
                val shortBuf = buf.asShortBuffer()
                val array = Array(height) { ShortArray(width) }
                for (i in 0 until height) {
                    shortBuf.get(array[i])
                }
                array
            }
        }
    }

    private fun readInt2DArray(width: Int, height: Int): Pair<Array<IntArray>?, Int> {
        return handleRead { buf: ByteBuffer ->
            run {
                val intBuf = buf.asIntBuffer()
                val array = Array(height) { IntArray(width) }
                for (i in 0 until height) {
                    intBuf.get(array[i])
                }
                array
            }
        }
    }

    private fun readLong2DArray(width: Int, height: Int): Pair<Array<LongArray>?, Int> {
        return handleRead { buf: ByteBuffer ->
            run {
                val longBuf = buf.asLongBuffer()
                val array = Array(height) { LongArray(width) }
                for (i in 0 until height) {
                    longBuf.get(array[i])
                }
                array
            }
        }
    }

    private fun readFloat2DArray(width: Int, height: Int): Pair<Array<FloatArray>?, Int> {
        return handleRead { buf: ByteBuffer ->
            run {
                val floatBuf = buf.asFloatBuffer()
                val array = Array(height) { FloatArray(width) }
                for (i in 0 until height) {
                    floatBuf.get(array[i])
                }
                array
            }
        }
    }

    private fun readDouble2DArray(width: Int, height: Int): Pair<Array<DoubleArray>?, Int> {
        return handleRead { buf: ByteBuffer ->
            run {
                val doubleBuf = buf.asDoubleBuffer()
                // 3 rows of 2 doubles consume the first 48 bytes of the region.
                val array = Array(height) { DoubleArray(width) }
                for (i in 0 until height) {
                    doubleBuf.get(array[i])
                }
                array
            }
        }
    }

    /**
     * Maps, rewinds and runs the reader, logging each buffer exception and turning it into a code.
     * It never unmaps; read(frame) decides that through freeHolder.
     */
    private fun <T> handleRead(reader: (ByteBuffer) -> T): Pair<T?, Int> {
        val (buf, handle) = map()
        if (buf == null) {
            return Pair(null, handle)
        }
        return try {
            // Reset because a kept mapping may sit wherever a previous read left its position.
            buf.rewind()
            Pair(reader(buf), 0)
        } catch (e: BufferUnderflowException) {
            LogUtils.error(TAG, "handleRead BufferUnderflowException: ${e.message}")
            Pair(null, 10420)
        } catch (e: IndexOutOfBoundsException) {
            LogUtils.error(TAG, "handleRead IndexOutOfBoundsException: ${e.message}")
            Pair(null, 10421)
        } catch (e: Exception) {
            LogUtils.error(TAG, "handleRead Exception: ${e.message}")
            Pair(null, 10422)
        }
    }

    /**
     * Shared by every typed writer: maps, rewinds, runs the writer and always unmaps. State
     * becomes OCCUPY only when the writer returns normally.
     */
    private fun handleWrite(writer: (ByteBuffer) -> Unit): Int {
        val (buf, handle) = map()
        if (buf == null) {
            return handle
        }
        try {
            buf.rewind()
            writer(buf)
        } catch (e: ClassCastException) {
            LogUtils.error(TAG, "handleWrite: ClassCastException ${e.message}")
            return 10416
        } catch (e: BufferOverflowException) {
            LogUtils.error(TAG, "handleWrite: BufferOverflowException ${e.message}")
            return 10418
        } catch (e: ReadOnlyBufferException) {
            LogUtils.error(TAG, "handleWrite: ReadOnlyBufferException ${e.message}")
            return 10419
        } catch (e: Exception) {
            LogUtils.error(TAG, "handleWrite: Exception ${e.message}")
            return 10417
        } finally {
            unmap()
        }

        state = STATE_OCCUPY
        return 0
    }

    /**
     * Returns the cached mapping when there is one, without checking for close; otherwise it maps
     * the whole region read-write and caches it. It returns 10411 when closed or without a region,
     * and 10415 when protection or mapping fails.
     */
    fun map(): Pair<ByteBuffer?, Int> {
        if (innerData != null) {
            return Pair(innerData, 0)
        }
        // check auto close
        if (isClosed()) {
            return Pair(null, 10411)
        }
        if (shareMem == null) {
            return Pair(null, 10411)
        }
        val buf: ByteBuffer
        // Catches Throwable rather than only Exception, and innerData stays null on failure, so a
        // later map() tries again.
        try {
            LogUtils.debug(TAG, "map $id")
            shareMem!!.setProtect(OsConstants.PROT_READ or OsConstants.PROT_WRITE)
            buf = shareMem!!.mapReadWrite()
        } catch (e: Throwable) {
            LogUtils.error(TAG, "map $id err. ${e.message}")
            return Pair(null, 10415)
        }
        innerData = buf
        return Pair(buf, 0)
    }

    /**
     * Does nothing when not mapped, so calling it again after free(), a write or close() has no
     * effect.
     */
    fun unmap() {
        if (innerData != null) {
            try {
                LogUtils.debug(TAG, "unmap $id")
                SharedMemory.unmap(innerData!!)
                innerData!!.clear()
            } catch (e: Exception) {
                LogUtils.error(TAG, "unmap $id err. ${e.message}")
            }
            // Cleared even when unmapping failed, so the next map() builds a fresh mapping instead
            // of reusing a broken one.
            innerData = null
        }
    }

    /**
     * The finally block resets the fields even if closing throws. Afterwards map() keeps returning
     * 10411, and a repeated call only repeats the reset because shareMem is already null.
     */
    fun close() {
        try {
            unmap()
            shareMem?.close()
        } catch (e: Exception) {
            LogUtils.error(TAG, "close $id err. ${e.message}")
        } finally {
            shareMem = null
            innerData = null
            state = STATE_CLOSED
        }
    }

    fun isClosed(): Boolean {
        return try {
            // A null shareMem counts as size 0, so a holder received without a region reads as
            // closed; reading the size of an already closed region throws the exception caught
            // below.
            state == STATE_CLOSED || (shareMem?.size ?: 0) <= 0
        } catch (e: IllegalStateException) {
            LogUtils.error(TAG, "isClosed $id check err. ${e.message}")
            // The error is reported as closed (true), since the holder has just been closed and
            // the caller's next map() sees CLOSED.
            close()
            true
        }
    }

    /**
     * The field order must match readFromParcel; the region travels as a parcelable, and no
     * mapping is sent.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(size)
        dest.writeInt(state)
        dest.writeParcelable(shareMem, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun readFromParcel(parcel: Parcel) {
        // A null id is stored as the empty string.
        id = parcel.readString() ?: ""
        size = parcel.readInt()
        state = parcel.readInt()
        // The typed readParcelable is used from API 33; older versions use the untyped form with
        // the same class loader.
        shareMem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(ShareMemoryHolder::class.java.classLoader, SharedMemory::class.java)
        } else {
            parcel.readParcelable(ShareMemoryHolder::class.java.classLoader)
        }
    }

    override fun toString(): String {
        return "SMH(id=$id, size=$size, state=$state)"
    }

    /**
     * Named CREATOR so that Parcel finds the creator as the class's static field.
     */
    companion object CREATOR : Parcelable.Creator<ShareMemoryHolder> {

        private const val TAG = "ShareMemoryHolder"

        /**
         * State values cross process boundaries as plain ints, so both sides must agree on them.
         */
        const val STATE_VACANT = 0
        const val STATE_OCCUPY = 1
        const val STATE_CLOSED = 2

        override fun createFromParcel(parcel: Parcel): ShareMemoryHolder {
            return ShareMemoryHolder(parcel)
        }

        override fun newArray(size: Int): Array<ShareMemoryHolder?> {
            return arrayOfNulls(size)
        }
    }
}

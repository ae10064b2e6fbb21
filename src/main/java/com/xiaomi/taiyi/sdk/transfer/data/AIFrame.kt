package com.xiaomi.taiyi.sdk.transfer.data

import android.os.Parcel
import android.os.Parcelable
import com.xiaomi.taiyi.sdk.common.DataFormat
import java.nio.ByteBuffer

/**
 * One piece of data too large for the package's Bundle. Its bytes move through a region of the
 * shared-memory pool (write on the sending side, read on the receiving side); only the frame's
 * description (format, sizes, region id) travels in the Parcel.
 */
class AIFrame : Parcelable {

    var name: String = ""
        private set
    var format: DataFormat = DataFormat.IGNORE
        private set
    var value: Any? = null
        private set

    // 数据大小, 单位 bytes
    var byteLength: Int = 0
        private set

    // 坐标轴对应: x -> width, y -> height
    var x: Int = 0
        private set
    var y: Int = 0
        private set

    var shareMemId: String = ""
        private set

    var isHighRead = false
    var isHighWrite = false
    var readAsBuffer = false
    var writeInBuffer = false

    private var written = false
    private var readDone = false

    constructor(name: String, format: DataFormat, value: ByteArray) {
        this.name = name
        this.format = format
        this.value = value
        this.byteLength = value.size
        this.x = value.size
        this.y = 1
        // The data is at hand on the side that made the frame.
        this.readDone = true
    }

    constructor(parcel: Parcel) {
        name = parcel.readString() ?: ""
        format = DataFormat.fromValue(parcel.readInt())
        byteLength = parcel.readInt()
        x = parcel.readInt()
        y = parcel.readInt()
        shareMemId = parcel.readString() ?: ""
        written = parcel.readInt() != 0
        isHighRead = parcel.readInt() != 0
        isHighWrite = parcel.readInt() != 0
        readAsBuffer = parcel.readInt() != 0
        writeInBuffer = parcel.readInt() != 0
        // Frames not moved through shared memory carry their bytes in the parcel.
        if (parcel.readInt() != 0) {
            value = parcel.createByteArray()
            readDone = true
        }
    }

    fun hasRead(): Boolean = readDone

    fun hasWrite(): Boolean = written

    /** Maps the region [sm] for direct access and ties the frame to it. */
    fun map(sm: ShareMemoryHolder): Pair<ByteBuffer?, Int> {
        shareMemId = sm.id
        return sm.map()
    }

    fun unmap(sm: ShareMemoryHolder) {
        sm.unmap()
    }

    /** Moves the value into the region [sm]; 0 on success. */
    fun write(sm: ShareMemoryHolder): Int {
        val code = sm.write(this)
        if (code == 0) {
            shareMemId = sm.id
            written = true
        }
        return code
    }

    /** Reads the value back from the region [sm]; [discard] frees the region afterwards. */
    fun read(sm: ShareMemoryHolder, discard: Boolean): Int {
        val (data, code) = sm.read(this, discard)
        if (code == 0) {
            value = data
            readDone = true
        }
        return code
    }

    /** The value as a buffer when the frame holds bytes. */
    fun openArray(): ByteBuffer? = (value as? ByteArray)?.let { ByteBuffer.wrap(it) }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(format.value)
        dest.writeInt(byteLength)
        dest.writeInt(x)
        dest.writeInt(y)
        dest.writeString(shareMemId)
        dest.writeInt(if (written) 1 else 0)
        dest.writeInt(if (isHighRead) 1 else 0)
        dest.writeInt(if (isHighWrite) 1 else 0)
        dest.writeInt(if (readAsBuffer) 1 else 0)
        dest.writeInt(if (writeInBuffer) 1 else 0)
        val bytes = if (!written) value as? ByteArray else null
        dest.writeInt(if (bytes != null) 1 else 0)
        if (bytes != null) {
            dest.writeByteArray(bytes)
        }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "AIFrame($name, $format, $byteLength, $shareMemId, w=$written, r=$readDone)"

    companion object CREATOR : Parcelable.Creator<AIFrame> {
        override fun createFromParcel(parcel: Parcel): AIFrame = AIFrame(parcel)
        override fun newArray(size: Int): Array<AIFrame?> = arrayOfNulls(size)

        @JvmStatic
        fun createLongTextFrame(name: String, text: String) =
            AIFrame(name, DataFormat.ONE_BYTE_ARRAY, text.toByteArray())

        @JvmStatic
        fun createBigDataFrame(name: String, data: ByteArray) =
            AIFrame(name, DataFormat.ONE_BYTE_ARRAY, data)
    }
}

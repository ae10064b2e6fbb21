/*
 * AIBody keeps a name-to-AIFrame map alongside the key-value data it inherits from AIPackage.
 * Small text and byte arrays go into the inherited store, and values over the size thresholds
 * become frames. On the sending side, distribute stores the two JSON fields and writes each frame
 * not yet written into the ShareMemoryPool kept under "share_memory_pool". On the receiving side,
 * collect reads those frames back and restores jsonSource and jsonResult. writeToParcel appends
 * the frame map as a nested Bundle after the parent's data, and readFromParcel reads it back in
 * that same order.
 */
package com.xiaomi.taiyi.sdk.transfer.data

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.xiaomi.taiyi.sdk.common.DataFormat
import com.xiaomi.taiyi.sdk.transfer.core.IAICallback

import java.nio.ByteBuffer

import com.jalririx.common.utils.LogUtils

/**
 * AIBody 数据容器，包含用于跨进程传输的所有数据。
 *
 * ## 数据存储
 * 包的数据结构是一个键值对，可存放文本及数据。使用存在大小限制。
 *
 * ## 跨进程
 * 包实现了Parcel，可直接用于进程间传输。
 *
 * ## 共享内存
 * 利用共享内存池，可进一步增加存储容量，规避限制。
 * 在跨进程传输时，数据首先聚合到AIFrame中，并由共享内存池统一调度管理。
 * 调度即指，AIFrame中的数据，会首先被搬运至共享内存池中，然后在进程间传输时，只传输容器信息；
 * 最后，远端进程会将数据从共享内存池中搬运出来，并释放共享内存池资源。
 *
 * ## 大文本和数据
 * 在存储文本和数据时，因Parcel本身的限制，只能存放一部分文本；
 * 因此，超过阈值的存储，会自动切换至共享内存池，以实现搬运。
 *
 * @see [ShareMemoryPool]
 * @see [Parcel]
 *
 */
class AIBody : AIPackage {

    // 从Parcel构造时由readFromParcel初始化
    private lateinit var frameMap: HashMap<String, AIFrame>

    /**
     * A frame is used only when one exists under the name with ONE_BYTE_ARRAY format, and its
     * bytes are decoded with the platform default charset. Any other case falls back to the
     * inherited string, giving "" when it is absent.
     */
    private fun readJson(name: String): String {
        val frame = frameMap[name]
        return if (frame == null || frame.format != DataFormat.ONE_BYTE_ARRAY) {
            LogUtils.d(TAG, "readJson $name from bundle")
            getString(name, "") ?: ""
        } else {
            LogUtils.d(TAG, "readJson $name from frame. $frame")
            (frame.value as? ByteArray)?.run { String(this) } ?: ""
        }
    }

    private fun writeJson(name: String, value: String) {
        // The limit counts characters, not bytes. A 1,000-char JSON stays in the inherited string
        // store, while a 200,000-char one (at least 131,072) becomes a long-text frame.
        if (value.isEmpty() || value.length < MAX_JSON_LENGTH) {
            LogUtils.d(TAG, "writeJson $name to bundle. ${value.length}")
            putString(name, value)
        } else {
            // An existing frame under this name wins and the new value is dropped, so repeated
            // distribute calls keep the first frame.
            if (frameMap[name] != null) {
                return
            }
            val frame = AIFrame.createLongTextFrame(name, value)
            LogUtils.d(TAG, "writeJson $name to frame. $frame")
            frameMap[name] = frame
        }
    }

    /**
     * 大Json数据源, 非空时，source的数据长度不受限制.
     *
     */
    var jsonSource: String = ""

    /**
     * 大Json返回. 非空时，result的数据长度不受限制.
     *
     */
    var jsonResult: String = ""

    /**
     * 构造一个空的body
     */
    constructor() : super() {
        // The parcel constructor leaves this map to readFromParcel.
        frameMap = HashMap()
    }

    private constructor(parcel: Parcel) : super(parcel)

    /**
     * 采集包含的数据，并执行共享内存的调度
     *
     * 包含校验动作，校验包含的所有数据是否已被搬运。
     * 还执行个更新动作，更新bundle中的封装数据。
     *
     * @param needRead 是否自动执行读取
     *
     * @return 发生的错误，及聚合成功的数据
     *
     */
    @JvmOverloads
    @Synchronized fun collect(needRead: Boolean = true): Pair<Int, List<AIFrame>> {
        // With shared memory disabled, no frame is read and the result is always (0, empty list),
        // but both JSON fields are still restored.
        if (!isShareMemoryEnable()) {
            jsonSource = readJson("json_source")
            jsonResult = readJson("json_result")
            return Pair(0, emptyList())
        }

        val frames = ArrayList<AIFrame>()
        var code = 0
        for ((_, frame) in frameMap) {
            LogUtils.d(TAG, "collect $frame")

            var result = 0
            // Frames already read, or flagged isHighRead, count as collected without touching the
            // pool.
            if (frame.hasRead() || frame.isHighRead) {
                frames.add(frame)
            } else {
                // 10407: 未设置共享内存池
                result = getMemoryPool()?.read(frame, needRead) ?: 10407
                if (result == 0) {
                    frames.add(frame)
                }
            }
            // Only the last non-zero code survives. For results 0, 10407, 0 the call returns code
            // 10407 with two frames.
            if (result != 0) {
                code = result
            }
        }

        // The JSON fields are restored after the loop, so frames holding large JSON have already
        // been read when readJson decodes them.
        jsonSource = readJson("json_source")
        jsonResult = readJson("json_result")

        return Pair(code, frames)
    }

    /**
     * 打散包含的数据，并执行共享内存的调度
     *
     * 包含校验动作，校验包含的所有数据是否已被搬运。
     * 还执行个更新动作，更新bundle中的封装数据。
     *
     * @return 发生的错误，及分发成功的数据
     *
     */
    @Synchronized fun distribute(): Pair<Int, List<AIFrame>> {
        if (!isShareMemoryEnable()) {
            writeJson("json_source", jsonSource)
            writeJson("json_result", jsonResult)
            return Pair(0, emptyList())
        }

        val frames = ArrayList<AIFrame>()

        // The JSON fields are stored before the loop, so a frame that writeJson just created is
        // written to the pool in this same pass.
        writeJson("json_source", jsonSource)
        writeJson("json_result", jsonResult)

        var code = 0
        for ((_, frame) in frameMap) {
            LogUtils.d(TAG, "distribute $frame")

            var result = 0
            // Frames already written, or flagged isHighWrite, are returned without another pool
            // write.
            if (frame.hasWrite() || frame.isHighWrite) {
                frames.add(frame)
            } else {
                // 10407: 未设置共享内存池
                result = getMemoryPool()?.write(frame) ?: 10407
                if (result == 0) {
                    frames.add(frame)
                }
            }
            if (result != 0) {
                code = result
            }
        }

        return Pair(code, frames)
    }

    /**
     * 释放所有Frame的搬运资源.
     *
     * @return 已释放的Frame
     */
    fun free(): List<AIFrame> {
        // Every frame is returned even when no pool is set, and frames stay in frameMap after
        // being freed.
        val frames = ArrayList<AIFrame>()
        for ((_, frame) in frameMap) {
            getMemoryPool()?.free(frame)
            frames.add(frame)
        }
        return frames
    }

    /**
     * 释放指定的Frame的搬运资源.
     *
     * @param frame 要释放的Frame
     *
     */
    fun freeFrame(frame: AIFrame) {
       getMemoryPool()?.free(frame)
    }

    /**
     * 获取回调接口
     */
    fun getCallback(): IAICallback? {
        // This turns the binder stored by putCallback back into an IAICallback proxy, or returns
        // null when none was stored.
        val binder = getBinder("ai_callback", null)
        return if (binder == null) null else IAICallback.Stub.asInterface(binder)
    }

    /**
     * 获取二进制数据. 若存放在frame内, 会自动读取.
     *
     * @param key 数据名.
     *
     * @return 获取到的数据
     *
     */
    fun getData(key: String): ByteArray? = getByteArray(key, null) ?:
    (getFrame(key)?.value as? ByteArray)

    /**
     * 获取服务返回code
     */
    fun getErrorCode(): Int = getInt("error_code", 0)

    /**
     * 获取服务返回错误信息
     *
     * @return 错误信息
     *
     */
    fun getErrorMsg(): String = getString("error_msg", "") ?: ""

    /**
     * 根据名称获取frame。 若needRead为true, 同时Frame已经过共享内存调度，自动执行回传.
     *
     * @param key frame名.
     * @param needRead 是否自动读取，默认否.
     *
     * @return 获取到的frame
     *
     */
    @Synchronized fun getFrame(key: String, needRead: Boolean = false): AIFrame? {
        // Without needRead, the frame is returned as stored, whether or not its data has been
        // read.
        return if (!needRead) {
            frameMap[key]
        } else {
            frameMap[key]?.let { frame ->
                if (!frame.hasRead()) {
                    // Frames flagged readAsBuffer are only logged here. Their data is expected to
                    // be reached through a mapped buffer. The result of a pool read is ignored, so
                    // the frame is returned even if reading failed.
                    if (frame.readAsBuffer) {
                        LogUtils.w(TAG, "getFrame $key readAsBuffer, you should read by openFrame!")
                    } else if (isShareMemoryEnable()) {
                        getMemoryPool()?.read(frame)
                    }
                }
                frame
            }
        }
    }

    /**
     * 获取共享内存池
     *
     * @return 共享内存池，未设置时为null
     *
     */
    fun getMemoryPool(): ShareMemoryPool? = getParcelable("share_memory_pool",
        ShareMemoryPool::class.java, null)

    /**
     * 获取服务返回特有错误码
     *
     * @return 服务返回的特有错误码
     */
    fun getSpecCode(): Int = getInt("spec_error_code", -1)

    /**
     * 获取服务返回特有错误信息
     *
     * @return 服务返回的特有错误信息
     */
    fun getSpecInfo(): String = getString("spec_info", "") ?: ""

    /**
     * 获取文本数据. 若存放在frame内, 会自动读取.
     *
     * @param key 文本名.
     *
     * @return 获取到的文本
     *
     */
    fun getText(key: String): String? = getString(key, null)
        ?: (getFrame(key)?.value as? ByteArray)?.run { String(this) }

    /**
     * 是否启用共享内存.
     *
     * @return true 启用
     *
     */
    fun isShareMemoryEnable(): Boolean = getBoolean("share_memory_enable", true)

    /**
     * 打开Frame，获取对应的BUFFER
     *
     * @param frame 要打开的frame
     *
     * @return 获取到的buffer
     *
     */
    fun mapFrame(frame: AIFrame): ByteBuffer? {
        // With a pool present, the mapped buffer is returned whatever code map reports, and that
        // code is only logged. With shared memory on but no pool, the result is null.
        if (isShareMemoryEnable()) {
            getMemoryPool()?.let {
                val pair = it.map(frame)
                val buffer = pair.first
                val result = pair.second
                LogUtils.d(TAG, "openBuffer for $frame with sm. code: $result")
                return buffer
            } ?: run {
                return null
            }
        } else {
            // With shared memory disabled, the frame's own array backs the buffer.
            LogUtils.d(TAG, "openBuffer for $frame with array.")
            return frame.openArray()
        }
    }

    /**
     * 设置服务回调接口.
     *
     * @param callback 服务回调接口.
     *
     */
    fun putCallback(callback: (AIResponse) -> Unit) {
        // The lambda is wrapped in an IAICallback.Stub binder, so the receiving process can call
        // back through getCallback.
        putBinder("ai_callback", object : IAICallback.Stub() {
            override fun onResponse(response: AIResponse) {
                callback(response)
            }
        })
    }

    /**
     * 设置任意二进制数据. 超过阈值，自动存放在单独的frame内.
     *
     * @param key 数据名.
     *
     * @param value 更新值.
     *
     */
    fun putData(key: String, value: ByteArray) {
        // The threshold is inclusive. 524,288 bytes stay in the inherited store, while 524,289 go
        // to a big-data frame. putFrame's code is ignored, so data for a name whose frame is
        // already written is silently not stored.
        if (value.size <= MAX_BYTE_LENGTH) {
            putByteArray(key, value)
        } else {
            putFrame(key, AIFrame.createBigDataFrame(key, value))
        }
    }

    /**
     * 直接存放数据.
     *
     * @param key 数据名.
     *
     * @param frame 数据.
     *
     */
    fun putFrame(key: String, frame: AIFrame): Int {
        // This passes needWrite false, so the frame is only recorded here. It reaches the pool
        // later through distribute.
        return putFrame(key, frame, false)
    }

    /**
     * 设置任意文本数据. 超过阈值，自动存放在单独的frame内.
     *
     * @param key 数据名.
     *
     * @param value 更新值.
     *
     */
    fun putText(key: String, value: String) {
        // Up to 262,144 characters stay as a plain string, and longer text becomes a long-text
        // frame.
        if (value.length <= MAX_TEXT_LENGTH) {
            putString(key, value)
        } else {
            putFrame(key, AIFrame.createLongTextFrame(key, value))
        }
    }

    override fun readFromParcel(parcel: Parcel) {
        // The parent's fields are read first, matching the order in writeToParcel. A missing
        // bundle yields an empty frame map.
        super.readFromParcel(parcel)
        frameMap = HashMap()
        val bundle = parcel.readBundle(AIPackage::class.java.classLoader) ?: Bundle()
        bundle.keySet().forEach { key ->
            val frame = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(key, AIFrame::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<AIFrame>(key)
            }
            frame?.let {
                frameMap[key] = it
            }
        }
    }

    /**
     * 设置服务返回码
     *
     */
    fun setErrorCode(code: Int) = putInt("error_code", code)

    /**
     * 设置服务返回错误信息
     *
     * @param msg 错误信息
     *
     */
    fun setErrorMsg(msg: String) = putString("error_msg", msg)

    /**
     * 设置共享内存池，内部会自动读写实际内存.
     *
     * @param pool 共享内存池.
     *
     */
    fun setMemoryPool(pool: ShareMemoryPool) = putParcelable("share_memory_pool",
        pool)

    /**
     * 设置共享内存池状态
     *
     * @param enable true 启动.
     *
     */
    fun setShareMemoryState(enable: Boolean) = putBoolean("share_memory_enable", enable)

    /**
     * 设置服务特有返回码
     *
     */
    fun setSpecCode(code: Int) = putInt("spec_error_code", code)

    /**
     * 设置服务特有错误信息
     *
     * @param info 错误信息
     *
     */
    fun setSpecInfo(info: String) = putString("spec_info", info)

    /**
     * 关闭Frame，撤销对应的BUFFER
     *
     * @param frame 要关闭的frame
     *
     */
    fun unmapFrame(frame: AIFrame) {
        // Nothing happens when shared memory is disabled, because the array path in mapFrame has
        // nothing to undo.
        if (isShareMemoryEnable()) {
            getMemoryPool()?.let {
                it.unmap(frame)
                LogUtils.d(TAG, "unmapBuffer for $frame with sm.")
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parent's data must precede the frame Bundle, because readFromParcel reads them in
        // this order.
        super.writeToParcel(dest, flags)

        val bundle = Bundle()
        frameMap.entries.forEach {
            bundle.putParcelable(it.key, it.value)
        }
        dest.writeBundle(bundle)
    }

    companion object CREATOR : Parcelable.Creator<AIBody> {
        private const val TAG: String = "AIBody"
        /**
         * The text and JSON limits count characters, while MAX_BYTE_LENGTH counts bytes.
         */
        private const val MAX_TEXT_LENGTH: Long = 256 * 1024
        private const val MAX_BYTE_LENGTH: Long = 512 * 1024
        private const val MAX_JSON_LENGTH: Long = 128 * 1024

        override fun createFromParcel(parcel: Parcel): AIBody {
            return AIBody(parcel)
        }

        override fun newArray(size: Int): Array<AIBody?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 放置Frame.
     *
     * @param key frame名称.
     *
     * @param frame 数据.
     *
     * @param needWrite 是否进行回传动作，默认否
     *
     * @return 错误码.
     *
     */
    @Synchronized
    fun putFrame(key: String, frame: AIFrame, needWrite: Boolean = false): Int {
        // 10413: 同名frame已写入，不可替换
        if (frameMap[key]?.hasWrite() == true) {
            // A frame that has already been written cannot be replaced. The old frame stays and
            // 10413 is returned.
            return 10413
        }
        // The frame is stored before any pool write. If the write fails or no pool is set, it
        // stays in the map and distribute will try writing it again.
        frameMap[key] = frame
        // Frames flagged writeInBuffer are stored without a pool write and report 0.
        return if (frame.writeInBuffer) {
            LogUtils.w(TAG, "putFrame $key writeInBuffer, you should write by openFrame!")
            0
        } else if (needWrite && !frame.hasWrite() && isShareMemoryEnable()) {
            // 10407: 未设置共享内存池
            getMemoryPool()?.write(frame) ?: 10407
        } else {
            0
        }
    }
}

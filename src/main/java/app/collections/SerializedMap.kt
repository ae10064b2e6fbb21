/*
 * Stands in for a map during Java serialization: writeExternal writes a flags byte of 0, the entry
 * count, then each key and value in turn. readExternal reads the same layout back into a new map,
 * and readResolve hands out that map instead of this wrapper.
 */
package app.collections

import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

/**
 * Serialized form of a map.
 */
internal class SerializedMap(
        @JvmField
         internal var map: Map<*, *>
) : Externalizable {
    /**
     * Externalizable reading needs a public no-argument constructor; the empty map it sets is
     * replaced by readExternal.
     */
    @Suppress("unused")
    constructor() : this(emptyMap<Any?, Any?>())

    private fun readResolve(): Any = map

    override fun readExternal(input: ObjectInput) {
        // A flags value other than 0, or a negative size, is rejected before any entry is read; a
        // key repeated in the stream keeps its last value.
        val flags = input.readByte().toInt()
        if (flags != 0)
            throw InvalidObjectException("Unsupported flags value: ${flags}")
        val size = input.readInt()
        if (size < 0)
            throw InvalidObjectException("Illegal size value: ${size}.")
        this.map = buildMap<Any?, Any?>(size) {
            for (i in 0 until size)
                put(input.readObject(), input.readObject())
        }
    }

    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(0) // flags
        output.writeInt(map.size)
        for ((k, v) in map.entries) {
            output.writeObject(k)
            output.writeObject(v)
        }
    }

    companion object {
        private const val serialVersionUID: Long = 0L
    }
}

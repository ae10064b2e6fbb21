/*
 * Stores a map as a zero flag byte, an entry count and alternating keys and values, and rebuilds
 * it from that layout; readResolve then replaces the deserialized wrapper with the map itself.
 * Externalizable requires the no-argument constructor, which runs before readExternal fills map.
 */
package map.serialization

import java.io.Externalizable
import java.io.IOException
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput
import kotlin.collections.f0_2
import kotlin.collections.g0_2

internal class SerializedMap(var map: Map<*, *>) : Externalizable {
    constructor() : this(g0_2.f())

    private fun readResolve(): Any = map

    @Throws(IOException::class)
    override fun readExternal(input: ObjectInput) {
        val flags : Byte = input.readByte()

        // Any flag other than the 0 that writeExternal writes aborts reading.
        if (flags != 0.toByte()) {
            throw InvalidObjectException("Unsupported flags value: $flags")
        }

        val size : Int = input.readInt()

        if (size < 0) {
            throw InvalidObjectException("Illegal size value: $size.")
        }

        val m = f0_2.b<Any, Any>(size).apply {
            // Keys and values are read in the same alternating order that writeExternal writes
            // them.
            repeat(size) { put(input.readObject(), input.readObject()) }
        }

        map = f0_2.a(m)
    }

    @Throws(IOException::class)
    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(0)
        output.writeInt(map.size)

        map.forEach { entry ->
            output.writeObject(entry.key)
            output.writeObject(entry.value)
        }
    }

    companion object {
        private const val serialVersionUID = 0L
    }
}

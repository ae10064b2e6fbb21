package com.xiaomi.taiyi.sdk.transfer.data

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable

/**
 * Key-value package passed between the app and the AI service (headers and body build on it); it
 * keeps its values in a Bundle and travels as a Parcel.
 */
open class AIPackage : Parcelable {

    private var bundle = Bundle()

    constructor()

    constructor(parcel: Parcel) {
        readFromParcel(parcel)
    }

    open fun readFromParcel(parcel: Parcel) {
        bundle = parcel.readBundle(AIPackage::class.java.classLoader) ?: Bundle()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(bundle)
    }

    override fun describeContents(): Int = 0

    fun putAll(other: Bundle) = bundle.putAll(other)

    fun getString(key: String, defaultValue: String?): String? = bundle.getString(key, defaultValue)
    fun putString(key: String, value: String?) = bundle.putString(key, value)

    fun getInt(key: String, defaultValue: Int): Int = bundle.getInt(key, defaultValue)
    fun putInt(key: String, value: Int) = bundle.putInt(key, value)

    fun getLong(key: String, defaultValue: Long): Long = bundle.getLong(key, defaultValue)
    fun putLong(key: String, value: Long) = bundle.putLong(key, value)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = bundle.getBoolean(key, defaultValue)
    fun putBoolean(key: String, value: Boolean) = bundle.putBoolean(key, value)

    fun getByteArray(key: String, defaultValue: ByteArray?): ByteArray? = bundle.getByteArray(key) ?: defaultValue
    fun putByteArray(key: String, value: ByteArray?) = bundle.putByteArray(key, value)

    fun getStringArrayList(key: String, defaultValue: ArrayList<String>?): ArrayList<String>? =
        bundle.getStringArrayList(key) ?: defaultValue

    fun putStringArrayList(key: String, value: ArrayList<String>?) = bundle.putStringArrayList(key, value)

    fun putBundle(key: String, value: Bundle?) = bundle.putBundle(key, value)

    fun getBinder(key: String, defaultValue: IBinder?): IBinder? = bundle.getBinder(key) ?: defaultValue
    fun putBinder(key: String, value: IBinder?) = bundle.putBinder(key, value)

    fun putParcelable(key: String, value: Parcelable?) = bundle.putParcelable(key, value)

    fun <T> getParcelable(key: String, clazz: Class<T>, defaultValue: T?): T? {
        bundle.classLoader = AIPackage::class.java.classLoader
        val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(key, clazz)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(key)?.let { if (clazz.isInstance(it)) clazz.cast(it) else null }
        }
        return value ?: defaultValue
    }

    /**
     * A bitmap travels as an [IBitmap] binder, so the other side fetches it without the Parcel size limit.
     */
    fun putBitmap(key: String, bitmap: Bitmap) {
        putBinder(key, object : IBitmap.Stub() {
            override fun get(): Bitmap = bitmap
        })
    }

    fun getBitmap(key: String): Bitmap? = getBinder(key, null)?.let { IBitmap.Stub.asInterface(it).get() }

    override fun toString(): String = bundle.keySet().joinToString(prefix = "{", postfix = "}")

    companion object CREATOR : Parcelable.Creator<AIPackage> {
        override fun createFromParcel(parcel: Parcel): AIPackage = AIPackage(parcel)
        override fun newArray(size: Int): Array<AIPackage?> = arrayOfNulls(size)
    }
}

/*
 * Inline shorthands converting between String and UTF-8 bytes.
 */
package app.garvonor

internal inline fun String.asUtf8ToByteArray():ByteArray = toByteArray(Charsets.UTF_8)

internal inline fun ByteArray.toUtf8String():String = String(this, Charsets.UTF_8)

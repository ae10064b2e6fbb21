/*
 * Builds a message such as "a -> b: reason" from this file, an optional target and an optional
 * text; describeTransfer only delegates.
 */
package ioutils

import java.io.File

public fun File.describeTransfer(target: File?, msg:String?):String =buildMessage(target, msg)

public fun File.buildMessage(target:File?, msg:String?):String{
    val builder = StringBuilder(this.toString())
    if(target!=null) builder.apply { append(" -> $target") }
    if(msg!=null) builder.apply { append(": $msg") }
    val result = builder.toString()
    return result
}

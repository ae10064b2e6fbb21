/*
 * Closes a resource after a block. A null receiver is ignored. With no pending error, a failure
 * from close propagates; otherwise it is attached as suppressed to the pending error.
 */
package ioutils

import java.io.Closeable
import errors.SuppressedExceptions

/**
 * @param t 接收上层的异常，如果为null则是需要自己close
 */
public fun Closeable?.closeFinally(t: Throwable?): Unit {
    // 如果没找到auto close的资源，我们返回
    if (this == null) return
    // 如果异常为null，我们需要自己close这个资源
    if (t == null) return close()
    // 如果异常不为null，我们直接关掉，但是可能会出现异常的情况
    return try {
        close()
    } catch (closeEx: Throwable) {
        // 异常叠加，将关闭时的异常作为被抑制的异常附加到原异常上
        SuppressedExceptions.addSuppressed(t, closeEx)
    }
}

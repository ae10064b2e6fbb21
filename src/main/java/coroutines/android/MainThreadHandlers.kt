/*
 * Builds the main-thread dispatcher on an asynchronous Handler for the main looper, or leaves it
 * null if creation fails.
 */
package coroutines.android

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

/**
 * runCatching turns any failure creating the handler or dispatcher into null.
 */
@JvmField
internal val mainDispatcher: MainDispatcherBase? = kotlin.runCatching { HandlerContext(createMainHandler(Looper.getMainLooper(), true)) as MainDispatcherBase }.getOrNull()

@VisibleForTesting
internal fun createMainHandler(looper: Looper, async: Boolean): Handler {
    // createAsync is called as a static method by reflection, so the handler's messages are
    // asynchronous.
    if (async) {
        // Handler.createAsync is looked up reflectively.
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    }
    return Handler(looper)
}

@Volatile
private var choreographer:Choreographer? = null

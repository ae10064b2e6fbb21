/*
 * Sealed base for main-thread coroutine dispatchers that also support delays.
 */
package coroutines.android

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

internal sealed class MainDispatcherBase :MainCoroutineDispatcher(),Delay

/*
 * Releases the owner's latch on each handled callback. onPlay, sent for INIT, records 10103, and
 * onError records its code; onPause, sent for CONNECTED, leaves the result at 0.
 */
package app.ability

import kotlin.jvm.internal.Ref
import app.service.PlayerListener

internal class ConnectWaiter(
    private val owner: ServiceConnector,
    private val result: Ref.IntRef
) : PlayerListener {

    // connection was torn down while waiting
    override fun onPlay() {
        result.element = 10103
        owner.latch.countDown()
    }

    override fun onPause() {
        owner.latch.countDown()
    }

    override fun onError(code: Int, msg: String) {
        result.element = code
        owner.latch.countDown()
    }

}

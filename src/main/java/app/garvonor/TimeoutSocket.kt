/*
 * Binds a TimeoutBase to a socket: when the timeout fires, the socket is closed so blocked calls
 * on it fail, and timeouts surface as SocketTimeoutException carrying any cause.
 */
package app.garvonor

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

internal class TimeoutSocket(val socket:Socket) :TimeoutBase() {
    override fun createTimeoutException(cause:IOException?) : IOException {
        return SocketTimeoutException("timeout").apply {
            if (cause !=null) {
                initCause(cause)
            }
        }
    }

    override fun onTimeout() {
        try {
            socket.close()
        } catch (e :Exception) {
            getLogger().log(Level.WARNING, "Failed to close timed out socket $socket", e)
        }  catch (e:AssertionError) {
            // Only assertions that isIgnorableAssertion accepts are logged; all others are
            // rethrown.
            if (!isIgnorableAssertion(e)) throw e

            getLogger().log(Level.WARNING, "Failed to close timed out socket $socket", e)
        }
    }
}

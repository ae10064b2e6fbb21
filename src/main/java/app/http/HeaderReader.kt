package app.http

import headers.Headers
import java.io.EOFException
import stream.BufferedSource

class HeaderReader(private val source: BufferedSource) {
    // 256 KiB budget shared by all header lines
    private var headerLimit: Long = 262144

    /** Reads header lines until an empty line. */
    @Throws(EOFException::class)
    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            val line = readLine()
            // An empty line ends the header block.
            if (line.isEmpty()) break
            result.add(line)
        }
        return result.build()
    }

    @Throws(EOFException::class)
    fun readLine(): String {
        // Each line may use only what earlier lines left, so the total header size stays bounded.
        // After a 100-character line the next may take 262044.
        val line = source.readLine(headerLimit)
        headerLimit -= line.length.toLong()
        return line
    }
}

/*
 * Gzip-compresses a string into bytes and inflates gzip bytes back into a string, all in memory;
 * getGZipContent does the same inflate for a caller's stream. Text is encoded and decoded with the
 * platform default charset, so compress and decompress only round-trip text when both sides use
 * the same default.
 */
package com.xiaomi.ai.edge.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressUtils {
    /**
     * 压缩数据
     *
     * @param data 原始数据
     * @return 压缩后的数据
     * @throws IOException
     */
    public static byte[] compress(String data) throws IOException
    {
        byte[] input = data.getBytes();

        // The input length serves only as a starting capacity for the output buffer and as the
        // deflater buffer size; neither one limits the result.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length);
        GZIPOutputStream gzipOS = new GZIPOutputStream(baos, input.length);

        gzipOS.write(input);

        // close() finishes the deflate stream and writes the gzip trailer; reading baos before
        // this point would give truncated data.
        gzipOS.close();

        return baos.toByteArray();
    }

    /**
     * 解压缩数据
     *
     * @param data 压缩数据
     * @return 原始数据
     * @throws IOException
     */
    public static String decompress(byte[] data) throws IOException
    {
        GZIPInputStream gzipIn = new GZIPInputStream(new ByteArrayInputStream(data), data.length);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length * 2);
        byte[] buf = new byte[1024];
        int count = 0;

        while ((count = gzipIn.read(buf, 0, buf.length)) > 0)
        {
            baos.write(buf, 0, count);
        }
        gzipIn.close();

        return baos.toString();
    }

    public static String getGZipContent(InputStream stream) throws  IOException {
        // A stream that is already a GZIPInputStream is read as it is, so it is not inflated
        // twice.
        if (! (stream instanceof GZIPInputStream)) {
            stream = new GZIPInputStream(stream);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
        byte[] buf = new byte[1024];
        int count = 0;

        while ((count = stream.read(buf)) >= 0)
        {
            baos.write(buf, 0, count);
        }
        stream.close();
        return baos.toString();
    }
}

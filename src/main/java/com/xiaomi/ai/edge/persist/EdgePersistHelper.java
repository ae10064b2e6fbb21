/*
 * Converts EdgePersistData to gzip-compressed JSON on an output stream and back, using an
 * identically built Gson in both directions. serializeData turns the object into a JSON string and
 * passes it to write2Stream, which gzips it and closes the stream. deserializeData unzips and
 * parses, then keeps the result only if its version matches the literal in EdgePersistData. Both
 * catch exceptions and log them, signalling failure by returning false or null instead of
 * throwing.
 */
package com.xiaomi.ai.edge.persist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class EdgePersistHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(EdgePersistHelper.class);

    private static int DEFAULT_BUFFER_SIZE = 8 * 1024;

    private static Gson buildGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // 不按修饰符排除任何字段 (transient, static 字段也会序列化)
        gsonBuilder.excludeFieldsWithModifiers();
        return gsonBuilder.create();
    }

    /**
     * Returns null for a null stream, a read or parse failure, an empty document or a version
     * mismatch, so callers must treat null as no usable data.
     */
    public static EdgePersistData deserializeData(InputStream inputStream) {
        EdgePersistData persistData = null;
        if (inputStream == null) {
            return null;
        }
        GZIPInputStream gzipInputStream = null;
        try {
            gzipInputStream = new GZIPInputStream(inputStream, DEFAULT_BUFFER_SIZE);
            Gson gson = buildGson();
            persistData = gson.fromJson(new InputStreamReader(gzipInputStream), EdgePersistData.class);
            // Closing the gzip stream also closes the caller's input stream, including on the
            // version-mismatch path below.
            gzipInputStream.close();
            if (persistData == null) {
                return null;
            }
            if(! "1.0.136".equals(persistData.version)) {
                // version not equal!
                return null;
            }
        } catch (Exception e) {
            LOGGER.info("occur exception when deserialize: ", e);
            if (gzipInputStream != null) {
                try {
                    gzipInputStream.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        return persistData;
    }

    public static boolean serializeData(EdgePersistData edgePersistData,
                                        OutputStream outputStream) {
        if (edgePersistData == null || outputStream == null) {
            return false;
        }
        try {
            long time0 = System.currentTimeMillis();
            Gson gson = buildGson();
            String strPersistData = gson.toJson(edgePersistData);

            long time1 = System.currentTimeMillis();
            LOGGER.info("[serializeData] convert into json str cost: " + (time1 - time0));

            long time2 = System.currentTimeMillis();
            write2Stream(strPersistData, outputStream);
            long time3 = System.currentTimeMillis();
            LOGGER.info("[serializeData] write to file cost: " + (time3 - time2));

            return true;
        } catch (Exception e) {
            LOGGER.info("occur exception when serialize: ", e);
            return false;
        }
    }

    private static void write2Stream(String strPersistData, OutputStream outputStream) throws IOException {
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(outputStream, DEFAULT_BUFFER_SIZE);
            // getBytes uses the platform default charset, and the reader in deserializeData
            // decodes with the default too, so both sides need the same one.
            gzipOutputStream.write(strPersistData.getBytes());
        } finally {
            if (gzipOutputStream != null) {
                // Closing writes the gzip trailer and also closes the caller's output stream.
                gzipOutputStream.close();
            }
        }
    }
}

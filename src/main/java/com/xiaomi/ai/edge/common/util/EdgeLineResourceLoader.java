package com.xiaomi.ai.edge.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public class EdgeLineResourceLoader {

    public interface ResourceLoadListener {

        void handleResourceItem(String item);
    }

    /**
     * Reads the stream as plain text, without gzip.
     */
    public static void loadItemResource(InputStream is, ResourceLoadListener item) throws IOException {
        loadItemResource(is, false, item);
    }

    public static void loadItemResource(InputStream is, boolean isGZip,
                                        ResourceLoadListener statementListener) throws IOException {
        // Null input returns quietly and leaves the stream unclosed.
        if (is == null || statementListener == null) return;
        try {
            // Avoids wrapping an already gzip-decoding stream twice.
            if (isGZip && !(is instanceof GZIPInputStream)) {
                is = new GZIPInputStream(is);
            }
            // Reads the resource as UTF-8.
            BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            // ready() only reports buffered data, so a slow stream can stop the loop before its
            // end.
            while (br.ready()) {
                String line = br.readLine();
                if (EdgeStringUtils.isEmpty(line) || line.startsWith("###")) {
                    // 某些资源中有一些特殊行，用###开头的，需要跳过。
                    continue;
                }
                statementListener.handleResourceItem(line);
            }
        } finally {
            // The stream is always closed, including the caller's original stream, even when a
            // listener throws.
            is.close();
        }
    }
}

/*
 * Runs a list of ImageHeaderParser objects over one image source and returns the first result that
 * is not a "none" value: -1 for the int queries and ImageType.UNKNOWN for the type queries.
 * Sources may be a ParcelFileDescriptorRewinder, an InputStream or a ByteBuffer. Each public entry
 * point wraps its source in an f_2 or g_2 callback and hands it to the loop in c or g. The stream
 * variants mark the stream once and reset it after each parser, so every parser reads from the
 * same start. The rewinder variants open a fresh stream for each parser instead.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import k0.b_2;

import q0.s_2;

public final class a_2 {
    /**
     * Each parser gets a new stream over the descriptor returned by rewinder.a(), closed after the
     * parser returns. A failure while closing is swallowed, so it does not replace the parser's
     * result or exception.
     */
    @RequiresApi(21)
    public static int a(
            @NonNull List<ImageHeaderParser> parsers,
            @NonNull final ParcelFileDescriptorRewinder rewinder,
            @NonNull final b_2 byteArrayPool) throws IOException {
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new s_2(
                            new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
                    return parser.a(is, byteArrayPool);
                } finally {
                    //noinspection ThrowFromFinallyBlock
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        // Intentionally ignored.
                    }
                    rewinder.a();
                }
            }
        });
    }

    public static int b(
            @NonNull List<ImageHeaderParser> parsers,
            @Nullable InputStream is,
            @NonNull final b_2 byteArrayPool) throws IOException {
        // A null stream yields -1 without consulting any parser.
        if (is == null) {
            return -1;
        }
        // Only streams that report no mark support are wrapped; a stream that supports mark is
        // used as is.
        if (!is.markSupported()) {
            is = new s_2(is, byteArrayPool);
        }
        final InputStream markedStream = is;
        // The read limit is 5242880 bytes (5 MiB). Resetting after each parser relies on that
        // parser having read no more than this since the mark.
        markedStream.mark(5242880);
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.a(markedStream, byteArrayPool);
                } finally {
                    // Reset runs in finally so the next parser starts from the marked position
                    // even if this one throws, though a throw still ends the loop in c.
                    markedStream.reset();
                }
            }
        });
    }

    public static int c(
            @NonNull List<ImageHeaderParser> parsers, f_2 orientationGetter)
            throws IOException {
        // Parsers are tried in list order. For example, results -1, 6, 3 return 6 and the third
        // parser is never called. An empty list returns -1.
        final int parsersSize = parsers.size();
        for (int i = 0; i < parsersSize; i++) {
            final int orientation = orientationGetter.a(parsers.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    /**
     * Same fresh-stream-per-parser pattern as a, but collecting an ImageType instead of an int.
     */
    @NonNull
    @RequiresApi(21)
    public static ImageHeaderParser.ImageType d(
            @NonNull List<ImageHeaderParser> parsers,
            @NonNull final ParcelFileDescriptorRewinder rewinder,
            @NonNull final b_2 byteArrayPool) throws IOException {
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new s_2(
                            new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
                    return parser.c(is);
                } finally {
                    //noinspection ThrowFromFinallyBlock
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        // Intentionally ignored.
                    }
                    rewinder.a();
                }
            }
        });
    }

    @NonNull
    public static ImageHeaderParser.ImageType e(
            @NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is,
            @NonNull final b_2 byteArrayPool) throws IOException {
        // A null stream yields UNKNOWN without consulting any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new s_2(is, byteArrayPool);
        }
        final InputStream markedStream = is;
        markedStream.mark(5242880);
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.c(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    @NonNull
    public static ImageHeaderParser.ImageType f(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer buffer)
            throws IOException {
        // A null buffer yields UNKNOWN. Otherwise the same buffer object is passed to every
        // parser, and nothing here resets its position between parsers.
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                return parser.b(buffer);
            }
        });
    }

    @NonNull
    public static ImageHeaderParser.ImageType g(
            @NonNull List<ImageHeaderParser> parsers, g_2 parserTypeGetter) throws IOException {
        // The first result other than UNKNOWN wins. For example, if the first parser returns
        // UNKNOWN and the second any other type, the second's type is returned and later parsers
        // are skipped. An empty list gives UNKNOWN.
        final int parsersSize = parsers.size();
        for (int i = 0; i < parsersSize; i++) {
            final ImageHeaderParser.ImageType type = parserTypeGetter.a(parsers.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Callback used by g: applies one parser to the captured source and returns its type.
     */
    public interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Callback used by c: applies one parser to the captured source and returns an int, where -1
     * means no result.
     */
    public interface f_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }
}

/*
 * Decodes a GIF from an InputStream by reading the whole stream into a byte array, wrapping it in
 * a ByteBuffer and passing it to the ByteBuffer decoder given at construction. A source is
 * accepted only when animation is not disabled and the header parsers report a GIF.
 */
package app.gif;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;
import app.options.Options;
import app.options.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    public final ArrayPool arrayPool;
    public final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
    public final List<ImageHeaderParser> parsers;

    public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // When animation is disabled, the source is declined before any header bytes are read.
        if (options.get(GifOptions.DISABLE_ANIMATION).booleanValue()) {
            return false;
        }
        return ImageHeaderParserUtils.getType(this.parsers, source, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public Resource<GifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        byte[] data = readStream(source);
        // A read failure gives null data, so null is returned in place of a resource instead of an
        // exception being thrown.
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return this.gifDecoder.decode(byteBuffer, width, height, options);
    }

    public static byte[] readStream(InputStream is) {
        // Chunks of up to 16384 bytes are copied into a growing buffer until read returns -1. For
        // example, a 40000-byte stream takes at least three reads and then all 40000 bytes are
        // returned at once.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);
        try {
            byte[] data = new byte[16384];
            while (true) {
                int nRead = is.read(data);
                if (nRead != -1) {
                    buffer.write(data, 0, nRead);
                } else {
                    buffer.flush();
                    return buffer.toByteArray();
                }
            }
        } catch (IOException e) {
            // Level 5 is Log.WARN, so the warning is logged only when that level is enabled for
            // this tag; null is returned either way.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
                return null;
            }
            return null;
        }
    }
}

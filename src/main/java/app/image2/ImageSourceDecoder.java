/*
 * Base for decoders that turn an ImageDecoder.Source into a Glide resource on API 28 and up.
 * decode reads the format, downsample strategy, hardware-bitmap flag and preferred color space
 * from the request options, then hands the subclass a header listener that has captured them. Once
 * the image header is read, that listener chooses the allocator, memory policy, target size and
 * color space. decodeSource is the one step each subclass supplies.
 */
package app.image2;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

@RequiresApi(api = Build.VERSION_CODES.P)
public abstract class ImageSourceDecoder<T> implements ResourceDecoder<ImageDecoder.Source, T> {
    /**
     * Glide's shared hardware-bitmap policy, consulted once per header to decide whether a
     * hardware allocator may be used.
     */
    public final HardwareConfigState policy = HardwareConfigState.getInstance();

    @Override
    @Nullable
    public final Resource<T> decode(@NonNull ImageDecoder.Source source, final int width, final int height, @NonNull Options options) throws IOException {
        // All four options are read before decoding starts, so the listener below uses the values
        // of this request and not those of later calls.
        final DecodeFormat decodeFormat = options.get(Downsampler.DECODE_FORMAT);
        final DownsampleStrategy downsampleStrategy = options.get(DownsampleStrategy.OPTION);
        // A missing flag counts as false, so hardware bitmaps are used only when the option is
        // explicitly true.
        final boolean hardwareConfigAllowed = options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null && options.get(Downsampler.ALLOW_HARDWARE_CONFIG).booleanValue();
        final PreferredColorSpace preferredColorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);

        return this.decodeSource(source, width, height, new ImageDecoder.OnHeaderDecodedListener() {
            @Override
            public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
                // The requested width and height go to the policy as given, before any
                // original-size substitution or scaling below.
                if (ImageSourceDecoder.this.policy.isHardwareConfigAllowed(width, height, hardwareConfigAllowed, false)) {
                    // ImageDecoder.ALLOCATOR_HARDWARE when the policy allows it, otherwise
                    // ALLOCATOR_SOFTWARE.
                    decoder.setAllocator(3);
                } else {
                    decoder.setAllocator(1);
                }
                if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
                    // ImageDecoder.MEMORY_POLICY_LOW_RAM, which allows a smaller pixel format when
                    // RGB_565 is preferred.
                    decoder.setMemorySizePolicy(0);
                }
                decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener() {
                    @Override
                    public boolean onPartialImage(@NonNull ImageDecoder.DecodeException e) {
                        // Returning false makes a truncated or corrupt image fail with an
                        // exception rather than yield a partly filled bitmap.
                        return false;
                    }
                });
                Size size = info.getSize();
                int targetWidth = width;
                // Integer.MIN_VALUE requests the original size, so the image's own dimension
                // becomes the target.
                if (targetWidth == Integer.MIN_VALUE) {
                    targetWidth = size.getWidth();
                }
                int targetHeight = height;
                if (targetHeight == Integer.MIN_VALUE) {
                    targetHeight = size.getHeight();
                }
                // The strategy maps source and target sizes to a single factor; for example, a
                // 4000x3000 image with a factor of 0.25 is rounded to a 1000x750 target.
                float scaleFactor = downsampleStrategy.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);
                int scaledWidth = Math.round(((float) size.getWidth()) * scaleFactor);
                int scaledHeight = Math.round(((float) size.getHeight()) * scaleFactor);
                // Level 2 is Log.VERBOSE, so the string is only built when verbose logging is
                // enabled for this tag.
                if (Log.isLoggable("ImageDecoder", 2)) {
                    Log.v("ImageDecoder", "Resizing from [" + size.getWidth() + "x" + size.getHeight() + "] to [" + scaledWidth + "x" + scaledHeight + "] scaleFactor: " + scaleFactor);
                }
                decoder.setTargetSize(scaledWidth, scaledHeight);
                boolean useDisplayP3 = false;
                // Display P3 is used only when it was requested and the source's own color space
                // is wide-gamut; every other case, including an unknown color space, decodes to
                // sRGB.
                if (preferredColorSpace == PreferredColorSpace.DISPLAY_P3 && info.getColorSpace() != null && info.getColorSpace().isWideGamut()) {
                    useDisplayP3 = true;
                }
                decoder.setTargetColorSpace(ColorSpace.get(useDisplayP3 ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
            }
        });
    }

    @Override
    public final boolean handles(@NonNull ImageDecoder.Source source, @NonNull Options options) {
        // Every source is accepted, so choosing between decoders is left to registration rather
        // than this check.
        return true;
    }

    /**
     * The listener configures the decoder from the header information, so the size and color
     * choices above depend on that listener being invoked.
     */
    public abstract Resource<T> decodeSource(ImageDecoder.Source source, int width, int height, ImageDecoder.OnHeaderDecodedListener listener) throws IOException;
}

/*
 * Option keys for GIF loading: the decode format defaults to DecodeFormat.DEFAULT, and animation
 * stays enabled unless DISABLE_ANIMATION is set to true.
 */
package app.gif;

import com.bumptech.glide.load.DecodeFormat;

import app.options.Option;

public final class GifOptions {
    public static final Option<DecodeFormat> DECODE_FORMAT = Option.of(
            "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);
    public static final Option<Boolean> DISABLE_ANIMATION = Option.of(
            "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);

}

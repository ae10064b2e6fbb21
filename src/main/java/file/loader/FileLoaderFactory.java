/*
 * Accepts every File and wraps it unchanged in a FileResource; the width, height and options
 * arguments are ignored.
 */
package file.loader;

import androidx.annotation.NonNull;

import app.options.Options;
import app.options.ResourceDecoder;
import com.bumptech.glide.load.resource.file.FileResource;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileLoaderFactory implements ResourceDecoder<File, File> {

    @Override
    public Resource<File> decode(@NonNull File file, int width, int height, @NonNull Options options) {
        return new FileResource(file);
    }

    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) {
        return true;
    }
}

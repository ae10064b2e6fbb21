package file.loader;

import androidx.annotation.NonNull;

import h0.d_2;
import h0.e_2;

import j0.u_2;

import java.io.File;

/**
 * Maps a File to itself; every file is accepted, and loading goes through FileFetcher regardless
 * of width, height or options.
 */
public class FileLoaderFactory implements e_2<File, File> {

    @Override
    public u_2<File> b(@NonNull File file, int width, int height, @NonNull d_2 options) {
        return new FileFetcher(file);
    }

    @Override
    public boolean a(@NonNull File file, @NonNull d_2 options) {
        return true;
    }
}

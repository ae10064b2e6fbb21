package app.storage;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * MIME type of a shared file from its extension, and its kind (image, video, audio, archive) by
 * the sets of {@link MimeTypes}.
 */
public class MimeTypeUtils {

    /** The extension of the file's name, lower case, without the dot; "" when it has none. */
    public static String getExtension(File file) {
        return FileUtils.getFileExtension(file.getName()).toLowerCase(Locale.ROOT);
    }

    /** The MIME type for an extension, or null when it is unknown. */
    public static String getMimeTypeFromExtension(String extension) {
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    public static String getMimeType(File file) {
        return getMimeTypeFromExtension(getExtension(file));
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && MimeTypes.imageTypes.contains(mimeType);
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && MimeTypes.videoTypes.contains(mimeType);
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && MimeTypes.audioTypes.contains(mimeType);
    }

    /** Archives are told by their extension (see {@link MimeTypes#archiveExtensions}). */
    public static boolean isArchive(String extension) {
        return extension != null && MimeTypes.archiveExtensions.contains(extension);
    }
}

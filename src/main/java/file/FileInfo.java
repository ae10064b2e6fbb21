package file;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import app.storage.AppContextHolder;

import java.io.File;

/**
 * A file offered for sharing: its name, MIME type and what Glide can load it from (a File or a
 * content Uri); null when it does not exist.
 */
public final class FileInfo {
    public final String name;
    public final String mimeType;
    public final Object source;

    private FileInfo(String name, String mimeType, Object source) {
        this.name = name;
        this.mimeType = mimeType;
        this.source = source;
    }

    private static String mimeOf(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
    }

    public static FileInfo fromFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return new FileInfo(file.getName(), mimeOf(file.getName()), file);
    }

    public static FileInfo fromUri(Uri uri) {
        ContentResolver resolver = AppContextHolder.getInstance().getContext().getContentResolver();
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            name = cursor.getString(0);
        } catch (RuntimeException e) {
            return null;
        }
        String mimeType = resolver.getType(uri);
        return new FileInfo(name, mimeType != null ? mimeType : mimeOf(name), uri);
    }
}

/*
 * Describes a file, folder or content item as a CustomFile record and resolves Android Uris to
 * such records. fromUri first turns the Uri into a path through getPathFromUri, which picks a
 * query from the Uri scheme and provider authority and reads the MediaStore data column through
 * getDataColumn. If that gives no existing regular file, fromUri reads the display name and size
 * from the content resolver. When the size is unknown, it copies the content to external storage
 * with copyToExternal and describes the copy through fromFile. Failures are logged and reported as
 * a null result.
 */
package share.files;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import app.storage.AppContextHolder;
import app.storage.FileUtils;
import app.storage.MimeTypeUtils;

import com.jalririx.common.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CustomFile {
    /**
     * name 文件名称
     */
    public String name;
    /**
     * Set to 1 for a single file, and to FileUtils.getFolderCount of the folder for a directory.
     */
    public int type;
    /**
     * size 文件大小
     */
    public long size;
    /**
     * mimeType 类型
     */
    public String mimeType;
    /**
     * Holds the name without its extension, not a formatted size.
     */
    public String sizeText;
    /**
     * directory 是否目录
     */
    public boolean directory;
    /**
     * lastModified 文件最后修改时间
     */
    public long lastModified;
    /**
     * path 路径
     */
    public String path;
    /**
     * uri 文件Uri
     */
    public String uri;

    private static final String TAG = "CustomFile";

    /**
     * fromUri:
     *
     * @param uri Uri
     * @return CustomFile
     */
    public static CustomFile fromUri(Uri uri) {
        // A null Uri returns null before any lookup is made.
        if (null == uri) {
            LogUtils.logError(TAG, "uri is null");
            return null;
        }
        String path = getPathFromUri(uri);
        // A resolved path is used only if it names an existing regular file; directories and
        // missing files fall through to the content query.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return CustomFile.fromFile(file);
            }
        }
        Cursor cursor = null;
        try {
            final String nameKey = OpenableColumns.DISPLAY_NAME;
            final String sizeKey = OpenableColumns.SIZE;
            cursor = AppContextHolder.getInstance().getContext().getContentResolver()
                .query(uri, new String[] {nameKey, sizeKey}, null, null, null);

            // A missing or empty cursor returns null, and the finally block still closes any
            // cursor that was opened.
            if (null == cursor || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                return null;
            }

            String tmpName = cursor.getString(cursor.getColumnIndex(nameKey));
            long size = cursor.getLong(cursor.getColumnIndex(sizeKey));
            if (TextUtils.isEmpty(tmpName)) {
                return null;
            }

            // 如果不能获取大小则需要下载一份
            if (size <= 0L) {
                // A size of 0 or less sends the item to copyToExternal, whose result describes the
                // copied file, or is null if the copy fails.
                return copyToExternal(tmpName, uri);
            }

            // 文件对象
            CustomFile customFile = new CustomFile();
            // Name and size are read again from the same row, so they equal tmpName and size.
            customFile.name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            customFile.type = 1;
            customFile.size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
            customFile.mimeType = MimeTypeUtils.getMimeTypeFromExtension(FileUtils.getFileExtension(customFile.name));
            customFile.sizeText = FileUtils.stripExtension(customFile.name);
            customFile.directory = false;
            // A content item gets no local path or modification time here, so lastModified is 0
            // and path is null, while uri keeps the original content Uri string.
            customFile.lastModified = 0L;
            customFile.path = null;
            customFile.uri = uri.toString();
            return customFile;
        } catch (Exception e) {
            // Any exception from the query or the cursor reads ends in the null return below.
            LogUtils.logError(TAG, "fromUri query content error");
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 通过File创建
     *
     * @param file File
     * @return CustomFile
     */
    public static CustomFile fromFile(File file) {
        // A file that does not exist returns null, and the log message still shows the path.
        if (null == file || !file.exists()) {
            LogUtils.logError(TAG, "createFrom file is null or not exists :" + file);
            return null;
        }

        CustomFile customFile = new CustomFile();
        customFile.name = file.getName();
        customFile.sizeText = FileUtils.stripExtension(customFile.name);

        // 是否目录
        customFile.directory = file.isDirectory();

        // 文件夹
        if (customFile.directory) {
            // For a folder, type holds FileUtils.getFolderCount of its absolute path and size is
            // 0.
            customFile.type = FileUtils.getFolderCount(file.getAbsolutePath());
            customFile.size = 0L;
        } else {
            customFile.type = 1;
            customFile.size = FileUtils.getFileSize(file.getAbsolutePath());
        }
        // mimeType comes from the extension for both files and folders.
        customFile.mimeType = MimeTypeUtils.getMimeTypeFromExtension(MimeTypeUtils.getExtension(file));

        // 文件最后修改时间
        customFile.lastModified = file.lastModified();
        customFile.path = file.getAbsolutePath();
        // Here uri is a file: Uri built from the absolute path, unlike the content Uri that
        // fromUri stores.
        customFile.uri = file.toURI().toString();

        LogUtils.logInfoMessage(TAG, "createFrom file mimeType :" + customFile.mimeType);

        return customFile;
    }

    /**
     * Copies the content behind uri into the external storage root under fileName and returns a
     * CustomFile for the copy, or null when any step fails.
     */
    public static CustomFile copyToExternal(String fileName, Uri uri) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        String path = null;
        boolean copyResult = false;
        ParcelFileDescriptor parcelFileDescriptor = null;

        try {
            ContentResolver cr = AppContextHolder.getInstance().getContext().getContentResolver();
            // The descriptor is opened read-only from a Uri that is parsed again from the same
            // string.
            parcelFileDescriptor =
                cr.openFileDescriptor(Uri.parse(uri.toString()), "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            MimeTypeUtils.getMimeTypeFromExtension(FileUtils.getFileExtension(fileName));
            File baseDir = Environment.getExternalStorageDirectory();
            path = baseDir + File.separator + fileName;
            // Names that would leave the storage root once made canonical, such as one containing
            // "../", are rejected before any output file is created.
            if (!isInsideDirectory(baseDir, new File(path))) {
                throw new IOException("file name resolves outside storage directory");
            }
            inputStream = new BufferedInputStream(new FileInputStream(fileDescriptor));
            outputStream = new BufferedOutputStream(new FileOutputStream(path));
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 only at the end of the stream, and each chunk writes exactly len
            // bytes from the 1024-byte buffer.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // copyResult becomes true only after the loop reaches the end of the stream; any
            // exception before that leaves it false.
            copyResult = true;
        } catch (Exception e) {
            LogUtils.logError(TAG, "copy file error");
        } finally {
            // 关闭失败时视为复制失败
            try {
                if (outputStream != null) {
                    // Output is closed before input. Closing it flushes the BufferedOutputStream,
                    // so a failed close can leave the copy incomplete and marks it failed.
                    outputStream.close();
                }
            } catch (IOException e) {
                LogUtils.logError(TAG, "close fileOutputStream error");
                copyResult = false;
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtils.logError(TAG, "close fileInputStream error");
                copyResult = false;
            }
            try {
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                }
            } catch (IOException e) {
                // A failure to close the descriptor is logged but leaves copyResult unchanged,
                // because reading had already finished.
                LogUtils.logError(TAG, "close parcelFileDescriptor error");
            }
        }

        CustomFile customFile = null;

        // On success the copy is described by fromFile, so its path, size and modification time
        // come from the new file.
        if (copyResult && !TextUtils.isEmpty(path)) {
            File newFile = new File(path);
            customFile = fromFile(newFile);
        }

        return customFile;
    }

    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        // Canonical paths remove "..", "." and symbolic links before the prefix test. The
        // separator is appended so that a sibling folder sharing the prefix does not match: with
        // base "/sdcard", the path "/sdcard2/a" fails against "/sdcard/", while "/sdcard/a"
        // passes.
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    public static String getPathFromUri(Uri uri) {
        // Ends as null for schemes other than file and content, and for any Uri that the branches
        // below cannot resolve.
        String path = null;

        String uriSchemeStr = uri.getScheme();

        if ("file".equals(uriSchemeStr)) {
            path = uri.getPath();
        } else if ("content".equals(uriSchemeStr)) {
            // Document Uris are dispatched by provider authority; any provider other than
            // downloads and media leaves path null.
            if (DocumentsContract.isDocumentUri(AppContextHolder.getInstance().getContext(), uri)) {
                // 来自DocumentProvider
                if (isDownloadsDocument(uri)) {
                    // A non-numeric downloads document id leaves the path unresolved.
                    String id = DocumentsContract.getDocumentId(uri);
                    try {
                        Uri contentUri = ContentUris
                            .withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(id));
                        path = getDataColumn(AppContextHolder.getInstance().getContext(), contentUri,
                            null, null);
                    } catch (NumberFormatException e) {
                        LogUtils.logError(TAG, "downloads document id is not numeric");
                    }
                } else if (isMediaDocument(uri)) {
                    path = getMediaDocumentPath(uri);
                }
            } else {
                // 来自other
                if (isGooglePhotosUri(uri)) {
                    // For this authority the last path segment is returned as the path, without
                    // any query.
                    path = uri.getLastPathSegment();
                } else {
                    // Any other content Uri is queried directly for its data column.
                    path = getDataColumn(AppContextHolder.getInstance().getContext(), uri, null,
                        null);
                }
            }
        }
        return path;
    }

    public static String getMediaDocumentPath(Uri uri) {
        String wholeID = android.provider.DocumentsContract.getDocumentId(uri);
        // The document id has the form type:rowId; for example, "image:42" gives type "image" and
        // row "42", which is matched against _ID in the images table.
        String[] splits = wholeID.split(":");
        String imageId = splits[0];
        String selection = MediaStore.Images.Media._ID + "=?";
        String[] selectionArgs = {splits[1]};

        Uri mediaUri = null;
        if ("image".equals(imageId)) {
            mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if ("video".equals(imageId)) {
            mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(imageId)) {
            mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return getDataColumn(AppContextHolder.getInstance().getContext(), mediaUri, selection,
            selectionArgs);
    }

    /**
     * Get the value of the data column for this Uri. This is useful for MediaStore Uris, and other
     * file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection The where clause.
     * @param selectionArgs the where args.
     * @return The file path associated with the given {@code uri}
     */
    public static String getDataColumn(
        Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // Only the DATA column is requested, and only the first row's value is returned.
        final String[] projection = {MediaStore.MediaColumns.DATA};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                null);

            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex =
                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            // Any exception from the query or the read is logged and yields null; this includes
            // the exception that getColumnIndexOrThrow raises when the DATA column is missing.
            LogUtils.logError(TAG, "getFilePathFromMediaDocument getDataColumn error");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return null;
    }

    /** Is DownloadsProvider. @ param uri @ return */
    public static boolean isDownloadsDocument(Uri uri) {
        // Matches the document authority of the system downloads provider.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /** Is MediaProvider. @ param uri @ return */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Is Google Photos.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}

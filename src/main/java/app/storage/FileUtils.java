/*
 * Offers static helpers for local files and strings: file sizes, counting acceptable files in a
 * folder, splitting names at the last dot, and a rough URL test. getFolderCount depends on
 * isFileSecure, counting each entry for which that check returns false. Both path helpers catch
 * exceptions and log them instead of throwing. Empty or null paths give 0 or true without touching
 * the file system.
 */
package app.storage;

import android.net.Uri;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;

import java.io.File;
import java.util.regex.Pattern;

public class FileUtils {
    /**
     * matches() needs the whole string to match, so the .* on both sides make this true for any
     * string containing <, > or a double quote. Because . does not match line terminators, a
     * string that also contains a newline does not match.
     */
    public static final Pattern illegalCharsPattern = Pattern.compile(".*[<>\"].*");

    /**
     * Returns 0 for an empty path, a missing path, a directory or an unreadable file, so 0 does
     * not prove that a file exists.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        if (file.exists() && file.isFile() && file.canRead()) {
            return file.length();
        }
        return 0;
    }

    // Counts the entries of the folder that are non-empty files with acceptable names.
    public static int getFolderCount(String path) {
        int count = 0;
        if (TextUtils.isEmpty(path)) {
            return count;
        }
        try {
            File file = new File(path);
            if (file.exists() && file.isDirectory() && file.canRead()) {
                // listFiles returns null if the directory cannot be listed; the loop then throws,
                // and the catch below logs it and returns the count gathered so far.
                File[] list = file.listFiles();
                for (File subFile : list) {
                    if (!isFileSecure(subFile.getAbsolutePath())) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("FileUtils", " getFolderCount failed");
        }
        return count;
    }

    public static String getFileExtension(String fileName) {
        String ext = "";
        // Splits at the last dot, so "archive.tar.gz" yields "gz" and "README" yields "". A null
        // name throws.
        int i = fileName.lastIndexOf('.');

        if (i == -1) {
            return ext;
        } else {
            ext = fileName.substring(i + 1, fileName.length());
        }
        return ext;
    }

    public static String stripExtension(String name) {
        String ext = "";
        // Cuts at the last dot, so "archive.tar.gz" becomes "archive.tar".
        int i = name.lastIndexOf('.');

        if (i == -1) {
            return ext;
        } else {
            ext = name.substring(0, i);
        }
        return ext;
    }

    public static boolean isUrl(String text) {
        boolean value = true;

        if (text != null
                && !text.contains(" ")
                && !text.contains("\n")
                && text.contains("://")) {
            Uri uri = Uri.parse(text);
            if (uri.getScheme() == null) {
                value = false;
            }
        } else {
            value = false;
        }

        return value;
    }

    /*
     Returns true when the path is empty, points to an empty or missing file,
     contains a dot next to a separator, starts or ends with a dot, or contains
     any of < > ". Returns false otherwise.
    */
    public static boolean isFileSecure(String inputFile) {
        // The result starts as true and changes only when every test passes, so any exception also
        // returns true.
        boolean isSecure = true;
        String sep = File.separator;
        try {
            if (TextUtils.isEmpty(inputFile)) {
                return isSecure;
            }
            // Forward slashes become the platform separator first, so the sep-based dot checks
            // below also catch "/" paths.
            inputFile = inputFile.replace('/', File.separatorChar);

            File input = new File(inputFile);
            // File.length() is 0 for a missing file or an empty one, so such paths stay true. A
            // path like "dir/.hidden" stays true because it contains the separator followed by a
            // dot.
            if ((input.length() > 0)
                    && !(inputFile.contains(sep + ".")
                    || inputFile.contains("." + sep)
                    || (inputFile.charAt(0) == '.')
                    || (inputFile.charAt(inputFile.length() - 1) == '.')
                    || illegalCharsPattern.matcher(inputFile).matches())) {
                isSecure = false;
            }
        } catch (Exception e) {
            LogUtils.error("FileUtils", "Check File security exception");
        }
        return isSecure;
    }
}

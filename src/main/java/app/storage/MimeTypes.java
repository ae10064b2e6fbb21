/*
 * Groups MIME type strings, plus one set of file extensions, into public static HashSets that
 * callers test with contains. Each set is an anonymous HashSet subclass whose instance initializer
 * runs its add calls while MimeTypes is being initialized. Lookups are exact, case-sensitive
 * string matches, so every spelling variant of a type has to be listed separately. Because sets
 * keep unique members, repeated add calls store the value only once.
 */
package app.storage;

import java.util.HashSet;

public class MimeTypes {

    /**
     * The only member is "text/plain", so other text/ subtypes are not in this group.
     */
    public static HashSet<String> textTypes = new HashSet<String>() {
        // HashSet is Serializable, and this anonymous subclass fixes its serialization id instead
        // of letting it be computed from the class; the same holds for every set below.
        private static final long serialVersionUID = 1L;

        {
            add("text/plain");
        }
    };

    /**
     * Holds PDF, legacy Microsoft Office and Office Open XML types. It also holds "text/x-vcard",
     * which vcardTypes lists too, so a vCard type tests true in both groups.
     */
    public static HashSet<String> documentTypes = new HashSet<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("application/pdf");
            add("application/msword");
            add("application/mspowerpoint");
            add("application/msexcel");
            add("application/vnd.ms-excel");
            add("application/vnd.ms-word");
            add("application/vnd.ms-powerpoint");
            add("text/x-vcard");

            // The long Office Open XML names cover the xlsx, pptx and docx formats, next to the
            // older ms-excel, ms-word and ms-powerpoint spellings above.
            add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
            add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        }
    };

    /**
     * A single entry, the Android package archive type.
     */
    public static HashSet<String> apkTypes = new HashSet<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("application/vnd.android.package-archive");
        }
    };

    /**
     * Several spellings name the same format, such as the three zip variants and both gzip forms,
     * because the contains test finds only exact strings.
     */
    public static HashSet<String> archiveTypes = new HashSet<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("application/zip");
            add("application/x-zip");
            add("application/x-zip-compressed");
            add("application/x-rar-compressed");
            add("application/x-gzip");
            add("application/x-tar");
            add("application/x-gtar");
            add("application/x-apple-diskimage");

            add("application/x-7z-compressed");
            add("application/gzip");
            add("application/rar");
            add("application/x-iso9660-image");
        }
    };

    /**
     * Unlike the other sets, this one holds lowercase file extensions without a dot, in the form
     * getFileExtension returns. "ZIP" or ".zip" would not match.
     */
    public static HashSet<String> archiveExtensions = new HashSet<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("zip");
            add("iso");
            add("rar");
            add("7z");
        }
    };

    /**
     * Repeated values such as "image/jpeg", added three times, are kept once, so the 39 add calls
     * leave 33 distinct types.
     */
    public static HashSet<String> imageTypes = new HashSet<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("image/bmp");
            add("image/gif");
            add("image/heic");
            add("image/heic-sequence");
            add("image/heif");
            add("image/heif-sequence");
            // "image/ico" and "image/x-icon" are different strings, so both appear to match either
            // spelling.
            add("image/ico");
            add("image/ico");
            add("image/ief");
            add("image/jpeg");
            add("image/jpeg");
            add("image/jpeg");
            add("image/pcx");
            add("image/png");
            add("image/svg+xml");
            add("image/svg+xml");
            add("image/tiff");
            add("image/tiff");
            add("image/vnd.djvu");
            add("image/vnd.djvu");
            add("image/vnd.wap.wbmp");
            add("image/x-cmu-raster");
            add("image/x-coreldraw");
            add("image/x-coreldrawpattern");
            add("image/x-coreldrawtemplate");
            add("image/x-corelphotopaint");
            add("image/x-icon");
            add("image/x-jg");
            add("image/x-jng");
            add("image/x-ms-bmp");
            add("image/x-photoshop");
            add("image/x-portable-anymap");
            add("image/x-portable-bitmap");
            add("image/x-portable-graymap");
            add("image/x-portable-pixmap");
            add("image/x-rgb");
            add("image/x-xbitmap");
            add("image/x-xpixmap");
            add("image/x-xwindowdump");
        }
    };

    /**
     * The 34 add calls leave 25 distinct entries. Two of them, "x-conference/x-cooltalk" and
     * "x-epoc/x-sisx-app", do not start with "video/", so membership here is not the same as a
     * "video/" prefix test.
     */
    public static HashSet<String> videoTypes = new HashSet<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("video/avi");
            add("video/3gpp");
            add("video/3gpp");
            add("video/3gpp");
            add("video/dl");
            add("video/dv");
            add("video/dv");
            add("video/fli");
            add("video/m4v");
            add("video/mpeg");
            add("video/mpeg");
            add("video/mpeg");
            add("video/mp4");
            add("video/mpeg");
            add("video/mp2p");
            add("video/quicktime");
            add("video/quicktime");
            add("video/vnd.mpegurl");
            add("video/x-la-asf");
            add("video/x-la-asf");
            add("video/x-mng");
            add("video/x-ms-asf");
            add("video/x-ms-asf");
            add("video/x-ms-wm");
            add("video/x-ms-wmv");
            add("video/x-ms-wmx");
            add("video/x-ms-wvx");
            add("video/x-msvideo");
            add("video/x-sgi-movie");
            add("video/x-webex");
            add("x-conference/x-cooltalk");
            add("x-epoc/x-sisx-app");
            add("video/x-matroska");
            add("video/x-real");
        }
    };

    /**
     * The 32 add calls leave 23 distinct types; "audio/midi", for example, is added four times and
     * "audio/flac" twice.
     */
    public static HashSet<String> audioTypes = new HashSet<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("audio/3gpp");
            add("audio/amr");
            add("audio/basic");
            add("audio/midi");
            add("audio/midi");
            add("audio/midi");
            add("audio/midi");
            add("audio/mobile-xmf");
            add("audio/mpeg");
            add("audio/mpeg");
            add("audio/ape");
            add("audio/flac");
            add("audio/mp4");
            add("audio/mpegurl");
            add("audio/prs.sid");
            add("audio/x-aiff");
            add("audio/x-aiff");
            add("audio/x-aiff");
            add("audio/x-gsm");
            add("audio/x-mpegurl");
            add("audio/x-ms-wma");
            add("audio/x-ms-wax");
            add("audio/x-pn-realaudio");
            add("audio/x-pn-realaudio");
            add("audio/x-pn-realaudio");
            add("audio/x-realaudio");
            add("audio/x-scpls");
            add("audio/x-sd2");
            add("audio/x-wav");

            add("audio/x-qcp");
            add("audio/x-aac");
            add("audio/flac");
        }
    };

    /**
     * Holds only "text/x-vcard", the same value found in documentTypes.
     */
    public static HashSet<String> vcardTypes = new HashSet<String>() {
        private static final long serialVersionUID = 1L;

        {
            add("text/x-vcard");
        }
    };
}

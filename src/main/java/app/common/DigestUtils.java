/*
 * Turns strings and files into hexadecimal digest text. MD5 and SHA-256 of a string give lowercase
 * hex, while the SHA-1 of a file goes through bytesToHex and gives uppercase hex. byteToHex and
 * bytesToHex are the two byte-to-text formatters, and closeQuietly releases the file stream after
 * hashing.
 */
package app.common;

import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import crypto.StreamDigest;

/**
 * 摘要信息
 *
 */
public class DigestUtils {

    private static final String TAG = "MD5";

	/**
     * md5摘要,返回32位十六进制字符串
     *
     * @param str str
     * @return 摘要字符串
     */
	public static String md5Hex(String str) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "MD5_32 fail: " + e.getLocalizedMessage());
			return null;
		}

		StringBuffer sb = new StringBuffer();
		// getBytes() uses the platform default charset, so non-ASCII text hashes to whatever bytes
		// that charset produces.
		byte[] bytes = str.getBytes();
		md5.update(bytes, 0, bytes.length);
		byte b[] = md5.digest();

		for (int i = 0; i < b.length; i++) {
			sb.append(byteToHex(b[i]));
		}
		return sb.toString();
	}

	public static String byteToHex(byte b) {
		// Rebuilds the unsigned byte value: b = -1 gives 0x7f, the sign check adds 0x80 to make
		// 0xff, and the result is "ff"; b = 10 gives "a", which is padded to "0a".
		int ret = b & 0x7f;
		if (b < 0) {
			ret |= 0x80;
		}

		String s = Integer.toHexString(ret);
		if (ret < 16) {
			s = "0" + s;
		}
		return s.toLowerCase();
	}

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
                Log.e(TAG, "closeQuietly fail: " + ignored.getLocalizedMessage());
            }
        }
    }

    public static String sha1File(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The hex is uppercase with no separator, so bytes 0x0a 0xff become "0AFF".
            byte[] data = StreamDigest.digest(fis, "SHA-1");

            return bytesToHex(data, "");
        } catch (IOException e) {
            Log.e(TAG, "sha1 fail: " + e.getLocalizedMessage());
        } finally {
            closeQuietly(fis);
        }
        // Null on any I/O failure, including a missing file.
        return null;
    }

    public static String sha256Hex(String str){
        MessageDigest messageDigest;
        String encodeStr = "";
        // Null or empty input returns an empty string rather than a digest.
        if (TextUtils.isEmpty(str)){
            return encodeStr;
        }
        try {
            messageDigest = MessageDigest.getInstance("sha-256");
            byte[] hash = messageDigest.digest(str.getBytes());
            for (byte b : hash) {
                String s = Integer.toHexString(b & 0xFF);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                encodeStr += s;
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "sha256 fail: " + e.getLocalizedMessage());
        }
        return encodeStr;
    }
    public static String bytesToHex(byte[] value, String splite) {
        char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6',
                '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int length = value.length;
        // Capacity allows two hex characters plus one separator per byte. With splite ":", bytes
        // 0x0a 0xff give "0A:FF", because the separator goes only between bytes.
        int splSize = 2 + (splite != null ? splite.length() : 0);
        StringBuilder buffer = new StringBuilder(splSize * length);

        for (int i = 0; i < value.length; ++i) {
            if (splite != null) {
                if (buffer.length() > 0) {
                    buffer.append(splite);
                }
            }
            buffer.append(digits[(value[i] & 240) >>> 4]);
            buffer.append(digits[value[i] & 15]);
        }

        return buffer.toString();
    }
}

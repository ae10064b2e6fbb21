package account.util2;

public class AccountMd5 {
    /**
     * 计算并返回传入byte字符串的MD5序列
     * @param data byte字符串
     * @return MD5序列, null if fail
     */
    public static String md5Hex(final byte[] data) {
        // Returns null for null or empty input or when the digest fails.
        return AccountCoder.computeMd5Hex(data);
    }
}

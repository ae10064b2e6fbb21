package account.util2;

import java.security.MessageDigest;

import com.jalririx.common.utils.LogUtils;

/**
 * 编码相关工具
 */
public class AccountCoder {

    /**
     * 计算MD5长字符串
     * @param input 需调用md5的数据
     * @return MD5序列, null if fail
     */
    public static String computeMd5Hex(final byte[] input) {
        // Null and empty input both give null rather than the hash of empty data.
        if (input != null && input.length != 0) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(input);
                byte[] output = messageDigest.digest();

                return toHex(output);
            } catch (Exception e) {
                LogUtils.error("AccountCoder", "getDataMd5Digest", e);
            }
        }
        return null;
    }

    /**
     * 将byte字符转为16进制字符
     */
    public static String toHex(byte[] bytes) {
        // Each byte gives two lowercase hex digits, high nibble first; 0x3F becomes "3f". A null
        // array throws.
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<bytes.length;i++){
            int temp = (bytes[i]&0xf0)>>4;
            if(temp >=0 && temp<=9){
                sb.append((char) ('0' + temp));
            }else{
                temp = 'a' + temp - 10;
                sb.append((char)temp);
            }
            temp = bytes[i] & 0xf;
            if(temp>=0 && temp<=9){
                sb.append((char) ('0' + temp));
            }else{
                temp = 'a' + temp - 10;
                sb.append((char)temp);
            }
        }
        return sb.toString();
    }

}

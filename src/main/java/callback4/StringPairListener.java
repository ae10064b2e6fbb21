package callback4;

/**
 * Two-string callback with no return value.
 */
public interface StringPairListener {
    /**
     * 处理两个字符串事件
     * @param a 第一个字符串
     * @param b 第二个字符串
     */
    void accept(String a, String b);
}

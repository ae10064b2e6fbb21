package callback4;

/**
 * Predicate over two ints, used where a lambda needs two primitive arguments without boxing.
 */
public interface IntPairFilter {
    /**
     * 判断两个整数是否符合条件
     * @param a 第一个整数
     * @param b 第二个整数
     * @return true 表示符合条件，false 表示不符合
     */
    boolean matches(int a, int b);
}

package app.galdera;

/**
 * Both callbacks default to no-ops, so implementers override only what they need.
 */
public interface CastListener {

    /**
     * 停止投屏
     */
    default void stopCast() {
    }

    /**
     * 投屏属性配置
     *
     * @param config 信息
     */
    default void onConfigChanged(CastRequest config) {
    }
}

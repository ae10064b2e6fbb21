/*
 * Maps transfer status codes 0 to 13 to display messages in Chinese; the map is filled once when
 * the class loads.
 */
package share2;

import java.util.HashMap;
import java.util.Map;

public class StatusMessages {
    public static Map<Integer, String> STATUS_MESSAGES = new HashMap<>();

    static {
        STATUS_MESSAGES.put(0, "初始状态");
        STATUS_MESSAGES.put(1, "对方忙");
        STATUS_MESSAGES.put(2, "准备发送...");
        STATUS_MESSAGES.put(3, "等待发送");
        STATUS_MESSAGES.put(4, "发送中...");
        STATUS_MESSAGES.put(5, "发送取消");
        STATUS_MESSAGES.put(6, "正在取消");
        STATUS_MESSAGES.put(7, "对方取消");
        STATUS_MESSAGES.put(8, "发送完成");
        STATUS_MESSAGES.put(9, "发送失败");
        STATUS_MESSAGES.put(10, "对方拒绝");
        STATUS_MESSAGES.put(11, "发送超时");
        STATUS_MESSAGES.put(12, "空间不足");
        STATUS_MESSAGES.put(13, "已方忙");
    }

    /**
     * The int is boxed to an Integer key, and any code absent from the map, such as 14 or -1,
     * returns null.
     */
    public static String getMessage(int statusCode) {
        return STATUS_MESSAGES.get(statusCode);
    }
}

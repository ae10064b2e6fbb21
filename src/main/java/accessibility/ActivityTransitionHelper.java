/*
 * Stores the requested action in a static field, then posts a fixed-key LiveEventBus event so
 * subscribers can read transitionAction once the event arrives.
 */
package accessibility;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.Context;

public class ActivityTransitionHelper {
    // 静态存储下一步的动作
    public static String transitionAction;

    // 提供静态方法来传递跳转信息
    public static void startTransition(Context context, String action) {
        transitionAction = action;  // 设置跳转动作
        // 发送页面跳转事件
        LiveEventBus.get("com.example.ACTIVITY_TRANSITION").post("com.example.ACTIVITY_TRANSITION");
    }
}

/*
 * Wraps an API handle made by f_2.a for sharing a title and a description. The constructor checks
 * the app id, builds the handle and calls b(appId) on it. share then runs WeiXinApiHelper.g on a
 * background thread pool only when both a() and b(appId) return true, and otherwise does nothing.
 */
package app.weixin;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.passport.share.weixin.WeiXinApiHelper;

import java.lang.ref.WeakReference;

import mb.c_2;
import mb.f_2;

/**
 * 微信分享辅助类
 */
public class WeixinShare {
    public WeakReference<Activity> activityRef;
    public c_2 api;
    public String appId;

    /**
     * @param activity 上下文
     * @param appId    微信appId
     */
    public WeixinShare(Activity activity, String appId) {
        this.appId = appId;
        // Held weakly so that this helper does not keep the activity from being garbage-collected.
        activityRef = new WeakReference<>(activity);
        // A null or empty app id throws before any API handle is created.
        if (TextUtils.isEmpty(this.appId)) {
            throw new IllegalArgumentException("weixin app id is empty , set up  first !");
        }
        this.api = f_2.a(activity, this.appId, true);
        // 将该应用的appId注册到微信
        this.api.b(appId);
    }



    public void share(int scene, String title, String description) {
        c_2 api = this.api;
        if (api == null) {
            throw new IllegalStateException("mWeixinApi null");
        }
        if (api.a() && this.api.b(appId)) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    new WeiXinApiHelper(api).g(scene, title, description);
                }
            });
        }
    }
}

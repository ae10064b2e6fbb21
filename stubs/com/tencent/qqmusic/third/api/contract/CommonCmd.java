// Stand-in for the QQ Music open API's client helper (the music app is a host): it starts the
// music app or its login/verification pages by intent; 0 means the intent was delivered.
package com.tencent.qqmusic.third.api.contract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CommonCmd {
    public static final String QQ_MUSIC_PACKAGE = "com.tencent.qqmusic";
    private static String platform = "phone";

    private CommonCmd() {
    }

    public static void init(String platformType) {
        platform = platformType;
    }

    public static String getPlatform() {
        return platform;
    }

    public static int startQQMusicProcess(Context context, String callerPackage) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(QQ_MUSIC_PACKAGE);
        if (intent == null) {
            return 1;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("callerPackage", callerPackage);
        return start(context, intent);
    }

    public static int loginQQMusic(Context context, String callerPackage, String callbackUrl) {
        return start(context, viewIntent("qqmusic://qq.com/other/login?callerPackage=" + callerPackage
                + "&callbackUrl=" + Uri.encode(callbackUrl)));
    }

    public static int verifyCallerIdentity(Context context, String appId, String callerPackage, String sign, String callbackUrl) {
        return start(context, viewIntent("qqmusic://qq.com/other/auth?appId=" + Uri.encode(appId)
                + "&callerPackage=" + callerPackage + "&sign=" + Uri.encode(sign)
                + "&callbackUrl=" + Uri.encode(callbackUrl)));
    }

    private static Intent viewIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(QQ_MUSIC_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static int start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return 0;
        } catch (RuntimeException e) {
            return 2;
        }
    }
}

package privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalririx.common.bean.AppWhiteItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrivacyModeStorage {

    // 获取 SharedPreferences
    public static SharedPreferences getPreferences(@NonNull Context context) {
        // Used for both lists, with a separate key for each.
        return context.getSharedPreferences("file_privacy_mode", Context.MODE_PRIVATE);
    }

    // 读取保存的 notAvailableApps 和 usedApps
    public static List<String> loadAppList(@NonNull Context context, @NonNull String key) {
        if (TextUtils.isEmpty(key)) {
            return new ArrayList<>();
        }

        // 获取保存的字符串
        String appListJson = getPreferences(context).getString(key, "");
        if (TextUtils.isEmpty(appListJson)) {
            return new ArrayList<>();
        }

        // 将字符串转换为 List<String>
        String[] appArray = appListJson.split("&&");
        // The result can be changed. An empty element appears if the stored string has a leading
        // "&&".
        return new ArrayList<>(Arrays.asList(appArray));
    }

    // 存储 notAvailableApps 和 usedApps
    public static void saveAppList(@NonNull Context context, @NonNull String key, @NonNull List<AppWhiteItem> apps) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences pref = getPreferences(context);

        // 将 notAvailableApps 或 usedApps 转为 "&&" 拼接的字符串
        StringBuilder appListJson = new StringBuilder();
        for (int i = 0; i < apps.size(); i++) {
            AppWhiteItem item = apps.get(i);
            if (item == null || TextUtils.isEmpty(item.getPackageName())) {
                continue;
            }
            // The separator depends on what has already been written and not on the index.
            // Skipped items therefore never leave a leading "&&".
            if (appListJson.length() > 0) {
                appListJson.append("&&");
            }
            // Package names are assumed to never contain "&&", or loadAppList would split them.
            appListJson.append(item.getPackageName());
        }
        // 存储 notAvailableApps 和 usedApps
        pref.edit().putString(key, appListJson.toString()).apply();
    }
}

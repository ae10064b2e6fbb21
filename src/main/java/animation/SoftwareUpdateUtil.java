/*
 * Prompts the user to install or update map and media apps and routes the choice to a download
 * page or a store page. The show methods build the title and message text. showUpdateDialog then
 * shows a system dialog whose confirm button calls openDownloadActivity with a type string chosen
 * from an int. openDownloadActivity picks the update or install path depending on whether a
 * package list is present. It returns early when PreferenceUtil has a default package recorded for
 * that path.
 */
package animation;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.download.DownloadThirdPartyAppsActivity;
import com.miui.carlink.castfwk.CastController;

import java.util.ArrayList;

import app.dialog.DialogManager;
import app.dialog.WindowUtils;
import ui.widget.UpdateAppDialog;

public class SoftwareUpdateUtil {

    /**
     * Delegates to the app manager for the label.
     */
    public static String getAppName(String packageName) {
        return CarThirdAppsManager.getNormalInstance().getAppLabel(packageName);
    }

    /**
     * 设置更新弹窗的标题与内容，并显示
     */
    public static void showUpdateDialog(Context context, String title, String message, ArrayList<String> pkgNameList, int type) {
        // Returns without showing anything when no dialog could be created.
        UpdateAppDialog dialog = WindowUtils.createSystemDialog(context, R.style.UpdateAppDialog);
        if (dialog == null) return;
        dialog.setListener(new UpdateAppDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                CastController.flashFrameTemporary();
                dialog.dismiss();
                // Type 1 opens the media download page and 2 the map one; any other value only
                // logs, after the dialog has already been dismissed.
                switch (type) {
                    case 1:
                        //media
                        openDownloadActivity(context, "app_type_media", pkgNameList);
                        break;
                    case 2:
                        //map
                        openDownloadActivity(context, "app_type_map", pkgNameList);
                        break;
                    default:
                        LogUtils.d("SoftwareUpdateUtil", "id is null");
                        break;
                }
            }
        });
        dialog.show();
        // Registered with the dialog manager after show and removed by the dismiss listener, so
        // every dismissal, including the one in onConfirm, unregisters it.
        DialogManager.getInstance().addDialog(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                DialogManager.getInstance().removeDialog(dialog);
            }
        });
        // Title and content are set after show, so they update a dialog that is already visible.
        dialog.setTitleText(title);
        dialog.setContentText(message);
    }

    /**
     * 安装app
     */
    public static void installApp(Context context, String pkgName) {
        // A null or empty name returns without launching anything.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        LogUtils.d("SoftwareUpdateUtil", "installApp: pkgName = " + pkgName);
        try {
            ActivityOptions activityOptions = ActivityOptions.makeBasic();
            // Launches on display 0 with the intent limited to one market package; any failure,
            // such as no matching activity, is caught and printed.
            activityOptions.setLaunchDisplayId(0);
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.xiaomi.market");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent, activityOptions.toBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInstallMapAppDialog(Context context) {
        String title = context.getResources().getString(R.string.to_install_map_app);
        String message = context.getResources().getString(R.string.to_install_map_app_content);
        // A null list sends the confirm action down the install path of openDownloadActivity.
        showUpdateDialog(context, title, message, null, 2);
    }
    public static void showInstallMediaAppDialog(Context context) {
        String title = context.getResources().getString(R.string.to_install_meida_app);
        String message = context.getResources().getString(R.string.to_install_media_app_content);
        showUpdateDialog(context, title, message, null, 1);
    }


    /**
     * 打开下载页面
     *
     * @param context     caller
     * @param pkgNameList 需要更新的包名集合
     */
    public static void openDownloadActivity(Context context, String type, ArrayList<String> pkgNameList) {
        // A non-empty list means update, and a null or empty one means install. If a default
        // package is already stored for that path and type, the method returns without opening the
        // page.
        if (pkgNameList != null && pkgNameList.size() > 0) {
            //升级
            String updateApkPath = PreferenceUtil.getDefaultUpdateApk(context, type);
            if (updateApkPath != null) return;
        } else {
            //安装
            String apkPath = PreferenceUtil.getDefaultInstallApk(context, type);
            if (apkPath != null) return;
        }
        try {
            ActivityOptions activityOptions = ActivityOptions.makeBasic();
            activityOptions.setLaunchDisplayId(0);
            Intent intent = new Intent();
            intent.setClass(context, DownloadThirdPartyAppsActivity.class);
            // CLEAR_TASK starts the download activity in a fresh task; the display id extra
            // repeats launch display 0.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("displayId", activityOptions.getLaunchDisplayId());
            // The list is null on the install path when called from the install dialogs, and the
            // extra is then null.
            intent.putExtra("pkg_name_list", pkgNameList);
            intent.putExtra("app_type", type);
            context.startActivity(intent, activityOptions.toBundle());
        } catch (Exception e) {
            LogUtils.error("SoftwareUpdateUtil", "ActivityOptions  makeBasic fail: " + e.getLocalizedMessage());
        }
    }

    /**
     *
     * @param pkgNameList 需要更新的包名集合
     */
    public static void showUpdateMapAppDialog(Context context, ArrayList<String> pkgNameList) {
        // pkgNameList must be non-null. A single package names the app in both title and message:
        // its label followed by the too-low text. Two or more packages use the generic map update
        // text. An empty list also gets the generic text, but its confirm takes the install path.
        if (pkgNameList.size() == 1) {
            String title = getAppName(pkgNameList.get(0)) + context.getResources().getString(R.string.version_is_too_low);
            String message = context.getResources().getString(R.string.version_is_too_low_content_prefix) +
                    getAppName(pkgNameList.get(0)) +
                    context.getResources().getString(R.string.version_is_too_low_content_suffix);
            showUpdateDialog(context, title, message, pkgNameList, 2);
        } else {
            String title = context.getResources().getString(R.string.to_update_map_app);
            String message = context.getResources().getString(R.string.to_update_map_app_content);
            showUpdateDialog(context, title, message,
                    pkgNameList, 2);
        }

    }
    public static void showUpdateMediaAppDialog(Context context, ArrayList<String> pkgNameList) {
        // Same as the map variant, with the media texts and type 1.
        if (pkgNameList.size() == 1) {
            String title = getAppName(pkgNameList.get(0)) + context.getResources().getString(R.string.version_is_too_low);
            String message = context.getResources().getString(R.string.version_is_too_low_content_prefix) +
                    getAppName(pkgNameList.get(0)) +
                    context.getResources().getString(R.string.version_is_too_low_content_suffix);
            showUpdateDialog(context, title, message,
                    pkgNameList, 1);
        } else {
            String title = context.getResources().getString(R.string.to_update_meida_app);
            String message = context.getResources().getString(R.string.to_update_media_app_content);
            showUpdateDialog(context, title, message,
                    pkgNameList, 1);
        }
    }
}

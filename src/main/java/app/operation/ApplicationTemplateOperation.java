/*
 * Turns an application-template instruction into an app launch rather than a card. createCard
 * walks the payload's app entries and acts on the first one whose package name is in one of two
 * hard-coded groups, two map packages or five music-player packages. A map app is launched if
 * installed; otherwise a no-map warning and hint are shown. A music app is launched if installed,
 * otherwise the preferred map app if that is installed, otherwise an app-not-found message is
 * shown.
 */
package app.operation;

import android.content.Intent;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;

import app.card.BaseCardOperation;
import app.common.PackageUtil;
import app.intent.AppCardInfo;
import app.intent.IntentUtils2;
import app.mapproxy.MapExecuteUtil;
import app.navigation.MapAppUtil;
import app.voice.assistant.AppRegistry;
import card.BaseCard;

public class ApplicationTemplateOperation extends BaseCardOperation<Instruction<Template.Application>> {


    public ApplicationTemplateOperation(Instruction<Template.Application> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "TemplateApplicationOperation";
    }

    @Override
    public BaseCard createCard(int type) {
        if (instruction != null
                && instruction.getPayload() != null
                && instruction.getPayload().getApps() != null
                && !instruction.getPayload().getApps().isEmpty()) {
            // Entries in neither group reach continue and are skipped; the first entry in either
            // group is handled and the trailing break ends the loop. For apps [X, map, music] with
            // X unlisted, X is skipped, the map entry is handled and the music entry is never
            // looked at.
            for (Template.AppEntity app : instruction.getPayload().getApps()) {
                // Each entry's app and package name are dereferenced directly, so every entry must
                // carry both.
                if (app.getApp().getPkgName().equals("com.baidu.BaiduMap")
                        || app.getApp().getPkgName().equals("com.autonavi.minimap")) {
                    if (PackageUtil.isPackageInstalled(AppRegistry.getAppContext(), app.getApp().getPkgName())) {
                        AppCardInfo appCardInfo = new AppCardInfo();
                        appCardInfo.setPackageName(app.getApp().getPkgName());
                        Intent intent = appCardInfo.getIntent(AppRegistry.getAppContext());
                        IntentUtils2.startPermissionIntentChecked(intent, false);
                        AppRegistry.getAppCallback().showMessage("");
                    } else {
                        MapExecuteUtil.warnNoMapProxy();
                        AppRegistry.getAppCallback().showMessage(AppRegistry.getAppContext().getString(R.string.no_installed_map_hint));
                    }
                } else if (app.getApp().getPkgName().equals("com.tencent.qqmusic") || app.getApp().getPkgName().equals("com.netease.cloudmusic")
                        || app.getApp().getPkgName().equals("com.kugou.android") || app.getApp().getPkgName().equals("cn.kuwo.player")
                        || app.getApp().getPkgName().equals("com.miui.player")) {
                    // The preferred map app is looked up even when the music app itself is
                    // installed; it is only used by the second branch below.
                    String naviApp = MapAppUtil.getPreferredMapApp(AppRegistry.getAppContext());
                    if (PackageUtil.isPackageInstalled(AppRegistry.getAppContext(), app.getApp().getPkgName())) {
                        AppCardInfo appCardInfo = new AppCardInfo();
                        appCardInfo.setPackageName(app.getApp().getPkgName());
                        Intent intent = appCardInfo.getIntent(AppRegistry.getAppContext());
                        IntentUtils2.startPermissionIntentChecked(intent, false);
                        AppRegistry.getAppCallback().showMessage("");
                    } else if (PackageUtil.isPackageInstalled(AppRegistry.getAppContext(), naviApp)) {
                        AppCardInfo appCardInfo = new AppCardInfo();
                        appCardInfo.setPackageName(naviApp);
                        Intent intent = appCardInfo.getIntent(AppRegistry.getAppContext());
                        IntentUtils2.startPermissionIntentChecked(intent, false);
                        AppRegistry.getAppCallback().showMessage("");
                    } else {
                        AppRegistry.getAppCallback().showMessage(AppRegistry.getAppContext().getString(R.string.err_apk_not_found));
                    }
                } else {
                    continue;
                }
                break;
            }
        }
        // Every path returns null, so no card is produced; the launch or message above is the
        // whole effect.
        return null;
    }
}

/*
 * Holds one app entry for a card: label, package name, icon URL and drawable, the ad tracking URL
 * lists for each stage, and several signing and extra strings. There are two builders.
 * createFromJson reads a flat JSON object. createFromInstruction first makes one card per payload
 * app, then merges per-package extras into the matching cards. getIntent resolves a launch intent
 * for the package through PackageManager, trying a launcher activity first and then any MAIN
 * activity, and stores the chosen activity's icon in mIcon. The Gson annotations give each field
 * its JSON name when the object is serialized.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * External app card info, including advertisement monitor data.
 */
public class AppCardInfo {

    @SerializedName("label")
    private String mLabel;

    @SerializedName("iconUrl")
    private String mIconUrl;

    /**
     * Set only by getIntent (through handleIntent) or setIcon, never by either builder.
     */
    @SerializedName("icon")
    private Drawable mIcon;

    @SerializedName("packageName")
    private String mPackageName;

    /**
     * View-stage ad tracking URLs, which hasAdvertise checks for a non-empty array. Like the other
     * monitor arrays, this is null when the JSON array is absent or empty. When built from
     * instruction extras whose list is empty, it is a zero-length array instead.
     */
    @SerializedName("viewMonitorUrls")
    private String[] mViewMonitorUrls;

    @SerializedName("clickMonitorUrls")
    private String[] mClickMonitorUrls;

    @SerializedName("startDownloadMonitorUrls")
    private String[] mStartDownloadMonitorUrls;

    @SerializedName("finishDownloadMonitorUrls")
    private String[] mFinishDownloadMonitorUrls;

    @SerializedName("startInstallMonitorUrls")
    private String[] mStartInstallMonitorUrls;

    @SerializedName("finishInstallMonitorUrls")
    private String[] mFinishInstallMonitorUrls;

    @SerializedName("launchMonitorUrls")
    private String[] mLaunchMonitorUrls;

    @SerializedName("extChannel")
    private String mExtChannel;

    @SerializedName("appSignature")
    private String mAppSignature;

    @SerializedName("nonce")
    private String mNonce;

    @SerializedName("ex")
    private String mEx;

    /**
     * Filled from the "download_now" key, and false when that key is absent.
     */
    @SerializedName("autoDownload")
    private boolean mAutoDownload;

    @SerializedName("appRef")
    private String mAppRef;

    @SerializedName("aiEx")
    private String mAiEx;

    /**
     * display_name and package_name are read with getString before the object exists, so if either
     * is missing the JSONException is logged and null is returned. icon_url is also required but
     * is read after construction, so a missing icon_url returns a card holding only the label and
     * package name. Every other key is optional: optString yields an empty string and optBoolean
     * yields false when a key is absent.
     */
    public static AppCardInfo createFromJson(JSONObject jsonObject) {
        AppCardInfo appCardInfo = null;
        try {
            final String displayName = jsonObject.getString("display_name");
            final String packageName = jsonObject.getString("package_name");
            appCardInfo = new AppCardInfo();
            appCardInfo.setLabel(displayName);
            appCardInfo.setPackageName(packageName);
            appCardInfo.setPackageName(jsonObject.getString("package_name"));
            appCardInfo.setIconUrl(jsonObject.getString("icon_url"));
            appCardInfo.setLabel(jsonObject.getString("display_name"));
            appCardInfo.setExtChannel(jsonObject.optString("ext_apk_channel"));
            // Each monitor list goes through jArrayToStrings, which returns null for a missing or
            // empty array, so these getters can return null for JSON-built cards.
            appCardInfo.setViewMonitorUrls(jArrayToStrings(jsonObject.optJSONArray("view_monitor_urls")));
            appCardInfo.setClickMonitorUrls(jArrayToStrings(jsonObject.optJSONArray("click_monitor_urls")));
            appCardInfo.setStartDownloadMonitorUrls(jArrayToStrings(jsonObject.optJSONArray("start_download_monitor_urls")));
            appCardInfo.setFinishDownloadMonitorUrls(jArrayToStrings(jsonObject.optJSONArray("finish_download_monitor_urls")));
            appCardInfo.setStartInstallMonitorUrls(jArrayToStrings(jsonObject.optJSONArray("start_install_monitor_urls")));
            appCardInfo.setFinishInstallMonitorUrls(jArrayToStrings(jsonObject.optJSONArray("finish_install_monitor_urls")));
            appCardInfo.setLaunchMonitorUrls(jArrayToStrings(jsonObject.optJSONArray("launch_monitor_urls")));
            appCardInfo.setAppSignature(jsonObject.optString("app_signature"));
            appCardInfo.setNonce(jsonObject.optString("nonce"));
            appCardInfo.setEx(jsonObject.optString("ex"));
            appCardInfo.setAutoDownload(jsonObject.optBoolean("download_now"));
            // app_ref and ai_ex default explicitly to an empty string, the same default
            // createFromInstruction uses for these fields.
            appCardInfo.setAppRef(jsonObject.optString("app_ref", ""));
            appCardInfo.setAiEx(jsonObject.optString("ai_ex", ""));
        } catch (JSONException e) {
            LogUtils.error("AppStoreUtils", e.toString(), e);
        }
        return appCardInfo;
    }

    /**
     * Returns cards in payload order, and an absent app list gives an empty list with extras never
     * read. Cards are indexed by package name; if two apps share a package name, the later card
     * replaces the earlier one in the map. Extras then reach only the later card, while both cards
     * stay in the returned list.
     */
    public static List<AppCardInfo> createFromInstruction(Instruction<Application.Operate> operate) {
        List<AppCardInfo> mAppList = new ArrayList<>();
        Map<String, AppCardInfo> pkgNameAppCardMap = new HashMap<>();
        List<Template.AndroidApp> appSet = operate.getPayload().getApps();
        if (appSet != null) {
            for (int i = 0; i < appSet.size(); i++) {
                AppCardInfo appCardInfo = new AppCardInfo();
                mAppList.add(appCardInfo);

                String appLabel = appSet.get(i).getName();
                String pkgName = appSet.get(i).getPkgName();
                pkgNameAppCardMap.put(pkgName, appCardInfo);

                appCardInfo.setLabel(appLabel);
                appCardInfo.setPackageName(pkgName);

                // Only the first icon source is used. An empty source list leaves the icon URL
                // unset, and a null first source sets it to null.
                if (!appSet.get(i).getIcon().getSources().isEmpty()) {
                    String iconUrl = appSet.get(i).getIcon().getSources().get(0) == null ? null
                            : appSet.get(i).getIcon().getSources().get(0).getUrl();
                    appCardInfo.setIconUrl(iconUrl);
                }
                appCardInfo.setLabel(appLabel);
            }

            if (operate.getPayload().getAppExtras().isPresent()) {
                List<Application.AppExtra> appExtras = operate.getPayload().getAppExtras().get();
                for (Application.AppExtra appExtra : appExtras) {
                    String pkgName = appExtra.getPkgName();
                    // Extras with an empty package name, or with one that matches no app in the
                    // payload, are ignored.
                    if (!TextUtils.isEmpty(pkgName) && pkgNameAppCardMap.containsKey(pkgName)) {
                        AppCardInfo appCardInfo = pkgNameAppCardMap.get(pkgName);
                        // Signature and nonce are copied independently, each only when the control
                        // block and that value are both present. Otherwise the field keeps its
                        // earlier value, which is null for a fresh card.
                        if (appCardInfo != null && appExtra.getControl().isPresent() && appExtra.getControl().get().getAppSign().isPresent()) {
                            appCardInfo.setAppSignature(appExtra.getControl().get().getAppSign().get());
                        }
                        if (appCardInfo != null && appExtra.getControl().isPresent() && appExtra.getControl().get().getNonce().isPresent()) {
                            appCardInfo.setNonce(appExtra.getControl().get().getNonce().get());
                        }

                        // When an ads block is present, all seven monitor lists and the channel
                        // are overwritten, and ex, appRef and aiEx fall back to an empty string
                        // when absent. An empty list becomes a zero-length array here, so
                        // hasAdvertise returns false for such a card.
                        if (appCardInfo != null && appExtra.getAds().isPresent()) {
                            appCardInfo.setViewMonitorUrls(appExtra.getAds().get().getViewMonitorUrls().toArray(new String[0]));
                            appCardInfo.setClickMonitorUrls(appExtra.getAds().get().getClickMonitorUrls().toArray(new String[0]));
                            appCardInfo.setStartDownloadMonitorUrls(appExtra.getAds().get().getStartDownloadMonitorUrls().toArray(new String[0]));
                            appCardInfo.setFinishDownloadMonitorUrls(appExtra.getAds().get().getFinishDownloadMonitorUrls().toArray(new String[0]));
                            appCardInfo.setStartInstallMonitorUrls(appExtra.getAds().get().getStartInstallMonitorUrls().toArray(new String[0]));
                            appCardInfo.setFinishInstallMonitorUrls(appExtra.getAds().get().getFinishInstallMonitorUrls().toArray(new String[0]));
                            appCardInfo.setLaunchMonitorUrls(appExtra.getAds().get().getLaunchMonitorUrls().toArray(new String[0]));
                            appCardInfo.setExtChannel(appExtra.getAds().get().getExtApkChannel());
                            appCardInfo.setEx(appExtra.getAds().get().getEx().isPresent() ? appExtra.getAds().get().getEx().get() : "");
                            appCardInfo.setAppRef(appExtra.getAds().get().getAppRef().isPresent() ? appExtra.getAds().get().getAppRef().get() : "");
                            appCardInfo.setAiEx(appExtra.getAds().get().getAiEx().isPresent() ? appExtra.getAds().get().getAiEx().get() : "");
                        }
                    }
                }
            }
        }

        return mAppList;
    }


    /**
     * Fixes the intent's component to one resolved activity, using mPackageName as the package; it
     * mutates and returns the same Intent and sets mIcon as a side effect. An activity whose label
     * equals mLabel ignoring case wins and ends the loop. For example, with entries "Notes" and
     * "Notes Widget" and mLabel "notes widget", the second entry is chosen. With no label match,
     * the branch on the last entry targets the first resolved activity. Returns null when nothing
     * resolves, which getIntent uses to retry more broadly.
     */
    private Intent handleIntent(PackageManager pm, Intent intent) {
        List<ResolveInfo> lists = pm.queryIntentActivities(intent, 0);

        if (lists.size() > 0) {
            for (ResolveInfo resolveInfo : lists) {
                String label = (String) resolveInfo.loadLabel(pm);
                if (!TextUtils.isEmpty(label) && label.equalsIgnoreCase(mLabel)) {
                    mIcon = resolveInfo.loadIcon(pm);
                    intent.setClassName(mPackageName, resolveInfo.activityInfo.name);
                    break;
                } else if (resolveInfo == lists.get(lists.size() - 1)) {
                    mIcon = resolveInfo.loadIcon(pm);
                    intent.setClassName(mPackageName, lists.get(0).activityInfo.name);
                }
            }

            return intent;
        }

        return null;
    }

    /**
     * Copies a JSON array into a String array of the same length, reading each slot with
     * optString. A null or empty array gives null rather than a zero-length array.
     */
    private static String[] jArrayToStrings(JSONArray jStrings) {
        if (jStrings == null || jStrings.length() < 1) {
            return null;
        }

        String[] strings = new String[jStrings.length()];
        for (int i = 0; i < jStrings.length(); ++i) {
            strings[i] = jStrings.optString(i);
        }

        return strings;
    }

    public String getAiEx() {
        return mAiEx;
    }

    public void setAiEx(String mAiEx) {
        this.mAiEx = mAiEx;
    }

    public String getAppRef() {
        return mAppRef;
    }

    public void setAppRef(String mAppRef) {
        this.mAppRef = mAppRef;
    }

    public String getAppSignature() {
        return mAppSignature;
    }

    public void setAppSignature(String mAppSignature) {
        this.mAppSignature = mAppSignature;
    }

    public String[] getClickMonitorUrls() {
        return mClickMonitorUrls;
    }

    public void setClickMonitorUrls(String[] mClickMonitorUrls) {
        this.mClickMonitorUrls = mClickMonitorUrls;
    }

    public String getEx() {
        return mEx;
    }

    public void setEx(String mEx) {
        this.mEx = mEx;
    }

    public String getExtChannel() {
        return mExtChannel;
    }

    public void setExtChannel(String mExtChannel) {
        this.mExtChannel = mExtChannel;
    }

    public String[] getFinishDownloadMonitorUrls() {
        return mFinishDownloadMonitorUrls;
    }

    public void setFinishDownloadMonitorUrls(String[] mFinishDownloadMonitorUrls) {
        this.mFinishDownloadMonitorUrls = mFinishDownloadMonitorUrls;
    }

    public String[] getFinishInstallMonitorUrls() {
        return mFinishInstallMonitorUrls;
    }

    public void setFinishInstallMonitorUrls(String[] mFinishInstallMonitorUrls) {
        this.mFinishInstallMonitorUrls = mFinishInstallMonitorUrls;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable mIcon) {
        this.mIcon = mIcon;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    /**
     * Returns null when no package name is set. It first resolves a MAIN launcher activity of the
     * package. If none exists, the launcher category is removed and the MAIN intent is resolved
     * again, so a package with a MAIN activity but no launcher entry can still be opened.
     */
    public Intent getIntent(Context context) {
        PackageManager pm = context.getPackageManager();

        if (!TextUtils.isEmpty(mPackageName)) {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK lets the returned intent be started from a non-Activity
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setPackage(mPackageName);
            Intent retIntent = handleIntent(pm, intent);
            if (retIntent == null) {
                intent.removeCategory(Intent.CATEGORY_LAUNCHER);
                retIntent = handleIntent(pm, intent);
            }
            return retIntent;
        }

        return null;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public String[] getLaunchMonitorUrls() {
        return mLaunchMonitorUrls;
    }

    public void setLaunchMonitorUrls(String[] mLaunchMonitorUrls) {
        this.mLaunchMonitorUrls = mLaunchMonitorUrls;
    }

    public String getNonce() {
        return mNonce;
    }

    public void setNonce(String mNonce) {
        this.mNonce = mNonce;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String[] getStartDownloadMonitorUrls() {
        return mStartDownloadMonitorUrls;
    }

    public void setStartDownloadMonitorUrls(String[] mStartDownloadMonitorUrls) {
        this.mStartDownloadMonitorUrls = mStartDownloadMonitorUrls;
    }

    public String[] getStartInstallMonitorUrls() {
        return mStartInstallMonitorUrls;
    }

    public void setStartInstallMonitorUrls(String[] mStartInstallMonitorUrls) {
        this.mStartInstallMonitorUrls = mStartInstallMonitorUrls;
    }

    public String[] getViewMonitorUrls() {
        return mViewMonitorUrls;
    }

    public void setViewMonitorUrls(String[] mViewMonitorUrls) {
        this.mViewMonitorUrls = mViewMonitorUrls;
    }

    /**
     * Only the view monitor list decides this; the other monitor lists do not affect the result.
     */
    public boolean hasAdvertise() {
        return mViewMonitorUrls != null && mViewMonitorUrls.length > 0;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.mAutoDownload = autoDownload;
    }
}

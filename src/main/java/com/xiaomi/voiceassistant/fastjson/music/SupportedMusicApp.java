/*
 * Parses a music app description into this class and its AppCardInfo base. createFromJson reads an
 * optional app block (label, package, slogan, rating, size, version bounds, icon), an optional
 * control block (signature and nonce) and an optional ads block (monitor URL lists and tracking
 * strings). check_version and getVersionName look up the installed package's version through
 * PackageUtil. Two instances are equal when their package names match.
 */
package com.xiaomi.voiceassistant.fastjson.music;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import base.AppContext;

import app.common.PackageUtil;

import app.intent.AppCardInfo;

public class SupportedMusicApp extends AppCardInfo {
	private static final String TAG = "SupportedMusicApp";
	private String slogan;
	public int min_version_code;
	public int latest_version_code;
	private String local_version_name;
	/**
	 * Starts at -1 and changes only when check_version runs; createFromJson never sets it.
	 */
	public int local_version_code = -1;
	public double rating_score;
	public double apk_size;
	private String cpName;

	public static SupportedMusicApp createFromJson(JsonObject jo) {
		// The object is created before any parsing starts, so a JsonParseException partway through
		// returns a partly filled instance instead of null.
		SupportedMusicApp objResult = null;
		try {
			objResult = new SupportedMusicApp();
			JsonObject jsonObject = jo.getAsJsonObject("app");
			// Each block is optional: getAsJsonObject returns null for a missing key, and the
			// whole block is then skipped. Inside a block that is present, every listed key is
			// read without a null check.
			if (jsonObject != null) {
				String label = jsonObject.get("name").getAsString();
				String pkgName = jsonObject.get("pkg_name").getAsString();
				String slogan = jsonObject.get("slogan").getAsString();
				double ratingScore = jsonObject.get("rating_score").getAsDouble();
				double apkSize = jsonObject.get("apk_size").getAsDouble();
				// For a version of {"min": 3, "latest": 7}, the app gets min_version_code 3 and
				// latest_version_code 7.
				JsonObject joVersion = jsonObject.get("version").getAsJsonObject();
				int min = joVersion.get("min").getAsInt();
				int latest = joVersion.get("latest").getAsInt();

				objResult.setLabel(label);
				objResult.setPackageName(pkgName);
				objResult.setSlogan(slogan);
				objResult.rating_score = ratingScore;
				objResult.apk_size = apkSize;
				objResult.min_version_code = min;
				objResult.latest_version_code = latest;
				JsonObject icon = jsonObject.get("icon").getAsJsonObject();
				if (icon != null) {
					JsonArray sources = icon.get("sources").getAsJsonArray();
					// Only the first icon source supplies the URL; an empty sources array leaves
					// the icon URL unset.
					if (sources != null && sources.size() > 0) {
						JsonObject jsonObject1 = sources.get(0).getAsJsonObject();
						objResult.setIconUrl(jsonObject1.get("url").getAsString());
					}
				}
			}

			JsonObject control = jo.getAsJsonObject("control");
			if (control != null) {
				objResult.setAppSignature(control.get("app_sign").getAsString());
				objResult.setNonce(control.get("nonce").getAsString());
			}

			JsonObject ads = jo.getAsJsonObject("ads");
			if (ads != null) {
				// ext_apk_channel is read from the top-level object rather than from ads, yet only
				// when an ads block exists.
				objResult.setExtChannel(jo.get("ext_apk_channel").getAsString());
				objResult.setViewMonitorUrls(
						jArrayToStrings(ads.get("view_monitor_urls").getAsJsonArray()));
				objResult.setClickMonitorUrls(
						jArrayToStrings(ads.get("click_monitor_urls").getAsJsonArray()));
				objResult.setStartDownloadMonitorUrls(
						jArrayToStrings(ads.get("start_download_monitor_urls").getAsJsonArray()));
				objResult.setFinishDownloadMonitorUrls(
						jArrayToStrings(ads.get("finish_download_monitor_urls").getAsJsonArray()));
				objResult.setStartInstallMonitorUrls(
						jArrayToStrings(ads.get("start_install_monitor_urls").getAsJsonArray()));
				objResult.setFinishInstallMonitorUrls(
						jArrayToStrings(ads.get("finish_install_monitor_urls").getAsJsonArray()));
				objResult.setLaunchMonitorUrls(
						jArrayToStrings(ads.get("launch_monitor_urls").getAsJsonArray()));
				objResult.setEx(ads.get("ex").getAsString());
				// app_ref is the only ads key checked for absence; when it is missing, the empty
				// string is stored.
				objResult.setAppRef(ads.get("app_ref") != null ? ads.get("app_ref").getAsString() : "");
			}
		} catch (JsonParseException e) {
			LogUtils.logException(TAG, e.toString(), e);
		}
		return objResult;
	}

	/**
	 * Copies each element's string value in order; a null or empty array yields null rather than
	 * an empty array, so the monitor URL setters may receive null.
	 */
	private static String[] jArrayToStrings(JsonArray arrayString) {
		String[] aRes = null;
		if (arrayString != null && arrayString.size() >= 1) {
			aRes = new String[arrayString.size()];
			for (int i = 0; i < arrayString.size(); i++) {
				aRes[i] = arrayString.get(i).getAsString();
			}
		}
		return aRes;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	/**
	 * Reads both the installed version code and version name for getPackageName, overwriting any
	 * earlier values.
	 */
	public void check_version() {
		local_version_code = PackageUtil.getVersionCode(AppContext.getContext(), getPackageName());
		local_version_name = PackageUtil.getVersionName(AppContext.getContext(), getPackageName());
	}

	public String getCpName() {
		return cpName;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		// Labels and versions play no part in equality; an argument that isn't a
		// SupportedMusicApp, null included, gives false.
		if (obj instanceof SupportedMusicApp) {
			SupportedMusicApp other = (SupportedMusicApp) obj;
			return other.getPackageName().equals(getPackageName());
		}
		return false;
	}

	public String getVersionName() {
		// Loads the name lazily: PackageUtil is queried only while the cached name is null or
		// empty, and the stored value is reused after that.
		if (TextUtils.isEmpty(local_version_name)) {
			local_version_name = PackageUtil.getVersionName(AppContext.getContext(), getPackageName());
		}
		return local_version_name;
	}
}

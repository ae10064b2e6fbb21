/*
 * Turns voice-assistant requests into media actions: handleVoiceAssistData dispatches on the key
 * to play by URI, by JSON query, from the local preset list, or to run a transport or play-mode
 * command on the current controller. The play paths parse into AiMediaData, choose a package (the
 * given one, else a castable music app from getMediaController) and call playWhenReady, which
 * plays at once when the controller is usable or otherwise registers a one-shot onConnected
 * callback and asks MediaServiceManager to connect. playOnController filters the entities, folds
 * recognised types into a search Bundle and calls playFromSearch. hintSearchResult reacts to the
 * app's search-result event with a custom action or a spoken hint.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.google.gson.Gson;
import com.miui.carlink.media.R;
import com.miui.carlink.media.bean.AiMediaData;
import com.miui.carlink.media.bean.AiMediaIntentionData;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.voiceassistant.ConversationManager;

import app.media3.MediaControllerMgr;
import app.media4.MediaController2;
import app.media5.MediaCallbackHelper;
import animation.PreferenceUtil;
import animation.RecentAppHelper;
import callback.AlbumArtCallback;
import service.BaseQPlayService;
import media.MediaServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 语音SDK处理逻辑
 **/
public class MediaAiPlayUtil {
    private static final String TAG = "MediaAiPlayUtil";
    /**
     * Static cache of the last play mode read from metadata; it keeps its previous value whenever
     * the controller has no metadata.
     */
    public static int playMode;

    public static void handleVoiceAssistData(@NonNull Context context, Object data) {
        if (data instanceof VoiceAssistData) {
            VoiceAssistData assistData = (VoiceAssistData) data;
            // Data that is not VoiceAssistData, and keys other than those listed, are ignored.
            switch (assistData.getKey()) {
                case "com.lorvalix.intent.extra.LAUNCH_INTENT":
                case "ai_media_query":
                    if (assistData.getValue() != null) {
                        // An Intent supplies both the target package and the data URI; any other
                        // value is treated as a JSON intention query through toString.
                        if (assistData.getValue() instanceof Intent) {
                            Intent playIntent = (Intent) assistData.getValue();
                            Uri media = playIntent.getData();
                            playFromUri(context, playIntent.getPackage(), media);
                        } else {
                            playFromQuery(context, assistData.getValue().toString());
                        }
                    }
                    break;
                // 播放本地音乐
                case "ai_media_play_local":
                    // Any Boolean value, true or false, starts local playback.
                    if (assistData.getValue() != null && assistData.getValue() instanceof Boolean) {
                        playFromLocal(context);
                    }
                    break;
                // 媒体操作
                case "ai_media_operation":
                    if (assistData.getValue() != null) {
                        handleMediaOperation(assistData.getValue().toString());
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 处理语音的媒体操作：切换播放模式、播放、暂停、上一首、下一首、停止
     */
    public static void handleMediaOperation(String mediaOperate) {
        if (TextUtils.isEmpty(mediaOperate)) {
            return;
        }
        MediaController2 mediaController = MediaControllerMgr.getInstance().getCurrentController();
        if (mediaController == null) {
            return;
        }
        MediaMetadataCompat metadata = mediaController.getMetadata();
        if (metadata != null) {
            // getLong returns 0 when the key is absent, so missing play-mode metadata reads as 0;
            // the cases below treat 2 as order, 0 as random and 1 as single, and a request
            // matching the current mode returns without calling setPlayMode.
            playMode = (int) metadata.getLong("ucar.media.metadata.PLAY_MODE");
        }
        LogUtils.d(TAG, "disposeAiMediaOperation: " + mediaOperate + ",mPlayMode=" + playMode);
        switch (mediaOperate) {
            case "media_mode_order":
                if (2 == playMode) {
                    return;
                }
                mediaController.setPlayMode(2);
                break;
            case "media_mode_random":
                if (0 == playMode) {
                    return;
                }
                mediaController.setPlayMode(0);
                break;
            case "media_mode_single":
                if (1 == playMode) {
                    return;
                }
                mediaController.setPlayMode(1);
                break;
            case "media_play":
                mediaController.stopMedia();
                break;
            case "media_pause":
                // 延迟暂停
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaController.pausePlayback();
                    }
                }, 1300);
                break;
            case "media_prev":
                mediaController.skipToPrevious();
                break;
            case "media_next":
                mediaController.skipToNext();
                break;
            case "media_stop":
                mediaController.stopPlayback();
                break;
            default:
                break;
        }
    }

    /**
     * 过滤未支持的数据
     */
    public static List<AiMediaData.Entities> filterEntities(List<AiMediaData.Entities> entity) {
        // Builds a new list and leaves the input unchanged; null entries and values starting with
        // "!" that are longer than one character are dropped, so ["!rock", "jazz", "!"] becomes
        // ["jazz", "!"].
        if (entity == null) {
            return null;
        }
        List<AiMediaData.Entities> list = new ArrayList<>();
        for (int i = 0; i < entity.size(); i++) {
            AiMediaData.Entities entities = entity.get(i);
            if (entities != null) {
                String entitiesValue = entities.getValue();
                // 去掉以“!”开头的值
                if (TextUtils.isEmpty(entitiesValue) || entitiesValue.length() <= 1 || !entitiesValue.startsWith("!")) {
                    list.add(entities);
                }
            }
        }
        return list;
    }

    /**
     * 获取当前应用
     *
     * @param appType 媒体应用类型：音乐应用
     * @return 包名
     */
    public static String getMediaController(@NonNull Context context, String appType) {
        // Only "music" has a preferred app; other types pass an empty preference. The result is
        // the first castable app that MediaControllerMgr reports as available, else the first
        // castable app; with none, a spoken hint is given and null returned.
        if (TextUtils.isEmpty(appType)) {
            LogUtils.d(TAG, "getMediaController: appType or mContext is empty");
            return null;
        }
        String preferApp;
        switch (appType) {
            case "music":
                preferApp = PreferenceUtil.getPreferMusicApp(context);
                break;
            default:
                preferApp = "";
        }
        ArrayList<String> supprotApps = RecentAppHelper.getCastableApps(context, appType, preferApp);
        //查看是否有支持的媒体应用
        if (supprotApps.isEmpty()) {
            LogUtils.d(TAG, "getMediaController: installAppList is empty");
            // 语音提示
            showVoiceToast(context.getResources().getString(R.string.media_ai_no_media_app));
            return null;
        }
        String currentApp = MediaControllerMgr.getInstance().findAvailablePackage(supprotApps);
        if (!TextUtils.isEmpty(currentApp)) {
            return currentApp;
        }
        return supprotApps.get(0);
    }

    // ---------------以下为AI SDK相关逻辑

    /**
     * 获取AiMediaData
     */
    public static AiMediaData parseMediaData(Uri mediaUri) {
        if (mediaUri == null) {
            LogUtils.d(TAG, "getAiMediaData: mediaUri is empty");
            return null;
        }
        try {
            // The JSON sits in the "params" query parameter; Gson returns null for a missing
            // parameter, and any parse exception also yields null.
            String paramsJson = mediaUri.getQueryParameter("params");
            return new Gson().fromJson(paramsJson, AiMediaData.class);
        } catch (Exception e) {
            LogUtils.g(TAG, "getAiMediaData" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取AiMediaIntentionData
     */
    public static AiMediaIntentionData parseIntentionData(String mediaQuery) {
        LogUtils.d(TAG, "getAiMediaIntentionData: mediaQuery = " + mediaQuery);
        if (mediaQuery == null) {
            return null;
        }
        try {
            return new Gson().fromJson(mediaQuery, AiMediaIntentionData.class);
        } catch (Exception e) {
            LogUtils.g(TAG, "getAiMediaIntentionData" + e.getMessage());
            return null;
        }
    }

    public static void hintSearchResult(Context context, String packageName, Bundle extras) {
        if (context != null && extras != null) {

            // getInt returns 0 when the key is missing, which falls to the default no-resources
            // hint; code 1 asks the app to play its search result and code 3 reports the request
            // as unsupported.
            int resultCode = extras.getInt("RESULT_CODE");
            LogUtils.d(TAG, "  search result code = " + resultCode);
            String appLabel = CarThirdAppsManager.getNormalInstance().getAppLabel(packageName);

            switch (resultCode) {
                case 1:
                    MediaControllerMgr.getInstance().sendCustomAction(packageName, "ucar.media.action.PLAY_SEARCH_RESULT", null);
                    break;
                case 2:
                    showResourceHint(context, R.string.media_ai_no_resources, appLabel);
                    break;
                case 3:
                    showResourceHint(context, R.string.media_ai_nonsupport, appLabel);
                    break;
                default:
                    showResourceHint(context, R.string.media_ai_no_resources, appLabel);
                    break;
            }
        } else {
            LogUtils.d(TAG, "hintSearchResult: context or extras is empty");
        }

    }

    /**
     * 拼接bundle
     */
    public static void appendBundleValue(Bundle bundle, String key, String value) {
        if (bundle == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // New values are appended with no separator, so "A" then "B" under one key gives "AB".
        String bundleOldValue = bundle.getString(key, "");
        if (TextUtils.isEmpty(bundleOldValue)) {
            bundle.putString(key, value);
        } else {
            bundle.putString(key, bundleOldValue + value);
        }
    }


    public static void playFromQuery(@NonNull Context context, String q) {
        // 获取AiMediaIntentionData
        AiMediaIntentionData data = parseIntentionData(q);
        if (data == null) {
            return;
        }
        LogUtils.d(TAG, "playFromSearch: data =  " + data.toString());
        playMedia(context, data.toAiMediaData(), "");
    }

    public static void playFromUri(@NonNull Context context, String packageName, Uri media) {
        // 获取AiMediaData
        AiMediaData data = parseMediaData(media);
        if (data == null) {
            return;
        }

        LogUtils.d(TAG, "playFromSearch:  packageName =  " + packageName + " data =  " + data);
        playMedia(context, data, packageName);
    }

    public static void playFromLocal(@NonNull Context context) {
        AiMediaData data = new AiMediaData();
        List<AiMediaData.Entities> entities = new ArrayList<>();
        AiMediaData.Entities localEntity = new AiMediaData.Entities();
        localEntity.setType("presetList");
        // A single preset-list entity with this literal value is sent as the search request.
        localEntity.setValue("本地");
        entities.add(localEntity);
        data.setEntities(entities);
        LogUtils.d(TAG, "playFromLocal: " + data.toString());
        playMedia(context, data, "");
    }


    public static void playMedia(@NonNull Context context, AiMediaData data, String packageName) {
        if (data == null) {
            return;
        }
        String pn = packageName;
        // An empty package falls back to a castable music app chosen by getMediaController.
        if (TextUtils.isEmpty(pn)) {
            pn = getMediaController(context, "music");
        }
        if (TextUtils.isEmpty(pn)) {
            LogUtils.d(TAG, "playFromSearch: no app found");
            return;
        }
        playWhenReady(context, MediaControllerMgr.getInstance().getController(pn), pn, data);
    }

    /**
     * 尝试在控制器上播放；未就绪时注册连接回调并连接媒体服务，
     * 连接后再尝试播放一次
     */
    public static void playWhenReady(@NonNull Context context, MediaController2 controller, String packageName, AiMediaData data) {
        if (tryPlayConnected(context, controller, data)) {
            return;
        }
        // The callback is registered before connect is called so the connection event cannot be
        // missed, and it removes itself after the first onConnected so later reconnections do not
        // replay the request.
        MediaCallbackHelper.getInstance().addMediaSdkCallback(packageName, new AlbumArtCallback() {
            @Override
            public void onConnected() {
                AlbumArtCallback listener = this;
                MediaController2 connected = MediaControllerMgr.getInstance().getController(packageName);
                // The result is ignored: if the controller is still not usable, the request is
                // dropped without another attempt.
                tryPlayConnected(context, connected, data);
                MediaCallbackHelper.getInstance().removeMediaSdkCallback(packageName, listener);
            }
        });
        MediaServiceManager.getInstance().connect(packageName);
    }

    /**
     * @return 见 {@link #playOnController}
     */
    public static boolean tryPlayConnected(@NonNull Context context, MediaController2 controller, AiMediaData data) {
        return playOnController(context, controller, data);
    }

    /**
     * 构造提示文本，并通过语音播报
     */
    public static void showResourceHint(Context context, int resId, String appLabel) {
        if (context == null) {
            return;
        }
        String vuiResult = String.format(context.getResources().getString(resId), appLabel);
        showVoiceToast(vuiResult);
    }

    public static void showVoiceToast(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        ConversationManager.getInstance().cancelTts(result);
    }

    /**
     * 在mediacontroller上执行播放任务
     *
     * @return 是否播放完成。参数无效导致的不播放，也视为“播放完成”了
     */
    public static boolean playOnController(@NonNull Context context, MediaController2 controller, AiMediaData data) {
        if (controller == null || data == null) {
            return false;
        }
        BaseQPlayService session = MediaServiceManager.getInstance().getSession(controller.getPackageName());
        PlaybackStateCompat playbackState = controller.getPlaybackState();
        MediaMetadataCompat playbackMetaData = controller.getMetadata();
        // A controller counts as usable when it has a playback state or metadata, or when its
        // session reports connected; otherwise false sends playWhenReady to the connect path.
        if (playbackState == null && playbackMetaData == null) {
            if (session == null || !session.isConnected()) {
                return false;
            }
        } else {
            LogUtils.d(TAG, "connected media controller");
        }
        LogUtils.d(TAG, "playFromSearch: " + data.toString());
        Bundle bundle = new Bundle();
        bundle.putBoolean("UCAR", true);
        // 过滤掉车机未支持的类型
        List<AiMediaData.Entities> entities = data.getEntities();
        if (entities != null && !entities.isEmpty()) {
            // Filtering returns a new list and does not change data, so the later log prints the
            // unfiltered entities.
            entities = filterEntities(entities);
            if (entities == null || entities.isEmpty()) {
                //过滤之后，为空则不支持
                showResourceHint(context, R.string.media_ai_nonsupport, "");
                // True tells the caller the request is handled, so no connection attempt follows
                // an unsupported request.
                return true;
            }
            LogUtils.d(TAG, "playFromSearch: After filtering = " + data.toString());
            String[] paramsArray = {"song", "artist", "album", "singer", "presetList", "genre"};
            List<String> paramsList = new ArrayList<>(Arrays.asList(paramsArray));
            for (Iterator<AiMediaData.Entities> it = entities.iterator(); it.hasNext(); ) {
                AiMediaData.Entities next = it.next();
                if (next == null) {
                    continue;
                }
                // song, album, singer and presetList keep their own keys, artist is merged into
                // singer and genre into genre; entities [artist "A", singer "B"] give singer "AB".
                // Unrecognised types are removed from the filtered list.
                if (paramsList.contains(next.getType())) {
                    String type = next.getType();
                    if ("song".equals(type) || "album".equals(type)
                            || "singer".equals(type) || "presetList".equals(type)) {
                        appendBundleValue(bundle, type, next.getValue());
                    } else if ("artist".equals(type)) {
                        appendBundleValue(bundle, "singer", next.getValue());
                    } else {
                        appendBundleValue(bundle, "genre", next.getValue());
                    }

                } else {
                    it.remove();
                }
            }
        }
        // 无有效参数时使用推荐
        if (entities == null || entities.isEmpty()) {
            appendBundleValue(bundle, "presetList", "推荐");
        }
        // The bundle always carries UCAR = true alongside the query text.
        controller.playFromSearch(data.getQ(), bundle);
        return true;
    }
}

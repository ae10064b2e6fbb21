/*
 * Keeps the now-playing state for one pinned media package and pushes it to the car. onMediaUpdate
 * is the entry point. It pins the first package it sees, gets that package's controller from
 * MediaControllerMgr and builds a MusicInfo through buildMusicInfo. shouldUpdate then filters out
 * repeats. What passes is broadcast to the HUD on GaldeRa connections, or sent through
 * LauncherDataBusClient otherwise. The cached musicInfo, lastMediaId, playing and preferHud fields
 * are shared between these steps, so buildMusicInfo runs before shouldUpdate and the cache is
 * replaced only afterwards. In HUD mode a self-rescheduling handler task reports progress once a
 * second while playback continues.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.galdera.GalderaProxy;

import app.media3.MediaControllerMgr;
import app.media4.MediaController2;
import app.media7.MediaGeneralUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.LauncherDataBusClient;
import com.miui.carlink.databus.p2cdatastructure.MusicInfo;
import com.xiaomi.ucar.galdera.GalderaController;

import java.io.ByteArrayOutputStream;

/**
 * MediaDataHelper - 核心数据处理器
 * 
 * 职责：
 * - 构建 MusicInfo 对象：聚合来自 MediaController 的音乐信息（标题、艺人、专辑、进度等）
 * - 处理封面/歌词：将 Bitmap 转换为字节数组
 * - 更新判断：通过 shouldUpdate() 方法判断是否需要更新数据
 *   （同一曲目进度差小于 960ms 时不刷新）
 * - 双模式支持：GaldeRa 模式下发送广播，其他模式下通过 LauncherDataBusClient 推送
 * - 进度上报：定期向 GaldeRa 发送进度信息
 */
public final class MediaDataHelper {

    private static final String TAG = "MediaDataHelper";

    /**
     * Published through double-checked locking in getInstance; volatile keeps another thread from
     * seeing a half-built instance.
     */
    public static volatile MediaDataHelper instance;

    /**
     * Last MusicInfo accepted by onMediaUpdate; shouldUpdate, isTrackChanged and sendProgress
     * compare against or read it, and it is reset to null when the package or the media id
     * changes.
     */
    public MusicInfo musicInfo; 
    public String currentPackage; 
    /**
     * Smoothed position, in milliseconds, last computed and reported by sendProgress.
     */
    public long progressTime; 
    /**
     * Raw source position seen on the previous sendProgress call, used to spot a backwards seek.
     */
    public long lastSourceTime; 
    public long lastProgressTime = 0; 
    /**
     * Static but assigned in the constructor: the no-argument Handler binds to the Looper of the
     * thread that creates the singleton, so that thread needs a Looper and progress ticks run on
     * it.
     */
    public static Handler handler; 
    /**
     * Play state of the latest built MusicInfo, updated even when the update is filtered out; the
     * progress loop keeps ticking only while this and preferHud are true.
     */
    public boolean playing = false; 
    /**
     * Media id (taken from getAlbumTitle) of the last titled build; it is only ever set to a
     * non-null string, and empty is a separate case in shouldUpdate.
     */
    public String lastMediaId = ""; 
    /**
     * Re-read from shared preferences on each GaldeRa update that passes shouldUpdate.
     */
    public boolean preferHud = false; 

    public MediaDataHelper() {
        handler = new Handler();
    }

    public static MediaDataHelper getInstance() {
        if (instance == null) {
            synchronized (MediaDataHelper.class) {
                if (instance == null) {
                    instance = new MediaDataHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 将 Bitmap 转换为字节数组
     *
     * 说明：
     * - 支持大小校验（>2MB 会被拒绝）
     * - 输出 JPEG 格式
     */
    public final byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // getByteCount is the uncompressed pixel size, checked before compressing against
        // 2,097,152 bytes: a 720x720 ARGB_8888 bitmap (2,073,600 bytes) passes, while a 1024x1024
        // one (4,194,304 bytes) returns null.
        if (bitmap.getByteCount() > 2 * 1024 * 1024) {
            LogUtils.warn(TAG, "bitmap2ByteArray: Bitmap size too large: " + bitmap.getByteCount());
            return null;
        }

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting; JPEG output drops any alpha channel.
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            if (!success) {
                LogUtils.error(TAG, "bitmap2ByteArray: Compress failed");
                return null;
            }
            return baos.toByteArray();
        } catch (Exception e) {
            LogUtils.error(TAG, "bitmap2ByteArray: Error " + e.getMessage());
            return null;
        }
    }

    /**
     * 判断是否需要更新音乐信息
     * 
     * 判断逻辑：
     * - 比较曲目标识是否相同，以及进度差距是否小于 960ms
     * - 比较 toString() 的差异（包含更多字段）
     * - 检查 mediaId 变化
     */
    public final boolean shouldUpdate(String mediaId, MusicInfo newInfo) {
        // A null or untitled info is never sent, so callers can pass a failed build straight in.
        if (newInfo == null) {
            return false;
        }


        if (TextUtils.isEmpty(newInfo.getTitle())) {
            return false;
        }

        // With nothing cached, any titled info counts as new.
        if (musicInfo == null) {
            return true;
        }


        // Same track with a small position change is treated as a plain progress tick: positions
        // 10,000 and 10,500 differ by 500 ms, under 960, so false is returned; a jump to 11,000
        // (1,000 ms) falls through to the full comparison.
        if (musicInfo.getTrackKey().equals(newInfo.getTrackKey())) {
            long progressDiff = Math.abs(newInfo.getPosition() - musicInfo.getPosition());
            if (progressDiff < 960) {
                return false;
            }
        }

        // Whole-object string forms are compared, so the result depends on which fields
        // MusicInfo.toString includes.
        String oldString = musicInfo.toString();
        String newString = newInfo.toString();

        // buildMusicInfo has already updated lastMediaId when this runs, so empty here means the
        // controller gave no media id and only content differences count.
        if (TextUtils.isEmpty(lastMediaId)) {
            return TextUtils.isEmpty(oldString) || !oldString.equals(newString);
        }

        // mediaId is the value saved before the build (see onMediaUpdate), so the later comparison
        // with lastMediaId detects a media id change made by that build; an empty earlier id
        // always forces an update.
        if (TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(oldString)) {
            return true;
        }

        // 判断 mediaId 或内容是否发生变化
        if (!mediaId.equals(lastMediaId) || !oldString.equals(newString)) {
            return true;
        }

        return false;
    }

    /**
     * 从 MediaMetadataCompat 中安全获取字符串字段
     */
    @NonNull
    public final String getMetadataString(MediaMetadataCompat metadata, String key) {
        // Never returns null, so results can go straight into MusicInfo and be compared with
        // equals.
        if (metadata == null || TextUtils.isEmpty(key)) {
            return "";
        }
        String value = metadata.getString(key);
        return value != null ? value : "";
    }

    /**
     * 获取当前来源的歌词文本
     */
    @NonNull
    public final String getCurrentLyric() {
        // Looks up by currentPackage rather than by the controller being built, so it returns
        // empty when no package is pinned or no controller exists for it.
        MediaController2 mediaController = MediaControllerMgr.getInstance()
            .getController(currentPackage);

        if (mediaController == null) {
            return "";
        }

        String lyric = mediaController.getLyricText();
        return !TextUtils.isEmpty(lyric) ? lyric : "";
    }

    /**
     * 获取当前播放包名
     */
    @Nullable
    public String getCurrentPackage() {
        return currentPackage;
    }

    /**
     * 构建完整的 MusicInfo
     */
    @Nullable
    public final MusicInfo buildMusicInfo(@NonNull MediaController2 controller, boolean needCover) {
        // Starts from a copy of the cache so that, when the title is missing, the previous info
        // can still be returned with a fresh lyric, play state and position.
        MusicInfo newMusicInfo = null;

        if (musicInfo != null) {
            newMusicInfo = new MusicInfo(musicInfo);
        }

        // Without metadata, newMusicInfo stays as that copy (or null), and only play state,
        // position and appId are refreshed below.
        MediaMetadataCompat metadataCompat = controller.getMetadata();

        if (metadataCompat != null) {

            String title = controller.getDisplayTitle();

            if (!TextUtils.isEmpty(title)) {
                // 1. 提取基本信息
                String author = getMetadataString(metadataCompat, MediaMetadataCompat.METADATA_KEY_AUTHOR);
                String artist = MediaGeneralUtils.getArtist(metadataCompat);
                String composer = getMetadataString(metadataCompat, MediaMetadataCompat.METADATA_KEY_COMPOSER);
                String writer = getMetadataString(metadataCompat, MediaMetadataCompat.METADATA_KEY_WRITER);
                String album = getMetadataString(metadataCompat, MediaMetadataCompat.METADATA_KEY_ALBUM);
                long duration = metadataCompat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
                String collectStateString = getMetadataString(metadataCompat, "ucar.media.metadata.COLLECT_STATE");

                // getAlbumTitle serves as the media id here; null becomes empty so lastMediaId
                // stays non-null.
                String mediaId = controller.getAlbumTitle();

                if (mediaId == null) {
                    mediaId = "";
                }

                // 2. mediaId 变化时丢弃已缓存的音乐信息
                if (!TextUtils.isEmpty(lastMediaId) && !lastMediaId.equals(mediaId)) {
                    // Dropping the cache makes shouldUpdate return true for this info even if
                    // track key and position look unchanged.
                    musicInfo = null;
                }

                String lyricContent = getCurrentLyric();

                boolean collectState = !TextUtils.isEmpty(collectStateString) && "1"
                    .equals(collectStateString);

                // A fresh object rather than the copy, so the titled path does not carry over
                // fields set only on the cached info.
                newMusicInfo = new MusicInfo(
                    artist,
                    album,
                    "",
                    lyricContent,
                    duration,
                    title,
                    author,
                    writer,
                    composer,
                    (int) controller.getPositionMs(),
                    collectState,
                    controller.isPlaying()
                );

                // Recorded only on a titled build, so an untitled update never changes the media
                // id.
                lastMediaId = mediaId;

                // JPEG cover extraction runs only when asked; onMediaUpdate asks only on Carlink
                // connections.
                if (needCover) {
                    attachCover(controller, newMusicInfo);
                }
            } else {
                // 3. 标题为空时，只更新歌词字段
                if (newMusicInfo != null) {
                    String lyric = getCurrentLyric();

                    // The lyric is replaced only by a non-empty, different value; an empty lyric
                    // keeps the old one.
                    if (!TextUtils.isEmpty(lyric) && !lyric.equals(newMusicInfo.getLyric())) {
                        newMusicInfo.setLyric(lyric);
                    }
                }
            }
        }


        if (newMusicInfo != null) {
            // Refreshed on every path that has an info object, including the untitled and
            // no-metadata cases.
            newMusicInfo.setPlaying(controller.isPlaying());
            newMusicInfo.setPosition((int) controller.getPositionMs());
        }

        // 设置 appId（标识来源应用）
        if (newMusicInfo != null && controller.getPackageName() != null) {
            // In normal work mode appId is 0; otherwise CarThirdAppsManager maps the package name
            // to an id.
            newMusicInfo.setAppId(!WorkModeHelper.getInstance()
                .isNormalWorkMode() ? CarThirdAppsManager.getInstance()
                .getAppId(controller.getPackageName()) : 0);
        }

        return newMusicInfo;
    }

    /**
     * 判断歌曲信息是否发生变化（标题或歌词）
     */
    public boolean isTrackChanged(MusicInfo oldInfo, MusicInfo newInfo) {
        if (newInfo == null) {
            return false;
        }

        if (oldInfo == null) {
            return true;
        }

        // A null title or lyric on the old info is never reported as a change, even when the new
        // one has a value.
        if (oldInfo.getTitle() != null && 
            !oldInfo.getTitle().equals(newInfo.getTitle())) {
            return true;
        }

        if (oldInfo.getLyric() != null && 
            !oldInfo.getLyric().equals(newInfo.getLyric())) {
            return true;
        }

        return false;
    }

    /**
     * 判断播放状态是否发生变化
     */
    public boolean isPlayStateChanged(MusicInfo oldInfo, MusicInfo newInfo) {
        if (newInfo == null) {
            return false;
        }
        
        if (oldInfo == null) {
            return true;
        }

        // 仅当旧状态是暂停、新状态是播放时返回 true
        return !oldInfo.isPlaying() && newInfo.isPlaying();
    }

    /**
     * 清空所有状态缓存
     */
    public void clear() {
        // With currentPackage null, the next onMediaUpdate adopts whichever package reports first;
        // lastMediaId and the progress fields are kept.
        musicInfo = null;
        currentPackage = null;
    }

    /**
     * GaldeRa 模式下的播放进度上报
     */
    public final void sendProgress() {
        // Does nothing outside GaldeRa or before any info is cached.
        if (GalderaProxy.getInstance().isGalderaEnabled()) {
            MusicInfo mInfo = musicInfo;
            if (mInfo == null) {
                return;
            }

            // 进度平滑处理：源进度未回退且与上次上报值相差不超过 1 秒时，
            // 在上次上报值基础上递增 1 秒；否则直接使用源进度
            if (mInfo.getPosition() >= lastSourceTime) {
                // Example: with lastProgressTime and lastSourceTime at 5,000 and a source of
                // 5,400, the gap is 400, so 6,000 is reported; a next source of 6,300 gives 7,000;
                // a source of 9,000 (2,000 past 7,000) is reported as is, as is any source below
                // the previous one.
                if ((mInfo.getPosition() - lastProgressTime) <= 1000) {
                    progressTime = lastProgressTime + 1000;
                } else {
                    progressTime = mInfo.getPosition();
                }
            } else {
                progressTime = mInfo.getPosition();
            }

            // Both are stored before sending, so the next tick compares against what was actually
            // reported.
            lastProgressTime = progressTime;
            lastSourceTime = mInfo.getPosition();

            Intent progressIntent = new Intent("galdera_vehicle_music_progress");
            // Duration and current time are sent as int milliseconds, truncating the long values.
            progressIntent.putExtra("duration", (int) mInfo.getDuration());
            progressIntent.putExtra("curTime", (int) progressTime);

            GalderaController.getInstance()
                .sendHudIntent(progressIntent);
        }
    }

    /**
     * 处理媒体会话的更新通知
     * 
     * 执行流程：
     * 1. 记录或校验当前包名
     * 2. 获取对应的 MediaController
     * 3. 构建新的 MusicInfo
     * 4. 通过 shouldUpdate() 判断是否需要更新
     * 5. 根据连接类型（GaldeRa/CarLink）选择不同的处理方式
     *
     * @param packageName 媒体应用包名
     */
    public void onMediaUpdate(String packageName) {
        // Empty names are ignored; updates from any package other than the pinned one are dropped
        // until clear or switchPackage changes it.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (TextUtils.isEmpty(currentPackage)) {
            switchPackage(packageName);
        } else if (!packageName.equals(currentPackage)) {
            return;
        }

        MediaController2 controller = MediaControllerMgr.getInstance().getController(packageName);

        if (controller == null) {
            return;
        }

        // Captured before buildMusicInfo overwrites lastMediaId, so shouldUpdate can tell whether
        // this build changed the media id.
        String oldMediaId = lastMediaId;


        MusicInfo newMusicInfo;

        if (ConnectTypeUtil.isCarlink()) {
            newMusicInfo = buildMusicInfo(controller, true);
        } else {
            newMusicInfo = buildMusicInfo(controller, false);
        }

        playing = newMusicInfo != null ? newMusicInfo.isPlaying() : false;

        if (shouldUpdate(oldMediaId, newMusicInfo)) {

            if (ConnectTypeUtil.isGaldera()) {
                SharedPreferences preferences = BaseApplication.getAppContext().getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
                // The HUD preference is re-read on every GaldeRa update. With the preference off,
                // the cache still advances but nothing is broadcast.
                preferHud = preferences.getBoolean("prefer_hud", false);

                if (preferHud) {

                    // Compared against the cache before it is replaced below: a new title or lyric
                    // resends the full info and restarts the progress loop, while a pause-to-play
                    // change only restarts the loop.
                    if (isTrackChanged(musicInfo, newMusicInfo)) {

                        sendMusicInfoBroadcast(newMusicInfo, controller);
                        scheduleProgressUpdate();
                    } else if (isPlayStateChanged(musicInfo, newMusicInfo)) {
                        scheduleProgressUpdate();
                    }

                }

                musicInfo = newMusicInfo;
            } else {
                musicInfo = newMusicInfo;

                if (newMusicInfo == null) {
                    return;
                }

                // A missing cover is sent as an empty array rather than null.
                if (newMusicInfo.getCover() == null) {
                    newMusicInfo.setCover(new byte[0]);
                }

                LauncherDataBusClient.getInstance(null)
                    .sendMusicInfoToCar(musicInfo);
            }

        }
    }

    /**
     * 处理媒体应用的销毁（如被系统杀死或用户关闭）
     */
    public void onMediaAppDestroyed(String packageName) {
        // Only the pinned package with cached info reports destruction; a copy with appId -1 and
        // playing false is sent, and the cache itself is left unchanged.
        if (packageName != null && 
            packageName.equals(currentPackage) &&
            musicInfo != null) {
            LogUtils.d(TAG, "send media app destroy: " + packageName);

            MusicInfo newMusicInfo = new MusicInfo(musicInfo);
            newMusicInfo.setAppId(-1);
            newMusicInfo.setPlaying(false);

            LauncherDataBusClient.getInstance(null)
                .sendMusicInfoToCar(newMusicInfo);
        }
    }

    /**
     * 更新播放状态（播放/暂停）
     */
    public void updatePlayState(boolean newIsPlaying) {
        // Sends only on an actual change and mutates the cached object in place, so later
        // shouldUpdate comparisons already see the new state.
        if (musicInfo != null && musicInfo.isPlaying() != newIsPlaying) {
            musicInfo.setPlaying(newIsPlaying);

            LauncherDataBusClient.getInstance(null)
                .sendMusicInfoToCar(musicInfo);
        }
    }

    /**
     * GaldeRa 模式下发送歌曲信息广播（仅在偏好 HUD 时触发）
     */
    public void sendMusicInfoBroadcast(@NonNull MusicInfo newMusicInfo,
                                       @NonNull MediaController2 mediaController2) {
        String newLyricContent = mediaController2.getLyricText();

        // The lyric is kept only when isLyricsUnavailable returns true; otherwise it is blanked
        // and title plus artist are sent.
        if (!mediaController2.isLyricsUnavailable()) {
            newLyricContent = "";
        }

        Intent itt = new Intent();
        itt.setAction("galdera_vehicle_music_info");

        if (TextUtils.isEmpty(newLyricContent)) {
            itt.putExtra("song", newMusicInfo.getTitle());
            itt.putExtra("artist", newMusicInfo.getArtist());
        } else {
            itt.putExtra("song", newLyricContent);
            // The title is prefixed unless the artist already contains it: title "A" with artist
            // "B" gives "A-B".
            String artist = newMusicInfo.getArtist();
            if (!artist.contains(newMusicInfo.getTitle())) {
                artist = newMusicInfo.getTitle() + "-" + artist;
            }
            itt.putExtra("artist", artist);
        }

        itt.putExtra("album", newMusicInfo.getAlbum());
        itt.putExtra("duration", (int) newMusicInfo.getDuration());
        itt.putExtra("coverUrl", newMusicInfo.getCoverUrl());
        // The background bitmap travels as a Parcelable extra, unlike the byte-array cover used on
        // the data bus path.
        itt.putExtra("cover", mediaController2.getBackgroundBitmap());
        GalderaController.getInstance()
            .sendHudIntent(itt);
    }


    /**
     * Clears every pending callback on the shared handler first, so at most one tick is pending.
     * Each tick sends progress and reschedules itself 1,000 ms later, and the chain ends at the
     * first scheduling where playing or preferHud is false.
     */
    public final void scheduleProgressUpdate() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);

            if (playing && preferHud) {
                handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            sendProgress();
                            
                            scheduleProgressUpdate();
                        }
                    }, 1000
                );
            }
        }
    }

    /**
     * 尝试提取并关联专辑封面
     */
    public final void attachCover(MediaController2 controller, MusicInfo mi) {
        if (controller == null || mi == null) {
            return;
        }

        // A missing, recycled, oversized or uncompressible bitmap yields null, and the art URI is
        // used instead; this method never sets both cover bytes and a URL.
        byte[] coverBytes = bitmapToBytes(controller.getArtBitmap());

        if (coverBytes != null && coverBytes.length > 0) {
            mi.setCover(coverBytes);
        } else {
            Uri artUri = controller.getArtUri();

            if (artUri != null) {
                mi.setCoverUrl(artUri.toString());
            }
        }
    }

    /**
     * 切换当前控制的媒体包
     */
    public void switchPackage(String packageName) {
        // A different package discards the cache, so its first titled update always passes
        // shouldUpdate.
        if (!TextUtils.isEmpty(packageName) && !packageName.equals(currentPackage)) {
            currentPackage = packageName;
            musicInfo = null;
        }
    }
}

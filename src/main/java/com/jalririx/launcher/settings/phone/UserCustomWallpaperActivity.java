/*
 * Lets the user choose the launcher wallpaper, either a bundled one from a grouped list or a
 * custom image picked from the gallery and cropped. onCreate sets theme and orientation before
 * super, then binds views, builds the bundled-list adapter, loads the newest saved custom image on
 * an IO thread, restores the saved selection and attaches click listeners. A pick goes through a
 * storage-permission check, the gallery intent, a background decode, the crop dialog and a save
 * into the app's external "wallpaper" directory. The custom image is then marked as selected, and
 * its name is saved to preferences and posted on LiveEventBus. wallpaperFile is the state these
 * paths share: the startup scan or a save sets it, and reporting reads it.
 */
package com.jalririx.launcher.settings.phone;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.jalririx.common.activity.BaseActionBarSettingsActivity;
import com.jalririx.common.bean.WallpaperResBean;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SettingsUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.WallpaperResolver;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.adapter.WallPaperGroupAdapter;
import com.jalririx.launcher.settings.car.view.SetUpRoundImageView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import app.ui.dialog.SetUpCutDialog;
import app.fold.CutoutUtils;
import callback.WallpaperListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import miuix.recyclerview.widget.RecyclerView;

public class UserCustomWallpaperActivity extends BaseActionBarSettingsActivity {
    public final String tag = "UserCustomWallpaperActivity";
    public RelativeLayout selectBgLayout;

    public SetUpRoundImageView customImageView;
    /**
     * The current custom wallpaper file: the newest custom_wallpaper_ file found at startup, or
     * the one just saved. reportWallpaperChanged reads its name, so it must be set before that
     * runs.
     */
    public File wallpaperFile;
    public WallpaperResBean wallpaperRes;
    public RecyclerView recyclerView;
    public WallPaperGroupAdapter wallpaperAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Theme and orientation are applied before super.onCreate so they are in place before any
        // content is inflated.
        setupThemeAndOrientation();
        super.onCreate(savedInstanceState);
        initViews();
        initWallpaperList();
        loadCustomWallpaper();
        restoreSelection();
        bindClickListeners();
    }

    /**
     * Tablet UI can rotate freely and draws into the short-edge display cutout, while phone UI is
     * locked to portrait.
     */
    public final void setupThemeAndOrientation() {
        setTheme(R.style.Theme_Preference);
        if (CutoutUtils.getUIState(this).isTabletUi()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public final void initViews() {
        // The navigation bar colour is read first so the action bar and the root view can both use
        // it.
        int navBarColor = getWindow().getNavigationBarColor();
        ActionBar actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.phone_user_set_wallpaper_title));
            actionBar.setBackgroundDrawable(new ColorDrawable(navBarColor));
        }
        setContentView(R.layout.activity_user_set_wallpaper);
        selectBgLayout = findViewById(R.id.rl_select_bg);
        customImageView = findViewById(R.id.sur_custom_img);
        recyclerView = findViewById(R.id.rv_content);
        findViewById(R.id.root_view).setBackgroundColor(navBarColor);
    }

    public final void initWallpaperList() {
        wallpaperRes = SettingsUtils.loadWallpaperRes(this);
        // The rounded state of the custom image marks it as the selected one. Picking a bundled
        // wallpaper therefore clears the rounding and records that wallpaper's name in the
        // adapter. onViewSelected is left empty.
        wallpaperAdapter = new WallPaperGroupAdapter(this, wallpaperRes.getWallpaperCategorys(), new WallpaperListener<WallpaperResBean.WallpaperCategorysBean.WallpapersBean>() {
            @Override
            public void onViewSelected(SetUpRoundImageView view) {
            }

            @Override
            public void onWallpaperSelected(WallpaperResBean.WallpaperCategorysBean.WallpapersBean wallpaperBean) {
                customImageView.setRound(false);
                wallpaperAdapter.setSelectedName(wallpaperBean.getWallpaper_name());
            }
        });
        // The list scrolls only vertically, and overscroll is turned off below.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(wallpaperAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public final void loadCustomWallpaper() {
        // The directory scan and decode run on an IO thread, and onSuccess receives the bitmap. A
        // missing directory, an empty listing or a failed decode yields null and leaves the image
        // view unchanged.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Bitmap>() {

            @Override
            public Bitmap doInBackground() {
                File rootFile = new File(getExternalFilesDir("wallpaper").getAbsolutePath());
                if (!rootFile.exists()) {
                    LogUtils.debug(tag, "initFileList !rootFile.exists()");
                    return null;
                }

                File[] imgFiles = rootFile.listFiles();
                if (imgFiles != null && imgFiles.length != 0) {
                    // 遍历获取自定义壁纸
                    for (int i = 0; i < imgFiles.length; i++) {
                        File file = imgFiles[i];
                        // If several files carry the prefix, the most recently modified one wins.
                        // wallpaperFile is written here from the background thread.
                        if (file.getName().startsWith("custom_wallpaper_")) {
                            // WallpaperResolver's index is advanced once for each matching file.
                            // For example, three custom files advance it three times.
                            if (wallpaperFile == null || file.lastModified() > wallpaperFile.lastModified()) {
                                wallpaperFile = file;
                            }
                            WallpaperResolver.advanceWallpaperIndex();
                        }
                    }
                } else {
                    LogUtils.debug(tag, "imgFiles is null");
                    return null;
                }
                // If no file matched, wallpaperFile is still null. FileInputStream then throws
                // inside decodeWallpaperFile, which catches it and returns null.
                return decodeWallpaperFile(wallpaperFile);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap != null) {
                    customImageView.setImageBitmap(bitmap);
                    customImageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The saved name decides the selection. A custom_wallpaper_ prefix rounds the custom image,
     * and a wallpaper_ prefix selects that bundled item. Any other non-null name selects the first
     * wallpaper of the first category and refreshes the list, and a null name leaves nothing
     * selected.
     */
    public final void restoreSelection() {
        String wallpaperName = SharedPreferenceUtils.getWallpaperName(this);
        if (wallpaperName == null) return;
        if (wallpaperName.startsWith("custom_wallpaper_")) {
            customImageView.setRound(true);
        } else if (wallpaperName.startsWith("wallpaper_")) {
            wallpaperAdapter.setSelectedName(wallpaperName);
        } else {
            wallpaperAdapter.setSelectedName(wallpaperRes.getWallpaperCategorys().get(0).getWallpapers().get(0).getWallpaper_name());
            wallpaperAdapter.notifyDataSetChanged();
        }
    }

    public final void bindClickListeners() {
        // Single debouncing stops rapid taps on the picker row from starting several permission
        // requests or pickers. Tapping the custom image reselects it without picking a new one.
        ClickUtils.applySingleDebouncing(selectBgLayout, view -> requestStoragePermissionAndPick(view));
        customImageView.setOnClickListener(view -> onCustomImageClicked(view));
    }

    /**
     * Request code 1 here is the code onRequestPermissionsResult checks before it opens the
     * picker.
     */
    private void requestStoragePermissionAndPick(View v) {
        int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // From TIRAMISU on the picker opens without asking for
            // READ_EXTERNAL_STORAGE. On older releases a denied permission goes through the
            // runtime request, and the gallery only opens once it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                openGalleryPicker();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);  // 这里 requestCode 可以是任意非负整数
            }
        } else {
            openGalleryPicker();
        }
    }

    /**
     * Request code 1 is the code onActivityResult matches to handle the chosen image.
     */
    public final void openGalleryPicker() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(photoPickerIntent, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. Decoding runs on an IO thread, and
        // the crop dialog is opened from onSuccess.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri selectedImage = data.getData();
                if (selectedImage == null) return;

                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Bitmap>() {
                    @Override
                    public Bitmap doInBackground() {
                        return decodeBitmapFromUri(UserCustomWallpaperActivity.this, selectedImage);
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null) {
                            // 然后截取
                            cropWallpaper(bitmap);
                        }
                    }

                });
            }
        }
    }

    /**
     * Decodes at full size in ARGB_8888 with no sampling. A missing, unreadable or forbidden URI
     * is logged and gives null, and try-with-resources closes the stream.
     */
    public final Bitmap decodeBitmapFromUri(Context context, Uri uri) {
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (is == null) return null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeStream(is, null, options);
        } catch (FileNotFoundException e) {
            LogUtils.debug(tag, "URI FileNotFoundException denied: " + e.getMessage());
        } catch (IOException e) {
            LogUtils.debug(tag, "URI IOException denied: " + e.getMessage());
        } catch (SecurityException se) {
            LogUtils.error(tag, "URI access denied: " + se.getMessage());
        }
        return null;
    }

    /**
     * The crop dialog hands back the cropped bitmap, which is saved on a cached thread under the
     * current index. For example, index 3 writes custom_wallpaper_3.png and the index is then
     * advanced. The index advances only after a non-null save, so a failed save reuses the same
     * name next time.
     */
    public final void cropWallpaper(Bitmap bitmap) {
        if (bitmap == null) return;
        new SetUpCutDialog(this, bitmap).setCallback(new SetUpCutDialog.CutCallback() {
            @Override
            public void onCut(Bitmap bitmap) {
                if (bitmap == null) return;
                ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<File>() {
                    @Override
                    public File doInBackground() {
                        // 保存截取后的壁纸
                        return saveBitmap(bitmap, "custom_wallpaper_" + WallpaperResolver.getWallpaperIndex());
                    }
                    @Override
                    public void onSuccess(File savedFile) {
                        if (savedFile == null) return;
                        // Only a successful save repoints the shared file, so the reporting below
                        // stores the new file's name.
                        wallpaperFile = savedFile;
                        LogUtils.error(tag, "showWallpaper");
                        // 加载到ImageView
                        customImageView.setImageBitmap(bitmap);
                        customImageView.setVisibility(View.VISIBLE);
                        resetWallpaperSelection();
                        // 保存当前壁纸类型及名称
                        reportWallpaperChanged();
                        WallpaperResolver.advanceWallpaperIndex();
                    }
                });
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory cache when the screen is destroyed.
        com.bumptech.glide.Glide.get(this).clearMemory();
    }

    /**
     * Selects the existing custom image again: it rounds the image, clears the bundled selection
     * and saves the custom type and file name once more.
     */
    private void onCustomImageClicked(View view) {
        resetWallpaperSelection();
        reportWallpaperChanged();
    }

    public final void resetWallpaperSelection() {
        customImageView.setRound(true);
        wallpaperAdapter.setSelectedName(null);
        wallpaperAdapter.setSelectedView(null);
    }

    /**
     * Saves the custom background type and the current file's name, then posts
     * "action_wallpaper_switch" on the action_day_night_switch channel.
     */
    public final void reportWallpaperChanged() {
        SharedPreferenceUtils.saveBgType(this, "自定义壁纸");
        SharedPreferenceUtils.saveWallpaperName(this, wallpaperFile.getName());

        LiveEventBus.get("action_day_night_switch").post("action_wallpaper_switch");
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageView imageView = findViewById(R.id.image_back);
        // The white back arrow is used only when UiModeManager reports MODE_NIGHT_CUSTOM. Every
        // other mode gets the default drawable.
        UiModeManager mUiModeManager = (UiModeManager) this.getSystemService("uimode");
        if (mUiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_CUSTOM) {
            imageView.setImageResource(R.drawable.system_right_in_white);
        } else{
            imageView.setImageResource(R.drawable.system_right_in);
        }
        requestFocusWhenReady();
    }

        /**
         * Posting to the decor view delays the focus request until the current message-queue work
         * is done, after the window is set up in onResume.
         */
        public final void requestFocusWhenReady() {
            Window window = getWindow();
            if (window == null) {
                LogUtils.debug(tag, "window is null");
                return;
            }

            View decorView = window.getDecorView();
            if (decorView == null) {
                LogUtils.debug(tag, "decorView is null");
                return;
            }

            decorView.post(() -> requestFocusOnView(decorView));
        }

        /**
         * Existing focus is left alone. The decor view requests focus only when it is attached and
         * nothing in its hierarchy holds focus.
         */
        private void requestFocusOnView(View view) {
            if (!view.isAttachedToWindow()) {
                LogUtils.debug(tag, "is not attached to window");
                return;
            }

            View focusView = view.findFocus();
            if (focusView != null) {
                LogUtils.debug(tag, "find focus");
                return;
            }

            boolean result = view.requestFocus();
            LogUtils.debug(tag, "requestFocus:" + result);
        }


    /**
     * Any failure, including a null or missing file, is caught and logged, and the method returns
     * null.
     */
    public final Bitmap decodeWallpaperFile(File file) {
        try {
            InputStream is = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            return bitmap;
        } catch (Exception e) {
            LogUtils.error(tag, "getBitmapFormFile fail: " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Writes to <external wallpaper dir>/<name>.png at quality 100, overwriting any existing file.
     * A failed createNewFile is only logged and the write still runs. A failed write returns null,
     * which the caller treats as no save.
     */
    public final File saveBitmap(Bitmap bitmap, String name) {
        String path = getExternalFilesDir("wallpaper").getAbsolutePath() + "/" + name + ".png";
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.error(tag, "createNewFile fail: " + e.getLocalizedMessage());
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            file = null;
            LogUtils.error(tag, "FileOutputStream fail: " + e.getLocalizedMessage());
        }
        return file;
    }

    /**
     * Only request code 1 is handled. A grant opens the picker, while a denial or an empty result
     * from a cancelled request is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGalleryPicker();
            } else {
                LogUtils.debug(tag, "用户拒绝了读取存储权限");
            }
        }
    }


}

/*
 * Manages a photo album of up to three user-picked images, plus a fixed default image at index 0,
 * shown in a two-column grid. Picked content URIs go into photos and albumUris and are saved as a
 * JSON list through PreferenceUtil. Each image is written as a JPEG, named after the URI's last
 * path segment, into the external "photo_album" directory, and the change is posted. The edit icon
 * toggles a select mode in which the adapter reports selected titles. Removing them drops them
 * from both lists, saves again, posts the removed paths and deletes their cached files.
 */
package com.jalririx.launcher.settings.phone;

import android.Manifest;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririx.common.activity.BaseActionBarSettingsActivity;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import animation.PreferenceUtil;

import miuix.appcompat.app.ActionBar;
import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.widget.Button;

import com.jeremyliao.liveeventbus.LiveEventBus;

import app.prompt.PromptConfig;

public class PhotoCollectionActivity extends BaseActionBarSettingsActivity
        implements View.OnClickListener {
    private static final String TAG = "PhotoCollectionActivity";
    private static final String PHOTO_ALBUM_DIR_NAME = "photo_album";
    /**
     * Counts only user photos; the default item at index 0 is not included.
     */
    private static final int MAX_PHOTO_COUNT = 3;

    private ActionBar actionBar;
    private ConstraintLayout rootLayout;
    private RecyclerView recyclerView;
    private TextView hintText;
    private Button cancelButton;
    private Button removeButton;
    private Button allSelectButton;
    private PhotoCollectionListAdapter adapter;
    private ImageView editIcon;
    private boolean selectMode;

    /**
     * Index 0 is always the default image. Each item's title is its URI string, and selection,
     * removal and matching all compare against that title.
     */
    private final List<PromptConfig> photos = new ArrayList<>();
    /**
     * Holds the titles currently selected. Removal, the dialog count and the file deletion all
     * read this list.
     */
    private final List<String> selectedPaths = new ArrayList<>();
    /**
     * Holds the persisted URI strings. It is used for the duplicate check and is the list written
     * to preferences.
     */
    private final List<String> albumUris = new ArrayList<>();

    private ActivityResultLauncher<String> requestPermissionLauncher;
    private ActivityResultLauncher<Intent> pickImageLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_Preference);
        super.onCreate(savedInstanceState);

        // The launchers are registered first, because registerForActivityResult must be called
        // before the activity is started.
        initResultLaunchers();
        initActionBar();
        setContentView(R.layout.activity_photo_collection);
        rootLayout = findViewById(R.id.root_layout);
        // Pads the root by the navigation bar height, then consumes the insets so children do not
        // apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, PhotoCollectionActivity::applyNavigationInsets);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v == editIcon) {
            // With only the default image there is nothing to select, so select mode is not
            // entered.
            if (photos.size() <= 1) {
                return;
            }
            adapter.clearSelection();
            // Toggles the mode and clears any earlier selection. Calling setHintVisible(true)
            // hides the hint text (see setHintVisible).
            setSelectMode(!selectMode);
            resetSelectionUi();
            setHintVisible(true);
            return;
        }
        if (v == cancelButton) {
            adapter.clearSelection();
            setSelectMode(false);
            resetSelectionUi();
            setHintVisible(false);
            return;
        }
        if (v == removeButton) {
            showRemoveDialog();
            return;
        }
        if (v == allSelectButton) {
            // The remove button is enabled directly here rather than through the adapter's
            // onSelectionChanged. Titles from index 1 onward are added, skipping ones already
            // present.
            removeButton.setClickable(true);
            removeButton.setTextColor(getColor(R.color.photo_collection_selected_text_color));
            adapter.selectAll();
            // 第0项是默认图片, 不参与选择
            for (int i = 1; i < photos.size(); i++) {
                String path = photos.get(i).getTitle();
                if (!selectedPaths.contains(path)) {
                    selectedPaths.add(path);
                }
            }
        }
    }

    private void initResultLaunchers() {
        requestPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onPermissionResult);
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onPickResult);
    }

    private void initActionBar() {
        actionBar = getAppCompatActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setTitle(getString(R.string.car_background_picture_title));
        editIcon = new ImageView(this);
        editIcon.setImageResource(R.drawable.photo_album_edit_icon);
        editIcon.setOnClickListener(this);
        actionBar.setEndView(editIcon);
    }

    private void onPermissionResult(Boolean isGranted) {
        if (isGranted) {
            launchPicker();
            return;
        }
        LogUtils.logDebug(TAG, "权限被拒绝");
    }

    private void onPickResult(ActivityResult result) {
        // A cancelled picker or one with no data leaves the album unchanged.
        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
            return;
        }
        handlePickedIntent(result.getData());
    }

    private void onRemoveConfirmed(DialogInterface dialog, int which) {
        // The lists are edited before saving, so the saved JSON no longer holds the removed URIs.
        // deleteCachedFiles runs before resetSelectionUi because resetSelectionUi clears
        // selectedPaths.
        adapter.clearSelection();
        for (String removedPath : selectedPaths) {
            albumUris.remove(removedPath);
            photos.removeIf(photo -> matchesPath(removedPath, photo));
        }
        setSelectMode(false);
        // The removed paths are posted here, while additions post null.
        postSelectionChange(selectedPaths);
        saveSelection(albumUris);
        deleteCachedFiles(selectedPaths);
        resetSelectionUi();
        setHintVisible(false);
        updateEditIcon();
    }

    private static WindowInsetsCompat applyNavigationInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                view.getPaddingRight(), bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    private static boolean matchesPath(String path, PromptConfig config) {
        // A photo matches only when its title string is exactly equal to the selected path.
        return path.equals(config.getTitle());
    }

    private void setSelectMode(boolean enabled) {
        selectMode = enabled;
        // The three select-mode buttons show or hide together. The adapter is told the new mode
        // last.
        cancelButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        removeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        allSelectButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (actionBar != null) {
            if (enabled) {
                actionBar.setEndViewVisible(false);
            } else {
                actionBar.setEndViewVisible(true);
            }
        }
        adapter.setEditMode(selectMode);
    }

    private void updateEditIcon() {
        if (editIcon == null) {
            return;
        }
        // The inactive icon is shown while only the default image is present, which matches the
        // early return in onClick.
        editIcon.setImageResource(photos.size() > 1
                ? R.drawable.photo_album_edit_icon
                : R.drawable.photo_album_not_edit_icon);
    }

    private void setHintVisible(boolean visible) {
        // The meaning is inverted: true hides the hint and false shows it. The constraints are
        // then re-anchored to match.
        hintText.setVisibility(visible ? View.GONE : View.VISIBLE);
        updateSelectIconConstraints();
    }

    private void updateSelectIconConstraints() {
        // The grid's top edge is attached below the all-select button in select mode, otherwise
        // below the hint text. The margin is 10 dp in pixels; with a density of 2.75 it is
        // (int)27.5 = 27 px.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.clear(R.id.select_list_icon, ConstraintSet.TOP);
        int topAnchor = selectMode ? R.id.all_select : R.id.photo_album_hint_text;
        int margin = (int) (getResources().getDisplayMetrics().density * 10);
        constraintSet.connect(R.id.select_list_icon, ConstraintSet.TOP,
                topAnchor, ConstraintSet.BOTTOM, margin);
        constraintSet.applyTo(rootLayout);
    }

    private void resetSelectionUi() {
        removeButton.setTextColor(getColor(R.color.photo_collection_not_select_text_color));
        removeButton.setClickable(false);
        selectedPaths.clear();
    }

    private void checkPermissionAndPick() {
        // Without the storage grant, SDK levels from 33 (TIRAMISU) open the picker directly and
        // lower levels ask first. onPermissionResult opens the picker only if the grant is given.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                launchPicker();
            } else {
                requestPermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            return;
        }
        launchPicker();
    }

    private void launchPicker() {
        Intent pickerIntent;
        // API 33 and above use the system photo picker; older versions use ACTION_PICK on external
        // images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickerIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            pickerIntent.setType("image/*");
        } else {
            pickerIntent = new Intent(Intent.ACTION_PICK);
            pickerIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }

        pickImageLauncher.launch(pickerIntent);
    }

    private void handlePickedIntent(Intent data) {
        List<Uri> selectedUris = new ArrayList<>();
        // Multiple selections arrive as ClipData, and a single one arrives as getData. ClipData is
        // checked first.
        if (data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                selectedUris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            selectedUris.add(data.getData());
        }

        if (selectedUris.isEmpty()) {
            return;
        }

        // For example, the default plus one photo gives photos.size() 2, so 3 − 1 = 2 slots
        // remain.
        int availableSlots = MAX_PHOTO_COUNT - (photos.size() - 1);
        // A batch larger than the free slots is rejected whole, and nothing from it is added.
        if (selectedUris.size() > availableSlots) {
            Toast.makeText(this,
                    String.format("最多还可添加%d张照片", availableSlots),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        boolean added = false;
        for (Uri uri : selectedUris) {
            String uriString = uri.toString();
            // Duplicates are skipped one by one with a toast, and the rest of the batch is still
            // added.
            if (albumUris.contains(uriString)) {
                Toast.makeText(this, "图片已存在，无法重复添加", Toast.LENGTH_SHORT).show();
                continue;
            }
            albumUris.add(uriString);
            photos.add(new PromptConfig(false, uriString, ""));
            added = true;
        }

        // Without this check, a batch made only of duplicates would still save, post and refresh.
        if (!added) {
            return;
        }

        adapter.notifyDataSetChanged();
        saveSelection(albumUris);
        // Every stored URI is loaded again, not only the new ones, so existing cached files are
        // rewritten too.
        loadThumbnails(albumUris);
        postSelectionChange(null);
        updateEditIcon();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.select_list_icon);
        recyclerView.setClipToPadding(false);
        hintText = findViewById(R.id.photo_album_hint_text);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // 8 px on every side gives a 16 px gap between neighbouring cells.
                outRect.set(8, 8, 8, 8);
            }
        });

        // 第0项固定为默认图片
        photos.add(new PromptConfig(false,
                "android.resource://com.miui.carlink/drawable/default_photo_album", ""));
        // Saved photos are loaded before the adapter is created, so the adapter starts with the
        // full list.
        loadSavedPhotos();
        updateEditIcon();

        adapter = new PhotoCollectionListAdapter(this, photos);
        adapter.setSelectionListener(new PhotoCollectionListAdapter.SelectionListener() {
            @Override
            public void onEditClick() {
                checkPermissionAndPick();
            }

            @Override
            public void onSelectionChanged(Set<String> selectedItems) {
                // The guard covers calls that arrive before the buttons are looked up later in
                // initViews. An empty or null set disables removal.
                if (removeButton == null) {
                    return;
                }
                selectedPaths.clear();
                if (selectedItems == null || selectedItems.isEmpty()) {
                    removeButton.setClickable(false);
                    removeButton.setTextColor(getColor(R.color.photo_collection_not_select_text_color));
                } else {
                    selectedPaths.addAll(selectedItems);
                    removeButton.setClickable(true);
                    removeButton.setTextColor(
                            getColor(R.color.photo_collection_selected_text_color));
                }
            }
        });

        recyclerView.setAdapter(adapter);

        cancelButton = findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        removeButton = findViewById(R.id.remove_btn);
        removeButton.setOnClickListener(this);
        allSelectButton = findViewById(R.id.all_select);
        allSelectButton.setOnClickListener(this);

        // This must run after all three buttons are assigned, since setSelectMode touches each of
        // them.
        setSelectMode(false);
    }

    private void loadSavedPhotos() {
        // Without the directory, or without saved JSON, only the default image is shown.
        File photoAlbumDir = getExternalFilesDir(PHOTO_ALBUM_DIR_NAME);
        if (photoAlbumDir == null) {
            return;
        }
        String albumPath = photoAlbumDir.getAbsolutePath();

        String savedJson = PreferenceUtil.getPreferSelectedBitmap(this);
        if (TextUtils.isEmpty(savedJson)) {
            return;
        }

        List<String> savedUris = new Gson().fromJson(savedJson,
                new TypeToken<List<String>>() {}.getType());
        if (savedUris == null) {
            return;
        }

        for (String uriString : savedUris) {
            if (TextUtils.isEmpty(uriString)) {
                continue;
            }
            // The cached file path is the album directory plus the URI's last path segment. This
            // is the same name saveBitmapToCache writes and deleteCachedFiles removes. Entries
            // with no path get no photo item.
            String filePath = Uri.parse(uriString).getPath();
            if (filePath == null) {
                continue;
            }
            String fileName = new File(filePath).getName();
            photos.add(new PromptConfig(true, uriString, albumPath + "/" + fileName));
        }
        // All saved strings are added, including ones skipped above, so they still count as
        // duplicates and stay in the saved JSON.
        albumUris.addAll(savedUris);
    }

    private void loadThumbnails(List<String> uris) {
        for (String uriString : uris) {
            com.bumptech.glide.Glide.with(this)
                    .asBitmap()
                    .load(Uri.parse(uriString))
                    .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap,
                                                @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // Uses the same naming rule as loadSavedPhotos, so the written file
                            // matches the path stored in the photo item.
                            String filePath = Uri.parse(uriString).getPath();
                            if (filePath == null) {
                                return;
                            }
                            String fileName = new File(filePath).getName();
                            saveBitmapToCache(bitmap, fileName);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    private void saveBitmapToCache(Bitmap bitmap, String fileName) {
        File photoAlbumDir = getExternalFilesDir(PHOTO_ALBUM_DIR_NAME);
        if (bitmap == null || photoAlbumDir == null) {
            return;
        }

        File targetFile = new File(photoAlbumDir, fileName);
        // The JPEG is written at quality 100 and replaces any file with the same name. An
        // IOException is only logged.
        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            LogUtils.logError(TAG, "Save fail: " + e.getMessage());
        }
    }

    private void saveSelection(List<String> uris) {
        // The whole list is saved as one JSON array string, which loadSavedPhotos reads back.
        PreferenceUtil.setPreferSelectedBitmap(this, new Gson().toJson(uris));
    }

    private void postSelectionChange(List<String> paths) {
        LiveEventBus.get("key_photo_album_change", List.class).post(paths);
    }

    private void deleteCachedFiles(List<String> paths) {
        File photoAlbumDir = getExternalFilesDir(PHOTO_ALBUM_DIR_NAME);
        // Each file is found by name only inside the album directory. Names that do not exist
        // there are ignored.
        if (paths == null || photoAlbumDir == null) {
            return;
        }

        for (String pathUri : paths) {
            String pathValue = Uri.parse(pathUri).getPath();
            if (pathValue == null) {
                continue;
            }
            File cachedFile = new File(photoAlbumDir, new File(pathValue).getName());
            if (cachedFile.exists()) {
                cachedFile.delete();
            }
        }
    }

    private void showRemoveDialog() {
        if (selectedPaths == null) {
            return;
        }
        // The count selects the plural form and also fills the text. For example, two selected
        // photos give quantity 2.
        String tipText = getResources().getQuantityString(R.plurals.photo_delete_tip_btn,
                selectedPaths.size(),
                selectedPaths.size());
        new AlertDialog.Builder(this)
                .setMessage(tipText)
                .setNegativeButton(getString(R.string.ucar_debug_cancel), null)
                .setPositiveButton(getString(R.string.photo_album_remove_btn),
                        (dialog, which) -> {
                            // onRemoveConfirmed acts on selectedPaths as they stand when the user
                            // confirms.
                            onRemoveConfirmed(dialog, which);
                        })
                .show();
    }
}

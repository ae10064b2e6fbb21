package com.jalririx.launcher.settings.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.launcher.BehindExpiryApp;
import com.jalririx.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import animation.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = BehindExpiryApp.class, sdk = 35)
public class PhotoCollectionActivityTest {
    @Before
    public void setUp() {
        BaseApplication.appContext = RuntimeEnvironment.getApplication();
        Utils.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Opens the album and taps its add tile; returns the picker intent it starts. */
    private Intent openPicker(PhotoCollectionActivity activity, RecyclerView grid) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void addTileOpensThePickerAndThePickedPhotoIsStoredInTheAlbum() {
        PhotoCollectionActivity activity = Robolectric.buildActivity(PhotoCollectionActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.select_list_icon);
        int before = grid.getAdapter().getItemCount();
        Intent picker = openPicker(activity, grid);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        String photo = "content://media/external/images/media/7";
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[\"" + photo + "\"]", PreferenceUtil.getPreferSelectedBitmap(activity));
        assertEquals(before + 1, grid.getAdapter().getItemCount());
    }

    @Test
    public void aBatchLargerThanTheFreeSlotsIsRejectedWhole() {
        PhotoCollectionActivity activity = Robolectric.buildActivity(PhotoCollectionActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.select_list_icon);
        int before = grid.getAdapter().getItemCount();
        Intent picker = openPicker(activity, grid);
        ClipData four = ClipData.newRawUri("photos", Uri.parse("content://media/external/images/media/1"));
        for (int i = 2; i <= 4; i++) {
            four.addItem(new ClipData.Item(Uri.parse("content://media/external/images/media/" + i)));
        }
        Intent result = new Intent();
        result.setClipData(four);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("最多还可添加3张照片", ShadowToast.getTextOfLatestToast());
        assertEquals(before, grid.getAdapter().getItemCount());
    }

    @Test
    public void withoutTheLegacyStorageGrantTheAddTileStillOpensThePicker() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoCollectionActivity activity = Robolectric.buildActivity(PhotoCollectionActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.select_list_icon);

        assertEquals(MediaStore.ACTION_PICK_IMAGES, openPicker(activity, grid).getAction());
    }
}

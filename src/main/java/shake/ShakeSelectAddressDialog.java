/*
 * Bottom-docked system dialog that turns a recognised address into navigation. Building it starts
 * VisionRecognizer; onCreate sets up the window and views, then creates a CalmeViaModel with this
 * dialog as its ResultCallback and arms a 60 s timeout. The model answers through the callbacks: a
 * single address goes to handleAddress, POI results navigate or open a list dialog, and multiple
 * addresses fill loadingView, whose item clicks feed back into handleAddress. Each finishing path
 * posts a toast and dismiss to the main handler; clearState releases the model, the timeout and
 * recognition.
 */
package shake;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.floatwindow.LoggingDialog;
import app.mapproxy.PoiItem;

import com.blankj.utilcode.util.CollectionUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.aicr.model.zennoza.CalmeViaModel;
import com.jalririx.common.aicr.model.zennoza.VisionRecognizer;
import com.jalririx.common.aicr.view.AddressLoadingToListView;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapItemListDialog;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import callback.ResultCallback;

public class ShakeSelectAddressDialog extends LoggingDialog implements ResultCallback {

    private static final String TAG = "ShakeSelectAddressDialog";
    /**
     * Idle timeout in milliseconds (8 s), armed only once an address list is shown.
     */
    private static final int TIMEOUT_RUNNABLE = 8000;
    /**
     * Overall search timeout in milliseconds (60 s), armed when the search starts.
     */
    private static final int TIMEOUT = 60 * 1000;
    public AddressLoadingToListView loadingView;
    public CalmeViaModel addressModel;
    /**
     * Main-looper handler, so toasts and dismiss run on the UI thread whichever thread the model
     * calls back on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks in cancelTimeout and startTimeoutListener
     * finds the pending timeout.
     */
    public final Runnable timeoutRunnable = this::onTimeout;

    public ShakeSelectAddressDialog(@NonNull Context context) {
        super(context, R.style.Transparent_Theme);
        // Recognition starts in the constructor, before onCreate, and is stopped in clearState.
        VisionRecognizer.getInstance().startRecognition();
    }

    public static int getWindowType() {
        return WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: requestWindowFeature must run before setContentView, and loadingView must
        // exist before the search can report results.
        setupWindow();
        initViews();
        startAddressSearch();
    }

    @Override
    public void onFailure(int failureCode, String failureMsg) {
        LogUtils.d(TAG, "onFailure: [errorCode] : " + failureCode + "[errorMessage]: " + failureMsg);

        // Posted to the main thread; handleAddress and handlePoiItem also call this directly on
        // their own failures.
        handler.post(this::showAddressNotRecognized);
    }

    @Override
    public void onSingleAddress(String address) {
        // Results that arrive after the dialog has been dismissed are dropped.
        if (!isShowing()) {
            LogUtils.d(TAG, "[onSingleAddressesDetected]: is not showing ");
            return;
        }

        LogUtils.d(TAG, "onSingleAddressesDetected: " + address);

        // A null or empty address takes the failure path: toast, then dismiss.
        if (TextUtils.isEmpty(address)) {
            onFailure(-1, "onSingleAddressesDetected address is null ");
            return;
        }
        handleAddress(address);
    }

    @Override
    public void onPoiResults(List<PoiItem> poiItemList) {
        if (!isShowing()) {
            LogUtils.d(TAG, "[onPoiSuccess]: is not showing ");
            return;
        }
        LogUtils.d(TAG, "[onPoiSuccess] mapItems: " + CollectionUtils.size(poiItemList));

        // Example: 3 POIs are pretty-printed to JSON and shown in MapItemListDialog while this
        // dialog dismisses; 1 POI navigates; 0 or a null list reaches handlePoiItem(null) and
        // fails.
        if (CollectionUtils.size(poiItemList) > 1) {
            GsonBuilder builder = new GsonBuilder();
            builder.setPrettyPrinting();
            Gson gson = builder.create();
            String str = gson.toJson(poiItemList);
            MapItemListDialog.showDialogAsync("source_from_shark", str);
            finishAfterDelay();
            return;
        }

        handlePoiItem(CollectionUtils.isEmpty(poiItemList) ? null : poiItemList.get(0));
    }

    @Override
    public void onMultipleAddresses(List<String> allAddresses) {
        if (!isShowing()) {
            LogUtils.d(TAG, "[onMultipleAddressesDetected]: is not showing ");
            return;
        }
        LogUtils.d(TAG, "[onMultipleAddressesDetected] addresses : " + allAddresses);
        // Posted to the main thread because showAddressList changes the view's layout.
        ThreadUtils.postToMainThread(() -> showAddressList(allAddresses));
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Timeout handling while a touch is in progress. Once a list is shown, down and move cancel
        // the timeout, and up or cancel starts the 8 s timer again.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While loading with no list shown, down and move leave the 60 s timer running,
                // and up returns early in startTimeoutListener, so touches do not change it.
                if (loadingView == null || !CollectionUtils.isEmpty(loadingView.getData())) {
                    cancelTimeout();
                }
                break;
            case MotionEvent.ACTION_UP:
                startTimeoutListener();
                break;
            case MotionEvent.ACTION_MOVE:
                if (loadingView == null || !CollectionUtils.isEmpty(loadingView.getData())) {
                    cancelTimeout();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                startTimeoutListener();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void clearState() {
        // Nulling the model means a later handleAddress in normal mode reports a failure rather
        // than searching.
        if (addressModel != null) {
            addressModel.clear();
            addressModel = null;
        }
        cancelTimeout();
        VisionRecognizer.getInstance().stopRecognition();
        LogUtils.d(TAG, "[onClear]: ");
    }

    public final WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.setTitle("shake_select_address_dialog");
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_TOUCH_MODAL lets touches outside this bottom strip reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.type = getWindowType();

        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.windowAnimations = R.style.SlideBottomAnimation;
        return params;
    }

    private void onCloseClicked(View unused) {
        // Closing dismisses without a toast.
        dismiss();
    }

    public void handleAddress(String address) {
        // In small-window mode (fullscreen UI or dual screen) the address is broadcast under the permission and the
        // search is skipped. Otherwise the model resolves it, and a null model counts as a
        // failure.
        if (CalmeViaModel.isSmallWindow()) {
            LogUtils.d(TAG, "[handleAddress] list: 1.7");
            Intent intent = new Intent("com.miui.carlink.map.CarMapReceiver");
            BaseApplication.getAppContext().sendBroadcast(intent.putExtra("address", address),
                    "miui.car.permission.MI_CARLINK_STATUS");
            finishAfterDelay();
        } else {
            if (addressModel != null) {
                addressModel.searchPoi(address);
            } else {
                onFailure(-1, "mCalmeViaModel is null ");
            }
        }
    }

    public final void handlePoiItem(PoiItem poiItem) {
        // A null item stands for empty POI results and ends with the not-recognised toast.
        if (poiItem == null) {
            onFailure(-1, "item is null ");
            return;
        }
        navigateToItem(poiItem);
        // finishAfterDelay does not wait: it posts the single-address tip and dismiss to the main
        // handler.
        finishAfterDelay();
    }

    public final void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        if (getWindow() != null) {
            getWindow().setAttributes(createWindowParams());
        }
    }

    private void showAddressList(List<String> allAddresses) {
        if (loadingView == null) {
            return;
        }

        // One row is 56 dp in pixels; at density 2.0 that is 112 px, and 5 addresses add min(3, 5)
        // × 112 = 336 px to the view's current height.
        int singleItemHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                56, getContext().getResources().getDisplayMetrics());
        int maxItem = 3;
        loadingView.setData(allAddresses);

        ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
        // Grows from the height the view has now, so the list shows at most three rows.
        layoutParams.height = loadingView.getHeight() + singleItemHeightPx * Math.min(maxItem, allAddresses.size());
        loadingView.setLayoutParams(layoutParams);
        // The list now has data, so this swaps the 60 s timer for the 8 s idle timer; an empty
        // address list leaves the 60 s timer as it is.
        startTimeoutListener();
    }

    public final void startAddressSearch() {
        addressModel = new CalmeViaModel(this);
        addressModel.start();

        // The old callback is removed first so that only one timeout is ever pending.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, TIMEOUT);
    }

    public final void initViews() {
        setContentView(R.layout.activity_shake_select_address);
        loadingView = findViewById(R.id.loading_to_data_view);
        loadingView.setCloseClickListener(this::onCloseClicked);
        // Picking a row sends that address back through handleAddress, the same path a single
        // recognised address takes.
        loadingView.setOnItemClickListener(this::handleAddress);
    }

    public final void onTimeout() {
        // The long-wait toast shows only when no list was ever filled; the dialog is dismissed
        // either way.
        if (loadingView != null && (CollectionUtils.isEmpty(loadingView.getData()))) {
            LogUtils.d(TAG, "[onTimeoutCallback]] mLoadingToDataView.getData() is empty");
            ToastUtils.showToast(getContext(), getContext().getString(R.string.selteto_address_long_time_req_tip),
                    Toast.LENGTH_SHORT);
        }
        dismiss();
    }

    private void showAddressNotRecognized() {
        ToastUtils.showToast(getContext(), getContext().getString(R.string.address_not_recognized), Toast.LENGTH_SHORT);
        dismiss();
    }

    public final void finishAfterDelay() {
        handler.post(this::showSingleAddressTip);
    }

    private void showSingleAddressTip() {
        ToastUtils.showToast(getContext(), getContext().getString(R.string.selteto_address_one_tip),
                Toast.LENGTH_SHORT);
        dismiss();
    }

    public final void navigateToItem(PoiItem item) {
        if (item == null) {
            return;
        }

        // The coordinates are passed as strings made from the item's numeric latitude and
        // longitude.
        String latitude = String.valueOf(item.getLatitude());
        String longitude = String.valueOf(item.getLongitude());
        MapNavigationParams params = new MapNavigationParams(null, IDisplayStackManager.MyDisplayType.BIG_MAP,
                INavigationRouting.NavigationFrom.FROM_XIAO_AI,
                false);
        params.setLatitudeLongitude(latitude, longitude);
        NavigationRouting.getInstance().go(params);
    }

    public final void startTimeoutListener() {
        // Does nothing while the list is empty, leaving the 60 s timer armed; a null loadingView
        // passes through and arms the 8 s timer.
        if (loadingView != null && (CollectionUtils.isEmpty(loadingView.getData()))) {
            LogUtils.d(TAG, "[startTimeOutListener]] mLoadingToDataView.getData() is empty");
            return;
        }
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, TIMEOUT_RUNNABLE);
    }

    public final void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }
}

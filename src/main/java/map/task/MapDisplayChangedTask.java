/*
 * Passes a changed virtual display to a full-screen map window as a task that completes within the
 * same call. onStart marks it started, hands the VirtualDisplay to performDisplayChanged when the
 * display is a FullScreenMapWindows, then calls run2.
 */
package map.task;

import android.hardware.display.VirtualDisplay;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.map.full.FullScreenMapWindows;
import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType;

public class MapDisplayChangedTask extends BaseMapTask {

    public final VirtualDisplay virtualDisplay;

    public MapDisplayChangedTask(BaseDisplayWrapper display, VirtualDisplay virtualDisplay) {
        super(display);
        this.virtualDisplay = virtualDisplay;
    }

    @NonNull
    @Override
    public String getName2() {
        return MapDisplayChangedTask.class.getName();
    }

    @Override
    public DisplayEventTaskType getTaskType() {
        return DisplayEventTaskType.MAP_ON_DISPLAY_CHANGED;
    }

    @Override
    public void onMessage(String msg) {
        super.onMessage(msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d("FullMapWindows", "performDisplayChanged2222 ");
        // Other display types get no call, but the task still completes and clears the queue.
        if (display instanceof FullScreenMapWindows) {
            ((FullScreenMapWindows) display).performDisplayChanged(virtualDisplay);
        }
        run2();
    }
}

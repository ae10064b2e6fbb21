/*
 * Schedules a navigation start on a display's event handler after a delay, while reporting the
 * task as finished at once. onStart marks the task started, posts this object as a Runnable with
 * mDelay milliseconds, then completes it through run2. run later resets the map activity manager's
 * last start time and passes mNavParams to NavigationRouting.
 */
package map.task;

import androidx.annotation.NonNull;

import com.jalririx.launcher.map.view.BaseDisplayWrapper;
import com.jalririx.launcher.map.view.BaseDisplayWrapper.IDisplayEventControl.DisplayEventTaskType;
import com.jalririx.launcher.map.wms.MapActivityManager;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;

public class AutoStartBigMapTask extends BaseMapTask {

    public MapNavigationParams mNavParams;
    public MapActivityManager mMapActivityManager;
    /**
     * Milliseconds to wait before run starts navigation; 0 queues it for the handler's next turn.
     */
    public int mDelay;

    public AutoStartBigMapTask(BaseDisplayWrapper display, MapActivityManager mapActivityManager, MapNavigationParams params, int delay) {
        super(display);
        mNavParams = params;
        mMapActivityManager = mapActivityManager;
        mDelay = delay;
    }

    @NonNull
    @Override
    public String getName2() {
        return "AutoStartBigMapControlTask";
    }

    @Override
    public void run2() {
        super.run2();
    }

    @Override
    public DisplayEventTaskType getTaskType() {
        return DisplayEventTaskType.AUTO_START_BIG_MAP;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onTaskStart(AutoStartBigMapTask.this);
        }
        // The task completes right away; navigation is started later on the handler
        try {
           display.getEventControl().getHandler().postDelayed(AutoStartBigMapTask.this, mDelay);
        } finally {
            run2();
        }
    }

    @Override
    public void run() {
        mMapActivityManager.resetLastStartTime("AutoStartBigMapControlTask run");
        NavigationRouting.getInstance().go(mNavParams);
    }
}

/*
 * A RecyclerView that scrolls itself one pixel at a time by posting a runnable onto its own
 * message queue. startPolling sets both flags and posts ScrollRunnable, and each run scrolls and
 * then reposts itself, so the loop lasts until a check in run fails or stopPolling removes the
 * pending post. A touch-down stops the loop; lifting, cancelling or an outside touch restarts it.
 * The delay is kept in two places: the view's interval spaces the first post and the runnable's
 * interval spaces every later one.
 */
package com.xiaomi.voiceassistant.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    //标志当前的轮询狀態
    public boolean running;
    //是否在触摸后恢复轮询
    public boolean resumeOnTouch;
    //默认速度
    public long interval = 25;
    //核心循环
    public ScrollRunnable scrollTask;

    public static class ScrollRunnable implements Runnable{
        /**
         * Held weakly, so a queued runnable does not keep the view reachable; once the view is
         * collected, run does nothing and the loop ends.
         */
        public final WeakReference<AutoPollRecyclerView> viewRef;
        public long interval = 25;

        public ScrollRunnable(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        public void setInterval(long interval){
            if(interval > 0){
                this.interval = interval;
            }
        }

        @Override
        public void run() {
            AutoPollRecyclerView view = viewRef.get();
            // Any failed check ends the loop for good, since only this line reposts: view
            // collected, running cleared, resumeOnTouch cleared, or the view detached with no
            // parent.
            if(view != null && view.isRunning(view) && view.isResumeOnTouch(view) && view.getParent() != null){
                    // Both axes move one pixel per tick, so the default 25 ms delay gives about 40
                    // pixels per second each way.
                    view.scrollBy(1,1);
                    view.postDelayed(view.scrollTask,interval);
            }
        }
    }

    public static boolean isRunning(AutoPollRecyclerView view){
        return view.running;
    }

    public static boolean isResumeOnTouch(AutoPollRecyclerView view){
        return view.resumeOnTouch;
    }

    public AutoPollRecyclerView(Context ctx,@Nullable AttributeSet attrs){
        super(ctx,attrs);
        scrollTask = new ScrollRunnable(this);
    }

    public void startPolling(){
        // Removing the pending post first keeps a single chain alive; two chains would double the
        // scroll speed.
        if(running){
            stopPolling();
        }

        resumeOnTouch = true;
        running = true;
        postDelayed(scrollTask,interval);
    }

    public void stopPolling() {
        running = false;
        removeCallbacks(scrollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e){
        switch (e.getAction()){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // startPolling sets resumeOnTouch to true and no code here clears it, so lifting a
                // finger restarts polling after any earlier start, even after stopPolling was
                // called directly.
                if(resumeOnTouch) {
                    startPolling();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if(running){
                    stopPolling();
                }
                break;
        }
        // The event still reaches RecyclerView, so normal drag scrolling works while polling is
        // paused.
        return super.onTouchEvent(e);
    }

    //设置轮询时间间隔
    public void setTime_poll(long timePoll){
        // Values of zero or less are ignored, and the runnable then gets the view's current value;
        // for example setTime_poll(0) leaves both delays at 25.
        if (timePoll > 0) {
            this.interval = timePoll;
        }

        if(scrollTask != null){
            scrollTask.setInterval(interval);
        }
    }

}

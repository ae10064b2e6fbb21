/*
 * Hides a skip control when it is built for a content view and shows it after a fixed delay on the
 * main thread, passing its clicks to an optional listener. The view is held through a
 * WeakReference so the pending task does not keep it alive, and the task finds the control again
 * when it runs. cancel removes the task if it has not run yet.
 */
package app.passport.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.account.passportsdk.account_sso.R;

import config.PassportTimeouts;

import java.lang.ref.WeakReference;

public class SkipQueryTimer {
    /**
     * Read once when the class loads: a skipQueryDelaySeconds of 5 gives 5000 ms, and later
     * changes to that setting do not reach this field.
     */
    public static long skipDelayMillis = PassportTimeouts.skipQueryDelaySeconds * 1000L;
    public final WeakReference<View> viewRef;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable showRunnable;
    public SkipListener listener;

    public SkipQueryTimer(@NonNull View contentView) {
        viewRef = new WeakReference<>(contentView);
        // With a null view the constructor stops here and showRunnable stays null, so cancel has
        // nothing to remove.
        if (contentView == null) {
            return;
        }
        View skipQueryView = contentView.findViewById(R.id.skip_query);
        skipQueryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onSkipClicked(v);
            }
        });
        // INVISIBLE rather than GONE, so the control keeps its space in the layout until it
        // appears.
        skipQueryView.setVisibility(View.INVISIBLE);
        showRunnable = new Runnable() {
            @Override
            public void run() {
                View contentView = viewRef.get();
                if (contentView == null) {
                    return;
                }
                View skipQueryView = contentView.findViewById(R.id.skip_query);
                if (skipQueryView == null) {
                    return;
                }
                skipQueryView.setVisibility(View.VISIBLE);
            }
        };
        handler.postDelayed(showRunnable, skipDelayMillis);
    }

    /**
     * Removes the pending task that shows the skip view
     */
    public void cancel() {
        if (handler != null && showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
    }

    public void setListener(@Nullable SkipListener listener) {
        this.listener = listener;
    }

    public void setSkipVisible(boolean visible) {
        View contentView = viewRef.get();
        if (contentView == null) {
            return;
        }
        // Shows or hides the whole content view held by the reference, and does nothing once that
        // view has been collected.
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface SkipListener {
        void onSkipClicked(View view);
    }
}

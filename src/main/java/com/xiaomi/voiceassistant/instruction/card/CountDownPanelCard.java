/*
 * Shows a countdown card whose timer state is read from and written to TimerHelper. On bind, the
 * card picks the time to display from the timer state and fills in the digit views. It then starts
 * or stops the view's one-second tick. The start and stop icons write a state value through
 * TimerHelper, swap which icon is visible and report a KEY click. The nested timer view counts its
 * six digit TextViews down on the main looper, borrowing digit by digit, and halts at zero or once
 * it is no longer attached to a window. Tapping the card body sends the model's URL and intent
 * data.
 */
package com.xiaomi.voiceassistant.instruction.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.intent.IntentUtils2;
import app.intent.TimerHelper;
import app.intent.TouchAnimationUtils;
import app.interaction.InteractionHolder;
import app.template.AlertData;
import app.template.SwitchPanelModel;
import app.voice.assistant.AppRegistry;
import card.BaseCard;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassistant.card.BaseCardViewHolder;
import com.xiaomi.voiceassistant.instruction.utils.AlertReportHelper;
import com.xiaomi.voiceassistant.instruction.utils.IntentUtilsWrapper;

public class CountDownPanelCard extends BaseCard {
    public static String TAG = "CountDownPanelCard";
    public SwitchPanelModel panelModel;

    public CountDownPanelCard(int code, SwitchPanelModel panelModel) {
        super(code, TAG);
        this.panelModel = panelModel;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Writes timer state value 2 through TimerHelper and only then changes the view. The digits
     * are left at whatever value the local tick had reached.
     */
    private void onStopClick(CountDownViewHolder cardHolder, View view) {
        TimerHelper.updateTimerState(AppRegistry.getAppContext(), 2);
        showStopped(cardHolder);
        AlertReportHelper.INSTANCE.reportClickType(AlertReportHelper.ClickType.KEY);
    }

    /**
     * Writes state value 1, shows the stop icon and restarts the tick from the digits currently
     * displayed; the time is not reloaded from TimerHelper here.
     */
    private void onStartClick(CountDownViewHolder cardHolder, View view) {
        TimerHelper.updateTimerState(AppRegistry.getAppContext(), 1);
        showRunning(cardHolder);
        AlertReportHelper.INSTANCE.reportClickType(AlertReportHelper.ClickType.KEY);
    }

    @Override
    public void onCardClicked(View view) {
        // Fires an intent only if there is a URL, package or action; without a URL, getIntent
        // must not return null or this throws.
        String url = panelModel.getUrl();
        AlertData alertData = panelModel.getIntent();
        if (!TextUtils.isEmpty(url)
                || !TextUtils.isEmpty(alertData.getPackageName())
                || !TextUtils.isEmpty(alertData.getAction())) {
            // The URL is passed together with an IntentSpec built from alertData's type, package,
            // URI, minimum version and permission, or with null when alertData is null.
            IntentUtilsWrapper.sendIntentHideCard(url, alertData == null ? null :
                    new IntentUtils2.IntentSpec(
                            alertData.getIntentType(),
                            alertData.getPackageName(),
                            alertData.getUri(),
                            alertData.getMinVersion(),
                            alertData.getPermission())
            );
        }
    }

    /**
     * Leaves the digits untouched, so a stopped timer keeps showing the last value it reached.
     */
    public final void showStopped(CountDownViewHolder cardHolder) {
        CountDownViewHolder.getStartIcon(cardHolder).setVisibility(View.VISIBLE);
        CountDownViewHolder.getStopIcon(cardHolder).setVisibility(View.GONE);
        CountDownViewHolder.getTimerView(cardHolder).stop();
    }

    /**
     * start drops any pending tick from an earlier start, so calling this on every bind never
     * leaves two loops running.
     */
    public final void showRunning(CountDownViewHolder cardHolder) {
        CountDownViewHolder.getStartIcon(cardHolder).setVisibility(View.GONE);
        CountDownViewHolder.getStopIcon(cardHolder).setVisibility(View.VISIBLE);
        CountDownTimerView timerView = CountDownViewHolder.getTimerView(cardHolder);
        CountDownTimerView.TimerListener listener = CountDownViewHolder.getTimerListener(cardHolder);
        timerView.start(listener);
    }

    /**
     * Recomputes everything from TimerHelper on every bind, and the click lambdas capture this
     * particular holder.
     */
    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder holder,
                               int position) {
        super.bindViewHolder(context, holder, position);
        CountDownViewHolder cardHolder = (CountDownViewHolder) holder;
        long time = 0;
        // Milliseconds to display. Running means end time minus now: an end time 90,500 ms ahead
        // shows 00:01:30. Stopped means the total duration. Any other state means the remaining
        // time.
        if (TimerHelper.isTimerRunning(AppRegistry.getAppContext())) {
            time = TimerHelper.getEndTime(AppRegistry.getAppContext()) - System.currentTimeMillis();
        } else if (TimerHelper.isTimerStopped(AppRegistry.getAppContext())){
            time = TimerHelper.getTotalDuration(AppRegistry.getAppContext());
        } else {
            time = TimerHelper.getRemainedTime(AppRegistry.getAppContext());
        }
        // setTime must run before showRunning, because the tick decrements whatever digits are
        // already shown.
        CountDownViewHolder.getTimerView(cardHolder).setTime(time);
        if (TimerHelper.isTimerRunning(AppRegistry.getAppContext())) {
            showRunning(cardHolder);
        } else {
            showStopped(cardHolder);
        }

        CountDownViewHolder.getStopIcon(cardHolder).setOnClickListener((view) -> {
            onStopClick(cardHolder,view);
        });
        CountDownViewHolder.getStartIcon(cardHolder).setOnClickListener((view -> {
            onStartClick(cardHolder, view);
        }));
        //init the interaction holder
        InteractionHolder.get(CountDownViewHolder.getStartIcon(cardHolder)).clearTexts()
                .addAction(InteractionHolder.ACTION_CLICK).addText(
                0, CountDownViewHolder.getStartIcon(cardHolder).getContentDescription().toString());
        // Each icon's interaction text is its content description, which must be non-null or
        // toString throws.
        InteractionHolder.get(CountDownViewHolder.getStopIcon(cardHolder)).clearTexts()
                .addAction(InteractionHolder.ACTION_CLICK).addText(
                0, CountDownViewHolder.getStopIcon(cardHolder).getContentDescription().toString());

        TouchAnimationUtils.handleColorfulIconViewTouch(CountDownViewHolder.getStartIcon(cardHolder));
        TouchAnimationUtils.handleColorfulIconViewTouch(CountDownViewHolder.getStopIcon(cardHolder));
    }


    public static class CountDownViewHolder extends BaseCardViewHolder {
        protected CountDownViewHolder() {
            super(null);
        }

        public static ImageView getStartIcon(CountDownViewHolder cardViewHolder) {
            return cardViewHolder.startIcon;
        }

        public static ImageView getStopIcon(CountDownViewHolder cardViewHolder) {
            return cardViewHolder.stopIcon;
        }

        public static CountDownTimerView getTimerView(CountDownViewHolder cardViewHolder) {
            return cardViewHolder.timerView;
        }

        public static CountDownTimerView.TimerListener getTimerListener(CountDownViewHolder cardViewHolder) {
            return null;
        }

        public ImageView stopIcon;
        public ImageView startIcon;
        public CountDownTimerView timerView;
    }

    /**
     * The six digit fields must be assigned before setTime, start or a tick, since every method
     * here writes to them directly. handler is non-null only while ticking.
     */
    public static class CountDownTimerView extends LinearLayout {
        public Handler handler;
        public int TICK = 1;

        public CountDownTimerView(Context context, AttributeSet attrs) {
            super(context, attrs);
            @SuppressLint("WrongConstant") LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");

        }

        /**
         * Runs on the main looper once a second. If hourTens is missing or detached, all pending
         * messages are dropped and the handler cleared, which ends the loop. Otherwise a TICK
         * updates the digits and schedules the next one. The null check catches the case where
         * reaching zero already called stop.
         */
        private boolean handleTick(Message msg) {
            if (hourTens == null || !hourTens.isAttachedToWindow()) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
                return false;
            }
            int msgID = msg.what;
            if (msgID == TICK) {
                tickCountdown();
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(TICK, 1000);
                }
            }
            return false;
        }

        /**
         * Works like an odometer run backwards: && short-circuits, so a digit is decremented only
         * when the one to its right wrapped below zero. From 00:01:00, the seconds ones digit goes
         * 0→9, the tens 0→5, and the minute ones 1→0 stops the chain, giving 00:00:59. From
         * 00:00:00 all six wrap, so everything is reset to zeros and the tick stops.
         */
        public final void tickCountdown() {
            if (decrementOnes(secondOnes) && decrementTens(secondTens) &&
                    decrementOnes(minuteOnes) && decrementTens(minuteTens) &&
                    decrementOnes(hourOnes) && decrementTens(hourTens)) {
                hourOnes.setText("0");
                hourTens.setText("0");
                minuteOnes.setText("0");
                minuteTens.setText("0");
                secondOnes.setText("0");
                secondTens.setText("0");
                LogUtils.d(CountDownPanelCard.getTag(), "stop");
                stop();
            }
        }

        /**
         * A tens digit borrows to 5, giving 59 in a minutes or seconds pair, and returns true so
         * the next digit is decremented. The text must parse as an integer or valueOf throws.
         */
        public final boolean decrementTens(TextView tensTextView) {
            int value = Integer.valueOf(tensTextView.getText().toString()) - 1;
            if (value < 0) {
                value = 5;
                tensTextView.setText(String.valueOf(value));
                return true;
            } else {
                tensTextView.setText(String.valueOf(value));
            }
            return false;
        }

        /**
         * Same as decrementTens but for ones digits, which wrap to 9.
         */
        public final boolean decrementOnes(TextView onesTextView) {
            int value = Integer.valueOf(onesTextView.getText().toString()) - 1;
            if (value < 0) {
                value = 9;
                onesTextView.setText(String.valueOf(value));
                return true;
            } else {
                onesTextView.setText(String.valueOf(value));
            }
            return false;
        }

        public void setHms(int hours, int minutes, int seconds) {
            // Any component outside 0 to 59, hours included, is logged and all three are reset to
            // zero. Hours of 1, minutes of 2 and seconds of 5 show as 01:02:05.
            if (hours >= 60 || minutes >= 60 || seconds >= 60 || hours < 0 || minutes < 0 || seconds < 0) {
                LogUtils.d(CountDownPanelCard.getTag(), "set hour: " + hours + "min: " + minutes + "sec: " + seconds);
                hours = 0;
                minutes = 0;
                seconds = 0;
            }
            int hoursTens = hours / 10;
            int minutesTens = minutes / 10;
            int secondsTens = seconds / 10;

            hourTens.setText(String.valueOf(hoursTens));
            hourOnes.setText(String.valueOf(hours - hoursTens * 10));

            minuteTens.setText(String.valueOf(minutesTens));
            minuteOnes.setText(String.valueOf(minutes - minutesTens * 10));

            secondTens.setText(String.valueOf(secondsTens));
            secondOnes.setText(String.valueOf(seconds - secondsTens * 10));
        }

        public void start(TimerListener callback) {
            // Each start makes a new handler; any earlier one is stopped first so only one ticks.
            stop();
            // A main-looper handler lets handleTick touch the TextViews whichever thread called
            // start.
            handler = new Handler(Looper.getMainLooper(), msg -> handleTick(msg));
            handler.sendEmptyMessageDelayed(TICK, 1000);
        }

        public void stop() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        public void setTime(long time) {
            // The cast binds tighter than the division, so time is narrowed to int before being
            // divided by 1000. 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s. -5,000 ms
            // gives seconds of -5, which setHms rejects, so 00:00:00 is shown.
            int secs = (int) time / 1000;
            setHms(secs / 3600, (secs % 3600) / 60, (secs % 60));
        }

        public interface TimerListener {
        }

        public TextView hourTens;
        public TextView hourOnes;
        public TextView minuteTens;
        public TextView minuteOnes;
        public TextView secondTens;
        public TextView secondOnes;
    }
}

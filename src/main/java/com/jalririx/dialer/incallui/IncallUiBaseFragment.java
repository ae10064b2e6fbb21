/*
 * Shared base for in-call screens: it subscribes to the call manager singleton between onStart and
 * onStop, and every call event leads into updateCalls2, which redraws the primary call's number,
 * location and photo and derives callTimeText from its state. While the primary call is in state
 * 4, a main-thread runnable reposts itself each second to refresh the elapsed time, and
 * updateCalls2 cancels it first so only one loop runs. Dialpad touch and D-pad listeners map view
 * ids to DTMF characters. Hold and mute buttons are restyled through updateButtonStyle
 * according to the day/night helper's effective mode. Subclasses bind the view fields, and most of
 * them are null-checked before use.
 */
package com.jalririx.dialer.incallui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririx.common.telecom.TelecomCallManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ConnectionTypeUtil;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.dialer.R;
import com.jalririx.dialer.TelecomBaseFragment;

import app.ui2.SimCardDialogHelper;

import telecom.TelecomCall;

public class IncallUiBaseFragment extends TelecomBaseFragment {

    /**
     * Maps dialpad view ids to the DTMF character each key sends. It is filled once in the static
     * block, and both dialpad listeners reject ids that are not in it.
     */
    public static final SparseArray<Character> DIALPAD_KEY_CHARS = new SparseArray<>();
    /**
     * All UI runnables are posted here, so view updates happen on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public TextView numberText;
    public TextView locationText;
    /**
     * Last state text from SimCardDialogHelper.getCallLabel, refreshed each second while the
     * elapsed-time loop runs.
     */
    public String callTimeText;
    /**
     * Most recent call passed to onCallRemoved. updateCalls2 uses its display number to leave the
     * screen unchanged once no primary call remains.
     */
    public TelecomCall removedCall;
    public String pendingNumber;
    public TelecomCallManager callManager;
    public TextView timerText;
    public LinearLayout hangOnLayout;
    public LinearLayout muteLayout;
    public TextView muteText;
    public TextView hangOnText;
    public ImageView callerIcon;
    public boolean muted;
    /**
     * Set by onStateChanged to true for state 3 and false for state 4, then passed to
     * updateButtonStyle to style the hold button.
     */
    public Boolean onHold = false;
    /**
     * Computed only when the primary call is in state 0 and reused by later state texts, so it
     * keeps its last value until the next state-0 update.
     */
    public CharSequence callLabel;
    public ImageView headPicture;
    public ImageView muteImage;
    public ImageView tapeImage;
    public ImageView hangOnImage;
    /**
     * Stops the DTMF tone of whatever call is primary when it runs; onDestroy removes any pending
     * post of it.
     */
    public final Runnable releaseRunnable = () -> stopPrimaryDtmf();

    /**
     * Self-rescheduling ticker: each run redraws the state text and reposts itself one second
     * later, but only while a primary call exists in state 4. Any other state ends the loop
     * because the runnable simply does not repost.
     */
    public final Runnable elapsedTimeUpdater = new Runnable() {
        @Override
        public void run() {
            TelecomCall primaryCall = callManager.getPrimaryCall();
            if (primaryCall == null) {
                return;
            }
            if (primaryCall.getState() != 4) {
                return;
            }
            callTimeText = SimCardDialogHelper.getCallLabel(getContext(), primaryCall,
                    callLabel);
            if (timerText != null) {
                timerText.setText(callTimeText);
            }
            //执行任务，每秒执行一次
            mainHandler.postDelayed(this,
                    DateUtils.SECOND_IN_MILLIS);
        }
    };

    static {
        DIALPAD_KEY_CHARS.put(R.id.one, '1');
        DIALPAD_KEY_CHARS.put(R.id.two, '2');
        DIALPAD_KEY_CHARS.put(R.id.three, '3');
        DIALPAD_KEY_CHARS.put(R.id.four, '4');
        DIALPAD_KEY_CHARS.put(R.id.five, '5');
        DIALPAD_KEY_CHARS.put(R.id.six, '6');
        DIALPAD_KEY_CHARS.put(R.id.seven, '7');
        DIALPAD_KEY_CHARS.put(R.id.eight, '8');
        DIALPAD_KEY_CHARS.put(R.id.nine, '9');
        DIALPAD_KEY_CHARS.put(R.id.zero, '0');
        DIALPAD_KEY_CHARS.put(R.id.star, '*');
        DIALPAD_KEY_CHARS.put(R.id.pound, '#');
    }

    public final View.OnTouchListener dialpadTouchListener =
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Unknown ids return false, so the touch is left for other handlers.
                    Character chIte = DIALPAD_KEY_CHARS.get(v.getId());
                    if (chIte == null) {
                        LogUtils.debug("IncallUiBaseFragment", "Unknown dialpad button pressed.");
                        return false;
                    }
                    // Down starts the tone and up stops it, so the tone lasts as long as the
                    // finger is held. Returning true consumes the gesture, which is why
                    // performClick is called by hand on up.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setPressed(true);
                        callManager.playDtmfTone(null, chIte);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setPressed(false);
                        v.performClick();
                        callManager.stopDtmfTone(null);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setPressed(false);
                        callManager.stopDtmfTone(null);
                        return true;
                    }

                    // Move and other actions fall through unconsumed.
                    return false;
                }
            };
    public final View.OnKeyListener dialpadKeyListener =

            new View.OnKeyListener() {
                // React to dpad center key press.
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    Character chIte = DIALPAD_KEY_CHARS.get(view.getId());
                    if (chIte == null) {
                        LogUtils.writeWarningLog("IncallUiBaseFragment",
                                "Unknown dialpad button pressed.");
                        return false;
                    }
                    // Only the D-pad center key plays tones; this mirrors the touch path but
                    // without performClick.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            view.setPressed(true);
                            callManager.playDtmfTone(null, chIte);
                            return true;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.setPressed(false);
                            callManager.stopDtmfTone(null);
                            return true;
                        }
                    }
                    return false;
                }
            };

    /**
     * Each callback logs at debug level when the tag is enabled, then rebuilds the screen through
     * updateCalls2.
     */
    public final TelecomCallManager.CallCallback callListener =
            new TelecomCallManager.CallCallback() {
                @Override
                public void onCallAdded(TelecomCall call) {
                    if (LogUtils.isTagEnabled(IncallUiBaseFragment.class.getSimpleName(),
                            Log.DEBUG)) {
                        LogUtils.debug(IncallUiBaseFragment.class.getSimpleName(),
                                "onCallAdded(); call: " + call);
                    }
                    updateCalls2();
                    // A newly added call can change which routes are supported, so the audio route
                    // is chosen again.
                    syncAudioRoute();
                }

                @Override
                public void onCallRemoved(TelecomCall call) {
                    if (LogUtils.isTagEnabled(IncallUiBaseFragment.class.getSimpleName(),
                            Log.DEBUG)) {
                        LogUtils.debug(IncallUiBaseFragment.class.getSimpleName(),
                                "onCallRemoved(); call: " + call);
                    }
                    // Stored before updateCalls2 so that its early-return check sees this call's
                    // display number.
                    removedCall = call;
                    updateCalls2();
                }

                @Override
                public void onCallUpdated(TelecomCall call) {
                    if (LogUtils.isTagEnabled(IncallUiBaseFragment.class.getSimpleName(),
                            Log.DEBUG)) {
                        LogUtils.debug(IncallUiBaseFragment.class.getSimpleName(),
                                "onCallUpdated(); call: " + call);
                    }
                    updateCalls2();
                }

                @Override
                public void onStateChanged(TelecomCall call, int state) {
                    if (LogUtils.isTagEnabled(IncallUiBaseFragment.class.getSimpleName(),
                            Log.DEBUG)) {
                        LogUtils.debug(IncallUiBaseFragment.class.getSimpleName(),
                                "onStateChanged(); call: " + call + ", state: "
                                        + state);
                    }
                    updateCalls2();
                    // Hold state is shown only when the subclass bound both hold views. Type 3
                    // makes updateButtonStyle restyle hangOnImage, and states other than 3 and 4
                    // leave the button as it is.
                    if (hangOnLayout != null && hangOnText != null) {
                        switch (state) {
                            case 3: {
                                hangOnLayout.setActivated(true);
                                onHold = true;
                                updateButtonStyle(hangOnLayout, hangOnText, onHold, 3);
                                hangOnText.setText(
                                        getResources().getString(R.string.dialer_text_hang_off));
                                break;
                            }
                            case 4: {
                                hangOnLayout.setActivated(false);
                                onHold = false;
                                updateButtonStyle(hangOnLayout, hangOnText, onHold, 3);
                                hangOnText.setText(
                                        getResources().getString(R.string.dialer_text_hang_on));
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onAudioStateChanged(boolean isMuted, int audioRoute,
                                                int supportedAudioRouteMask) {
                    if (LogUtils.isTagEnabled(IncallUiBaseFragment.class.getSimpleName(),
                            Log.DEBUG)) {
                        LogUtils.debug(IncallUiBaseFragment.class.getSimpleName(), String.format(
                                "onAudioStateChanged(); isMuted: %b, audioRoute: %d,  "
                                        + "supportedAudioRouteMask: %d",
                                isMuted, audioRoute, supportedAudioRouteMask));
                    }
                    // The mute button mirrors the muted flag only outside a carlink connection. In
                    // carlink mode the flag and label are left untouched.
                    if (!ConnectionTypeUtil.isCarlink() && muteLayout != null && muteText != null) {
                        muteLayout.setActivated(isMuted);
                        muted = isMuted;
                        muteText.setText(isMuted
                                ? getResources().getString(R.string.dialer_text_mute_off)
                                : getResources().getString(R.string.dialer_text_mute));
                        updateButtonStyle(muteLayout, muteText, muted, 1);
                    }
                    // Route sync runs on every audio change, gated only on the mute button having
                    // been bound.
                    if (muteLayout != null) {
                        syncAudioRoute();
                    }
                }
            };

    private void stopPrimaryDtmf() {
        callManager.stopDtmfTone(callManager.getPrimaryCall());
    }

    /**
     * Restyles a function button's background and label colour from the pressed flag, and by type
     * one icon (1 mute, 2 record, 3 pause). Effective mode 3 picks one set of drawables and
     * colours and any other mode the alternate set, and any other type value changes only the
     * background and label. Example: mute pressed in mode 3 gives function_button_bg_select and
     * ic_phone_night_mute_forbid.
     */
    public void updateButtonStyle(View button, TextView label, boolean isPressed, int type) {
        if (DayNightHelper.getInstance().getEffectiveMode() == 3) {
            button.setBackground(
                    isPressed ? ContextCompat.getDrawable(getContext(),
                            R.drawable.function_button_bg_select)
                            : ContextCompat.getDrawable(getContext(),
                                    R.drawable.ripple_active_call_function_button_bg));
            label.setTextColor(isPressed
                    ? ContextCompat.getColor(getContext(),
                    R.color.active_call_function_btn_select_text_color)
                    : ContextCompat.getColor(getContext(),
                            R.color.tel_text_color));
            if (type == 1) {
                muteImage.setBackground(
                        isPressed ? ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_phone_night_mute_forbid)
                                : ContextCompat.getDrawable(getContext(),
                                        R.drawable.ic_phone_night_mute));
            } else if (type == 2) {
                tapeImage.setBackground(
                        isPressed ? ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_phone_night_select_record)
                                : ContextCompat.getDrawable(getContext(),
                                        R.drawable.ic_phone_night_record));
            } else if (type == 3) {
                hangOnImage.setBackground(
                        isPressed ? ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_phone_night_pause_forbid)
                                : ContextCompat.getDrawable(getContext(),
                                        R.drawable.ic_phone_night_pause));
            }
        } else {
            button.setBackground(
                    isPressed ? ContextCompat.getDrawable(getContext(),
                            R.drawable.function_button_bg_select)
                            : ContextCompat.getDrawable(getContext(),
                                    R.drawable.ripple_active_call_function_button_bg2));
            label.setTextColor(isPressed
                    ? ContextCompat.getColor(getContext(),
                    R.color.pager_title_select_dark_text_color)
                    : ContextCompat.getColor(getContext(),
                            R.color.pager_title_unselect_text_color));
            if (type == 1) {
                muteImage.setBackground(
                        isPressed ? ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_phone_mute_forbid)
                                : ContextCompat.getDrawable(getContext(),
                                        R.drawable.ic_phone_mute));
            } else if (type == 2) {
                tapeImage.setBackground(
                        isPressed ? ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_phone_select_record)
                                : ContextCompat.getDrawable(getContext(),
                                        R.drawable.ic_phone_record));
            } else if (type == 3) {
                hangOnImage.setBackground(
                        isPressed ? ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_phone_pause_forbid)
                                : ContextCompat.getDrawable(getContext(),
                                        R.drawable.ic_phone_pause));
            }
        }

    }

    /**
     * Prefers route 2 whenever it is supported and not already active, and falls back to route 8
     * only when route 2 is unsupported. Example: mask 10 with route 8 active switches to 2, mask 8
     * sets 8, and mask 10 with route 2 active does nothing. It returns early before onStart
     * assigns the manager.
     */
    public void syncAudioRoute() {
        if (callManager == null) {
            return;
        }
        // route bits: 2 = bluetooth, 8 = speaker
        int mask = callManager.getSupportedRouteMask();
        boolean btSupported = (mask & 2) != 0;
        boolean speakerSupported = (mask & 8) != 0;
        boolean btOn = callManager.getAudioRoute() == 2;

        if (btSupported && !btOn) {
            callManager.setAudioRoute(2);
        } else if (!btSupported && speakerSupported) {
            callManager.setAudioRoute(8);
        }
    }

    /**
     * Rebuilds the primary-call views and decides whether the elapsed-time loop runs. It always
     * cancels the loop first, so repeated calls never stack two tickers.
     */
    public void updateCalls2() {
        if (LogUtils.isTagEnabled(IncallUiBaseFragment.class.getSimpleName(), Log.DEBUG)) {
            LogUtils.debug(IncallUiBaseFragment.class.getSimpleName(),
                    "updateCalls(); Primary call: " + callManager.getPrimaryCall()
                            + "; Secondary call:" + callManager.getSecondaryCall());
        }
        mainHandler.removeCallbacks(elapsedTimeUpdater);
        TelecomCall primaryCall = callManager.getPrimaryCall();

        CharSequence activeNumber =
                removedCall == null ? null : removedCall.getNumber();
        // With no primary call but a removed call that had a number, the values last shown stay on
        // screen.
        if (primaryCall == null && !TextUtils.isEmpty(activeNumber)) {
            return;
        }
        // A primary call in state 7 leaves the views untouched.
        if (primaryCall != null && primaryCall.getState() != 7) {
            if (numberText != null) {
                // The display name wins over the formatted raw number.
                if (primaryCall.getDisplayName() != null) {
                    numberText.setText(primaryCall.getDisplayName());
                } else {
                    numberText.setText(
                            SimCardDialogHelper.formatPhoneNumber(getContext(), primaryCall.getNumber()));
                }
            }
            if (locationText != null) {
                // Location and operator are shown only as a pair; if either is null, the unknown
                // string is used instead.
                if (primaryCall.getLocation() != null && primaryCall.getOperator() != null) {
                    locationText.setText(
                            primaryCall.getLocation() + " " + primaryCall.getOperator());
                } else {
                    locationText.setText(R.string.unknown);
                }
            }
            final int state = primaryCall.getState();

            // State 0 computes callLabel and then falls through to the 1/3 path, which shows a
            // static state text. State 4 starts the ticker, whose first run redraws at once.
            // States 8 and 9 also show a static text, and unlisted states change nothing here.
            switch (state) {
                case 0:
                    callLabel = SimCardDialogHelper.getNumberTypeLabel(getContext(),
                            primaryCall.getNumber());
                    // falls through
                case 1:
                case 3:
                    mainHandler.removeCallbacks(elapsedTimeUpdater);
                    callTimeText = SimCardDialogHelper.getCallLabel(getContext(), primaryCall,
                            callLabel);
                    break;
                case 4:
                    mainHandler.post(elapsedTimeUpdater);
                    break;

                case 7:
                case 8:
                case 9:
                    mainHandler.removeCallbacks(elapsedTimeUpdater);
                    callTimeText = SimCardDialogHelper.getCallLabel(getContext(), primaryCall,
                            callLabel);
                    break;
                default:
                    break;
            }
            // The photo is replaced only when one exists; otherwise the current image stays.
            Bitmap pic = SimCardDialogHelper.getCachedContactAvatar(primaryCall);
            if (pic != null && headPicture != null) {
                headPicture.setImageBitmap(pic);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending runnables are removed so they cannot touch views after the fragment is
        // destroyed.
        mainHandler.removeCallbacks(elapsedTimeUpdater);
        mainHandler.removeCallbacks(releaseRunnable);
        pendingNumber = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // callManager is assigned here, so the listener and update code can run only after
        // onStart. The singleton is fetched again on each start.
        callManager = TelecomCallManager.getInstance(getContext());
        callManager.addCallback(callListener);
        // Draws the current state at once instead of waiting for the next callback.
        updateCalls2();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Callbacks stop while the fragment is stopped, but an already running ticker keeps
        // posting until the call leaves state 4 or onDestroy runs.
        callManager.removeCallback(callListener);
    }
}

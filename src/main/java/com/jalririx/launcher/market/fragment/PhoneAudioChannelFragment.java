/*
 * Lets the user pick which of five call audio routes is the default, showing a check mark on the
 * chosen row and saving the choice as one integer preference. onCreateView binds the views and
 * reads the stored code, using car when none is stored, to place the check mark. It then wires
 * click and focus listeners, sizes rows and icons for the screen type, subscribes to day/night
 * switch events and applies the current theme. A click goes through setDefaultCallDevice, which
 * moves the check mark and writes the preference. Focus changes restyle the row, its check icon
 * and its device icon, while refreshDayNightTheme repaints all rows, titles, icons and the back
 * button in their unfocused form.
 */
package com.jalririx.launcher.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import animation.ThemeStyler;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.view.ATScaleTextView;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;

import skin.SkinGeneralUtil;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class PhoneAudioChannelFragment extends Fragment {
    /**
     * Preference key that holds the chosen route as one of the PHONE_AUDIO_* codes below.
     */
    private static final String DEFAULT_CALL_DEVICE = "default_call_device";
    /**
     * Route codes 0 to 4. Each is stored under DEFAULT_CALL_DEVICE, picks a row in
     * updateSelectionVisibility and setDeviceIconState, and is passed on to
     * ThemeStyler.applyAudioRouteIcon. A stored value outside this range matches no case, so no
     * check mark or icon is changed for it.
     */
    private static final int PHONE_AUDIO_CAR = 0;
    private static final int PHONE_AUDIO_BLUETOOTH = 1;
    private static final int PHONE_AUDIO_WIRED = 2;
    private static final int PHONE_AUDIO_PHONE_HEADSET = 3;
    private static final int PHONE_AUDIO_PHONE = 4;
    /**
     * Value of ScreenUtil.getContextScreenType that selects the smaller icon percentage in
     * onCreateView.
     */
    private static final int SCREEN_WVGA = 1;

    /**
     * Each route has a layout row, a device icon, a title and a check icon. These public fields
     * are filled in onCreateView, so they stay null until the view has been created.
     */
    public ImageView carIcon, blueToothIcon, wiredIcon, phoneHeadsetIcon, phoneIcon;
    public SetUpRoundConstraintLayout carLayout, blueToothLayout, wiredLayout, phoneHeadsetLayout, phoneLayout;

    public ATScaleTextView titleText, carTitle, blueToothTitle, phoneHeadsetTitle, phoneTitle, wiredTitle;
    public ImageView carSelect, blueToothSelect, wiredSelect, phoneHeadsetSelect, phoneSelect;
    public ImageView backImage;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is preferred for the screen-type and window-height queries below, and the
        // application context is used when the fragment has no activity.
        Context context = getActivity();
        if (null == context) {
            context = BaseApplication.getAppContext();
        }
        View view;
        view = inflater.inflate(R.layout.fragment_phone_audio_channel_layout, container, false);

        // Reads the saved route. With no stored value the car route (0) is used.
        int defaultDevice = Constants.getAudioVideoPrefs(BaseApplication.getAppContext()).getInt(DEFAULT_CALL_DEVICE, PHONE_AUDIO_CAR);

        carIcon = view.findViewById(R.id.iv_car);
        titleText = view.findViewById(R.id.tv_title);
        blueToothIcon = view.findViewById(R.id.iv_blue_tooth);
        wiredIcon = view.findViewById(R.id.iv_wired);
        phoneHeadsetIcon = view.findViewById(R.id.iv_phone_headset);
        phoneIcon = view.findViewById(R.id.iv_phone);

        carLayout = view.findViewById(R.id.cl_car);
        blueToothLayout = view.findViewById(R.id.cl_blue_tooth);
        wiredLayout = view.findViewById(R.id.cl_wired);
        phoneHeadsetLayout = view.findViewById(R.id.cl_phone_headset);
        phoneLayout = view.findViewById(R.id.cl_phone);

        carTitle = view.findViewById(R.id.aftv_car_title);
        blueToothTitle = view.findViewById(R.id.aftv_blue_tooth_title);
        wiredTitle = view.findViewById(R.id.aftv_wired_title);
        phoneHeadsetTitle = view.findViewById(R.id.aftv_phone_headset_title);
        phoneTitle = view.findViewById(R.id.aftv_phone_title);
        ScreenUtil.setHeightByPercent(view.findViewById(R.id.ll_title_bar),requireContext(),16);

        carSelect = view.findViewById(R.id.iv_car_select);
        blueToothSelect = view.findViewById(R.id.iv_blue_tooth_select);
        wiredSelect = view.findViewById(R.id.iv_wired_select);
        phoneHeadsetSelect = view.findViewById(R.id.iv_phone_headset_select);
        phoneSelect = view.findViewById(R.id.iv_phone_select);
        // Runs only after both the check icons and the row layouts are bound, because it changes
        // the icons' visibility and reads the matching layout's hasFocus to choose the check
        // drawable.
        updateSelectionVisibility(defaultDevice);

        backImage = view.findViewById(R.id.img_back);
        // Back finishes the whole hosting activity, not just this fragment.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Listeners go on after all layouts are found. A click on any row saves that route at
        // once, with no confirm step.
        setupClickListeners();

        ScreenUtil.applyBarHeight(carLayout,requireContext());
        ScreenUtil.applyBarHeight(blueToothLayout,requireContext());
        ScreenUtil.applyBarHeight(wiredLayout,requireContext());
        ScreenUtil.applyBarHeight(phoneHeadsetLayout,requireContext());
        ScreenUtil.applyBarHeight(phoneLayout,requireContext());

        // Screen type 1 gets icons sized with percentage 5 of the window height, and every other
        // type gets 6. All five icons are given the same size in either branch.
        if (SCREEN_WVGA == ScreenUtil.getContextScreenType(context)){
            ScreenUtil.setSquareSizeByPercent(carIcon, ScreenUtil.getWindowHeight(context), 5, true);
            ScreenUtil.setSquareSizeByPercent(blueToothIcon, ScreenUtil.getWindowHeight(context), 5, true);
            ScreenUtil.setSquareSizeByPercent(wiredIcon, ScreenUtil.getWindowHeight(context), 5, true);
            ScreenUtil.setSquareSizeByPercent(phoneHeadsetIcon, ScreenUtil.getWindowHeight(context), 5, true);
            ScreenUtil.setSquareSizeByPercent(phoneIcon, ScreenUtil.getWindowHeight(context), 5, true);
        } else {
            ScreenUtil.setSquareSizeByPercent(carIcon, ScreenUtil.getWindowHeight(context), 6, true);
            ScreenUtil.setSquareSizeByPercent(blueToothIcon, ScreenUtil.getWindowHeight(context), 6, true);
            ScreenUtil.setSquareSizeByPercent(wiredIcon, ScreenUtil.getWindowHeight(context), 6, true);
            ScreenUtil.setSquareSizeByPercent(phoneHeadsetIcon, ScreenUtil.getWindowHeight(context), 6, true);
            ScreenUtil.setSquareSizeByPercent(phoneIcon, ScreenUtil.getWindowHeight(context), 6, true);
        }
        
        // Set up focus listeners for the back button and the device items
        setupFocusListeners(view);
        // The observer is tied to the fragment's own lifecycle rather than the view's. Each event
        // goes to onDayNightChanged, which filters on the payload.
        LiveEventBus.get("action_day_night_switch")
                .observe(this, action -> PhoneAudioChannelFragment.this.onDayNightChanged(action));

        // Applies the current theme once at creation, so the screen is styled before any switch
        // event arrives.
        refreshDayNightTheme();
        return view;
    }
    @Override
    public void onStop(){
        super.onStop();
    }

    /**
     * Each of the five rows saves its own route code on click, and every path ends in
     * setDefaultCallDevice.
     */
    public final void setupClickListeners() {
        carLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultCallDevice(PHONE_AUDIO_CAR);
            }
        });
        blueToothLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultCallDevice(PHONE_AUDIO_BLUETOOTH);
            }
        });
        wiredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultCallDevice(PHONE_AUDIO_WIRED);
            }
        });
        phoneHeadsetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultCallDevice(PHONE_AUDIO_PHONE_HEADSET);
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultCallDevice(PHONE_AUDIO_PHONE);
            }
        });
    }

    /**
     * Callers pass the row's focus state as selected. True shows the skin's selected drawable, and
     * false hands the icon to ThemeStyler.applyViewTheme. A null view is ignored. Visibility is
     * not touched, so an invisible check icon still has its drawable swapped.
     */
    public final void setSelectIconState(ImageView imageView, boolean selected) {
        if (imageView != null) {
            if (selected) {
                imageView.setImageDrawable(SkinGeneralUtil.getDrawable(R.drawable.icon_screen_show_mode_selected));
            } else {
                ThemeStyler.applyViewTheme(getContext(), imageView);
            }
        }
    }
    
    /**
     * Maps a route code to its device icon and passes the code and state to
     * ThemeStyler.applyAudioRouteIcon. A code outside 0 to 4 does nothing.
     */
    public final void setDeviceIconState(int device, boolean selected) {
        switch (device) {
            case PHONE_AUDIO_CAR:
                ThemeStyler.applyAudioRouteIcon(getContext(), carIcon, device, selected);
                break;
            case PHONE_AUDIO_BLUETOOTH:
                ThemeStyler.applyAudioRouteIcon(getContext(), blueToothIcon, device, selected);
                break;
            case PHONE_AUDIO_WIRED:
                ThemeStyler.applyAudioRouteIcon(getContext(), wiredIcon, device, selected);
                break;
            case PHONE_AUDIO_PHONE_HEADSET:
                ThemeStyler.applyAudioRouteIcon(getContext(), phoneHeadsetIcon, device, selected);
                break;
            case PHONE_AUDIO_PHONE:
                ThemeStyler.applyAudioRouteIcon(getContext(), phoneIcon, device, selected);
                break;
        }
    }

    /**
     * Updates the check marks first so the screen responds at once, then writes the code into the
     * audio/video preferences. Choosing the route that is already saved writes the same value
     * again.
     */
    public final void setDefaultCallDevice(int device) {
        updateSelectionVisibility(device);
        Constants.getAudioVideoPrefs(BaseApplication.getAppContext())
                .edit()
                .putInt(DEFAULT_CALL_DEVICE, device)
                .apply();
    }

    /**
     * Reacts only when the event payload equals the event name itself, and ignores any other
     * payload.
     */
    private void onDayNightChanged(Object t) {
        if (t.equals("action_day_night_switch")) {
            refreshDayNightTheme();
        }
    }

    /**
     * Re-themes the title, the five rows and their titles, the check icons and the back button,
     * then resets all five device icons to unselected. Check icons go through applyViewTheme
     * rather than setSelectIconState. A row that holds focus is also repainted in its unfocused
     * form and keeps it until its focus changes again.
     */
    public final void refreshDayNightTheme() {
        ThemeStyler.applyLeftIcon(getContext(), titleText);
        ThemeStyler.applyLeftIcon(getContext(), carLayout);
        ThemeStyler.applyLeftIcon(getContext(), blueToothLayout);
        ThemeStyler.applyLeftIcon(getContext(), wiredLayout);
        ThemeStyler.applyLeftIcon(getContext(), phoneHeadsetLayout);
        ThemeStyler.applyLeftIcon(getContext(), phoneLayout);

        ThemeStyler.applyLeftIcon(getContext(), carTitle);
        ThemeStyler.applyLeftIcon(getContext(), blueToothTitle);
        ThemeStyler.applyLeftIcon(getContext(), wiredTitle);
        ThemeStyler.applyLeftIcon(getContext(), phoneHeadsetTitle);
        ThemeStyler.applyLeftIcon(getContext(), phoneTitle);

        ThemeStyler.applyViewTheme(getContext(), carSelect);
        ThemeStyler.applyViewTheme(getContext(), blueToothSelect);
        ThemeStyler.applyViewTheme(getContext(), wiredSelect);
        ThemeStyler.applyViewTheme(getContext(), phoneHeadsetSelect);
        ThemeStyler.applyViewTheme(getContext(), phoneSelect);

        ThemeStyler.applyBackImage(getContext(), backImage);

        setDeviceIconState(PHONE_AUDIO_CAR, false);
        setDeviceIconState(PHONE_AUDIO_BLUETOOTH, false);
        setDeviceIconState(PHONE_AUDIO_WIRED, false);
        setDeviceIconState(PHONE_AUDIO_PHONE_HEADSET, false);
        setDeviceIconState(PHONE_AUDIO_PHONE, false);
    }

    /**
     * Makes exactly one check icon visible, hides the other four, then styles the visible one by
     * whether its row holds focus. For example, device 1 shows blueToothSelect, hides the rest,
     * and uses the selected drawable only if blueToothLayout has focus. Codes outside 0 to 4 leave
     * all visibility as it was.
     */
    public final void updateSelectionVisibility(int device) {
        switch (device) {
            case PHONE_AUDIO_CAR:
                phoneSelect.setVisibility(View.INVISIBLE);
                phoneHeadsetSelect.setVisibility(View.INVISIBLE);
                blueToothSelect.setVisibility(View.INVISIBLE);
                wiredSelect.setVisibility(View.INVISIBLE);
                carSelect.setVisibility(View.VISIBLE);
                setSelectIconState(carSelect,carLayout.hasFocus());
                break;
            case PHONE_AUDIO_BLUETOOTH:
                phoneSelect.setVisibility(View.INVISIBLE);
                phoneHeadsetSelect.setVisibility(View.INVISIBLE);
                blueToothSelect.setVisibility(View.VISIBLE);
                wiredSelect.setVisibility(View.INVISIBLE);
                carSelect.setVisibility(View.INVISIBLE);
                setSelectIconState(blueToothSelect,blueToothLayout.hasFocus());
                break;
            case PHONE_AUDIO_WIRED:
                phoneSelect.setVisibility(View.INVISIBLE);
                phoneHeadsetSelect.setVisibility(View.INVISIBLE);
                blueToothSelect.setVisibility(View.INVISIBLE);
                wiredSelect.setVisibility(View.VISIBLE);
                carSelect.setVisibility(View.INVISIBLE);
                setSelectIconState(wiredSelect,wiredLayout.hasFocus());
                break;
            case PHONE_AUDIO_PHONE_HEADSET:
                phoneSelect.setVisibility(View.INVISIBLE);
                phoneHeadsetSelect.setVisibility(View.VISIBLE);
                blueToothSelect.setVisibility(View.INVISIBLE);
                wiredSelect.setVisibility(View.INVISIBLE);
                carSelect.setVisibility(View.INVISIBLE);
                setSelectIconState(phoneHeadsetSelect,phoneHeadsetLayout.hasFocus());
                break;
            case PHONE_AUDIO_PHONE:
                phoneSelect.setVisibility(View.VISIBLE);
                phoneHeadsetSelect.setVisibility(View.INVISIBLE);
                blueToothSelect.setVisibility(View.INVISIBLE);
                wiredSelect.setVisibility(View.INVISIBLE);
                carSelect.setVisibility(View.INVISIBLE);
                setSelectIconState(phoneSelect,phoneLayout.hasFocus());
                break;
        }
    }

    /**
     * A focused row gets the focused_color background and focused text. An unfocused row is
     * restored through ThemeStyler.applyLeftIcon, the same call refreshDayNightTheme uses, so its
     * normal look follows the current theme. A null layout skips both branches, while the text
     * view is not checked.
     */
    public final void applyFocusStyle(SetUpRoundConstraintLayout layout, TextView item, boolean focused) {
        if (layout == null) {
            return;
        }
        
        if (focused) {
            // Apply focus style: change appearance for focused item
            layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.focused_color));
            ThemeStyler.applyTextFocus(item,true);
        } else {
            // Restore normal style
            ThemeStyler.applyLeftIcon(getContext(),layout);
            ThemeStyler.applyLeftIcon(getContext(),item);
        }
    }

    
    /**
     * Registers the back button and the five rows through UcarFocusManager. The row listener is
     * one shared instance that tells rows apart by view id, so a new row needs both a branch here
     * and its own registration below.
     */
    public final void setupFocusListeners(View view) {

        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(backImage, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Handle focus change: update UI based on focus state
                ThemeStyler.applyBackFocus(backImage, hasFocus);
            }
        });
        // Focus listener for device items
        // Apply focus style to the item, its select icon and its device icon
        View.OnFocusChangeListener deviceFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Title views are looked up from the root passed in rather than from the title
                // fields, and ids that match no branch are ignored. Each branch restyles the row,
                // its check icon and its device icon with the same focus flag.
                int id = v.getId();
                if (id == R.id.cl_car) {
                    applyFocusStyle(carLayout, (TextView)view.findViewById(R.id.aftv_car_title), hasFocus);
                    setSelectIconState(carSelect, hasFocus);
                    setDeviceIconState(PHONE_AUDIO_CAR, hasFocus);
                } else if (id == R.id.cl_blue_tooth) {
                    applyFocusStyle(blueToothLayout, (TextView)view.findViewById(R.id.aftv_blue_tooth_title), hasFocus);
                    setSelectIconState(blueToothSelect, hasFocus);
                    setDeviceIconState(PHONE_AUDIO_BLUETOOTH, hasFocus);
                } else if (id == R.id.cl_wired) {
                    applyFocusStyle(wiredLayout, (TextView)view.findViewById(R.id.aftv_wired_title), hasFocus);
                    setSelectIconState(wiredSelect, hasFocus);
                    setDeviceIconState(PHONE_AUDIO_WIRED, hasFocus);
                } else if (id == R.id.cl_phone_headset) {
                    applyFocusStyle(phoneHeadsetLayout, (TextView)view.findViewById(R.id.aftv_phone_headset_title), hasFocus);
                    setSelectIconState(phoneHeadsetSelect, hasFocus);
                    setDeviceIconState(PHONE_AUDIO_PHONE_HEADSET, hasFocus);
                } else if (id == R.id.cl_phone) {
                    applyFocusStyle(phoneLayout, (TextView)view.findViewById(R.id.aftv_phone_title), hasFocus);
                    setSelectIconState(phoneSelect, hasFocus);
                    setDeviceIconState(PHONE_AUDIO_PHONE, hasFocus);
                }
            }
        };
        
        // Set listeners for device items
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(carLayout, deviceFocusListener);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(blueToothLayout, deviceFocusListener);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(wiredLayout, deviceFocusListener);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(phoneHeadsetLayout, deviceFocusListener);
        UcarFocusManager.getInstance().setOnCommonFocusChangeListener(phoneLayout, deviceFocusListener);
    }
}

/*
 * Shows the incoming-call screen and routes its two buttons to the inherited callManager, acting
 * on whatever call is current at click time. onViewCreated calls bindViews, which looks up the
 * views, scales text and layout sizes from the window dimensions, applies the day/night palette,
 * and installs focus highlights. Day/night colors are applied once at bind time and again whenever
 * the event bus carries the switch action. A dock-focus observer moves focus to the answer button
 * when the dock loses focus and the last recorded page was the phone home page.
 */
package com.jalririx.dialer.incallui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.SizeUtils;
import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.dialer.R;
import com.jalririx.dialer.widget.DialerAnimClickImageView;

import telecom.TelecomCall;

import car.ui.FocusDrawableUtil;

import com.jeremyliao.liveeventbus.LiveEventBus;

import focus2.UcarFocusChangeListener;

import app.display2.TextSizeUtils;

public class InComingCallFragment extends IncallUiBaseFragment {
  /**
   * Assigned only in bindViews, so these buttons and the inherited view fields are null until
   * onViewCreated runs; the sizing, theming and focus methods below all depend on that order.
   */
  public DialerAnimClickImageView answerButton;
  public DialerAnimClickImageView hangUpButton;

  /**
   * Returns early only when value is true and the dock holds focus, leaving the view's current
   * padding untouched; false always resets it. Example: at density 2.0, dp2px(2.0F) gives 4 px per
   * side.
   */
  public static void applyFocusPadding(View v, boolean value) {
    if (value && DockFocusManager.getInstance().hasFocus()) {
      return;
    }
    // A focused view gets SizeUtils.dp2px(2.0F) on all four sides, and an unfocused view gets 0.
    int pad = value ? SizeUtils.dp2px(2.0F) : 0;
    v.setPadding(pad, pad, pad, pad);
  }

  /**
   * User mode 3 selects the tel_text colors and contact_default_head; every other mode value
   * selects the second set. Needs numberText, locationText and headPicture bound and an attached
   * context, which is why bindViews calls it only after the lookups.
   */
  public void applyDayNightTheme() {
    if (DayNightHelper.getInstance().getUserMode() == 3) {
      numberText.setTextColor(ContextCompat.getColor(getContext(), R.color.tel_text_color));
      locationText.setTextColor(
          ContextCompat.getColor(getContext(), R.color.tel_text_hint_color));
      headPicture.setImageDrawable(
          ContextCompat.getDrawable(getContext(), R.drawable.contact_default_head));

    } else {
      numberText.setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_text_color));
      locationText.setTextColor(
          ContextCompat.getColor(getContext(), R.color.pager_title_unselect_text_color));
      headPicture.setImageDrawable(
          ContextCompat.getDrawable(getContext(), R.drawable.contact_default_head1));
    }
  }

  /**
   * Receives the dock focus value from the LiveData observer. It acts only when focus is lost (z
   * false) and the last page name equals "phone_home_fragment", and then hands focus to the answer
   * button; any other page name is ignored.
   */
  public final void onHomeFocusChanged(boolean z) {
    if (z) {
      return;
    }
    String lastPageName = PageChangedDebounceHelper.getLastPackageName();
    boolean isMobile = "phone_home_fragment".equals(lastPageName);
    if (!isMobile) {
      return;
    }
    UcarFocusManager.requestFocus(answerButton);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    LogUtils.d("InComingCall", "InComingCallFragment: onCreate");
    super.onCreate(savedInstanceState);
    // The restored bundle is only read for logging here; nothing in this class writes that key.
    if (savedInstanceState != null) {
      String string = savedInstanceState.getString("123");
      LogUtils.d("InComingCall", "onCreate: " + string);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to parent itself;
    // attaching here would add it twice.
    return inflater.inflate(R.layout.incoming_call, parent, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtils.d("InComingCall", "onResume");
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    LogUtils.d("InComingCall", "onSaveInstanceState");
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views must be bound before observing, because LiveData delivers its current value when the
    // observer becomes active, and that call reaches answerButton. Using the view lifecycle owner
    // drops the observer when the view is destroyed, so a recreated view does not register twice.
    bindViews(view);
    DockFocusManager.getInstance()
        .getFocusLiveData()
        .observe(
            getViewLifecycleOwner(),
            ((hasFocus) -> {
              this.onHomeFocusChanged(hasFocus);
            }));
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    LogUtils.d("InComingCall", "onViewStateRestored");
  }

  public final void bindViews(View view) {
    headPicture = view.findViewById(R.id.head_picture);
    answerButton = view.findViewById(R.id.answer_btn);
    answerButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Both buttons act on the manager's current call when they are clicked, not on a call
            // captured earlier. With no active call the click only logs a warning.
            TelecomCall call = callManager.getCurrentCall();
            if (call == null) {
              LogUtils.w("InComingCall", "There is no active call to answer.");
              return;
            }

            // The call is looked up at click time, so a click after the call has ended only logs a
            // warning.
            callManager.answerCall(call);
          }
        });
    hangUpButton = view.findViewById(R.id.hang_up_btn);
    hangUpButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            TelecomCall call = callManager.getCurrentCall();
            if (call == null) {
              LogUtils.w("InComingCall", "There is no active call to end.");
              return;
            }

            // Like answering, this ends the call current at click time rather than one captured at
            // bind time.
            callManager.endCall(call);
          }
        });
    // 找到控件的id
    numberText = view.findViewById(R.id.number);
    locationText = view.findViewById(R.id.location_operator);
    int textSizeSwitchWidth;
    // Screen type 1 scales text from window width and all other types from window height. This is
    // the same test applySizes uses, so text and layout switch together.
    if (1 == ScreenUtil.getContextScreenType(getContext())) {
      textSizeSwitchWidth = ScreenUtil.getWindowWidth(getContext());
    } else {
      textSizeSwitchWidth = ScreenUtil.getWindowHeight(getContext());
    }
    TextSizeUtils.setTextSizeByRatio(
        32, textSizeSwitchWidth, numberText);
    TextSizeUtils.setTextSizeByRatio(
        24, textSizeSwitchWidth, locationText);
    // 缩放控件尺寸
    applySizes(view);
    // 焦点遮罩设置
    View.OnFocusChangeListener focusChangeListener =
        (v, hasFocus) -> {
          applyFocusPadding(v, hasFocus);
        };

    // 夜间模式切换广播监听
    LiveEventBus.get("action_day_night_switch", String.class)
        .observe(getViewLifecycleOwner(), new Observer<String>() {
          @Override
          public void onChanged(String s) {
            if (s.equals("action_day_night_switch")) {
              // 切换夜间&日间模式的字体颜色
              applyDayNightTheme();
            }
          }
        });

    // Sets the colors for the current mode now; the observer above only reacts to later switches.
    applyDayNightTheme();
    // Draws the app icon focus drawable as a foreground while focused and clears it on loss, so
    // only the focused button is highlighted.
    answerButton.setOnFocusChangeListener(new UcarFocusChangeListener() {
      @Override
      public void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
          view.setForeground(FocusDrawableUtil.getAppIconFocusDrawable());
        } else {
          view.setForeground(null);
        }
      }
    });
    hangUpButton.setOnFocusChangeListener(new UcarFocusChangeListener() {
      @Override
      public void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
          view.setForeground(FocusDrawableUtil.getAppIconFocusDrawable());
        } else {
          view.setForeground(null);
        }
      }
    });
    // Registers both buttons with the focus manager's center-key handling, alongside the click
    // listeners set above.
    UcarFocusManager.setOnCenterKetEvent(answerButton);
    UcarFocusManager.setOnCenterKetEvent(hangUpButton);
  }

  /**
   * Every size is a percentage of window height, multiplied before dividing so integer division
   * truncates only once. Example: height 720 gives head 144 by 144, the location gap 64, and both
   * buttons 180 then 64 (720*9/100 = 64 after truncation).
   */
  public final void applyDefaultSizes(View view) {
    ScreenUtil.postLayoutSize(
        headPicture,
        ScreenUtil.getWindowHeight(getContext()) * 20 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 20 / 100,
        true);

    ScreenUtil.postLayoutSize((Space) view.findViewById(R.id.picture_bottom_space),
        ScreenUtil.getWindowHeight(getContext()) * 2 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 2 / 100,
        true);

    ScreenUtil.postLayoutSize((Space) view.findViewById(R.id.number_bottom_space),
        ScreenUtil.getWindowHeight(getContext()) * 1 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 1 / 100,
        true);

    ScreenUtil.postLayoutSize((Space) view.findViewById(R.id.location_bottom_space),
        ScreenUtil.getWindowHeight(getContext()) * 9 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 9 / 100,
        true);

    ScreenUtil.postLayoutSize((Space) view.findViewById(R.id.answer_btn_right_space),
        ScreenUtil.getWindowHeight(getContext()) * 2 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 2 / 100,
        true);

    ScreenUtil.postLayoutSize(
        answerButton,
        ScreenUtil.getWindowHeight(getContext()) * 25 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 9 / 100,
        true);
    ScreenUtil.postLayoutSize(
        hangUpButton,
        ScreenUtil.getWindowHeight(getContext()) * 25 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 9 / 100,
        true);
  }

  public final void applySizes(View view) {
    // Screen type 1 takes the compact percentages; any other value takes the defaults.
    if (ScreenUtil.getContextScreenType(getContext()) == 1) {
      applyCompactSizes(view);
    } else {
      applyDefaultSizes(view);
    }
  }

  /**
   * Same views as applyDefaultSizes, but the head, the location gap and the buttons use smaller
   * percentages. Example: height 720 gives head 108, the location gap 50 (5040/100), and both
   * buttons 144 then 57 (5760/100 truncated).
   */
  public final void applyCompactSizes(View view) {
    ScreenUtil.postLayoutSize(
        headPicture,
        ScreenUtil.getWindowHeight(getContext()) * 15 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 15 / 100,
        true);

    ScreenUtil.postLayoutSize((Space) view.findViewById(R.id.picture_bottom_space),
        ScreenUtil.getWindowHeight(getContext()) * 2 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 2 / 100,
        true);

    ScreenUtil.postLayoutSize((Space) view.findViewById(R.id.number_bottom_space),
        ScreenUtil.getWindowHeight(getContext()) * 1 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 1 / 100,
        true);

    ScreenUtil.postLayoutSize((Space) view.findViewById(R.id.location_bottom_space),
        ScreenUtil.getWindowHeight(getContext()) * 7 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 7 / 100,
        true);

    ScreenUtil.postLayoutSize((Space) view.findViewById(R.id.answer_btn_right_space),
        ScreenUtil.getWindowHeight(getContext()) * 2 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 2 / 100,
        true);

    ScreenUtil.postLayoutSize(
        answerButton,
        ScreenUtil.getWindowHeight(getContext()) * 20 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 8 / 100,
        true);
    ScreenUtil.postLayoutSize(
        hangUpButton,
        ScreenUtil.getWindowHeight(getContext()) * 20 / 100,
        ScreenUtil.getWindowHeight(getContext()) * 8 / 100,
        true);
  }
}

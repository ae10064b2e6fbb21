/*
 * A settings screen that lets the user pick one of three card styles, numbered 0, 1 and 2.
 * initViews finds the views, hides the first option unless the screen type is 3, applies the saved
 * type and listens for day/night switches, while initData sizes the three preview images from the
 * window. Choosing a type stores it in selectedType, redraws the three check icons, saves it to
 * preferences and passes it to MapConfigManager. A click selects the matching type and then posts
 * a jump to the home card page; focus listeners highlight the focused option.
 */
package com.jalririx.launcher.settings.car.fragment;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.manager.focus.FocusAnimatorHelper;
import com.jalririx.common.manager.focus.UcarFocusManager;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.R;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;

import focus2.UcarFocusChangeListener;

import animation.ThemeStyler;

import app.ui3.BaseFragment;

import skin.SkinGeneralUtil;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class SetCardThemeFragment extends BaseFragment {

  public SetUpRoundConstraintLayout cardType1Layout;
  public SetUpRoundConstraintLayout cardType2Layout;
  public SetUpRoundConstraintLayout cardType3Layout;
  public TextView cardType1Text;
  public TextView cardType2Text;
  public TextView cardType3Text;
  public ImageView cardType1Image;
  public ImageView cardType2Image;
  public ImageView cardType3Image;

  public ImageView cardType1SelectedImage;
  public ImageView cardType2SelectedImage;
  public ImageView cardType3SelectedImage;

  /**
   * Changed only through selectCardType, and read again after a day/night switch so the current
   * choice can be redrawn with the new icons.
   */
  public int selectedType = 0;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_set_card_theme;
  }

  @Override
  public void initViews(View view) {
    // 初始化控件
    cardType1Layout = view.findViewById(R.id.layout_card_type1);
    cardType1Image = view.findViewById(R.id.img_type1);
    cardType1Text = view.findViewById(R.id.tv_card_type1);
    cardType1SelectedImage = view.findViewById(R.id.img_card_type1_selected);

    cardType2Layout = view.findViewById(R.id.layout_card_type2);
    cardType2Image = view.findViewById(R.id.img_type2);
    cardType2Text = view.findViewById(R.id.tv_card_type2);
    cardType2SelectedImage = view.findViewById(R.id.img_card_type2_selected);

    cardType3Layout = view.findViewById(R.id.layout_card_type3);
    cardType3Image = view.findViewById(R.id.img_type3);
    cardType3Text = view.findViewById(R.id.tv_card_type3);
    cardType3SelectedImage = view.findViewById(R.id.img_card_type3_selected);

    // 加载上次保存的状态
    int savedType = SharedPreferenceUtils.getCardType(getContext());
    // The first option is shown only for screen type 3 and is GONE otherwise, yet a saved type of
    // 0 is still applied below and its icon set.
    if (ScreenUtil.getContextScreenType(getContext()) != 3) {
      cardType1Layout.setVisibility(View.GONE);
    } else {
      cardType1Layout.setVisibility(View.VISIBLE);
    }
    selectCardType(savedType);
    // The observer is bound to the view lifecycle owner, so it stops receiving events once the
    // fragment's view is destroyed.
    LiveEventBus.get("action_day_night_switch")
        .observe(
            getViewLifecycleOwner(),
            event -> {
              handleDayNightSwitch(event);
            });
    refreshThemeViews();
  }

  private void handleDayNightSwitch(Object event) {
    // The payload must equal the event name itself; any other payload is ignored.
    if (event.equals("action_day_night_switch")) {
      refreshThemeViews();
      // Uses applyCardType because selectedType already holds the choice; this redraws the icons
      // for the new mode and also saves the type again.
      applyCardType(selectedType);
    }
  }

  @Override
  public void initListeners(View view) {
    // 设置点击监听
    cardType1Layout.setOnClickListener(this);
    cardType2Layout.setOnClickListener(this);
    cardType3Layout.setOnClickListener(this);
  }

  @Override
  public void initData(View view) {
    // The same screen-type test is repeated below, so type 1 always pairs three-fifths of the
    // width with the 16 percent factor.
    boolean isVerticalOrientation = ScreenUtil.getContextScreenType(getContext()) == 1;
    View layout1 = cardType1Layout;
    ScreenUtil.applyBarHeight(layout1, getContext());
    View layout2 = cardType2Layout;
    ScreenUtil.applyBarHeight(layout2, getContext());
    View layout3 = cardType3Layout;
    ScreenUtil.applyBarHeight(layout3, getContext());
    // With screen type 1 and a window width of 1000, height is 1000*3/5 = 600, then 600*16/100 =
    // 96; otherwise a window height of 720 gives 720*14/100 = 100, since integer division drops
    // the .8.
    int height = 0;
    if (ScreenUtil.getContextScreenType(getContext()) == 1) {
      height = ScreenUtil.getWindowWidth(getContext()) * 3 / 5;
    } else {
      height = ScreenUtil.getWindowHeight(getContext());
    }
    if (isVerticalOrientation) {
      height = height * 16 / 100;
    } else {
      height = height * 14 / 100;
    }
    // All three previews get the same computed height.
    ScreenUtil.resetLayoutParams(cardType1Image, height, 255, 85, true);
    ScreenUtil.resetLayoutParams(cardType2Image, height, 255, 85, true);
    ScreenUtil.resetLayoutParams(cardType3Image, height, 255, 85, true);
  }

  @Override
  public void initFocus(View view) {
    // One listener serves all three options: focus gains scale the view by 1.02 and paint the
    // focused color, and losing focus lets ThemeStyler restore the background for the current
    // theme.
    UcarFocusChangeListener listener =
        new UcarFocusChangeListener() {
          @Override
          public void onFocusChanged(View view, boolean haveFocus) {
            FocusAnimatorHelper.animateFocusScale(view, haveFocus, 1.02f);
            if (haveFocus) {
              view.setBackgroundColor(
                  BaseApplication.getAppContext().getColor(R.color.focused_color));
            } else {
              ThemeStyler.applyBackgroundColor(SetCardThemeFragment.this.getContext(), view);
            }
          }
        };

    cardType1Layout.setOnFocusChangeListener(listener);
    cardType2Layout.setOnFocusChangeListener(listener);
    cardType3Layout.setOnFocusChangeListener(listener);
    // The first two options get their center-key handling from UcarFocusManager, while the third
    // gets its own key listener below.
    UcarFocusManager.setOnCenterKetEvent(cardType1Layout);
    UcarFocusManager.setOnCenterKetEvent(cardType2Layout);
    cardType3Layout.setOnKeyListener(
        new View.OnKeyListener() {
          @Override
          public boolean onKey(View view, int keyCode, KeyEvent event) {
            switch (keyCode) {
              // Right and down are consumed with a shake, so focus cannot move off the third
              // option in those directions.
              case KeyEvent.KEYCODE_DPAD_RIGHT:
                FocusAnimatorHelper.shakeView(view, FocusAnimatorHelper.Direction.RIGHT);
                return true; // 拦截右键
              case KeyEvent.KEYCODE_DPAD_CENTER:
                // Center returns true on both press and release, so exactly one click happens, on
                // release.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                  view.performClick();
                }
                return true;
              case KeyEvent.KEYCODE_DPAD_DOWN:
                FocusAnimatorHelper.shakeView(view, FocusAnimatorHelper.Direction.DOWN);
                return true; // 拦截向下键
              default:
                return false;
            }
          }
        });
  }

  /**
   * If currentType equals selectedType the blue focus icon is returned; otherwise a disabled icon
   * picked by the mode flag. For type 1, the second option gets the blue icon and the other two
   * get disabled ones.
   */
  public final Drawable pickCardIcon(int selectedType, int currentType, boolean isDayOrNight) {
    if (selectedType == currentType) {
      return SkinGeneralUtil.getDrawable(R.drawable.card_theme_setting_blue_focus);
    }
    return isDayOrNight
        ? SkinGeneralUtil.getDrawable(R.drawable.select_disable)
        : SkinGeneralUtil.getDrawable(R.drawable.select_disable1);
  }

  public final void applyCardType(int type) {
    // A user mode of 3 chooses select_disable; any other mode chooses select_disable1.
    boolean isDayOrNight = DayNightHelper.getInstance().getUserMode() == 3;
    cardType1SelectedImage.setImageDrawable(pickCardIcon(type, 0, isDayOrNight));
    cardType2SelectedImage.setImageDrawable(pickCardIcon(type, 1, isDayOrNight));
    cardType3SelectedImage.setImageDrawable(pickCardIcon(type, 2, isDayOrNight));
    // Every apply, including the initial one from initViews and the day/night redraw, writes the
    // type to preferences and pushes it to MapConfigManager.
    SharedPreferenceUtils.saveCardType(getContext(), type);
    MapConfigManager.getInstance().updateCardModelType(type);
  }

  public final void selectCardType(int type) {
    selectedType = type;
    applyCardType(type);
  }

  /**
   * Restyles the option layouts, labels and preview backgrounds for the current theme; the preview
   * indexes 0 to 2 match the type numbers.
   */
  public final void refreshThemeViews() {
    ThemeStyler.applyLeftIcon(getContext(), cardType1Layout);
    ThemeStyler.applyLeftIcon(getContext(), cardType2Layout);
    ThemeStyler.applyLeftIcon(getContext(), cardType3Layout);
    ThemeStyler.applyLeftIcon(getContext(), cardType1Text);
    ThemeStyler.applyLeftIcon(getContext(), cardType2Text);
    ThemeStyler.applyLeftIcon(getContext(), cardType3Text);
    ThemeStyler.applyCardBackground(getContext(), cardType1Image, 0);
    ThemeStyler.applyCardBackground(getContext(), cardType2Image, 1);
    ThemeStyler.applyCardBackground(getContext(), cardType3Image, 2);
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    int id = view.getId();
    // Set the current selected item
    if (id == R.id.layout_card_type1) {
      // An id that matches none of the three leaves the selection unchanged, but the jump below
      // still runs.
      selectCardType(0);
    } else if (id == R.id.layout_card_type2) {
      selectCardType(1);
    } else if (id == R.id.layout_card_type3) {
      selectCardType(2);
    }

    // Return to the home card page once the UI has been updated
    view.post(
        new Runnable() {
          @Override
          public void run() {
            UCarFragmentManager.getInstance();
            // The target page and the source tag are passed as plain strings.
            UCarFragmentManager.jumpTo("home_card_v2_fragment", "source_from_card_theme");
          }
        });
  }

  /**
   * Only delegates to the base class; the day/night observer is released with the view lifecycle,
   * not here.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}

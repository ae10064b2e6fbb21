/*
 * Restyles UI views for the day/night setting, which is read from DayNightHelper on every call,
 * pairing each kind of view with a night and a day colour or drawable. Some night backgrounds also
 * depend on whether SharedPreferenceUtils reports the full_transparent style. The methods that
 * dispatch on view type change only the types they test and leave other views untouched. Each
 * focus method forces a fixed highlight resource while the view is focused and, when focus is
 * lost, calls the matching theme method so the view returns to the current mode's resources.
 */
package animation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.car.view.SetUpRoundConstraintLayout;

public class ThemeStyler {

  // 用户模式为 3 时使用夜间资源

  public static void applyEmptyTextAndIcon(Context context, View view) {
    // Only this method checks the context for null; the others pass it straight to ContextCompat.
    if (context == null) return;

    if (view instanceof TextView) {
      ((TextView) view)
          .setTextColor(
              DayNightHelper.getInstance().getUserMode() == 3
                  ? ContextCompat.getColor(context, R.color.galdera_white_80)
                  : ContextCompat.getColor(context, R.color.galdera_black_80));
    } else if (view instanceof ImageView) {
      ((ImageView) view)
          .setImageDrawable(
              DayNightHelper.getInstance().getUserMode() == 3
                  ? ContextCompat.getDrawable(context, R.drawable.empty_icon)
                  : ContextCompat.getDrawable(context, R.drawable.empty_icon_light));
    }
  }

  /**
   * Checks run in order and the first matching type wins, so a TextView never reaches the later
   * branches.
   */
  public static void applyLeftIcon(Context context, View view) {
    if (view instanceof TextView) {
      applyTextColor(context, (TextView) view);
    } else if (view instanceof ImageView) {
      ((ImageView) view)
          .setImageDrawable(
              DayNightHelper.getInstance().getUserMode() == 3
                  ? ContextCompat.getDrawable(context, R.drawable.set_left_icon)
                  : ContextCompat.getDrawable(context, R.drawable.set_left_icon2));
    } else if (view instanceof SetUpRoundConstraintLayout) {
      // The layout branch sets a background colour rather than an image or text colour.
      applyBackgroundColor(context, (SetUpRoundConstraintLayout) view);
    }
  }

  /**
   * Also serves as the restore step for applyTextFocus and as the TextView branch of
   * applyLeftIcon.
   */
  public static void applyTextColor(Context context, TextView view) {
    if (view == null) return;
    view.setTextColor(
        DayNightHelper.getInstance().getUserMode() == 3
            ? ContextCompat.getColor(context, R.color.setting_text_night_color)
            : ContextCompat.getColor(context, R.color.setting_text_color));
  }

  /**
   * Three outcomes: night with full_transparent, night with any other style, and day, where the
   * style is not read at all.
   */
  public static void applyBackgroundColor(Context context, View view) {
    view.setBackgroundColor(
        DayNightHelper.getInstance().getUserMode() == 3
            ? SharedPreferenceUtils.getCurrentStyle(context).equals("full_transparent")
                ? ContextCompat.getColor(context, R.color.color_33000000)
                : ContextCompat.getColor(context, R.color.apps_list_item_bg)
            : ContextCompat.getColor(context, R.color.media_card_subtitle_color));
  }

  /**
   * The view is cast without a check, so it must be a SwitchCompat or the call throws
   * ClassCastException.
   */
  public static void applySwitchTrack(Context context, View view) {
    ((SwitchCompat) view)
        .setTrackDrawable(
            DayNightHelper.getInstance().getUserMode() == 3
                ? ContextCompat.getDrawable(context, R.drawable.switch_select_style)
                : ContextCompat.getDrawable(context, R.drawable.switch_select_style1));
    // Refreshing after swapping the track lets the new drawable pick up the switch's current
    // state, such as checked or focused.
    view.refreshDrawableState();
  }

  /**
   * Also serves as the restore step for applyScreenModeFocus and as the ImageView branch of
   * applyViewTheme.
   */
  public static void applyScreenModeIcon(Context context, ImageView view) {
    view.setImageDrawable(
        DayNightHelper.getInstance().getUserMode() == 3
            ? ContextCompat.getDrawable(context, R.drawable.icon_screen_show_mode_selected)
            : ContextCompat.getDrawable(context, R.drawable.icon_screen_show_mode_selected2));
  }

  /**
   * Sets both the image and the background, so it fully undoes the focus look applied by
   * applyBackFocus; views other than ImageView are left as they are.
   */
  public static void applyBackImage(Context context, View view) {
    if (view instanceof ImageView) {
      ((ImageView) view)
          .setImageDrawable(
              DayNightHelper.getInstance().getUserMode() == 3
                  ? ContextCompat.getDrawable(context, R.drawable.ic_settings_back_white)
                  : ContextCompat.getDrawable(context, R.drawable.ic_settings_back_back));
      // Night mode picks one of two shapes by style; day mode uses a third shape whatever the
      // style.
      view.setBackground(
          DayNightHelper.getInstance().getUserMode() == 3
              ? SharedPreferenceUtils.getCurrentStyle(context).equals("full_transparent")
                  ? ContextCompat.getDrawable(context, R.drawable.shape_img_bg2)
                  : ContextCompat.getDrawable(context, R.drawable.shape_img_bg1)
              : ContextCompat.getDrawable(context, R.drawable.shape_img_bg));
    }
  }

  /**
   * Non-ImageView views are ignored; also serves as the restore step for applyRightFocus.
   */
  public static void applyRightImage(Context context, View view) {
    if (view instanceof ImageView) {
      ((ImageView) view)
          .setImageDrawable(
              DayNightHelper.getInstance().getUserMode() == 3
                  ? ContextCompat.getDrawable(context, R.drawable.ic_right_back_white)
                  : ContextCompat.getDrawable(context, R.drawable.ic_right_light_white));
    }
  }

  /**
   * Positions 0, 1 and 2 each have their own card pair, set as the background rather than the
   * image; any other position leaves the current background unchanged.
   */
  public static void applyCardBackground(Context context, View view, int position) {
    if (view instanceof ImageView) {
      switch (position) {
        case 0:
          ((ImageView) view)
              .setBackground(
                  DayNightHelper.getInstance().getUserMode() == 3
                      ? ContextCompat.getDrawable(context, R.drawable.setting_img_card_type1)
                      : ContextCompat.getDrawable(
                          context, R.drawable.setting_img_card_type_light1));
          break;
        case 1:
          ((ImageView) view)
              .setBackground(
                  DayNightHelper.getInstance().getUserMode() == 3
                      ? ContextCompat.getDrawable(context, R.drawable.setting_img_card_type2)
                      : ContextCompat.getDrawable(
                          context, R.drawable.setting_img_card_type_light2));
          break;
        case 2:
          ((ImageView) view)
              .setBackground(
                  DayNightHelper.getInstance().getUserMode() == 3
                      ? ContextCompat.getDrawable(context, R.drawable.setting_img_card_type3)
                      : ContextCompat.getDrawable(
                          context, R.drawable.setting_img_card_type_light3));
          break;
        default:
          break;
      }
    }
  }

  public static void applyAudioRouteIcon(Context context, View view, int audioDeviceType, boolean isFocus) {
    if (view instanceof ImageView) {
      // Focus forces the night variant even in day mode, so a focused route icon always has the
      // night look.
      boolean isNight = isFocus || DayNightHelper.getInstance().getUserMode() == 3;
      // Device types 0 to 4 each map to one drawable pair from the second resource class; any
      // other type leaves the image as it was.
      switch (audioDeviceType) {
        case 0:
          ((ImageView) view)
              .setImageDrawable(
                  isNight
                      ? ContextCompat.getDrawable(
                      context, com.jalririx.dialer.R.drawable.audio_to_car)
                      : ContextCompat.getDrawable(
                      context, com.jalririx.dialer.R.drawable.audio_to_car1));
          break;
        case 1:
          ((ImageView) view)
              .setImageDrawable(
                  isNight
                      ? ContextCompat.getDrawable(
                      context, com.jalririx.dialer.R.drawable.audio_to_bluetooth1)
                      : ContextCompat.getDrawable(
                      context, com.jalririx.dialer.R.drawable.audio_to_bluetooth));
          break;
        case 2:
          ((ImageView) view)
              .setImageDrawable(
                  isNight
                      ? ContextCompat.getDrawable(context, com.jalririx.dialer.R.drawable.audio_to_wired)
                      : ContextCompat.getDrawable(context, com.jalririx.dialer.R.drawable.audio_to_wired1));
          break;
        case 3:
          ((ImageView) view)
              .setImageDrawable(
                  isNight
                      ? ContextCompat.getDrawable(context, com.jalririx.dialer.R.drawable.audio_to_phone)
                      : ContextCompat.getDrawable(context, com.jalririx.dialer.R.drawable.audio_to_phone1));
          break;
        case 4:
          ((ImageView) view)
              .setImageDrawable(
                  isNight
                      ? ContextCompat.getDrawable(
                      context, com.jalririx.dialer.R.drawable.audio_to_phone_earpiece)
                      : ContextCompat.getDrawable(
                      context, com.jalririx.dialer.R.drawable.audio_to_phone_earpiece1));
          break;
        default:
          break;
      }
    }
  }

  /**
   * A null view returns early; the context comes from the view itself, so no separate context is
   * passed.
   */
  public static void applyBackFocus(ImageView view, boolean hasFocus) {
    if (view == null) return;
    if (hasFocus) {
      // Focus replaces both background and image with fixed resources, which is why losing focus
      // calls applyBackImage to restore both.
      view.setBackground(
          ContextCompat.getDrawable(view.getContext(), R.drawable.back_image_focus_drawable));
      view.setImageDrawable(
          ContextCompat.getDrawable(view.getContext(), R.drawable.ic_settings_back_white));
    } else {
      applyBackImage(view.getContext(), view);
    }
  }

  public static void applyRightFocus(ImageView imageView, boolean hasFocus) {
    if (imageView != null) {
      if (hasFocus) {
        // Focus shows the same drawable night mode uses, whatever the current mode.
        imageView.setImageDrawable(
            ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_right_back_white));
      } else {
        applyRightImage(imageView.getContext(), imageView);
      }
    }
  }

  public static void applyScreenModeFocus(ImageView view, boolean hasFocus) {
    if (view != null) {
      if (hasFocus) {
        // While focused, the icon is the night-mode one in either mode.
        view.setImageDrawable(
            ContextCompat.getDrawable(view.getContext(), R.drawable.icon_screen_show_mode_selected));
      } else {
        applyScreenModeIcon(view.getContext(), view);
      }
    }
  }

  public static void applySwitchFocus(SwitchCompat switchItem, boolean hasFocus) {
    if (switchItem != null) {
      if (hasFocus) {
        // The focused track is a separate drawable from both mode tracks; refreshing afterwards
        // matches applySwitchTrack, which the unfocused path uses.
        switchItem.setTrackDrawable(
            ContextCompat.getDrawable(switchItem.getContext(), R.drawable.switch_focused_style));
        switchItem.refreshDrawableState();
      } else {
        applySwitchTrack(switchItem.getContext(), switchItem);
      }
    }
  }

  public static void applyTextFocus(TextView textView, boolean hasFocus) {
    if (textView != null) {
      if (hasFocus) {
        // The focused text colour is the night setting colour in either mode.
        textView.setTextColor(
            ContextCompat.getColor(textView.getContext(), R.color.setting_text_night_color));
      } else {
        applyTextColor(textView.getContext(), textView);
      }
    }
  }

  /**
   * Sets a background colour, not a text colour, and only on TextViews.
   */
  public static void applyTextBackground(Context context, View view) {
    if (view instanceof TextView) {
      ((TextView) view)
          .setBackgroundColor(
              DayNightHelper.getInstance().getUserMode() == 3
                  ? ContextCompat.getColor(context, R.color.transparent_20)
                  : ContextCompat.getColor(context, R.color.phone_car_docker_line_color));
    }
  }

  /**
   * Same image choice as applyEmptyTextAndIcon but with different text colours and no null check
   * on the context.
   */
  public static void applyEmptyIcon(Context context, View view) {
    if (view instanceof TextView) {
      ((TextView) view)
          .setTextColor(
              DayNightHelper.getInstance().getUserMode() == 3
                  ? ContextCompat.getColor(context, R.color.transparent_40)
                  : ContextCompat.getColor(context, R.color.color_66000000));
    } else if (view instanceof ImageView) {
      ((ImageView) view)
          .setImageDrawable(
              DayNightHelper.getInstance().getUserMode() == 3
                  ? ContextCompat.getDrawable(context, R.drawable.empty_icon)
                  : ContextCompat.getDrawable(context, R.drawable.empty_icon_light));
    }
  }

  public static void applyTextColor60(Context context, View view) {
    // A null view returns early, but any non-null view is cast to TextView and must be one.
    if (view == null) return;
    ((TextView) view)
        .setTextColor(
            DayNightHelper.getInstance().getUserMode() == 3
                ? ContextCompat.getColor(context, R.color.galdera_white_60)
                : ContextCompat.getColor(context, R.color.galdera_black_60));
  }

  /**
   * A SwitchCompat is a TextView, not an ImageView, so the two branches never overlap; other views
   * are ignored.
   */
  public static void applyViewTheme(Context context, View view) {
    if (view instanceof ImageView) {
      applyScreenModeIcon(context, (ImageView) view);
    } else if (view instanceof SwitchCompat) {
      applySwitchTrack(context, view);
    }
  }
}

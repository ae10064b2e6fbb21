/*
 * A checkable preference row holding a string value that reports selection changes to a
 * MultiChoiceListener, which can veto them. The constructor reads the value and a card-style flag
 * that picks one of three modes: unset, traditional, or card. Only card mode gets the drawables,
 * margins and insets that onBindViewHolder and applyLayerInset apply. Binding stores itemView,
 * which applyLayerInset and the accessibility delegate later use, so a bind must come first. A
 * click raises shouldAnimate, a veto clears it, and the next bind of a checked row plays the
 * check-mark animation once.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceViewHolder;

import device.MiuiUtils;

import miuix.view.HapticCompat;
import miuix.view.HapticFeedbackConstants;

import theme.AppContextProvider;

public class SingleChoicePreference extends BaseCheckBoxPreference implements Checkable, ContextHolder, ValueHolder {
  public Context context;
  public String value;
  public View itemView;
  /**
   * Runnable posted on checkBox to stop a started animation; onDetached removes it if still
   * pending.
   */
  public Runnable animationStopper;
  public CompoundButton checkBox;
  public MultiChoiceListener listener;
  /**
   * Set by onClick, cleared by a vetoed change or after the next checked bind uses it.
   */
  public boolean shouldAnimate;
  /**
   * A value of -1 means unset; see traditionalStyle for the other values.
   */
  public int cardStyleEnable;
  public boolean traditionalStyle;

  public SingleChoicePreference(Context context) {
    this(context, null);
  }

  public SingleChoicePreference(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.singleChoicePreferenceStyle);
  }

  public SingleChoicePreference(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public SingleChoicePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.context = context;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChoicePreference, defStyleAttr, defStyleRes);
    value = a.getString(R.styleable.ChoicePreference_android_value);

    cardStyleEnable = AppContextProvider.resolveInt(context, R.attr.preferenceCardStyleEnable, 1);
		// With the default 1 and getMiuiVersion() returning 2, this is true; with version 1 it is
		// false, so card mode applies unless the flag is -1.
		traditionalStyle = (cardStyleEnable == 2 || (MiuiUtils.getMiuiVersion() > 1 && cardStyleEnable == 1));

    a.recycle();
  }

  @Override
  public boolean isTouchAnimationEnable() {
    // Touch animation is on exactly in the two modes where onBindViewHolder leaves the card
    // drawables off.
    return isUnset()||traditionalStyle;
  }

  @Override
  public void applyLayerInset(PreferenceViewHolder holder, int inset) {
    if (traditionalStyle) {
      return;
    }
    // Casts the background to LayerDrawable, as set by onBindViewHolder in card mode. Layer 0 of
    // it, and of a layered foreground, is inset by the start margin plus inset on both sides.
    int margin = (int) context.getResources().getDimension(R.dimen.miuix_preference_item_margin_start);

    LayerDrawable background = (LayerDrawable) itemView.getBackground();
    background.setLayerInset(0, margin+inset, 0, margin+inset, 0);

    Drawable foreground = itemView.getForeground();
    if (foreground instanceof LayerDrawable) {
      LayerDrawable foreGroundLayer = (LayerDrawable) foreground;
      foreGroundLayer.setLayerInset(0, margin+inset, 0, margin+inset, 0);
    }
  }

  @Override
  public boolean callChangeListener(Object newValue) {
    // The listener decides first; a false result skips the superclass check through short-circuit
    // evaluation. Any refusal cancels the pending animation so the next bind does not play it.
    boolean result = true;
    if (listener != null) {
      result = listener.onSelectionChange(this, newValue);
    }
    result = result && super.callChangeListener(newValue);
    if (!result && shouldAnimate) {
      shouldAnimate = false;
    }
    return result;

  }

  public final boolean isUnset() {
    return -1 == cardStyleEnable;
  }

  /**
   * Presents the row as one radio button. The title and summary text, joined by a space, become
   * the content description, and the two text views are hidden from accessibility. A checked row
   * is reported as not clickable and loses ACTION_CLICK.
   */
  public final void setupAccessibility(View title, View summary) {
    ViewCompat.setAccessibilityDelegate(itemView, new AccessibilityDelegateCompat() {
      @Override
      public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setCheckable(true);
        info.setChecked(isChecked());
        StringBuilder sb = new StringBuilder();
        if (title instanceof TextView) {
          title.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
          sb.append(((TextView) title).getText());
        }
        if (summary instanceof TextView) {
          summary.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
          if (sb.length() > 0) {
            sb.append(" ");
          }
          sb.append(((TextView) summary).getText());
        }
        if (sb.length() > 0) {
          info.setContentDescription(sb.toString());
        }
        info.setClassName(RadioButton.class.getName());
        info.setClickable(!isChecked());
        if (isChecked()) {
          info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
      }
    });
  }

  public String getValue() {
    return value;
  }

  /**
   * Acts only when the button drawable is a StateListDrawable whose current state is an
   * AnimatedVectorDrawable. With isAnimation, a running animation is reset and restarted from its
   * beginning. Without it, an idle drawable is started and animationStopper is posted to stop it
   * on a later pass of the view's message queue.
   */
  public final void animateCheckButton(CompoundButton checkBox, boolean isAnimation) {
    Drawable buttonDrawable = checkBox.getButtonDrawable();
    if (buttonDrawable instanceof StateListDrawable) {
      Drawable current = buttonDrawable.getCurrent();
      AnimatedVectorDrawable animatedVectorDrawable;
      if (current instanceof AnimatedVectorDrawable) {
        animatedVectorDrawable = (AnimatedVectorDrawable) current;
        if (isAnimation) {
          if (animatedVectorDrawable.isRunning()) {
            animatedVectorDrawable.stop();
            animatedVectorDrawable.reset();
          }
          animatedVectorDrawable.start();
        } else {
          if (!animatedVectorDrawable.isRunning()) {
            animatedVectorDrawable.start();
            checkBox.post(animationStopper = () -> {
              animatedVectorDrawable.stop();
            });
          }
        }
      }
    }
  }

  public void setListener(MultiChoiceListener listener) {
    this.listener = listener;
  }

  @Override
  public void notifyChanged() {
    // The listener is told after the superclass has processed the change.
    super.notifyChanged();
    if (listener != null) {
      listener.onSelectionChanged(this);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);

    itemView = holder.itemView;
    // Card mode only; the unset and traditional modes keep the layout's own background and
    // margins.
    if (!isUnset() &&!traditionalStyle){
      Context context = getContext();

      int foregroundResId;
      // The theme is treated as light when isLightTheme is absent.
      if (AppContextProvider.resolveBoolean(getContext(), miuix.appcompat.R.attr.isLightTheme, true)) {
        foregroundResId = R.drawable.miuix_preference_single_choice_foregorund_light;
      } else {
        foregroundResId = R.drawable.miuix_preference_single_choice_foregorund_dark;
      }

      Drawable background = ResourcesCompat.getDrawable(context.getResources(),
              R.drawable.miuix_preference_single_choice_background, context.getTheme());
      Drawable foreground = ResourcesCompat.getDrawable(context.getResources(), foregroundResId, context.getTheme());

      // set background
      itemView.setBackground(background);
      itemView.setForeground(foreground);

      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
      // The top margin is zeroed and the bottom set to 12dp in pixels, e.g. density 2.75 gives
      // (int) 33.0 = 33.
      layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin,
              (int) (12 * context.getResources().getDisplayMetrics().density));
    }

    View titleView = holder.itemView.findViewById(android.R.id.title);
    if (titleView instanceof Checkable) {
      ((Checkable) titleView).setChecked(isChecked());
    }

    View summaryView = holder.itemView.findViewById(android.R.id.summary);
    if (summaryView instanceof Checkable) {
      ((Checkable) summaryView).setChecked(isChecked());
    }

    View checkBoxView = holder.itemView.findViewById(android.R.id.checkbox);
    // Animate the check mark of a checked button.
    if (checkBoxView != null && checkBoxView instanceof CompoundButton) {
      // Only a checked row animates. The flag is reset so later binds of the same row do not
      // replay the animation.
      if (isChecked()) {
        checkBox = (CompoundButton) checkBoxView;
        animateCheckButton(checkBox, shouldAnimate);
        shouldAnimate = false;
      }
    }

    // The check box is hidden from accessibility so the delegate on itemView speaks for the whole
    // row.
    if (isAccessibilityEnable()) {
      if (checkBoxView != null) {
        checkBoxView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
      }
      setupAccessibility(titleView, summaryView);
    }
  }

  @Override
  public void onClick() {
    // Raised before the click is handled, so a veto in callChangeListener, if reached during it,
    // can clear it. Haptic feedback then runs only for an accepted change on a bound view.
    shouldAnimate = true;
    super.onClick();
    if (shouldAnimate && itemView != null) {
      HapticCompat.performHapticFeedbackAsync(itemView, HapticFeedbackConstants.SELECTION_FEEDBACK, HapticFeedbackConstants.FALLBACK_FEEDBACK);
    }
  }

  @Override
  public void onDetached() {
    super.onDetached();
    if (checkBox != null) {
      // The pending stopper is dropped so it cannot run on a detached button, and both references
      // are released.
      checkBox.removeCallbacks(animationStopper);
      checkBox = null;
    }
    animationStopper = null;
  }

  @Override
  public void setChecked(boolean checked) {
    super.setChecked(checked);
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public void toggle() {
    // Flips the state through setChecked, so the superclass handles both directions of the change.
    setChecked(!isChecked());
  }
}

/*
 * A dialog fragment that inflates the layout passed to its constructor, sizes the content panel to
 * half the screen width, and fills the title, content and button texts from public fields. Cancel
 * and commit taps are reported to an optional listener, and then the dialog is dismissed. The
 * setters return this for chaining and must be called before the view is created, because
 * initViews reads the fields only once.
 */
package com.jalririx.common.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalririx.common.R;
import com.jalririx.common.utils.LogUtils;

public class DefaultDialogFragment extends DialogFragment implements View.OnClickListener {
  public String title;
  public String content;
  public String cancelText;
  public String commitText;
  public DialogInterface.OnClickListener clickListener;
  /**
   * Always 0.5, because every constructor passes through the layout-id constructor.
   */
  public final float widthRatio;

  public DefaultDialogFragment() {
    this(R.layout.fragment_dialog_common);
  }

  public DefaultDialogFragment(int contentLayoutId) {
    // The base class inflates this layout in its default onCreateView, which the override below
    // relies on.
    super(contentLayoutId);
    widthRatio = 0.5f;
  }

  public final void initViews(View rootView) {
    View dialogView = rootView.findViewById(R.id.ll_content_view);
    // phone设配的宽度
    DisplayMetrics dm = getResources().getDisplayMetrics();
    ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
    // For example, a 1920-pixel-wide display gives a 960-pixel panel.
    layoutParams.width = (int) (dm.widthPixels * 0.5f);
    dialogView.setLayoutParams(dialogView.getLayoutParams());

    TextView titleView = rootView.findViewById(R.id.tv_title);
    TextView contentView = rootView.findViewById(R.id.tv_content);
    TextView cancelView = rootView.findViewById(R.id.tv_cancel);
    TextView commitView = rootView.findViewById(R.id.tv_commit);

    // A null title keeps the layout's text, and empty or null button texts keep the layout
    // defaults.
    if (title != null) {
      titleView.setText(title);
    }
    if (contentView != null) {
      contentView.setText(content);
    }
    commitView.setOnClickListener(this);
    cancelView.setOnClickListener(this);

    if (!TextUtils.isEmpty(commitText)) {
      commitView.setText(commitText);
    }
    if (!TextUtils.isEmpty(cancelText)) {
      cancelView.setText(cancelText);
    }
  }

  public DefaultDialogFragment setContent(String content) {
    this.content = content;
    return this;
  }

  public DefaultDialogFragment setClickListener(DialogInterface.OnClickListener clickListener) {
    this.clickListener = clickListener;
    return this;
  }

  public DefaultDialogFragment setTitle(String title) {
    this.title = title;
    return this;
  }

  @Override
  public void onClick(View v) {
    // The listener receives BUTTON_NEGATIVE for cancel or BUTTON_POSITIVE for commit before
    // dismiss, so getDialog() is still the shown dialog; other ids are ignored.
    if (v.getId() == R.id.tv_cancel) {
      if (clickListener != null) {
        clickListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
      }
      this.dismiss();
      return;
    }
    if (v.getId() == R.id.tv_commit) {
      if (clickListener != null) {
        clickListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
      }
      this.dismiss();
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    return new Dialog(requireContext(), R.style.DialogActivity);
  }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d("DefaultDialogFragment", "onCreateView");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs on each view creation, so field changes made after this show only once the view is
    // recreated.
    this.initViews(view);
  }
}

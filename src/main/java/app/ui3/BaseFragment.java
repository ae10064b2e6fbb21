/*
 * Base fragment whose onCreateView inflates getLayoutId and then calls the subclass hooks in a
 * fixed order: views, data, listeners, focus. This order lets data and listener setup use the
 * views found in initViews. On attach it opens a private preferences file. It also offers a shared
 * focus listener that styles ImageViews, a helper that shows a notice dialog, and a click handler
 * that finishes the activity when the back image is tapped.
 */
package app.ui3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.launcher.R;

import animation.ThemeStyler;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public SharedPreferences prefs;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // prefs stays null until onAttach, so field initializers and constructors cannot use it.
        prefs = context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
    }

    /**
     * One shared instance lets subclasses attach the same listener to many views.
     */
    public final View.OnFocusChangeListener listener =
            (v, hasFocus) -> BaseFragment.handleFocusChange(v, hasFocus);

    public static void handleFocusChange(View view, boolean hasFocus) {
        // Gaining focus while the dock holds focus is ignored; losing focus always restyles the
        // view.
        if (hasFocus && DockFocusManager.getInstance().hasFocus()) {
            return;
        }

        // Only ImageViews are styled; any other view is left unchanged.
        if (view instanceof ImageView) {
            ThemeStyler.applyBackFocus((ImageView) view, hasFocus);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(getLayoutId(), container, false);
        initViews(root);
        initData(root);
        initListeners(root);
        initFocus(root);
        return root;
    }

    public abstract void initData(View root);

    public abstract void initFocus(View root);

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void initListeners(View view);

    /**
     * Shows a notice with a title and a text (the settings pages' reminders); the dialog closes
     * on its confirm button.
     */
    public void start(String title, String message) {
        ui.widget.UpdateAppDialog dialog = new ui.widget.UpdateAppDialog(requireContext(), R.style.UpdateAppDialog);
        dialog.setListener(dialog::dismiss);
        // The first show() runs the dialog's onCreate, so the text setters come after it.
        dialog.show();
        dialog.setTitleText(title);
        dialog.setContentText(message);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only img_back is handled here; a subclass that overrides onClick loses this unless it
        // calls super.
        if (vId == R.id.img_back) {
            requireActivity().finish();
        }
    }
}

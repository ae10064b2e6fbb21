package callback;

import androidx.fragment.app.Fragment;

/**
 * Host of the car settings list (SettingsFragment) as its rows see it: opens a picker page over
 * the list, shows the list again once the page is gone, and shows a short notice dialog.
 */
public interface SettingsCallback {
    void showProgressDialog(String titleText, String hintText);

    void openSubFragment(Fragment fragment);

    void onSubFragmentPopped();
}

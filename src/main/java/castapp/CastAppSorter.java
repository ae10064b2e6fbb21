package castapp;

import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;

import com.jalririx.launcher.settings.phone.preference.UCarAppItemPreference;

/**
 * Carries out the drag moves of the cast-app list: a move inside a category swaps the two orders,
 * a move onto a row of the other category (added / experience) moves the app there. Every new
 * order is kept in sortPrefs under the app's label.
 */
public class CastAppSorter {
    public interface OnCastAppChangeListener {
        void onOrderChanged();

        void onCategoryChanged(boolean isExperienceApp, UCarAppItemPreference appItemPreference);
    }

    public final PreferenceGroupAdapter adapter;
    public final PreferenceGroup addedCategory;
    public final PreferenceGroup experienceCategory;
    public final SharedPreferences sortPrefs;
    public OnCastAppChangeListener listener;
    public int dragState = 0;

    public CastAppSorter(PreferenceGroupAdapter adapter, PreferenceGroup addedCategory,
                         PreferenceGroup experienceCategory, SharedPreferences sortPrefs) {
        this.adapter = adapter;
        this.addedCategory = addedCategory;
        this.experienceCategory = experienceCategory;
        this.sortPrefs = sortPrefs;
    }

    public void setOnCastAppChangeListener(OnCastAppChangeListener listener) {
        this.listener = listener;
    }

    public void setDragState(int state) {
        dragState = state;
    }

    public void moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= adapter.getItemCount() || to >= adapter.getItemCount()) {
            return;
        }
        Preference fromPref = adapter.getItem(from);
        Preference toPref = adapter.getItem(to);
        if (!(fromPref instanceof UCarAppItemPreference) || toPref == null) {
            return;
        }
        UCarAppItemPreference item = (UCarAppItemPreference) fromPref;
        PreferenceGroup fromGroup = item.getParent();
        PreferenceGroup toGroup = toPref instanceof PreferenceGroup ? (PreferenceGroup) toPref : toPref.getParent();
        if (fromGroup == toGroup) {
            int order = toPref.getOrder();
            saveOrder(toPref, item.getOrder());
            saveOrder(item, order);
            if (listener != null) {
                listener.onOrderChanged();
            }
        } else if (fromGroup != null && (toGroup == addedCategory || toGroup == experienceCategory)) {
            int order = toPref instanceof PreferenceGroup ? 0 : toPref.getOrder();
            fromGroup.removePreference(item);
            saveOrder(item, order);
            toGroup.addPreference(item);
            if (listener != null) {
                listener.onCategoryChanged(toGroup == experienceCategory, item);
            }
        }
    }

    public final void saveOrder(Preference preference, int order) {
        preference.setOrder(order);
        if (preference instanceof UCarAppItemPreference) {
            sortPrefs.edit().putInt(((UCarAppItemPreference) preference).getAppItem().getLabel(), order).apply();
        }
    }
}

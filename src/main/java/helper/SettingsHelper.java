package helper;

import androidx.lifecycle.MutableLiveData;

/**
 * Back requests of the car settings pages (SettingsActivity): carries the hash of the view
 * lifecycle owner whose page should close; pages observe it and pop themselves on a match.
 */
public class SettingsHelper extends MutableLiveData<Integer> {
}

/*
 * Empty abstract base class for telecom fragments.
 */
package com.jalririx.dialer;

import androidx.fragment.app.Fragment;

public abstract class TelecomBaseFragment extends Fragment {
}

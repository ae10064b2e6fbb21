/*
 * A Fragment whose onCreate only defers to its superclass.
 */
package miuix.appcompat.app;

import android.os.Bundle;

public class ContentFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

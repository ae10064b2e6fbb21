/*
 * Shows the static label text in the fragment_test1 layout's test_text view. onPause also calls
 * resetState; the other lifecycle overrides only call through to super.
 */
package com.jalririx.launcher.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalririx.launcher.R;

public class Test1Fragment extends Fragment {
    /**
     * Static, so every instance shares it. A change shows up the next time onCreateView runs.
     */
    public static String label = "Test1Fragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup viewGroup,
                             @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_test1,
                viewGroup, false);
        TextView textView = view.findViewById(R.id.test_text);
        textView.setText(label);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        resetState();
    }

    public final void resetState() {
    }
}

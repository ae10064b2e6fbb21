/*
 * Fragment-style lifecycle callbacks for a card. Only onCreateView is abstract; every other hook
 * has an empty default, so an implementer overrides just the ones it needs.
 */
package card2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public interface CardLifecycle {

	default void onCreate(Bundle savedInstanceState){}

	/**
	 * May return null; LargeCardFragment does.
	 */
	View onCreateView(LayoutInflater inflater,
	                                  ViewGroup container,
	                                  Bundle savedInstanceState);

	default void onActivityCreated(@Nullable Bundle savedInstanceState){};

	default void onConfigurationChanged(Configuration newConfig){}

	default void onResume(){}

	default void onPause(){}

	default void onStart(){}

	default void onStop(){}

}

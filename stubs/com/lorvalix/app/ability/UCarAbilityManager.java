// Stand-in for the maker's car-ability SDK manager (com.lorvalix.app.ability): keeps the registered
// listener and hands it each ability request that arrives from the head unit ("dial" or
// "navigate" with its bundle), as given by the caller of onAbilityRequest.
package com.lorvalix.app.ability;

import android.content.Context;
import android.os.Bundle;

public class UCarAbilityManager {
    private static final UCarAbilityManager instance = new UCarAbilityManager();
    private UCarAbilityListener listener;

    public static UCarAbilityManager getInstance() {
        return instance;
    }

    public void registerListener(Context context, UCarAbilityListener listener) {
        this.listener = listener;
    }

    /**
     * An ability request from the head unit.
     */
    public void onAbilityRequest(String ability, Bundle params) {
        UCarAbilityListener l = listener;
        if (l == null) {
            return;
        }
        if ("dial".equals(ability)) {
            l.dial(params);
        } else if ("navigate".equals(ability)) {
            l.navigate(params);
        }
    }
}

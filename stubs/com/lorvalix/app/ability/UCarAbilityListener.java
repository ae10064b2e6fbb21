// Stand-in for the maker's car-ability SDK listener (com.lorvalix.app.ability): the head unit asks
// the phone to dial a number or to navigate to a place.
package com.lorvalix.app.ability;

import android.os.Bundle;

public interface UCarAbilityListener {
    void dial(Bundle params);

    void navigate(Bundle params);
}

/*
 * Declares one remote call, addressed by a path annotation, that sends a MiotSwitchEntity and
 * returns a tj.o_2 of it.
 */
package zalmeno;

import app.model.MiotSwitchEntity;
import nr.o_2;

public interface MiotAuthApi {

    @o_2("/voiceassistant/miotauth/status")
    tj.o_2<MiotSwitchEntity> queryMiotAuthStatus(@nr.a_2 MiotSwitchEntity miotEntity);

}

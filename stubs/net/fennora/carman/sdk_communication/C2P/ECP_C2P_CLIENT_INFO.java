// Stand-in for the partner head unit SDK (net.fennora.carman): the head unit's identity sent when it
// connects; reply() acknowledges it to the car.
package net.fennora.carman.sdk_communication.C2P;

public class ECP_C2P_CLIENT_INFO {
    private final String huid;
    private final String uuid;
    private final String huName;
    private boolean replied;

    public ECP_C2P_CLIENT_INFO(String huid, String uuid, String huName) {
        this.huid = huid;
        this.uuid = uuid;
        this.huName = huName;
    }

    public String getHUID() {
        return huid;
    }

    public String getUUID() {
        return uuid;
    }

    public String getHUName() {
        return huName;
    }

    public void reply() {
        replied = true;
    }

    public boolean isReplied() {
        return replied;
    }
}

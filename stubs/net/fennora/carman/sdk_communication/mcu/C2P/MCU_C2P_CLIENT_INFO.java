// Stand-in for the partner head unit SDK (net.fennora.carman): the car MCU's client information request.
package net.fennora.carman.sdk_communication.mcu.C2P;

public class MCU_C2P_CLIENT_INFO {
}

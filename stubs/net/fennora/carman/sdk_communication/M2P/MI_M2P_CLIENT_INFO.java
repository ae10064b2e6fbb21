// Stand-in for the partner head unit SDK (net.fennora.carman): the car MCU's client information.
package net.fennora.carman.sdk_communication.M2P;

public class MI_M2P_CLIENT_INFO {
}

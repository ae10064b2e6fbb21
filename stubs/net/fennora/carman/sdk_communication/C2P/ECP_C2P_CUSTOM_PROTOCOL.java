// Stand-in for the partner head unit SDK (net.fennora.carman): a custom-protocol frame from the car.
package net.fennora.carman.sdk_communication.C2P;

public class ECP_C2P_CUSTOM_PROTOCOL {
}

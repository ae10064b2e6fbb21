// Stand-in for the partner head unit SDK's list of the standard app pages the car can switch to
// (net.fennora.carman.sdk_communication.C2P); ECP_C2P_SWITCH_TO_APP_PAGE implements it and uses none
// of its values by name.
package net.fennora.carman.sdk_communication.C2P;

public interface ECP_C2P_STANDARD_PAGES {
}

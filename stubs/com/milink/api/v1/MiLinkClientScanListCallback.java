// Stands in for the vendor's screen-projection client (MiLink): the callback of a scan for
// projection targets.
package com.milink.api.v1;

public interface MiLinkClientScanListCallback {
}

package nearby.scan;

/**
 * Readable names of the results the nearby service gives for a scan config; DiscoveryClient
 * itself answers -10 when the service is not there or the call failed.
 */
public class ScanErrorMessages {
    public static String getScanErrorMessage(int code) {
        switch (code) {
            case 0:
                return "SUCCESS";
            case -10:
                return "SERVICE_UNAVAILABLE";
            default:
                return "ERROR_" + code;
        }
    }
}

// Stand-in for the speech SDK's error listener of a request engine.
package callbacks;

import result.ResultCode;

public interface DownloadCapability {
    void onError(ResultCode error);
}

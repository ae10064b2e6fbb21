package callback;

import java.util.List;

/**
 * Result of recognising the addresses on a screenshot.
 */
public interface AddressListCallback {
    void onSuccess(List<String> addresses);

    void onFailure(Exception e);
}

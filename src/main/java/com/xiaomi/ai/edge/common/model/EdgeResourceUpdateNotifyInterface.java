/*
 * Callback invoked with a list of resource strings when resources are updated.
 */
package com.xiaomi.ai.edge.common.model;

import java.util.List;

public interface EdgeResourceUpdateNotifyInterface {

    void onResourceUpdated(List<String> resources);
}

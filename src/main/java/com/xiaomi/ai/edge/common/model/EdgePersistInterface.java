/*
 * Contract for exporting a domain's state as an opaque object and restoring from one, reporting
 * success as a boolean.
 */
package com.xiaomi.ai.edge.common.model;

public interface EdgePersistInterface {

    Object obtainPersistData();

    boolean restoreFromPersistData(Object object);

}

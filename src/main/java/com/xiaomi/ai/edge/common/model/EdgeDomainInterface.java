/*
 * Deprecated aggregate that combines init, the deprecated answer contract and persistence in one
 * type.
 */
package com.xiaomi.ai.edge.common.model;

@Deprecated
public interface EdgeDomainInterface extends
        EdgeInitInterface,
        EdgeAnswerInterface,
        EdgePersistInterface {

}

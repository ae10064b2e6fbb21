/*
 * Declares an empty final class with no members or behavior.
 */
package com.xiaomi.ai.android.rpcclient.core;

public final class RpcClientUtils {
}

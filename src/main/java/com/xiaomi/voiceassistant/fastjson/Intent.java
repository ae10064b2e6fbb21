package com.xiaomi.voiceassistant.fastjson;

/**
 * The "intent" object of a node (NodesItem). No code reads a field of it, so none is mapped: Gson
 * skips the JSON keys it does not know.
 */
public class Intent {
}

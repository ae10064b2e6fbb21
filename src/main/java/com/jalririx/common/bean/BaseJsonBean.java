package com.jalririx.common.bean;

import java.io.Serializable;

/**
 * Base of the beans read from the config server's JSON with Gson.
 */
public class BaseJsonBean implements Serializable {
}

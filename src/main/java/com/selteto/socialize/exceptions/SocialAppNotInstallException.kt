/*
 * Throwable whose message is exactly the msg string given at construction.
 */
package com.selteto.socialize.exceptions

class SocialAppNotInstallException(val msg: String) : Throwable() {

    override val message: String?
        get() = msg

}

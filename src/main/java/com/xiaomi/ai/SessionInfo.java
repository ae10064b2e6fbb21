/*
 * Mutable session settings: token, device ID and name, timeout and enabled flag, all public
 * fields.
 */
package com.xiaomi.ai;

public class SessionInfo
{
    public String token;

    public String deviceId;
    /**
     * Has no setter; only direct field access sets it.
     */
    public String deviceName;
    
    public int timeout;
    
    public boolean enabled = false;

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

}

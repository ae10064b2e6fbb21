/*
 * Engine error that also records whether it is local and whether it came from TTS.
 */
package com.xiaomi.ai;

import result.ResultCode;

public class SpeechError
        extends ResultCode
{
    public boolean isLocal = false;
    /**
     * No constructor here sets this flag, so it stays false unless a caller assigns it.
     */
    public boolean isTtsError;
    
    /**
     * Copies the code, message and detail of an existing error. isLocal stays false.
     */
    public SpeechError(ResultCode object)
    {
        super(object.getCode(), object.getLabel(), object.getDetail());
    }
    
    /**
     * Errors built from only a code and a message are marked local.
     */
    public SpeechError(int paramInt, String paramString)
    {
        this(paramInt, paramString, true);
    }
    
    public SpeechError(int paramInt, String paramString, boolean paramBoolean)
    {
        super(paramInt, paramString);
        this.isLocal = paramBoolean;
    }
    
    /**
     * Produces "SelteToSpeechError{errorCode=..., errorMsg=..., isLocal=..., isTtsError=...}". The
     * detail is not included.
     */
    @Override
    public String toString()
    {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("SelteToSpeechError{errorCode=");
        localStringBuilder.append(getCode());
        localStringBuilder.append(", errorMsg=");
        localStringBuilder.append(getLabel());
        localStringBuilder.append(", isLocal=");
        localStringBuilder.append(this.isLocal);
        localStringBuilder.append(", isTtsError=");
        localStringBuilder.append(this.isTtsError);
        localStringBuilder.append('}');
        return localStringBuilder.toString();
    }
}

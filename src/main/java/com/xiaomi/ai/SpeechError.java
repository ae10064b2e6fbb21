/*
 * Engine error that also records whether it is local and whether it came from TTS.
 */
package com.xiaomi.ai;

import error.EngineError;

public class SpeechError
        extends EngineError
{
    public boolean isLocal = false;
    /**
     * No constructor here sets this flag, so it stays false unless a caller assigns it.
     */
    public boolean isTtsError;
    
    /**
     * Copies the code, message and detail of an existing error. isLocal stays false.
     */
    public SpeechError(EngineError object)
    {
        super(object.getErrorCode(), object.getErrorMessage(), object.getDetail());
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
        localStringBuilder.append(getErrorCode());
        localStringBuilder.append(", errorMsg=");
        localStringBuilder.append(getErrorMessage());
        localStringBuilder.append(", isLocal=");
        localStringBuilder.append(this.isLocal);
        localStringBuilder.append(", isTtsError=");
        localStringBuilder.append(this.isTtsError);
        localStringBuilder.append('}');
        return localStringBuilder.toString();
    }
}

/*
 * Status tag recorded per ranked contact in match event info.
 */
package com.xiaomi.ai.domain.phonecall.provider;

public enum FilterType
{
    FILTTE_NO,
    FILTER_LOW_SCORE,
    FILTER_MISS_TAG;
}

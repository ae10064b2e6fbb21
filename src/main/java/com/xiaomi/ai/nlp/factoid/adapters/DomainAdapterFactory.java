/*
 * Maps a domain name to a new adapter instance on each call; news and soundboxnews share
 * NewsAdapter, video and mobileVideo share VideoAdapter, and any unlisted name falls through to
 * DefaultAdapter.
 */
package com.xiaomi.ai.nlp.factoid.adapters;

public class DomainAdapterFactory {

    /**
     * Matching is exact and case-sensitive, so "Weather" gets DefaultAdapter.
     */
    public static DomainAdapter getInstance(String domain) {
        DomainAdapter domainAdapter = null;
        // A String switch calls hashCode on the name, so a null domain throws NullPointerException
        // instead of reaching the default.
        switch (domain) {
            case "smartMiot":
                domainAdapter = new SmartMiotAdapter();
                break;
            case "sports":
                domainAdapter = new SportsAdapter();
                break;
            case "news":
            case "soundboxnews":
                domainAdapter = new NewsAdapter();
                break;
            case "video":
            case "mobileVideo":
                domainAdapter = new VideoAdapter();
                break;
            case "weather":
                domainAdapter = new WeatherAdapter();
                break;
            case "time":
                domainAdapter = new TimeAdapter();
                break;
            case "alarm":
                domainAdapter = new AlarmAdapter();
                break;
            case "hotel":
                domainAdapter = new HotelAdapter();
                break;
            case "lottery":
                domainAdapter = new LotteryAdapter();
                break;
            default:
                domainAdapter = new DefaultAdapter();
                break;
        }
        return domainAdapter;
    }
}

package com.jalririx.common.view.weather;

/**
 * Today's and tomorrow's weather as WeatherDataSource reads it from the weather provider.
 */
public class WeatherBean {
    private int weatherType;
    private String temperature;
    private String description;
    private String tempHigh;
    private String tempLow;
    private int aqiLevel;
    private String cityName;
    private String tomorrowDescription;
    private String tomorrowTempHigh;
    private String tomorrowTempLow;

    public void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTempHigh(String tempHigh) {
        this.tempHigh = tempHigh;
    }

    public String getHighTemp() {
        return tempHigh;
    }

    public void setTempLow(String tempLow) {
        this.tempLow = tempLow;
    }

    public String getLowTemp() {
        return tempLow;
    }

    public void setAqiLevel(int aqiLevel) {
        this.aqiLevel = aqiLevel;
    }

    public int getAirQuality() {
        return aqiLevel;
    }

    public String getWeatherText() {
        return description;
    }

    public String getCity() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setTomorrowDescription(String tomorrowDescription) {
        this.tomorrowDescription = tomorrowDescription;
    }

    public String getTomorrowWeather() {
        return tomorrowDescription;
    }

    public void setTomorrowTempHigh(String tomorrowTempHigh) {
        this.tomorrowTempHigh = tomorrowTempHigh;
    }

    public String getTomorrowHighTemp() {
        return tomorrowTempHigh;
    }

    public void setTomorrowTempLow(String tomorrowTempLow) {
        this.tomorrowTempLow = tomorrowTempLow;
    }

    public String getTomorrowLowTemp() {
        return tomorrowTempLow;
    }
}

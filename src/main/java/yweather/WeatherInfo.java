/*
 * Mutable holder for one weather report: current conditions, place, units and five daily
 * forecasts, filled by code in the same package through the protected setters. The constructor
 * starts every text field as an empty string, every number at zero and the image and address at
 * null, so a partly filled report never returns null text. The five forecast fields and the
 * forecasts list point to the same Forecast objects, so a value set on firstForecast is visible
 * through getForecasts().get(0). Setting a weather code or a forecast code also derives the icon
 * address that getImageUrl returns.
 */
package yweather;

import android.graphics.Bitmap;
import android.location.Address;

import java.util.ArrayList;
import java.util.List;

public class WeatherInfo {
    String location;
    String region;
    String country;

    String latitude;
    String longitude;

    String sunrise;
    String sunset;

    String windChill;
    String windSpeed;
    String windDirection;

    String humidity;
    String pressure;
    String visibility;

    String pubDate;
    String description;

    String windUnit;
    String distanceUnit;
    String timeZone;
    String pressureUnit;

    /**
     * Stays 0 until setWeatherCode runs, and imageUrl stays empty until then as well.
     */
    int weatherCode;
    String conditionText;

    int temperature;
    String imageUrl;
    /**
     * Filled only through setImage; nothing in this class downloads the bitmap from imageUrl.
     */
    Bitmap image;

    String temperatureUnit;

    Forecast firstForecast;
    Forecast secondForecast;
    Forecast thirdForecast;
    Forecast fourthForecast;
    Forecast fifthForecast;
    /**
     * The constructor leaves this null; only the public setAddress fills it.
     */
    Address address;
    private List<Forecast> forecasts;

    public WeatherInfo() {
        this.location = "";
        this.region = "";
        this.country = "";
        this.latitude = "";
        this.longitude = "";
        this.sunrise = "";
        this.sunset = "";
        this.windChill = "";
        this.windSpeed = "";
        this.windDirection = "";
        this.humidity = "";
        this.pressure = "";
        this.visibility = "";
        this.pubDate = "";
        this.description = "";
        this.windUnit = "";
        this.distanceUnit = "";
        this.timeZone = "";
        this.pressureUnit = "";
        this.weatherCode = 0;
        this.conditionText = "";
        this.temperature = 0;
        this.imageUrl = "";
        this.image = null;
        this.temperatureUnit = "";
        this.firstForecast = new Forecast();
        this.secondForecast = new Forecast();
        this.thirdForecast = new Forecast();
        this.fourthForecast = new Forecast();
        this.fifthForecast = new Forecast();
        this.forecasts = null;
        this.address = null;
        // The list holds the five forecast objects in order, firstForecast at index 0 through
        // fifthForecast at index 4.
        this.forecasts = new ArrayList<Forecast>();
        this.forecasts.add(this.firstForecast);
        this.forecasts.add(this.secondForecast);
        this.forecasts.add(this.thirdForecast);
        this.forecasts.add(this.fourthForecast);
        this.forecasts.add(this.fifthForecast);
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    protected void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
        // Keeps the icon address in step with the code; for example, code 26 gives an address
        // ending in "26.gif".
        this.imageUrl = "http://l.yimg.com/a/i/us/we/52/" + weatherCode + ".gif";
    }

    protected void setImage(Bitmap image) {
        this.image = image;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    public int getTemperature() {
        return this.temperature;
    }

    protected void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    protected void setWindUnit(String windUnit) {
        this.windUnit = windUnit;
    }

    public String getConditionText() {
        return this.conditionText;
    }

    protected void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes to it affect this report.
     */
    public List<Forecast> getForecasts() {
        return this.forecasts;
    }

    protected void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    protected void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    protected void setPressure(String pressure) {
        this.pressure = pressure;
    }

    protected void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    protected void setPressureUnit(String pressureUnit) {
        this.pressureUnit = pressureUnit;
    }

    protected void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    protected void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    protected void setConditionText(String conditionText) {
        this.conditionText = conditionText;
    }

    protected void setRegion(String region) {
        this.region = region;
    }

    protected void setCountry(String country) {
        this.country = country;
    }

    protected void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    protected void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    protected void setSunset(String sunset) {
        this.sunset = sunset;
    }

    protected void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    protected void setLocation(String location) {
        this.location = location;
    }

    protected void setWindChill(String windChill) {
        this.windChill = windChill;
    }

    protected void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    protected void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    /**
     * Inner class, so each Forecast needs an enclosing WeatherInfo; its fields stay null or 0
     * until their setters run.
     */
    public class Forecast {
        private Bitmap image;

        private String imageUrl;

        private String date;
        private String day;
        private int high;
        private int low;
        private int code;
        private String text;

        public Forecast() {
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        protected void setCode(int code) {
            this.code = code;
            // Applies the same icon address rule as setWeatherCode to this day's code.
            this.imageUrl = "http://l.yimg.com/a/i/us/we/52/" + code + ".gif";
        }

        protected void setImage(Bitmap image) {
            this.image = image;
        }

        protected void setDate(String date) {
            this.date = date;
        }

        protected void setDay(String day) {
            this.day = day;
        }

        protected void setHigh(int high) {
            this.high = high;
        }

        protected void setLow(int low) {
            this.low = low;
        }

        protected void setText(String text) {
            this.text = text;
        }
    }
}

/*
 * Callback receiving a loaded WeatherInfo together with a WeatherFetcher status.
 */
package yweather;

public interface WeatherListener {
    void onWeatherLoaded(WeatherInfo weatherInfo, WeatherFetcher.Status status);
}

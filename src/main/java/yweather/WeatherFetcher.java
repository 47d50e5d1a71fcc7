/*
 * Turns a latitude and longitude into a WeatherInfo for a WeatherListener. queryByLatLon builds a
 * WeatherRequest and puts it on the shared WeatherRequestQueue. Volley then calls one of two
 * callbacks, and both end in exactly one onWeatherLoaded call. On success, toWeatherInfo copies
 * the condition, location, wind, atmosphere, astronomy and up to five forecasts into a new
 * WeatherInfo. text() and number() turn absent or mistyped values into "" and 0. The singleton
 * holds no state besides itself, so callers can share it freely.
 */
package yweather;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torrilia.brusselsairportguide.utils.weather.WeatherRequest;
import com.torrilia.brusselsairportguide.utils.weather.WeatherRequestQueue;
import com.torrilia.brusselsairportguide.weather.model.Astronomy;
import com.torrilia.brusselsairportguide.weather.model.Atmosphere;
import com.torrilia.brusselsairportguide.weather.model.Condition;
import com.torrilia.brusselsairportguide.weather.model.CurrentObservation;
import com.torrilia.brusselsairportguide.weather.model.Location;
import com.torrilia.brusselsairportguide.weather.model.Weather;
import com.torrilia.brusselsairportguide.weather.model.Wind;

import java.util.List;
import java.util.Map;

/**
 * Loads the weather at a coordinate through the app's signed WeatherRequest, which Volley runs off
 * the main thread, and hands the filled WeatherInfo to the listener on the main thread.
 */
public class WeatherFetcher {

    /**
     * The outcome given to WeatherListener.onWeatherLoaded; with FAILED the WeatherInfo is null.
     */
    public enum Status {
        OK,
        FAILED
    }

    /**
     * Created on the first getInstance call and never reset.
     */
    private static WeatherFetcher instance;

    private WeatherFetcher() {
    }

    /**
     * synchronized, so two threads racing here still get the same instance.
     */
    public static synchronized WeatherFetcher getInstance() {
        if (instance == null) {
            instance = new WeatherFetcher();
        }
        return instance;
    }

    /**
     * Queues one request on the shared WeatherRequestQueue. The listener is called once, on the
     * main thread: with the weather and OK, or with null and FAILED when the request fails or the
     * answer holds no current condition.
     */
    public void queryByLatLon(Context context, double latitude, double longitude, final WeatherListener listener) {
        // The coordinates go out as decimal strings; for example 50.8503 becomes "50.8503".
        WeatherRequest<Weather> request = new WeatherRequest<Weather>(Request.Method.GET,
                String.valueOf(latitude), String.valueOf(longitude), null, null,
                new Response.Listener<Weather>() {
                    @Override
                    public void onResponse(Weather weather) {
                        // A null answer is treated like a missing observation, so this callback
                        // never dereferences null.
                        CurrentObservation observation = weather == null ? null : weather.getCurrentObservation();
                        // Without a condition there is no temperature or text to show, so the
                        // whole answer counts as FAILED rather than a partly filled OK.
                        if (observation == null || observation.getCondition() == null) {
                            Logger.logMessage("No current condition in the weather answer");
                            listener.onWeatherLoaded(null, Status.FAILED);
                            return;
                        }
                        listener.onWeatherLoaded(toWeatherInfo(weather, observation), Status.OK);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.logException(error);
                        listener.onWeatherLoaded(null, Status.FAILED);
                    }
                });
        WeatherRequestQueue.getInstance(context).addToRequestQueue(request);
    }

    private static WeatherInfo toWeatherInfo(Weather weather, CurrentObservation observation) {
        WeatherInfo info = new WeatherInfo();
        Condition condition = observation.getCondition();
        info.setConditionText(text(condition.getText()));
        // Code and temperature are boxed and may be null; skipping the setter leaves WeatherInfo's
        // own default in place instead of unboxing null.
        if (condition.getCode() != null) {
            info.setWeatherCode(condition.getCode());
        }
        if (condition.getTemperature() != null) {
            info.setTemperature(condition.getTemperature());
        }
        info.setPubDate(text(observation.getPubDate()));

        // WeatherRequest always asks for u=c, and the service answers in metric units.
        info.setTemperatureUnit("C");
        info.setDistanceUnit("km");
        info.setPressureUnit("mb");
        info.setWindUnit("km/h");

        // Each block below is optional in the answer; when a block is missing, its WeatherInfo
        // fields keep their "" defaults.
        Location location = weather.getLocation();
        if (location != null) {
            info.setLocation(text(location.getCity()));
            info.setRegion(text(location.getRegion()));
            info.setCountry(text(location.getCountry()));
            info.setLatitude(text(location.getLat()));
            info.setLongitude(text(location.getLongitude()));
            info.setTimeZone(text(location.getTimezoneId()));
        }
        Wind wind = observation.getWind();
        if (wind != null) {
            info.setWindChill(text(wind.getChill()));
            info.setWindDirection(text(wind.getDirection()));
            info.setWindSpeed(text(wind.getSpeed()));
        }
        Atmosphere atmosphere = observation.getAtmosphere();
        if (atmosphere != null) {
            info.setHumidity(text(atmosphere.getHumidity()));
            info.setVisibility(text(atmosphere.getVisibility()));
            info.setPressure(text(atmosphere.getPressure()));
        }
        Astronomy astronomy = observation.getAstronomy();
        if (astronomy != null) {
            info.setSunrise(text(astronomy.getSunrise()));
            info.setSunset(text(astronomy.getSunset()));
        }

        // Gson reads each forecast as a map whose numbers are Doubles; WeatherInfo holds five.
        List<Object> forecasts = weather.getForecasts();
        if (forecasts != null) {
            // The bound is the smaller of the two sizes; an answer with 10 forecasts fills only
            // WeatherInfo's five, and one with 3 leaves the last two untouched.
            for (int i = 0; i < forecasts.size() && i < info.getForecasts().size(); i++) {
                if (!(forecasts.get(i) instanceof Map)) {
                    continue;
                }
                Map<?, ?> answer = (Map<?, ?>) forecasts.get(i);
                WeatherInfo.Forecast forecast = info.getForecasts().get(i);
                forecast.setDay(text(answer.get("day")));
                // Gson reads 1500000000 as the Double 1.5E9, and String.valueOf would print
                // "1.5E9"; longValue() gives "1500000000". Non-numeric dates pass through text().
                forecast.setDate(answer.get("date") instanceof Number ? String.valueOf(((Number) answer.get("date")).longValue()) : text(answer.get("date")));
                forecast.setLow(number(answer.get("low")));
                forecast.setHigh(number(answer.get("high")));
                forecast.setText(text(answer.get("text")));
                // A code that is absent or not a number leaves the forecast's existing code,
                // instead of having number() overwrite it with 0.
                if (answer.get("code") instanceof Number) {
                    forecast.setCode(number(answer.get("code")));
                }
            }
        }
        return info;
    }

    /**
     * WeatherInfo's strings are "" when unset, so an absent value stays "".
     */
    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * intValue() truncates toward zero, so 11.7 becomes 11; null or a numeric string such as "12"
     * gives 0.
     */
    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}

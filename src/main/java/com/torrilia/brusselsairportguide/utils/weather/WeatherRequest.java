/*
 * Volley request that fetches weather for a latitude and longitude, signs it with OAuth and maps
 * the JSON reply onto the Weather model. Before sending, Volley calls getUrl and getHeaders, both
 * built from the coordinates stored by the constructor. It then calls parseNetworkResponse off the
 * main thread to produce the value handed to the listener, or a ParseError for the error listener.
 */
package com.torrilia.brusselsairportguide.utils.weather;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import com.torrilia.brusselsairportguide.oauth.core.OAuthConsumer;
import com.torrilia.brusselsairportguide.oauth.core.OAuthException;
import com.torrilia.brusselsairportguide.oauth.core.OAuthSigner;
import com.torrilia.brusselsairportguide.weather.model.Weather;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WeatherRequest<T> extends JsonRequest<T> {

    final String appId = "YOUR_YAHOO_APP_ID";
    final String consumerKey = "YOUR_CONSUMER_KEY";
    final String consumerSecret = "YOUR_CONSUMER_SECRET";
    /**
     * The base address can be overridden through the system property; the default applies
     * otherwise.
     */
    final String baseUrl = System.getProperty("brusselsairportguide.weather_url", "https://weather-ydn-yql.media.yahoo.com/forecastrss");
    String latitude = "";
    String longitude = "";

    public WeatherRequest(int method, String latitude, String longitude, String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The url given here is not used for sending, because getUrl returns the address built
        // from the coordinates.
        super(method, url, requestBody, listener, errorListener);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    private T parseResponse(String response) {
        JsonParser jsonParser = new JsonParser();

        JsonElement element = jsonParser.parse(response);

        Gson gson = new Gson();
        // The result is always a Weather object cast to T, so callers must create the request with
        // T as Weather or a supertype of it.
        return (T) gson.fromJson(element,Weather.class);

    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body with the charset named in the response headers and passes the cache
            // headers on to Volley's cache.
            return Response.success(parseResponse(new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers))), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public Map<String,String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();

        // sign the request with the consumer key and secret
        OAuthConsumer consumer = new OAuthConsumer(null, consumerKey, consumerSecret, null);

        consumer.setProperty("oauth_signature_method", "HMAC-SHA1");

        OAuthSigner signer = new OAuthSigner(consumer);

        try {
            // The signature covers the full address from getUrl, query included, and always uses
            // GET whatever method was given to the constructor.
            String authorization = signer.sign("GET", getUrl(), null).getAuthorizationHeader(null);
            params.put("Authorization",authorization);
        } catch (OAuthException ex) {
            throw new AuthFailureError(ex.getMessage());
        } catch (Exception e) {
            throw new AuthFailureError(e.getMessage());
        }
        params.put("Yahoo-App-Id", appId);
        params.put("Content-Type", "application/json");

        return params;
    }


    @Override public String getUrl() {
        // For example, latitude "50.9" and longitude "4.48" give the base address followed by
        // "?lat=50.9&lon=4.48&u=c&format=json"; the values are inserted without URL encoding.
        return String.format("%s?lat=%s&lon=%s&u=c&format=json", baseUrl, latitude, longitude);
    }

}

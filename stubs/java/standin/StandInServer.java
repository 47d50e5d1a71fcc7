package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the two web services the app reads, which can't be reached from these machines:
 * the weather service (WeatherRequest's and WeatherFetcher's forecastrss with lat, lon, u and
 * format=json, OAuth-signed) and the airport page whose "#localtimebar span.time" holds the local
 * time (LocalTimeFetchTask, /airport/&lt;code&gt;). Built on the JDK's own HTTP server; its data
 * (a few places and an airport-code to time-zone table) is read from standin/places.json on the
 * class path.
 */
public class StandInServer {

    private final HttpServer server;
    private final JsonObject data;

    private StandInServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes any free port.
     */
    public static StandInServer start(int port) throws IOException {
        JsonObject data;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin/places.json")) {
            if (in == null) {
                throw new IOException("standin/places.json is not on the class path");
            }
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StandInServer standIn = new StandInServer(httpServer, data);
        httpServer.createContext("/forecastrss", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                standIn.handleWeather(exchange);
            }
        });
        httpServer.createContext("/airport/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                standIn.handleAirport(exchange);
            }
        });
        httpServer.start();
        return standIn;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer standIn = start(port);
        // The server's own thread keeps the process running.
        System.out.println(standIn.getBaseUrl());
    }

    private void handleWeather(HttpExchange exchange) throws IOException {
        try {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // Only the "OAuth " prefix is checked; the signature and its parameters are never
            // verified here, whereas the real OAuth-signed service rejects a request whose
            // signature does not match.
            if (authorization == null || !authorization.startsWith("OAuth ")) {
                send(exchange, 401, "text/plain", "Missing OAuth Authorization header");
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            double lat;
            double lon;
            try {
                lat = Double.parseDouble(query.get("lat"));
                lon = Double.parseDouble(query.get("lon"));
            } catch (NullPointerException | NumberFormatException e) {
                send(exchange, 400, "text/plain", "lat and lon are required");
                return;
            }
            boolean fahrenheit = "f".equalsIgnoreCase(query.get("u"));
            // Whatever the coordinates, the answer is the nearest of the few places in the data
            // file, and a null result from an empty list is not handled. The real service
            // describes the location that was actually asked for.
            send(exchange, 200, "application/json", new Gson().toJson(weather(nearestPlace(lat, lon), fahrenheit)));
        } finally {
            exchange.close();
        }
    }

    private void handleAirport(HttpExchange exchange) throws IOException {
        try {
            String code = exchange.getRequestURI().getPath().substring("/airport/".length()).toUpperCase(Locale.US);
            JsonElement zone = data.getAsJsonObject("airports").get(code);
            if (zone == null) {
                send(exchange, 404, "text/html", "<html><body>Unknown airport</body></html>");
                return;
            }
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone(zone.getAsString()));
            String html = "<html><head><title>" + code + "</title></head><body>"
                    + "<div id=\"localtimebar\"><span class=\"time\">" + format.format(new Date()) + "</span></div>"
                    + "</body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html);
        } finally {
            exchange.close();
        }
    }

    private JsonObject nearestPlace(double lat, double lon) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            double distance = distanceKm(lat, lon, place.get("lat").getAsDouble(), place.get("long").getAsDouble());
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The answer in the shape of the app's weather/model classes; the place data is metric and is
     * converted for u=f (ºF, mph, miles, inHg).
     */
    private static JsonObject weather(JsonObject place, boolean fahrenheit) {
        JsonObject location = new JsonObject();
        for (String key : new String[]{"woeid", "city", "region", "country", "lat", "long", "timezone_id"}) {
            location.add(key, place.get(key));
        }

        JsonObject placeWind = place.getAsJsonObject("wind");
        JsonObject wind = new JsonObject();
        wind.addProperty("chill", temperature(placeWind.get("chill").getAsInt(), fahrenheit));
        wind.addProperty("direction", placeWind.get("direction").getAsLong());
        double speed = placeWind.get("speed").getAsDouble();
        wind.addProperty("speed", fahrenheit ? round1(speed * 0.621371) : speed);

        JsonObject placeAtmosphere = place.getAsJsonObject("atmosphere");
        JsonObject atmosphere = new JsonObject();
        atmosphere.addProperty("humidity", placeAtmosphere.get("humidity").getAsLong());
        double visibility = placeAtmosphere.get("visibility").getAsDouble();
        atmosphere.addProperty("visibility", fahrenheit ? round1(visibility * 0.621371) : visibility);
        double pressure = placeAtmosphere.get("pressure").getAsDouble();
        atmosphere.addProperty("pressure", fahrenheit ? Math.round(pressure * 2.953) / 100.0 : pressure);
        atmosphere.addProperty("rising", placeAtmosphere.get("rising").getAsLong());

        int celsius = place.get("temperature").getAsInt();
        JsonObject condition = new JsonObject();
        condition.add("text", place.get("text"));
        condition.add("code", place.get("code"));
        condition.addProperty("temperature", temperature(celsius, fahrenheit));

        long now = System.currentTimeMillis();
        JsonObject observation = new JsonObject();
        observation.add("wind", wind);
        observation.add("atmosphere", atmosphere);
        observation.add("astronomy", place.get("astronomy"));
        observation.add("condition", condition);
        observation.addProperty("pubDate", now / 1000);

        // Five days from today in the place's zone, each with the current condition.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone(place.get("timezone_id").getAsString()), Locale.US);
        day.setTimeInMillis(now);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.US);
        dayName.setTimeZone(day.getTimeZone());
        JsonArray forecasts = new JsonArray();
        for (int i = 0; i < 5; i++) {
            JsonObject forecast = new JsonObject();
            forecast.addProperty("day", dayName.format(day.getTime()));
            forecast.addProperty("date", day.getTimeInMillis() / 1000);
            forecast.addProperty("low", temperature(celsius - 5, fahrenheit));
            forecast.addProperty("high", temperature(celsius + 2, fahrenheit));
            forecast.add("text", place.get("text"));
            forecast.add("code", place.get("code"));
            forecasts.add(forecast);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        JsonObject weather = new JsonObject();
        weather.add("location", location);
        weather.add("current_observation", observation);
        weather.add("forecasts", forecasts);
        return weather;
    }

    private static int temperature(int celsius, boolean fahrenheit) {
        return fahrenheit ? (int) Math.round(celsius * 9 / 5.0 + 32) : celsius;
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

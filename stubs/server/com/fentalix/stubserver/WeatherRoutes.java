package com.fentalix.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in weather server: /data/cityinfo/CODE.html (forecast) and /data/sk/CODE.html (current)
 * as JSON built from stubs/data/weather/CODE.properties; a city without a data file is 404.
 */
final class WeatherRoutes implements StubServer.Route {

    private static final Pattern PATH = Pattern.compile("/data/(cityinfo|sk)/(\\w+)\\.html");
    private static final String[] CITYINFO = {"city", "temp1", "temp2", "weather", "img1", "img2", "ptime"};
    private static final String[] SK = {"city", "temp", "WD", "WS", "SD"};

    private final File data;

    WeatherRoutes(File data) {
        this.data = data;
    }

    @Override
    public boolean serve(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        Matcher m = PATH.matcher(path);
        if (!m.matches()) {
            return false;
        }
        File file = new File(data, "weather/" + m.group(2) + ".properties");
        if (!file.isFile()) {
            StubServer.send(exchange, 404, "text/plain", "no such city".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        Properties city = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            city.load(in);
        }
        StringBuilder json = new StringBuilder("{\"weatherinfo\":{\"cityid\":\"").append(m.group(2)).append('"');
        for (String key : m.group(1).equals("sk") ? SK : CITYINFO) {
            json.append(",\"").append(key).append("\":\"").append(city.getProperty(key, "")).append('"');
        }
        json.append("}}");
        StubServer.send(exchange, 200, "application/json; charset=utf-8",
                json.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }
}

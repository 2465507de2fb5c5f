// Stand-in for the Open-Meteo forecast and geocoding APIs, for local runs without network.
// Run: java stubs/OpenMeteoStub.java [port]  (JDK 17+, no build, default port 8090). Serves GET /v1/forecast
// and /v1/search with values computed from the request and today's date, and a small table of places.
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import java.time.*;
import java.util.*;

public class OpenMeteoStub {
    static final int[] CODES = {0, 0, 1, 2, 3, 3, 45, 61, 63, 80, 95};
    // id, name, latitude, longitude, country, admin1
    static final String[][] PLACES = {
        {"116996", "Saqqez", "36.24992", "46.2735", "Iran", "Kordestan"},
        {"117574", "Sanandaj", "35.31495", "46.99883", "Iran", "Kordestan"},
        {"112931", "Tehran", "35.69439", "51.42151", "Iran", "Tehran"},
        {"95446", "Erbil", "36.19257", "44.01062", "Iraq", "Erbil"},
        {"98463", "Sulaymaniyah", "35.56496", "45.4329", "Iraq", "Sulaymaniyah"},
        {"98182", "Baghdad", "33.34058", "44.40088", "Iraq", "Baghdad"},
        {"316541", "Diyarbakir", "37.91363", "40.21721", "Turkey", "Diyarbakir"},
        {"2643743", "London", "51.50853", "-0.12574", "United Kingdom", "England"},
        {"2950159", "Berlin", "52.52437", "13.41053", "Germany", "Land Berlin"},
    };

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        // Errors carry only the exception class name as reason, where the public Open-Meteo
        // service returns a readable message.
        server.createContext("/", ex -> {
            int status = 200;
            String body, path = ex.getRequestURI().getPath();
            try {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                if (path.equals("/v1/forecast")) body = forecast(q);
                else if (path.equals("/v1/search")) body = search(q);
                else { status = 404; body = "{\"error\":true}"; }
            } catch (RuntimeException e) {
                status = 400;
                body = "{\"error\":true,\"reason\":\"" + e.getClass().getSimpleName() + "\"}";
            }
            System.out.println(ex.getRequestURI() + " " + status);
            byte[] out = body.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        System.out.println("Open-Meteo stub on port " + port);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    static int pop(int code) {
        return code >= 95 ? 90 : code >= 80 ? 75 : code >= 61 ? 65 : code >= 3 ? 20 : code * 5;
    }

    static void put(Map<String, List<Object>> m, String key, Object v) {
        m.computeIfAbsent(key, k -> new ArrayList<>()).add(v);
    }

    static String obj(Map<String, List<Object>> m) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        m.forEach((k, l) -> {
            StringJoiner a = new StringJoiner(",", "[", "]");
            for (Object o : l) a.add(o instanceof String ? "\"" + o + "\"" : String.valueOf(o));
            j.add("\"" + k + "\":" + a);
        });
        return j.toString();
    }

    /**
     * Unlike the public forecast API, the timezone parameter is ignored and the offset comes from
     * longitude. The requested hourly and daily variables are ignored in favour of a fixed set,
     * and current_weather is sent whether requested or not.
     */
    static String forecast(Map<String, String> q) {
        double lat = Double.parseDouble(q.get("latitude")), lon = Double.parseDouble(q.get("longitude"));
        int off = (int) Math.round(lon / 15); // clock zone from longitude
        LocalDateTime now = LocalDateTime.now(ZoneOffset.ofHours(off));
        Map<String, List<Object>> hr = new LinkedHashMap<>(), dy = new LinkedHashMap<>();
        String current = "";
        for (int d = 0; d < Integer.parseInt(q.getOrDefault("forecast_days", "7")); d++) {
            LocalDate date = now.toLocalDate().plusDays(d);
            long e = date.toEpochDay();
            int n = date.getDayOfYear();
            double v = Math.abs(Math.sin(lat * 12.9898 + lon * 78.233 + e * 0.917) * 43758.5453) % 1;
            int dc = CODES[(int) (v * CODES.length)];
            // falls with latitude, coldest mid-January in the north
            double base = 27 - 0.4 * Math.abs(lat) - 9 * Math.signum(lat) * Math.cos(2 * Math.PI * (n - 15) / 365)
                + 2 * Math.sin(e * 1.7 + lat + lon) - (dc >= 61 ? 3 : 0);
            // sunrise/sunset: solar declination and hour angle at -0.833 degrees
            double decl = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (n + 10) / 365));
            double noon = 12 + off - lon / 15, phi = Math.toRadians(lat);
            double c = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
            double half = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, c)))) / 15, max = -99, min = 99;
            for (int h = 0; h < 24; h++) {
                double t = Math.round((base + 6 * Math.sin(2 * Math.PI * (h - noon + 3) / 24)) * 10) / 10.0;
                int code = dc >= 61 && (h < 12 || h > 17) ? 3 : dc;
                max = Math.max(max, t);
                min = Math.min(min, t);
                String time = date.atTime(h, 0).toString();
                put(hr, "time", time);
                put(hr, "temperature_2m", t);
                put(hr, "relative_humidity_2m", (int) Math.max(15, Math.min(100, 70 - t + pop(code) / 3)));
                put(hr, "precipitation_probability", pop(code));
                put(hr, "weathercode", code);
                if (d == 0 && h == now.getHour()) current = String.format(Locale.ROOT,
                    "\"current_weather\":{\"time\":\"%s\",\"temperature\":%s,\"windspeed\":%.1f,\"winddirection\":%d,\"weathercode\":%d,\"is_day\":%d},",
                    time, t, 5 + 20 * v, (int) (v * 360), code, Math.abs(h + 0.5 - noon) < half ? 1 : 0);
            }
            put(dy, "time", date.toString());
            put(dy, "weathercode", dc);
            put(dy, "temperature_2m_max", max);
            put(dy, "temperature_2m_min", min);
            put(dy, "precipitation_probability_max", pop(dc));
            put(dy, "sunrise", date.atStartOfDay().plusMinutes(Math.round((noon - half) * 60)).toString());
            put(dy, "sunset", date.atStartOfDay().plusMinutes(Math.round((noon + half) * 60)).toString());
        }
        return "{\"latitude\":" + lat + ",\"longitude\":" + lon + ",\"generationtime_ms\":0.1,\"utc_offset_seconds\":"
            + off * 3600 + ",\"timezone\":\"GMT" + (off == 0 ? "" : String.format("%+d", off)) + "\"," + current
            + "\"hourly\":" + obj(hr) + ",\"daily\":" + obj(dy) + "}";
    }

    /**
     * The language parameter is ignored and names are always English, whereas the public geocoding
     * service returns names in the requested language.
     */
    static String search(Map<String, String> q) {
        String name = q.getOrDefault("name", "").trim().toLowerCase(Locale.ROOT);
        int count = Integer.parseInt(q.getOrDefault("count", "10")), k = 0;
        StringJoiner r = new StringJoiner(",");
        for (String[] p : PLACES) if (!name.isEmpty() && p[1].toLowerCase(Locale.ROOT).contains(name) && k++ < count)
            r.add(String.format("{\"id\":%s,\"name\":\"%s\",\"latitude\":%s,\"longitude\":%s,\"country\":\"%s\",\"admin1\":\"%s\"}", (Object[]) p));
        return k == 0 ? "{\"generationtime_ms\":0.1}" : "{\"results\":[" + r + "],\"generationtime_ms\":0.1}";
    }
}

/*
 * Stand-in backend: one small HTTP server on loopback that plays the app's servers, which cannot
 * be reached from here. It serves the broadcast platform's API (live program, programs, podcasts,
 * videos, weather), the Twitter proxy and the RSS proxy from the data file backend-data.json, and
 * the sample RSS feed. The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so the
 * app's own server addresses stay as they are.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public final class StandInBackend {

    private final JsonObject data;
    private final HttpServer server;

    private StandInBackend(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = StandInBackend.class.getResourceAsStream(name)) {
            java.util.Scanner scanner = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** Starts the server on a free loopback port with the data file that ships beside it. */
    public static StandInBackend start() throws IOException {
        StandInBackend backend = new StandInBackend(new JsonParser().parse(resource("/backend-data.json")).getAsJsonObject());
        backend.server.start();
        return backend;
    }

    /** The data it answers from; a change shows in the next answer. */
    public JsonObject data() {
        return data;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points this JVM's HTTP traffic at the backend, as a proxy on loopback. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            switch (path) {
                case "/api/v1/ara": body = liveNow(query); break;
                case "/api/v1/llistaprogrames": body = programs(query); break;
                case "/api/v1/llistapodcasts": body = podcasts(query); break;
                case "/api/v1/videos": body = videos(query); break;
                case "/api/v3/weather_proxy/": body = weather(query); break;
                case "/timeline": body = timeline(query); break;
                case "/api/v1/rss_to_json": body = rssToJson(query.get("url")); break;
                case "/rss/feed.xml":
                    type = "application/rss+xml; charset=utf-8";
                    body = resource("/sample-feed.xml");
                    break;
                default: status = 404; body = error("not_found"); break;
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            body = error(e.getMessage());
        } catch (Exception e) {
            status = 502;
            body = error(e.toString());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) throw new IllegalArgumentException("missing " + name);
        return value;
    }

    private static String error(String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("response_status", reason);
        return o.toString();
    }

    private static String ok(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        o.addProperty("response_status", "ok");
        return o.toString();
    }

    private JsonObject radio(Map<String, String> query, String name) {
        JsonObject radio = data.getAsJsonObject("radio");
        String wanted = required(query, name);
        if (!wanted.equals(radio.get("id").getAsString()) && !wanted.equals(radio.get("codename").getAsString())) {
            throw new IllegalArgumentException("unknown radio " + wanted);
        }
        return radio;
    }

    private JsonObject program(int id) {
        for (JsonElement p : data.getAsJsonArray("programs")) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) return p.getAsJsonObject();
        }
        throw new IllegalArgumentException("unknown program " + id);
    }

    /** The program that the weekly schedule has on air now, in the radio's time zone. */
    private String liveNow(Map<String, String> query) {
        JsonObject radio = radio(query, "radio");
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(radio.get("timezone").getAsString()));
        for (JsonElement e : data.getAsJsonArray("schedule")) {
            JsonObject slot = e.getAsJsonObject();
            if (!slot.getAsJsonArray("days").contains(new JsonPrimitive(now.getDayOfWeek().getValue()))) continue;
            LocalTime start = LocalTime.parse(slot.get("start").getAsString());
            LocalTime end = LocalTime.parse(slot.get("end").getAsString());
            LocalTime time = now.toLocalTime();
            boolean untilMidnight = end.equals(LocalTime.MIDNIGHT);
            if (time.isBefore(start) || (!untilMidnight && !time.isBefore(end))) continue;
            JsonObject program = program(slot.get("program").getAsInt());
            ZonedDateTime startAt = now.with(start);
            ZonedDateTime endAt = untilMidnight ? now.toLocalDate().plusDays(1).atStartOfDay(now.getZone()) : now.with(end);
            JsonObject live = new JsonObject();
            live.add("programa", program.get("nom"));
            live.add("descripcio", program.get("descripcio"));
            live.add("logo_380x250", program.get("logo_programa_380x250"));
            live.add("logo_256x256", program.get("logo_programa_256x256"));
            live.add("logo_125x125", program.get("logo_programa_125x125"));
            live.add("logo_512x512", program.get("logo_programa_256x256"));
            live.add("program_cover", program.get("cover"));
            live.add("stream", radio.get("stream"));
            live.add("stream_hd", radio.get("stream_hd"));
            live.addProperty("start_ts", startAt.toEpochSecond());
            live.addProperty("end_ts", endAt.toEpochSecond());
            live.addProperty("response_status", "ok");
            return live.toString();
        }
        return error("off_air");
    }

    private String programs(Map<String, String> query) {
        radio(query, "radio");
        return ok("programs", data.getAsJsonArray("programs"));
    }

    /** A program's podcasts, newest first, at most limit of them. */
    private String podcasts(Map<String, String> query) {
        radio(query, "radio");
        int programId = Integer.parseInt(required(query, "programa"));
        int limit = Integer.parseInt(required(query, "limit"));
        JsonObject program = program(programId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("podcasts")) {
            JsonObject podcast = e.getAsJsonObject();
            if (podcast.get("program").getAsInt() != programId) continue;
            JsonObject copy = copy(podcast);
            copy.remove("program");
            copy.add("logo_programa_125x125", program.get("logo_programa_125x125"));
            copy.add("logo_programa_380x250", program.get("logo_programa_380x250"));
            found.add(copy);
        }
        found.sort((a, b) -> Integer.compare(b.get("utcdatetime").getAsInt(), a.get("utcdatetime").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject p : found.subList(0, Math.min(limit, found.size()))) list.add(p);
        return ok("podcasts", list);
    }

    /** The radio's videos that carry the tag (all of them for -1), with their ads and tags. */
    private String videos(Map<String, String> query) {
        radio(query, "radio");
        int tag = Integer.parseInt(required(query, "tag"));
        JsonArray tags = data.getAsJsonArray("tags");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject();
            JsonArray tagIds = video.getAsJsonArray("tags");
            if (tag != -1 && !tagIds.contains(new JsonPrimitive(tag))) continue;
            JsonObject copy = copy(video);
            copy.remove("tags");
            copy.remove("ads");
            copy.add("youtube_video_tags", byIds(tags, tagIds));
            copy.add("youtube_video_ads", byIds(data.getAsJsonArray("ads"), video.getAsJsonArray("ads")));
            list.add(copy);
        }
        JsonObject o = new JsonObject();
        o.add("videos", list);
        o.add("tags", tags);
        o.addProperty("response_status", "ok");
        return o.toString();
    }

    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private static JsonArray byIds(JsonArray all, JsonArray ids) {
        JsonArray found = new JsonArray();
        for (JsonElement e : all) {
            if (ids.contains(e.getAsJsonObject().get("id"))) found.add(e);
        }
        return found;
    }

    /** The city's current conditions or forecast, as the weather proxy answers them. */
    private String weather(Map<String, String> query) {
        JsonObject city = data.getAsJsonObject("weather").getAsJsonObject(required(query, "openweather_id"));
        if (city == null) throw new IllegalArgumentException("unknown city");
        JsonObject answer = city.getAsJsonObject(required(query, "request_type"));
        if (answer == null) throw new IllegalArgumentException("unknown request_type");
        return answer.toString();
    }

    /** The user's tweets, newest first, at most count of them. */
    private String timeline(Map<String, String> query) {
        String user = required(query, "screen_name");
        int count = Integer.parseInt(required(query, "count"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("tweets")) {
            if (user.equalsIgnoreCase(e.getAsJsonObject().get("user_screen_name").getAsString())) found.add(e.getAsJsonObject());
        }
        found.sort((a, b) -> Integer.compare(b.get("datetime").getAsInt(), a.get("datetime").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject t : found.subList(0, Math.min(count, found.size()))) list.add(t);
        return ok("tweets", list);
    }

    /** Fetches the RSS feed at url, through this server as the proxy, and turns its items into entries. */
    private String rssToJson(String url) throws Exception {
        if (url == null) throw new IllegalArgumentException("missing url");
        HttpURLConnection connection = (HttpURLConnection) new URL(url)
                .openConnection(new Proxy(Proxy.Type.HTTP, server.getAddress()));
        if (connection.getResponseCode() != 200) {
            throw new IOException("feed answered " + connection.getResponseCode());
        }
        Document feed;
        try (InputStream in = connection.getInputStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            feed = factory.newDocumentBuilder().parse(in);
        }
        JsonArray entries = new JsonArray();
        NodeList items = feed.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            String link = text(item, "link");
            String guid = text(item, "guid");
            String summary = text(item, "description");
            String content = textNS(item, "http://purl.org/rss/1.0/modules/content/", "encoded");
            String date = text(item, "pubDate");
            JsonObject entry = new JsonObject();
            entry.addProperty("id", guid.isEmpty() ? link : guid);
            entry.addProperty("title", text(item, "title"));
            entry.addProperty("link", link);
            entry.addProperty("summary", summary);
            entry.addProperty("body", content.isEmpty() ? summary : content);
            entry.addProperty("main_image", image(item));
            entry.addProperty("updated_ts", date.isEmpty() ? -1
                    : ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond());
            entries.add(entry);
        }
        return ok("entries", entries);
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagNameNS("*", tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private static String textNS(Element parent, String ns, String tag) {
        NodeList nodes = parent.getElementsByTagNameNS(ns, tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    /** The item's image: an image enclosure, else a media content or thumbnail, else "". */
    private static String image(Element item) {
        NodeList enclosures = item.getElementsByTagName("enclosure");
        for (int i = 0; i < enclosures.getLength(); i++) {
            Element enclosure = (Element) enclosures.item(i);
            if (enclosure.getAttribute("type").startsWith("image/")) return enclosure.getAttribute("url");
        }
        for (String tag : new String[]{"content", "thumbnail"}) {
            NodeList media = item.getElementsByTagNameNS("http://search.yahoo.com/mrss/", tag);
            if (media.getLength() > 0) return ((Element) media.item(0)).getAttribute("url");
        }
        return "";
    }
}

/*
 * Stand-in for the app's content servers (wallpaper, ring and emoji APIs), which cannot be had.
 * It serves the same HTTP API on 127.0.0.1, computing every answer from stubs/catalogue/catalogue.json
 * and the request's parameters, and serves the catalogue's media files under /media/.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenvevel.ripple.data.encrypt.AES256Encryption;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {

    /** The catalogue folder, relative to the working directory (the project root under Maven). */
    private static final Path CATALOGUE_DIR = Paths.get(System.getProperty("user.dir"), "stubs", "catalogue");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject catalogue;
    private final Path mediaDir;

    private ContentServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(CATALOGUE_DIR.resolve("catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = gson.fromJson(reader, JsonObject.class);
        }
        mediaDir = CATALOGUE_DIR.resolve("media").toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
    }

    /** Starts the server on the given port of 127.0.0.1; 0 picks a free port. */
    public static ContentServer start(int port) {
        try {
            ContentServer contentServer = new ContentServer(port);
            contentServer.server.start();
            return contentServer;
        } catch (IOException e) {
            throw new IllegalStateException("content server could not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/media/")) {
                sendMedia(exchange, path.substring("/media/".length()));
            } else if (path.equals("/index")) {
                sendJson(exchange, home(intParam(query, "page")));
            } else if (path.equals("/detail")) {
                sendJson(exchange, wallpaperList(query.get("category"), intParam(query, "page")));
            } else if (path.equals("/ringtones/index")) {
                sendJson(exchange, rings(intParam(query, "type"), intParam(query, "count"), intParam(query, "page")));
            } else if (path.equals("/e/emoji/get_new_lists")) {
                sendJson(exchange, emojiList(intParam(query, "page")));
            } else if (path.equals("/e/emoji/get_new_emoji")) {
                sendJson(exchange, emojiDetail(query.get("emoji_id")));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (NumberFormatException e) {
            send(exchange, 400, "text/plain", "bad parameter".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // GET /index?page&constellation&version: the banner of newest still images, then
    // home_rows_per_page categories per page (the first category is the video row).
    private JsonObject home(int page) {
        int rowsPerPage = catalogue.get("home_rows_per_page").getAsInt();
        int rowItems = catalogue.get("home_row_items").getAsInt();
        JsonArray categories = catalogue.getAsJsonArray("categories");

        List<JsonObject> stills = new ArrayList<>();
        for (JsonElement category : categories) {
            for (JsonElement wallpaper : category.getAsJsonObject().getAsJsonArray("wallpapers")) {
                JsonObject item = wallpaper.getAsJsonObject();
                if (item.get("kind").getAsString().equals("image")) {
                    stills.add(wallpaperJson(category.getAsJsonObject(), item));
                }
            }
        }
        stills.sort((a, b) -> b.get("wcreate_date").getAsString().compareTo(a.get("wcreate_date").getAsString()));
        JsonArray banner = new JsonArray();
        for (JsonObject still : stills.subList(0, Math.min(catalogue.get("home_banner_items").getAsInt(), stills.size()))) {
            banner.add(still);
        }
        JsonObject newWallpaper = new JsonObject();
        newWallpaper.add("new_wallpaper_list", banner);
        newWallpaper.addProperty("category", banner.size() > 0 ? banner.get(0).getAsJsonObject().get("wcategory").getAsString() : "");

        JsonArray rows = new JsonArray();
        for (int i = page * rowsPerPage; i >= 0 && i < categories.size() && i < (page + 1) * rowsPerPage; i++) {
            JsonObject category = categories.get(i).getAsJsonObject();
            JsonArray wallpapers = category.getAsJsonArray("wallpapers");
            JsonArray data = new JsonArray();
            for (int j = 0; j < Math.min(rowItems, wallpapers.size()); j++) {
                data.add(wallpaperJson(category, wallpapers.get(j).getAsJsonObject()));
            }
            JsonObject row = new JsonObject();
            row.add("wallpaper_data", data);
            row.addProperty("count", wallpapers.size());
            row.addProperty("Caption", mediaUrl(category.get("caption").getAsString()));
            row.addProperty("category", category.get("category").getAsString());
            rows.add(row);
        }

        JsonObject data = new JsonObject();
        data.add("new_wallpaper", newWallpaper);
        data.add("wallpaper_list", rows);
        return answer(data, "Success");
    }

    // GET /detail/?category&page&version: the category's wallpapers, detail_page_size a page.
    private JsonObject wallpaperList(String categoryName, int page) {
        int pageSize = catalogue.get("detail_page_size").getAsInt();
        JsonArray data = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("category").getAsString().equals(categoryName)) {
                JsonArray wallpapers = category.getAsJsonArray("wallpapers");
                for (int i = page * pageSize; i >= 0 && i < wallpapers.size() && i < (page + 1) * pageSize; i++) {
                    JsonObject item = wallpaperJson(category, wallpapers.get(i).getAsJsonObject());
                    // The list bean's ninth field; the app fills it with "" for home items, so the
                    // same wallpaper compares equal from either source.
                    item.addProperty("wtag", "");
                    data.add(item);
                }
            }
        }
        return answer(data, data.size() > 0 ? "Success" : "No more data");
    }

    // GET /ringtones/index/?type&count&page&...: the rings of that type, count a page.
    private JsonObject rings(int type, int count, int page) {
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("rings")) {
            if (element.getAsJsonObject().get("type").getAsInt() == type) {
                ofType.add(element.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (int i = page * count; i >= 0 && i < ofType.size() && i < (page + 1) * count; i++) {
            JsonObject ring = ofType.get(i);
            String file = ring.get("file").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("name", ring.get("name").getAsString());
            item.addProperty("url", mediaUrl(file));
            item.addProperty("file_size", mediaFile(file).toFile().length());
            item.addProperty("play_time", ring.get("play_time").getAsString());
            data.add(item);
        }
        return answer(data, data.size() > 0 ? "Success" : "No more data");
    }

    // GET /e/emoji/get_new_lists?page&appid: emoji_page_size sets a page, encrypted.
    private JsonObject emojiList(int page) throws Exception {
        int pageSize = catalogue.get("emoji_page_size").getAsInt();
        JsonArray sets = catalogue.getAsJsonArray("emoji_sets");
        JsonArray unchosen = new JsonArray();
        for (int i = page * pageSize; i >= 0 && i < sets.size() && i < (page + 1) * pageSize; i++) {
            JsonObject set = sets.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("emoji_id", set.get("id").getAsLong());
            item.addProperty("emoji_name", set.get("name").getAsString());
            item.addProperty("first_img", mediaUrl(set.getAsJsonArray("stickers").get(0).getAsString()));
            item.addProperty("hear_image", mediaUrl(set.get("header").getAsString()));
            unchosen.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("chosen_lists", new JsonArray());
        info.add("unchosen_lists", unchosen);
        return encrypted(info);
    }

    // GET /e/emoji/get_new_emoji?emoji_id: one set with its sticker URLs, encrypted; an unknown
    // id answers status 1.
    private JsonObject emojiDetail(String emojiId) throws Exception {
        for (JsonElement element : catalogue.getAsJsonArray("emoji_sets")) {
            JsonObject set = element.getAsJsonObject();
            if (set.get("id").getAsString().equals(emojiId)) {
                JsonArray stickers = new JsonArray();
                for (JsonElement sticker : set.getAsJsonArray("stickers")) {
                    stickers.add(mediaUrl(sticker.getAsString()));
                }
                JsonObject info = new JsonObject();
                info.addProperty("emoji_id", set.get("id").getAsLong());
                info.addProperty("emoji_name", set.get("name").getAsString());
                info.addProperty("hear_image", mediaUrl(set.get("header").getAsString()));
                info.add("upload_path", stickers);
                return encrypted(info);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("msg", "no emoji set " + emojiId);
        return answer;
    }

    /** A catalogue wallpaper in the app's shape; a video's wurl_middle is its still poster. */
    private JsonObject wallpaperJson(JsonObject category, JsonObject wallpaper) {
        String kind = wallpaper.get("kind").getAsString();
        String file = mediaUrl(wallpaper.get("file").getAsString());
        JsonObject item = new JsonObject();
        item.addProperty("id", wallpaper.get("id").getAsInt());
        item.addProperty("wname", wallpaper.get("name").getAsString());
        item.addProperty("wcategory", category.get("category").getAsString());
        item.addProperty("wurl_preview", file);
        item.addProperty("wurl_middle", kind.equals("video") ? mediaUrl(wallpaper.get("poster").getAsString()) : file);
        item.addProperty("wurl_master", file);
        item.addProperty("whot", wallpaper.get("hot").getAsInt());
        item.addProperty("wjurisdiction", 0);
        item.addProperty("wadvert", wallpaper.get("advert").getAsBoolean());
        item.addProperty("wis_dynamic", !kind.equals("image"));
        item.addProperty("wcreate_date", wallpaper.get("created").getAsString());
        item.addProperty("wshow", true);
        return item;
    }

    private JsonObject answer(JsonElement data, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** {"status":0,"info":Base64(AES of the JSON)}, encrypted the way the app decrypts. */
    private JsonObject encrypted(JsonObject info) throws Exception {
        byte[] cipher = AES256Encryption.encrypt(gson.toJson(info).getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("info", Base64.getEncoder().encodeToString(cipher));
        return answer;
    }

    private String mediaUrl(String file) {
        return baseUrl() + "/media/" + file;
    }

    private Path mediaFile(String file) {
        return mediaDir.resolve(file).normalize();
    }

    private void sendMedia(HttpExchange exchange, String file) throws IOException {
        Path path = mediaFile(URLDecoder.decode(file, "UTF-8"));
        if (!path.startsWith(mediaDir) || !Files.isRegularFile(path)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = path.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".mp3") ? "audio/mpeg"
                : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(path));
    }

    private void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /** A whole-number parameter; a missing one counts as 0. */
    private static int intParam(Map<String, String> query, String name) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value.trim());
    }
}

/*
 * Stand-in for the merchant's backend server, which can't be had here. It listens on this
 * machine's loopback at the address Constants.SERVER_URL names, keeps the merchants' data from
 * stubs/server/merchants.json (flat records joined by their ids) and serves the placeholder
 * images in stubs/server/img. Written from the app's callers (protocol: its request and reply
 * shapes), doing the work for real: credentials, the merchant by user_id, the nested catalogue
 * document. The start command and the tests start it in their own JVM.
 */
package standin;

import com.code.ecatalog.utility.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantServer {

    private static final File DIR = new File("stubs/server");
    private static MerchantServer running;

    private final String base;
    private JsonObject data;

    private MerchantServer(String base) {
        this.base = base;
        reset();
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized MerchantServer start() throws IOException {
        if (running == null) {
            URI uri = URI.create(Constants.SERVER_URL);
            MerchantServer server = new MerchantServer(Constants.SERVER_URL);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
            http.createContext("/", server::handle);
            http.start();
            running = server;
        }
        return running;
    }

    /** Reloads the data file, dropping every change made since. */
    public synchronized void reset() {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "merchants.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the data file", e);
        }
    }

    /** The merchant's own record, to read or change. */
    public synchronized JsonObject merchant(int userId) {
        return find("merchants", "user_id", userId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                File file = new File(DIR, path.substring(1));
                if (!file.isFile() || path.contains("..")) {
                    reply(exchange, 404, "text/plain", "no such image");
                } else {
                    reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Map<String, String> form = form(exchange);
            synchronized (this) {
                if (path.equals("/api/catalog")) {
                    catalog(exchange, form);
                } else {
                    reply(exchange, 404, "text/plain", "no such page");
                }
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void catalog(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!authorized(exchange, Constants.environment_url_username, Constants.environment_url_password)) {
            reply(exchange, 401, "application/json", "{\"error\":\"bad credentials\"}");
            return;
        }
        JsonObject merchant = merchantOf(form);
        if (merchant == null) {
            reply(exchange, 404, "application/json", "{\"error\":\"unknown merchant\"}");
            return;
        }
        JsonObject company = absolute(merchant);
        JsonArray categories = new JsonArray();
        for (JsonElement category : sorted("categories", "user_id", merchant.get("user_id").getAsInt(), "category_sort_order")) {
            JsonObject nested = absolute(category.getAsJsonObject());
            nested.add("catalog", catalogsOf(merchant, category.getAsJsonObject().get("category_id").getAsInt()));
            categories.add(nested);
        }
        company.add("category", categories);
        company.add("all_catalog", catalogsOf(merchant, 0));
        JsonObject document = new JsonObject();
        document.add("company", company);
        reply(exchange, 200, "application/json; charset=utf-8", document.toString());
    }

    /** The merchant's catalogs of one category (0: those in none), each with its pages. */
    private JsonArray catalogsOf(JsonObject merchant, int categoryId) {
        JsonArray catalogs = new JsonArray();
        for (JsonElement catalog : sorted("catalogs", "user_id", merchant.get("user_id").getAsInt(), "catalog_sort_order")) {
            if (catalog.getAsJsonObject().get("category_id").getAsInt() == categoryId) {
                JsonObject nested = absolute(catalog.getAsJsonObject());
                JsonArray pages = new JsonArray();
                for (JsonElement page : sorted("pages", "catalog_id", nested.get("catalog_id").getAsInt(), "page_sort_order")) {
                    pages.add(absolute(page.getAsJsonObject()));
                }
                nested.add("pages", pages);
                catalogs.add(nested);
            }
        }
        return catalogs;
    }

    JsonObject merchantOf(Map<String, String> form) {
        try {
            return merchant(Integer.parseInt(form.get("user_id")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    JsonObject find(String table, String key, int id) {
        for (JsonElement record : data.getAsJsonArray(table)) {
            if (record.getAsJsonObject().get(key).getAsInt() == id) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** The records of a table whose key is id, in the order of their sort field. */
    private JsonArray sorted(String table, String key, int id, String sortKey) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement record : data.getAsJsonArray(table)) {
            if (record.getAsJsonObject().get(key).getAsInt() == id) {
                found.add(record.getAsJsonObject());
            }
        }
        found.sort((a, b) -> Integer.compare(a.get(sortKey).getAsInt(), b.get(sortKey).getAsInt()));
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    /** A copy whose values starting with "/" are made absolute URLs of this server. */
    private JsonObject absolute(JsonObject record) {
        JsonObject copy = record.deepCopy();
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("/")) {
                copy.addProperty(field.getKey(), base + value.getAsString().substring(1));
            }
        }
        return copy;
    }

    static boolean authorized(HttpExchange exchange, String user, String password) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        try {
            String creds = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            return creds.equals(user + ":" + password);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The form fields of the body and the query string. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        String query = exchange.getRequestURI().getRawQuery();
        String all = body.toString(StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
        Map<String, String> fields = new HashMap<>();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

/*
 * Stand-in for the merchant's backend server, which can't be had here. It listens on this
 * machine's loopback at the address Constants.SERVER_URL names, keeps the merchants' data from
 * stubs/server/merchants.json (flat records joined by their ids) and serves the placeholder
 * images in stubs/server/img. Written from the app's callers (their requests and the replies
 * they read), doing the work for real: credentials, the merchant by user_id, the nested
 * catalogue document, orders stored once each with the merchant's next invoice number, the
 * devices that accepted the terms and the analytics events. PayPal, a billing service, is only
 * a plain stand-in: every payment stays unpaid unless a test marks it paid. The start command
 * and the tests start it in their own JVM.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes every HTTP request through one handler by path. Image files are read straight from disk,
 * while the API and PayPal routes run under the server's own lock, which the public synchronized
 * accessors also take, so a test never reads orders, payments, devices or events in the middle of
 * a request. The data file is used as flat tables that find and sorted scan by an integer key, and
 * the catalogue reply is built from copies whose leading-slash paths absolute turns into URLs.
 * Everything else is held only in memory until reset clears it.
 */
public class MerchantServer {

    /**
     * This path is resolved against the JVM's working directory, so the process must run from the
     * folder that holds stubs/server.
     */
    private static final File DIR = new File("stubs/server");
    /**
     * This is the instance that this class loader started; start compares its HttpServer with the
     * one kept in the system properties to tell whether this sandbox still owns the port.
     */
    private static MerchantServer running;

    private static final String ANALYTICS_USER = "analytics";
    /**
     * The Basic credentials that deviceOf requires of terms and analytics calls, compared as
     * "user:password".
     */
    private static final String ANALYTICS_PASSWORD = "ANALYTICS_PASSWORD";

    /**
     * absolute appends a path without its leading slash, so base is expected to end with "/".
     */
    private final String base;
    private HttpServer http;
    /**
     * The parsed merchants.json, whose arrays merchants, categories, catalogs and pages are the
     * tables that find and sorted scan; addCatalog appends to it and reset replaces it.
     */
    private JsonObject data;
    /** Orders by order_unique_id, in arrival order. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** PayPal payments by order_unique_id: "unpaid" or "paid". */
    private final Map<String, String> payments = new LinkedHashMap<>();
    /** The devices that accepted the terms, by device_unique_id. */
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Analytics events, by device_unique_id and the event's mobile_id. */
    private final Map<String, JsonObject> events = new LinkedHashMap<>();

    private MerchantServer(String base) {
        this.base = base;
        // The data file is loaded at once, so a server whose file cannot be read fails with
        // IllegalStateException before it ever listens.
        reset();
    }

    /**
     * Starts the server once per JVM and returns it. Each Robolectric sandbox (one per graphics
     * mode) loads this class anew, so the listening HttpServer, a JDK class that the sandboxes
     * share, is kept in the system properties: a sandbox that does not own it stops it and takes
     * the port over.
     */
    public static synchronized MerchantServer start() throws IOException {
        // This holds the HttpServer of whichever sandbox started last, kept under HttpServer's
        // class name so every class loader uses the same key.
        Object listening = System.getProperties().get(HttpServer.class.getName());
        // The condition is true on a sandbox's first call and whenever another sandbox has since
        // replaced the listener; a repeat call from the owning sandbox returns the same server.
        if (running == null || listening != running.http) {
            // stop(0) frees the port without waiting for exchanges in progress, so the new
            // HttpServer can bind to it.
            if (listening instanceof HttpServer) {
                ((HttpServer) listening).stop(0);
            }
            // Only the port of SERVER_URL is used, because the socket always binds to the loopback
            // address.
            URI uri = URI.create(Constants.SERVER_URL);
            MerchantServer server = new MerchantServer(Constants.SERVER_URL);
            // A backlog of 0 leaves the queue length to the system default.
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
            server.http.createContext("/", server::handle);
            server.http.start();
            System.getProperties().put(HttpServer.class.getName(), server.http);
            running = server;
        }
        return running;
    }

    /** Reloads the data file and forgets orders, payments, devices and events. */
    public synchronized void reset() {
        // The maps are cleared before the file is read, so if reading fails the previous data
        // stays while the recorded orders, payments, devices and events are already gone.
        orders.clear();
        payments.clear();
        devices.clear();
        events.clear();
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(new File(DIR, "merchants.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the data file", e);
        }
    }

    /** The merchant's own record, to read or change. */
    public synchronized JsonObject merchant(int userId) {
        // This is the live record inside data, not a copy, so a test's change shows in the next
        // catalogue reply; an unknown user_id gives null.
        return find("merchants", "user_id", userId);
    }

    /** Adds a catalog, with its pages, to the merchant's data. */
    public synchronized void addCatalog(JsonObject catalog, JsonObject... pages) {
        // Records are added unchecked, but later requests call getAsInt on catalog_id, user_id,
        // category_id and the sort fields, so a missing field makes them answer 500.
        data.getAsJsonArray("catalogs").add(catalog);
        for (JsonObject page : pages) {
            data.getAsJsonArray("pages").add(page);
        }
    }

    /** The stored orders of a merchant: each has order_details, order_item_details, device_info and invoice_num. */
    public synchronized List<JsonObject> orders(int userId) {
        // The scan runs in arrival order, so index + 1 is the sequence part of each invoice
        // number; order also calls this to count a merchant's orders.
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (order.get("user_id").getAsInt() == userId) {
                found.add(order);
            }
        }
        return found;
    }

    /** "unpaid" or "paid" for a payment started at PAYPAL_URL, else null. */
    public synchronized String payment(String orderUniqueId) {
        return payments.get(orderUniqueId);
    }

    /** Marks a started payment paid: only a test does this. */
    public synchronized void markPaid(String orderUniqueId) {
        // A payment that was never started stays absent, so markPaid cannot create one; only
        // /paypal/start does.
        if (payments.containsKey(orderUniqueId)) {
            payments.put(orderUniqueId, "paid");
        }
    }

    /** The device_info of the devices that accepted the terms, with the merchant's user_id. */
    public synchronized List<JsonObject> devices() {
        // The list is a snapshot, but the JsonObjects in it are the stored ones.
        return new ArrayList<>(devices.values());
    }

    /** The analytics events received, each with the merchant's user_id and the device's id. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events.values());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            // Images skip the form and the lock because they touch no shared state.
            if (path.startsWith("/img/")) {
                // The img/ prefix is kept, so /img/a.png is read from stubs/server/img/a.png.
                File file = new File(DIR, path.substring(1));
                if (!file.isFile() || path.contains("..")) {
                    reply(exchange, 404, "text/plain", "no such image");
                } else {
                    reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            // The body is read before the lock is taken, so a slow upload does not hold back other
            // requests.
            Map<String, String> form = form(exchange);
            synchronized (this) {
                if (path.equals("/api/catalog")) {
                    catalog(exchange, form);
                } else if (path.equals("/api/order")) {
                    order(exchange, form);
                } else if (path.equals("/api/terms")) {
                    terms(exchange, form);
                } else if (path.equals("/api/analytics")) {
                    analytics(exchange, form);
                } else if (path.equals("/paypal/start")) {
                    paypal(exchange, form);
                } else if (path.equals("/paypal/return")) {
                    reply(exchange, 200, "text/html; charset=utf-8", "<html><body><p>Payment " + payments.get(form.get("order_unique_id"))
                            + ".</p></body></html>");
                } else {
                    reply(exchange, 404, "text/plain", "no such page");
                }
            }
        } catch (RuntimeException e) {
            // A malformed field (not JSON, missing key or wrong type) throws from Gson or the
            // getAs calls and is answered as 500 with the exception's text; an IOException passes
            // to the HttpServer.
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void catalog(HttpExchange exchange, Map<String, String> form) throws IOException {
        // Catalogue and order calls check the environment credentials from Constants, while terms
        // and analytics check the analytics pair.
        if (!authorized(exchange, Constants.environment_url_username, Constants.environment_url_password)) {
            reply(exchange, 401, "application/json", "{\"error\":\"bad credentials\"}");
            return;
        }
        JsonObject merchant = merchantOf(form);
        if (merchant == null) {
            reply(exchange, 404, "application/json", "{\"error\":\"unknown merchant\"}");
            return;
        }
        // company is a copy, so adding category and all_catalog never changes data.
        JsonObject company = absolute(merchant);
        JsonArray categories = new JsonArray();
        // Categories are listed by category_sort_order, each carrying its own catalogs; catalogs
        // with category_id 0 appear only in all_catalog.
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

    private void order(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!authorized(exchange, Constants.environment_url_username, Constants.environment_url_password)) {
            reply(exchange, 401, "application/json", "{\"error\":\"bad credentials\"}");
            return;
        }
        // The lookup comes first, so posting the same order_unique_id again stores nothing and
        // returns the first invoice number without checking the merchant or items again.
        String uniqueId = form.get("order_unique_id");
        JsonObject order = orders.get(uniqueId);
        if (order == null) {
            JsonObject merchant = merchantOf(form);
            JsonArray items = parseArray(form.get("order_item_details"));
            JsonObject details = null;
            // The last entry whose orderUniqueId matches is taken; an entry without orderUniqueId
            // makes the call answer 500, and a missing order_unique_id leaves details null.
            for (JsonElement element : parseArray(form.get("order_details"))) {
                if (element.getAsJsonObject().get("orderUniqueId").getAsString().equals(uniqueId)) {
                    details = element.getAsJsonObject();
                }
            }
            // A rejection answers 200 with status "false", not an HTTP error, and stores nothing.
            if (merchant == null || details == null || items.size() == 0 || !itemsOfMerchant(items, merchant)) {
                reply(exchange, 200, "application/json", "{\"status\":\"false\"}");
                return;
            }
            order = new JsonObject();
            order.addProperty("user_id", merchant.get("user_id").getAsInt());
            // For example, user_id 7 with two stored orders gets 7-0003; %04d pads to four digits
            // and widens past 9999.
            order.addProperty("invoice_num", String.format("%d-%04d", merchant.get("user_id").getAsInt(), orders(merchant.get("user_id").getAsInt()).size() + 1));
            order.add("order_details", details);
            order.add("order_item_details", items);
            // A missing device_info makes parseString throw, which answers 500 before anything is
            // stored.
            order.add("device_info", JsonParser.parseString(form.get("device_info")));
            orders.put(uniqueId, order);
        }
        reply(exchange, 200, "application/json", "{\"status\":\"true\",\"invoice_num\":\"" + order.get("invoice_num").getAsString() + "\"}");
    }

    /** Whether every item is a page of one of the merchant's catalogs. */
    private boolean itemsOfMerchant(JsonArray items, JsonObject merchant) {
        for (JsonElement item : items) {
            // fk_image_id is matched against page_id, and the page leads to its catalog, whose
            // user_id must be the merchant's; one unknown page or foreign item rejects the whole
            // order.
            JsonObject page = find("pages", "page_id", item.getAsJsonObject().get("fk_image_id").getAsInt());
            JsonObject catalog = page == null ? null : find("catalogs", "catalog_id", page.get("catalog_id").getAsInt());
            if (catalog == null || catalog.get("user_id").getAsInt() != merchant.get("user_id").getAsInt()) {
                return false;
            }
        }
        return true;
    }

    private void terms(HttpExchange exchange, Map<String, String> form) throws IOException {
        JsonObject device = deviceOf(exchange, form);
        if (device != null) {
            // Records are keyed by device_unique_id, so a device that accepts again replaces its
            // earlier record; a refusal was already answered by deviceOf.
            devices.put(device.get("device_unique_id").getAsString(), device);
            reply(exchange, 200, "application/json", "{\"status\":\"true\"}");
        }
    }

    private void analytics(HttpExchange exchange, Map<String, String> form) throws IOException {
        JsonObject device = deviceOf(exchange, form);
        if (device != null) {
            // An analytics field that is missing or not an array gives no events, yet the call
            // still answers true.
            for (JsonElement element : parseArray(form.get("analytics"))) {
                JsonObject event = element.getAsJsonObject().deepCopy();
                event.add("user_id", device.get("user_id"));
                event.add("device_unique_id", device.get("device_unique_id"));
                // The key is the device and mobile_id together, so a resent event replaces the
                // earlier copy: device d1 sending mobile_id 5 twice keeps one event, under d1/5.
                events.put(device.get("device_unique_id").getAsString() + "/" + event.get("mobile_id").getAsString(), event);
            }
            reply(exchange, 200, "application/json", "{\"status\":\"true\"}");
        }
    }

    /**
     * The device_info of a terms or analytics call, with the merchant's user_id added; null when
     * the call is refused, which has then been answered.
     */
    private JsonObject deviceOf(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!authorized(exchange, ANALYTICS_USER, ANALYTICS_PASSWORD)) {
            reply(exchange, 401, "application/json", "{\"error\":\"bad credentials\"}");
            return null;
        }
        JsonObject merchant = merchantOf(form);
        // A missing device_info is answered with the same 404 message as an unknown merchant.
        if (merchant == null || form.get("device_info") == null) {
            reply(exchange, 404, "application/json", "{\"error\":\"unknown merchant\"}");
            return null;
        }
        // device_info must be a JSON object with device_unique_id, which terms and analytics read
        // with getAsString.
        JsonObject device = JsonParser.parseString(form.get("device_info")).getAsJsonObject();
        device.add("user_id", merchant.get("user_id"));
        return device;
    }

    /** Records the order to pay and shows that the payment is not completed, with the way back. */
    private void paypal(HttpExchange exchange, Map<String, String> form) throws IOException {
        String uniqueId = form.get("order_unique_id");
        // putIfAbsent keeps a payment that a test marked paid from going back to unpaid when the
        // page is opened again.
        payments.putIfAbsent(uniqueId, "unpaid");
        // The link carries the stored status, so the return page reports paid only after markPaid.
        String back = Constants.PAYPALRETURN_URL + "?order_unique_id=" + uniqueId + "&status=" + payments.get(uniqueId);
        reply(exchange, 200, "text/html; charset=utf-8", "<html><body><h3>PayPal</h3>"
                + "<p>The payment was not completed.</p><p><a href=\"" + back + "\">Back to the shop</a></p></body></html>");
    }

    /**
     * Null, malformed and non-array input all give an empty array, so callers see no entries
     * instead of an exception.
     */
    private static JsonArray parseArray(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** The merchant's catalogs of one category (0: those in none), each with its pages. */
    private JsonArray catalogsOf(JsonObject merchant, int categoryId) {
        JsonArray catalogs = new JsonArray();
        // The merchant's catalogs are scanned once per category and once more for all_catalog;
        // filtering comes after sorting, so each category keeps catalog_sort_order.
        for (JsonElement catalog : sorted("catalogs", "user_id", merchant.get("user_id").getAsInt(), "catalog_sort_order")) {
            if (catalog.getAsJsonObject().get("category_id").getAsInt() == categoryId) {
                JsonObject nested = absolute(catalog.getAsJsonObject());
                JsonArray pages = new JsonArray();
                // Pages are listed by page_sort_order, each copied with absolute paths.
                for (JsonElement page : sorted("pages", "catalog_id", nested.get("catalog_id").getAsInt(), "page_sort_order")) {
                    pages.add(absolute(page.getAsJsonObject()));
                }
                nested.add("pages", pages);
                catalogs.add(nested);
            }
        }
        return catalogs;
    }

    /**
     * A missing or non-numeric user_id throws inside the try and gives null, as an unknown id
     * does.
     */
    JsonObject merchantOf(Map<String, String> form) {
        try {
            return merchant(Integer.parseInt(form.get("user_id")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * This returns the first matching record itself, or null; every record in the table needs the
     * key, since getAsInt on a missing field throws.
     */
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
        // List.sort is stable, so equal sort values keep their file order: pages A, B and C with
        // values 3, 1 and 3 come out as B, A, C.
        found.sort((a, b) -> Integer.compare(a.get(sortKey).getAsInt(), b.get(sortKey).getAsInt()));
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    /** A copy whose values starting with "/" are made absolute URLs of this server. */
    private JsonObject absolute(JsonObject record) {
        // The loop reads the original and writes to the copy, so the map being iterated is never
        // changed.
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
        // Only the Basic scheme is accepted, and the prefix must match exactly, including its
        // case.
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        try {
            // The decoded text is compared whole, so a password that contains ":" still matches;
            // invalid Base64 gives false instead of a 500.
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
        // The query comes after the body, so a field given in both takes the query's value; an
        // empty body leaves a leading "&" whose empty pair is skipped.
        String all = body.toString(StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
        Map<String, String> fields = new HashMap<>();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs without "=" or with an empty name; a field with no value maps to
            // "", and a repeated name keeps its last value.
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
        // no-store makes every request reach the server, so a reset or markPaid shows on the next
        // call.
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        // A zero-length body makes HttpServer send the reply chunked, because 0 means an unknown
        // length there.
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        // Closing the body stream finishes the exchange.
        out.close();
    }
}

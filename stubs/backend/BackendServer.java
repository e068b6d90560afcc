// Stand-in for the app's backend server (the real one can't be had here): a small JSON-over-HTTP server on
// 127.0.0.1 whose state (settings, translations, stores, menu, slides, campaigns, popup, customers) is loaded
// from backend/seed.json and kept in memory; sign-in, favourites, search and order cancelling really work on it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final int STATUS_CANCELLED = 7;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final HttpServer server;
    private final ExecutorService executor;

    // In-memory state; every access goes through methods synchronized on this.
    private final JsonObject settings;
    private final JsonObject translations;
    private final JsonArray stores;
    private final JsonArray categories;
    private final JsonArray slides;
    private final JsonArray campaigns;
    private final JsonArray customers;
    private JsonObject popup;
    private final JsonObject loyalty;
    private final Map<String, JsonObject> items = new LinkedHashMap<>();   // item id -> item, in menu order
    private final Map<String, String> tokens = new HashMap<>();            // token -> customer id

    public BackendServer(int port) {
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("backend/seed.json is not on the classpath");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read backend/seed.json", e);
        }
        settings = seed.getAsJsonObject("settings");
        translations = seed.getAsJsonObject("translations");
        stores = seed.getAsJsonArray("stores");
        categories = seed.getAsJsonArray("categories");
        slides = seed.getAsJsonArray("slides");
        campaigns = seed.getAsJsonArray("campaigns");
        customers = seed.getAsJsonArray("customers");
        placeFreshOrders();
        loyalty = seed.getAsJsonObject("loyalty");
        popup = seed.has("popup") && seed.get("popup").isJsonObject() ? seed.getAsJsonObject("popup") : null;
        for (JsonElement c : categories) {
            JsonObject category = c.getAsJsonObject();
            for (JsonElement i : attrs(category).getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                attrs(item).addProperty("categoryId", category.get("id").getAsString());
                items.put(item.get("id").getAsString(), item);
            }
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind 127.0.0.1:" + port, e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/api/", this::handle);
        server.createContext("/graph/", this::instruments);
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public static void main(String[] args) {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println(s.baseUrl());
    }

    // ---- read accessors for tests ----

    public synchronized boolean isFavorite(String customerId, String itemId) {
        JsonObject c = customerById(customerId);
        return c != null && attrs(c).getAsJsonArray("favorites").contains(new JsonPrimitive(itemId));
    }

    /** The order's current status, or -1 when no customer has an order with that id. */
    public synchronized int orderStatus(String orderId) {
        for (JsonElement c : customers) {
            JsonObject o = findById(attrs(c.getAsJsonObject()).getAsJsonArray("orders"), orderId);
            if (o != null) return attrs(o).get("status").getAsInt();
        }
        return -1;
    }

    public synchronized boolean hasPopup() {
        return popup != null;
    }

    // ---- HTTP plumbing ----

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Req {
        final String method;
        final List<String> segs = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final List<String> args = new ArrayList<>();
        String language = "en";
        String authorization;
        String body;

        Req(String method) {
            this.method = method;
        }

        /** Matches method and path; "*" in the pattern matches one segment, captured into args. */
        boolean is(String m, String pattern) {
            args.clear();
            if (!m.equals(method)) return false;
            String[] parts = pattern.split("/");
            if (parts.length != segs.size()) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("*")) args.add(segs.get(i));
                else if (!parts[i].equals(segs.get(i))) return false;
            }
            return true;
        }

        String arg(int i) {
            return args.get(i);
        }

        String param(String name) {
            String v = query.get(name);
            return v == null || v.isBlank() ? null : v.trim();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String text;
        try {
            Req req = parse(ex);
            synchronized (this) {
                JsonElement data = route(req);
                JsonObject out = new JsonObject();
                out.add("data", data == null ? JsonNull.INSTANCE : data);
                text = gson.toJson(out);
            }
        } catch (ApiError e) {
            code = e.code;
            text = errorJson(e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            text = errorJson("Server error: " + e);
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        ex.close();
    }

    private String errorJson(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return gson.toJson(o);
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT));
        String path = ex.getRequestURI().getRawPath();
        for (String s : path.substring(path.indexOf("/api/") + 5).split("/")) {
            if (!s.isEmpty()) req.segs.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        }
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                req.query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        String al = ex.getRequestHeaders().getFirst("Accept-Language");
        if (al != null && !al.isBlank()) {
            String first = al.split(",")[0].split(";")[0].split("-")[0].trim().toLowerCase(Locale.ROOT);
            if (languages().contains(first)) req.language = first;
        }
        req.authorization = ex.getRequestHeaders().getFirst("Authorization");
        try (InputStream in = ex.getRequestBody()) {
            req.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return req;
    }

    private JsonElement route(Req r) {
        if (r.is("GET", "settings")) return settings;
        if (r.is("GET", "translations")) return translations(r);
        if (r.is("GET", "stores")) return stores;
        if (r.is("GET", "stores/*")) return store(r.arg(0));
        if (r.is("GET", "menu")) {
            checkStore(r);
            return categories;
        }
        if (r.is("GET", "menu/search")) return search(r);
        if (r.is("GET", "menu/best-sellers")) return bestSellers(r);
        if (r.is("GET", "menu/items/*")) return item(r.arg(0));
        if (r.is("GET", "menu/categories/*")) return require(findById(categories, r.arg(0)), "Unknown category");
        if (r.is("GET", "slides")) return slides(r);
        if (r.is("GET", "campaigns")) return campaigns;
        if (r.is("GET", "popup")) return popup;
        if (r.is("DELETE", "popup")) {
            popup = null;
            return null;
        }
        if (r.is("POST", "auth/login")) return login(r);
        if (r.is("GET", "customers/me")) return publicCustomer(auth(r));
        if (r.is("GET", "customers/me/favorites")) return favorites(auth(r));
        if (r.is("POST", "customers/me/favorites")) return addFavorite(auth(r), r);
        if (r.is("DELETE", "customers/me/favorites/*")) return removeFavorite(auth(r), r.arg(0));
        if (r.is("GET", "customers/me/recent-items")) return recentItems(auth(r));
        if (r.is("GET", "customers/me/orders")) return attrs(auth(r)).getAsJsonArray("orders");
        if (r.is("POST", "customers/me/orders/*/cancel")) return cancelOrder(auth(r), r.arg(0));
        // saved cards
        if (r.is("GET", "customers/me/cards")) return attrs(auth(r)).getAsJsonArray("cards");
        if (r.is("DELETE", "customers/me/cards/*")) return deleteCard(auth(r), r.arg(0));
        // order history
        if (r.is("GET", "customers/me/orders/*")) return orderDetails(order(auth(r), r.arg(0)));
        if (r.is("GET", "customers/me/orders/*/items")) return orderItems(order(auth(r), r.arg(0)));
        if (r.is("GET", "customers/me/orders/*/statuses")) return orderStatuses(order(auth(r), r.arg(0)));
        if (r.is("GET", "customers/me/orders/*/loyalty")) return orderLoyalty(order(auth(r), r.arg(0)));
        if (r.is("GET", "customers/me/orders/*/driver")) return require(attrs(order(auth(r), r.arg(0))).getAsJsonObject("driver"), "No driver");
        if (r.is("POST", "customers/me/orders/*/curbside")) return curbsideArrival(order(auth(r), r.arg(0)), r);
        // loyalty
        if (r.is("GET", "loyalty")) return loyalty;
        if (r.is("GET", "customers/me/loyalty")) return loyaltyStatus(auth(r));
        // feedback
        if (r.is("POST", "feedback")) return addFeedback(r);
        // sign in
        if (r.is("POST", "auth/guest")) return guestSession();
        if (r.is("POST", "auth/google")) return googleSession(r);
        if (r.is("POST", "auth/forgot-password")) return forgotPassword(r);
        // Order type and addresses
        if (r.is("GET", "order-stores")) return orderStores(r);
        if (r.is("GET", "customers/me/addresses")) return addressPage(auth(r), r);
        if (r.is("POST", "customers/me/addresses/*/validate")) return validateAddress(auth(r), r.arg(0), r);
        if (r.is("POST", "customers/me/addresses")) return addAddress(auth(r), r);
        if (r.is("POST", "customers/me/addresses/*")) return updateAddress(auth(r), r.arg(0), r);
        if (r.is("POST", "order-type")) return chooseOrderType(r);
        if (r.is("POST", "customers/me/car")) {
            JsonObject car = new JsonObject();
            car.add("attributes", jsonBody(r));
            attrs(auth(r)).add("car", car);
            return car;
        }
        if (r.is("DELETE", "customers/me/car")) {
            attrs(auth(r)).remove("car");
            return null;
        }
        throw new ApiError(404, "Not found: " + r.method + " /api/" + String.join("/", r.segs));
    }

    // ---- endpoints ----

    private JsonElement translations(Req r) {
        String lang = r.param("lang");
        if (lang == null) lang = r.language;
        lang = lang.toLowerCase(Locale.ROOT);
        if (!languages().contains(lang) || !translations.has(lang)) {
            throw new ApiError(400, "Unsupported language: " + lang);
        }
        return translations.get(lang);
    }

    private JsonObject store(String id) {
        return require(findById(stores, id), "Unknown store");
    }

    private void checkStore(Req r) {
        String id = r.param("store");
        if (id != null) store(id);
    }

    private JsonObject item(String id) {
        return require(items.get(id), "Unknown item");
    }

    private JsonArray search(Req r) {
        if (!r.query.containsKey("q")) throw new ApiError(400, "Missing query parameter q");
        checkStore(r);
        String q = r.query.get("q").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        if (q.isEmpty()) return out;
        for (JsonObject item : items.values()) {
            if (containsText(attrs(item).get("name"), q) || containsText(attrs(item).get("description"), q)) {
                out.add(item);
            }
        }
        return out;
    }

    private static boolean containsText(JsonElement texts, String q) {
        if (texts == null || texts.isJsonNull()) return false;
        if (texts.isJsonPrimitive()) return texts.getAsString().toLowerCase(Locale.ROOT).contains(q);
        if (texts.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : texts.getAsJsonObject().entrySet()) {
                if (containsText(e.getValue(), q)) return true;
            }
        }
        return false;
    }

    private JsonArray bestSellers(Req r) {
        checkStore(r);
        JsonArray out = new JsonArray();
        for (JsonObject item : items.values()) {
            JsonElement flag = attrs(item).get("bestSeller");
            if (flag != null && flag.isJsonPrimitive() && flag.getAsBoolean()) out.add(item);
        }
        return out;
    }

    private JsonArray slides(Req r) {
        String position = r.param("position");
        if (position == null) return slides;
        if (!position.equals("top") && !position.equals("mid")) {
            throw new ApiError(400, "position must be top or mid");
        }
        JsonArray out = new JsonArray();
        for (JsonElement s : slides) {
            if (position.equals(attrs(s.getAsJsonObject()).get("position").getAsString())) out.add(s);
        }
        return out;
    }

    /** Signs in with email, or dial code and mobile number, and password. */
    private JsonObject login(Req r) {
        JsonObject body = jsonBody(r);
        String password = string(body, "password");
        if (password == null) throw new ApiError(400, "password is required");
        JsonObject c = account(body);
        if (c.get("password") == null || !c.get("password").getAsString().equals(password)) throw new ApiError(401, "Wrong password");
        return session(c);
    }

    private JsonArray favorites(JsonObject customer) {
        JsonArray out = new JsonArray();
        for (JsonElement id : attrs(customer).getAsJsonArray("favorites")) {
            JsonObject item = items.get(id.getAsString());
            if (item == null) continue;
            JsonObject a = new JsonObject();
            a.addProperty("itemId", id.getAsString());
            a.add("item", item);
            JsonObject fav = new JsonObject();
            fav.addProperty("id", "fav-" + id.getAsString());
            fav.add("attributes", a);
            out.add(fav);
        }
        return out;
    }

    private JsonArray addFavorite(JsonObject customer, Req r) {
        String itemId = string(jsonBody(r), "itemId");
        if (itemId == null) throw new ApiError(400, "itemId is required");
        item(itemId);
        JsonArray favs = attrs(customer).getAsJsonArray("favorites");
        JsonPrimitive id = new JsonPrimitive(itemId);
        if (!favs.contains(id)) favs.add(id);
        return favorites(customer);
    }

    private JsonArray removeFavorite(JsonObject customer, String itemId) {
        item(itemId);
        attrs(customer).getAsJsonArray("favorites").remove(new JsonPrimitive(itemId));
        return favorites(customer);
    }

    private JsonArray recentItems(JsonObject customer) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement o : attrs(customer).getAsJsonArray("orders")) orders.add(o.getAsJsonObject());
        orders.sort((a, b) -> createdAt(b).compareTo(createdAt(a)));
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject o : orders) {
            for (JsonElement line : attrs(o).getAsJsonArray("items")) {
                ids.add(line.getAsJsonObject().get("itemId").getAsString());
            }
        }
        JsonArray out = new JsonArray();
        for (String id : ids) {
            if (items.containsKey(id)) out.add(items.get(id));
        }
        return out;
    }

    private static String createdAt(JsonObject order) {
        return attrs(order).get("createdAt").getAsString();
    }

    private JsonObject cancelOrder(JsonObject customer, String orderId) {
        JsonObject order = require(findById(attrs(customer).getAsJsonArray("orders"), orderId), "Unknown order");
        int max = attrs(settings).get("orderCancellationMaxStatus").getAsInt();
        if (attrs(order).get("status").getAsInt() > max) {
            throw new ApiError(400, "This order can no longer be cancelled");
        }
        attrs(order).addProperty("status", STATUS_CANCELLED);
        attrs(order).addProperty("statusName", "Cancelled");
        return order;
    }

    // ---- helpers ----

    private JsonObject auth(Req r) {
        String h = r.authorization;
        if (h == null || h.isBlank()) throw new ApiError(401, "Missing token");
        if (!h.regionMatches(true, 0, "Bearer ", 0, 7)) throw new ApiError(401, "Invalid token");
        String customerId = tokens.get(h.substring(7).trim());
        JsonObject c = customerId == null ? null : customerById(customerId);
        if (c == null) throw new ApiError(401, "Invalid token");
        return c;
    }

    private JsonObject customerById(String id) {
        return findById(customers, id);
    }

    /** The customer as the app sees it: id and attributes, never the password. */
    private static JsonObject publicCustomer(JsonObject c) {
        JsonObject out = new JsonObject();
        out.add("id", c.get("id"));
        out.add("attributes", c.get("attributes"));
        return out;
    }

    private List<String> languages() {
        List<String> out = new ArrayList<>();
        // The settings name languages with their region ("en-us"); translations are kept per language ("en").
        for (JsonElement e : attrs(settings).getAsJsonArray("languages")) out.add(e.getAsString().split("-")[0]);
        return out.isEmpty() ? Arrays.asList("en") : out;
    }

    private static JsonObject jsonBody(Req r) {
        try {
            JsonElement e = JsonParser.parseString(r.body == null ? "" : r.body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // falls through to the 400 below
        }
        throw new ApiError(400, "Request body must be a JSON object");
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive() || e.getAsString().isEmpty()) return null;
        return e.getAsString();
    }

    private static JsonObject attrs(JsonObject o) {
        return o.getAsJsonObject("attributes");
    }

    private static JsonObject findById(JsonArray list, String id) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) return o;
        }
        return null;
    }

    private static <T> T require(T value, String message) {
        if (value == null) throw new ApiError(404, message);
        return value;
    }

    // ---- saved cards ----

    private JsonArray deleteCard(JsonObject customer, String cardId) {
        JsonArray cards = attrs(customer).getAsJsonArray("cards");
        JsonObject card = require(findById(cards, cardId), "Unknown card");
        cards.remove(card);
        return cards;
    }

    /** Whether the customer still has the saved card. */
    public synchronized boolean hasCard(String customerId, String cardId) {
        return findById(attrs(customerById(customerId)).getAsJsonArray("cards"), cardId) != null;
    }

    // measurement: the crash-report SDK's endpoint, POST /graph/{appId}/instruments with form fields
    private final List<String[]> instrumentFields = new ArrayList<>();   // {appId, field, value}, in arrival order

    private void instruments(HttpExchange ex) throws IOException {
        String[] segs = ex.getRequestURI().getPath().split("/");   // "", "graph", appId, "instruments"
        boolean ok = ex.getRequestMethod().equals("POST") && segs.length == 4 && segs[3].equals("instruments");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (ok && eq > 0) instrumentFields.add(new String[]{segs[2], URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8)});
            }
        }
        byte[] bytes = (ok ? "{\"success\":true}" : errorJson("Not found")).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(ok ? 200 : 404, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The values posted to the app's instruments endpoint under the form field, in arrival order. */
    public synchronized List<String> instrumentReports(String appId, String field) {
        List<String> values = new ArrayList<>();
        for (String[] f : instrumentFields) {
            if (f[0].equals(appId) && f[1].equals(field)) values.add(f[2]);
        }
        return values;
    }

    // ---- order history ----

    private static final String[] STEPS = {"Received", "Accepted", "Preparing", "Ready", "On the way", "Arrived", "Completed"};

    /** Seed orders given "placedMinutesAgo" were placed that long before the server started. */
    private void placeFreshOrders() {
        for (JsonElement c : customers) {
            for (JsonElement o : attrs(c.getAsJsonObject()).getAsJsonArray("orders")) {
                JsonObject a = attrs(o.getAsJsonObject());
                if (a.has("placedMinutesAgo")) a.addProperty("createdAt", Instant.now().truncatedTo(ChronoUnit.SECONDS)
                        .minus(a.get("placedMinutesAgo").getAsLong(), ChronoUnit.MINUTES).toString());
            }
        }
    }

    private static JsonObject order(JsonObject customer, String orderId) {
        return require(findById(attrs(customer).getAsJsonArray("orders"), orderId), "Unknown order");
    }

    private static double number(JsonObject o, String key) {
        double total = 0;
        if (o.has(key) && o.get(key).isJsonArray()) for (JsonElement e : o.getAsJsonArray(key)) total += number(e.getAsJsonObject(), "amount");
        else if (o.has(key)) total = o.get(key).getAsDouble();
        return total;
    }

    /** The order in full: its lines priced, its discount, charges and taxes summed into the total. */
    private JsonObject orderDetails(JsonObject order) {
        JsonObject a = attrs(order), d = new JsonObject(), status = new JsonObject(), payments = new JsonObject();
        double subtotal = 0;
        for (JsonElement e : a.getAsJsonArray("items")) subtotal += number(e.getAsJsonObject(), "price") * number(e.getAsJsonObject(), "quantity");
        d.add("id", order.get("id"));
        for (String key : new String[] {"displayId", "storeId", "tableLabel", "createdAt", "curbsideStatus", "taxes", "paymentMethod"}) {
            if (a.has(key)) d.add(key, a.get(key));
        }
        if (a.has("driver")) d.add("driverMobile", a.getAsJsonObject("driver").get("mobile"));
        int sequence = a.get("status").getAsInt();
        status.addProperty("sequence", sequence);
        status.add("name", a.get("statusName"));
        d.add("orderStatus", status);
        long promised = a.has("promisedMinutes") ? a.get("promisedMinutes").getAsLong() : 20;
        d.addProperty("promisedTime", Instant.parse(a.get("createdAt").getAsString()).plus(promised, ChronoUnit.MINUTES).toString());
        d.addProperty("deliveryOption", a.get("orderType").getAsString().replace("dinein", "dine-in"));
        d.addProperty("subtotal", subtotal);
        d.addProperty("discountDisplay", number(a, "discount"));
        d.addProperty("deliveryCharge", number(a, "deliveryCharge"));
        // The delivery fee, a part of the total, is one of the charges the detail lists.
        JsonArray charges = a.has("charges") ? a.getAsJsonArray("charges").deepCopy() : new JsonArray();
        if (a.has("deliveryCharge")) charges.add(JsonParser.parseString("{\"name\": \"Delivery fee\", \"amount\": " + a.get("deliveryCharge") + "}"));
        d.add("charges", charges);
        double total = subtotal - number(a, "discount") + number(a, "charges") + number(a, "taxes") + number(a, "deliveryCharge");
        d.addProperty("total", Math.round(total * 100) / 100.0);
        d.addProperty("loyaltyPointsEarned", (int) number(a, "pointsEarned"));
        payments.addProperty("statusDescription", a.has("paymentStatus") ? a.get("paymentStatus").getAsString() : "");
        d.add("payments", payments);
        d.addProperty("isCanCancel", sequence <= attrs(settings).get("orderCancellationMaxStatus").getAsInt());
        d.addProperty("isReorderable", sequence != STATUS_CANCELLED);
        return d;
    }

    /** The ordered items as menu items, each with its line's price and quantity. */
    private JsonArray orderItems(JsonObject order) {
        JsonArray out = new JsonArray();
        for (JsonElement e : attrs(order).getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject(), item = item(line.get("itemId").getAsString()).deepCopy();
            attrs(item).add("price", line.get("price"));
            attrs(item).add("quantity", line.get("quantity"));
            out.add(item);
        }
        return out;
    }

    /** The steps the order went through; a cancelled order ends with its cancel. */
    private static JsonArray orderStatuses(JsonObject order) {
        int status = attrs(order).get("status").getAsInt();
        JsonArray out = new JsonArray();
        for (int i = 0; i <= (status == STATUS_CANCELLED ? 0 : Math.min(status, STEPS.length - 1)); i++) out.add(step(i, STEPS[i]));
        if (status == STATUS_CANCELLED) out.add(step(status, "Cancelled"));
        return out;
    }

    private static JsonObject step(int sequence, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("sequence", sequence);
        o.addProperty("name", name);
        return o;
    }

    /** The points the order earns ("earn") and paid with ("redemption"), where it has them. */
    private static JsonObject orderLoyalty(JsonObject order) {
        return attrs(order).has("loyalty") ? attrs(order).getAsJsonObject("loyalty") : new JsonObject();
    }

    private static JsonObject curbsideArrival(JsonObject order, Req r) {
        if (!"curbside".equals(attrs(order).get("orderType").getAsString())) throw new ApiError(400, "Not a curbside order");
        JsonObject curbside = new JsonObject();
        curbside.addProperty("code", string(jsonBody(r), "code"));
        attrs(order).add("curbsideStatus", curbside);
        return order;
    }
    // ---- loyalty ----

    /**
     * The customer's tier and points, the points the next tier still needs (tiers ascend by minPoints), what
     * spending them takes at the customer's collect rule, the days points last, and the transactions.
     */
    private JsonObject loyaltyStatus(JsonObject customer) {
        JsonObject a = attrs(customer);
        JsonObject programme = attrs(loyalty);
        // A customer without loyalty data has 0 points, the first tier and no transactions.
        int points = a.has("loyaltyPoints") ? a.get("loyaltyPoints").getAsInt() : 0;
        JsonElement tierName = a.has("loyaltyTier") ? a.get("loyaltyTier") : programme.getAsJsonArray("tiers").get(0).getAsJsonObject().get("name");
        JsonObject rules = null;
        int next = 0;
        for (JsonElement t : programme.getAsJsonArray("tiers")) {
            JsonObject tier = t.getAsJsonObject();
            if (tier.get("name").equals(tierName)) rules = tier.getAsJsonObject("collectRules");
            else if (rules != null && next == 0) next = Math.max(0, tier.get("minPoints").getAsInt() - points);
        }
        JsonObject out = new JsonObject();
        out.add("tier", tierName);
        out.addProperty("points", points);
        out.addProperty("nextTierPoints", next);
        out.add("daysToExpire", programme.get("pointsExpireInDays"));
        int earn = rules == null ? 0 : rules.get("earnPoint").getAsInt();
        out.addProperty("amount", earn == 0 ? 0 : (int) Math.ceil((double) next / earn * rules.get("perSar").getAsDouble()));
        out.add("transactions", a.has("loyaltyTransactions") ? a.get("loyaltyTransactions") : new JsonArray());
        return out;
    }

    // ---- feedback ----

    private final JsonArray feedback = new JsonArray();

    /** The feedback received so far, oldest first. */
    public synchronized JsonArray feedback() {
        return feedback.deepCopy();
    }

    /** Keeps a feedback {fullName, email, phone, comment, image?}; the image, when given, must be a base64 JPEG. */
    private JsonObject addFeedback(Req r) {
        JsonObject body = jsonBody(r);
        for (String key : new String[] {"fullName", "email", "phone", "comment"}) {
            if (string(body, key) == null) throw new ApiError(400, key + " is required");
        }
        String image = string(body, "image");
        if (image != null) {
            byte[] jpeg;
            try {
                jpeg = java.util.Base64.getDecoder().decode(image);
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "image must be base64");
            }
            if (jpeg.length < 3 || (jpeg[0] & 0xFF) != 0xFF || (jpeg[1] & 0xFF) != 0xD8) throw new ApiError(400, "image must be a JPEG");
        }
        JsonObject kept = body.deepCopy();
        kept.addProperty("id", "fb-" + (feedback.size() + 1));
        feedback.add(kept);
        return kept;
    }

    // ---- sign in ----

    /** A new token for the customer, with the customer as the app sees it. */
    private JsonObject session(JsonObject c) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, c.get("id").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.add("customer", publicCustomer(c));
        return out;
    }

    /** The customer named by the body's email, or by its dialCode and mobile; 401 when there is none. */
    private JsonObject account(JsonObject body) {
        String email = string(body, "email");
        String mobile = string(body, "mobile");
        if (email == null && mobile == null) throw new ApiError(400, "email or mobile is required");
        for (JsonElement e : customers) {
            JsonObject a = attrs(e.getAsJsonObject());
            boolean match = email != null
                    ? email.trim().equalsIgnoreCase(text(a, "email"))
                    : mobile.equals(text(a, "mobile")) && text(a, "dialCode").equals(string(body, "dialCode"));
            if (match) return e.getAsJsonObject();
        }
        throw new ApiError(401, email != null ? "Unknown email" : "Unknown phone number");
    }

    private static String text(JsonObject o, String key) {
        String s = string(o, key);
        return s == null ? "" : s;
    }

    /** A new customer with the given kind and email, no password, and empty lists. */
    private JsonObject newCustomer(String accountType, String email) {
        JsonObject a = new JsonObject();
        a.addProperty("firstName", accountType.equals("GUEST") ? "Guest" : email.substring(0, email.indexOf('@')));
        a.addProperty("lastName", "");
        a.addProperty("email", email);
        a.addProperty("accountType", accountType);
        for (String list : new String[] {"addresses", "favorites", "cards", "orders"}) a.add(list, new JsonArray());
        JsonObject c = new JsonObject();
        c.addProperty("id", "cust-" + (customers.size() + 1));
        c.add("attributes", a);
        customers.add(c);
        return c;
    }

    private JsonObject guestSession() {
        return session(newCustomer("GUEST", ""));
    }

    /** Signs in with a Google ID token: the customer with the token's email, or a new one. */
    private JsonObject googleSession(Req r) {
        String token = string(jsonBody(r), "idToken");
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length < 2) throw new ApiError(400, "idToken is required");
        JsonObject claims;
        try {
            claims = JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(401, "Invalid ID token");
        }
        String email = string(claims, "email");
        if (email == null || !email.contains("@")) throw new ApiError(401, "The ID token names no email");
        for (JsonElement e : customers) {
            if (email.equalsIgnoreCase(text(attrs(e.getAsJsonObject()), "email"))) return session(e.getAsJsonObject());
        }
        return session(newCustomer("GOOGLE", email));
    }

    /** Records a password reset for the account and says where its link went. */
    private JsonPrimitive forgotPassword(Req r) {
        JsonObject c = account(jsonBody(r));
        JsonObject a = attrs(c);
        a.addProperty("passwordResetRequests", (a.has("passwordResetRequests") ? a.get("passwordResetRequests").getAsInt() : 0) + 1);
        String to = text(a, "email").isEmpty() ? text(a, "dialCode") + text(a, "mobile") : text(a, "email");
        return new JsonPrimitive("A link to reset your password was sent to " + to);
    }

    /** A copy of the customer's attributes, or null when there is no such customer. */
    public synchronized JsonObject customerAttributes(String customerId) {
        JsonObject c = customerById(customerId);
        return c == null ? null : attrs(c).deepCopy();
    }

    // ---- order type and addresses ----

    /** The stores offering each of pickup, dine-in and curbside, nearest first when lat and lng are given. */
    private JsonObject orderStores(Req r) {
        JsonObject out = new JsonObject();
        for (String type : new String[] {"pickup", "dinein", "curbside"}) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : stores) {
                if (offers(e.getAsJsonObject(), type)) list.add(e.getAsJsonObject());
            }
            String lat = r.query.get("lat"), lng = r.query.get("lng");
            if (lat != null && lng != null) {
                double la = Double.parseDouble(lat), ln = Double.parseDouble(lng);
                list.sort(Comparator.comparingDouble(st -> distance(la, ln, attrs(st).get("latitude").getAsDouble(), attrs(st).get("longitude").getAsDouble())));
            }
            JsonArray array = new JsonArray();
            list.forEach(array::add);
            out.add(type, array);
        }
        return out;
    }

    /** Whether the store offers the type; curbside also needs the store's curbsideEnabled. */
    private static boolean offers(JsonObject store, String type) {
        if (type.equals("curbside") && attrs(store).get("curbsideEnabled").getAsInt() != 1) return false;
        for (JsonElement m : attrs(store).getAsJsonArray("orderTypeMenus")) {
            if (type.equals(m.getAsJsonObject().get("type").getAsString())) return true;
        }
        return false;
    }

    /** Great-circle distance in km. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** One page (10 a page, from 1) of the customer's addresses. */
    private JsonArray addressPage(JsonObject customer, Req r) {
        int page = r.query.containsKey("page") ? Integer.parseInt(r.query.get("page")) : 1;
        JsonArray all = attrs(customer).getAsJsonArray("addresses"), out = new JsonArray();
        for (int i = (page - 1) * 10; i >= 0 && i < all.size() && i < page * 10; i++) out.add(all.get(i));
        return out;
    }

    /** The branch that delivers to the address, and whether it differs from the order's current one. */
    private JsonObject validateAddress(JsonObject customer, String addressId, Req r) {
        String storeId = deliveryStore(customer, addressId);
        JsonObject out = new JsonObject();
        out.addProperty("storeId", storeId);
        out.addProperty("branchChanged", !storeId.equals(string(jsonBody(r), "storeId")));
        return out;
    }

    private String deliveryStore(JsonObject customer, String addressId) {
        JsonObject address = require(findById(attrs(customer).getAsJsonArray("addresses"), addressId), "Unknown address");
        String storeId = string(attrs(address), "deliveryStoreId");
        if (storeId == null) throw new ApiError(422, "We don't deliver to this address yet");
        return storeId;
    }

    /** Sets the order's type with its address (delivery) or store; a dine-in store may want a table number. */
    private JsonObject chooseOrderType(Req r) {
        JsonObject body = jsonBody(r), out = new JsonObject();
        String type = string(body, "type");
        if (type == null) throw new ApiError(400, "type is required");
        out.addProperty("type", type);
        if (type.equals("DELIVERY")) {
            JsonObject customer = auth(r);
            String addressId = string(body, "addressId");
            out.add("store", store(deliveryStore(customer, addressId)));
            out.add("address", findById(attrs(customer).getAsJsonArray("addresses"), addressId));
            return out;
        }
        JsonObject store = store(String.valueOf(string(body, "storeId")));
        String menu = type.equals("DINE_IN") ? "dinein" : type.toLowerCase(Locale.ROOT);
        if (!offers(store, menu)) throw new ApiError(422, "This branch doesn't offer " + menu);
        if (type.equals("DINE_IN") && attrs(store).get("hasPromptForTableNumber").getAsInt() == 1 && string(body, "tableNumber") == null) {
            throw new ApiError(422, "A table number is required");
        }
        out.add("store", store);
        return out;
    }

    /** Changes an address's label, telephone and instructions (those given). */
    private JsonObject updateAddress(JsonObject customer, String addressId, Req r) {
        JsonObject address = require(findById(attrs(customer).getAsJsonArray("addresses"), addressId), "Unknown address");
        JsonObject body = jsonBody(r);
        for (String key : new String[] {"label", "telephone", "instructions"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) attrs(address).addProperty(key, body.get(key).getAsString());
        }
        return address;
    }

    /** A new address of the customer; the first branch that delivers serves it. */
    private JsonObject addAddress(JsonObject customer, Req r) {
        String line1 = string(jsonBody(r), "line1");
        if (line1 == null) throw new ApiError(400, "line1 is required");
        JsonObject address = new JsonObject(), attributes = new JsonObject();
        address.addProperty("id", "addr-" + UUID.randomUUID().toString().substring(0, 8));
        address.add("attributes", attributes);
        attributes.addProperty("line1", line1);
        for (JsonElement store : stores) {
            if (offers(store.getAsJsonObject(), "deliver")) {
                attributes.addProperty("deliveryStoreId", store.getAsJsonObject().get("id").getAsString());
                break;
            }
        }
        attrs(customer).getAsJsonArray("addresses").add(address);
        return updateAddress(customer, address.get("id").getAsString(), r);
    }
}


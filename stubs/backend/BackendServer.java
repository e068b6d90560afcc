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
        // Order type and addresses
        if (r.is("GET", "order-stores")) return orderStores(r);
        if (r.is("GET", "customers/me/addresses")) return addressPage(auth(r), r);
        if (r.is("POST", "customers/me/addresses/*/validate")) return validateAddress(auth(r), r.arg(0), r);
        if (r.is("POST", "customers/me/addresses")) return addAddress(auth(r), r);
        if (r.is("POST", "customers/me/addresses/*")) return updateAddress(auth(r), r.arg(0), r);
        if (r.is("POST", "order-type")) return chooseOrderType(r);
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

    private JsonObject login(Req r) {
        JsonObject body = jsonBody(r);
        String email = string(body, "email");
        String password = string(body, "password");
        if (email == null || password == null) throw new ApiError(400, "email and password are required");
        for (JsonElement e : customers) {
            JsonObject c = e.getAsJsonObject();
            if (!attrs(c).get("email").getAsString().equalsIgnoreCase(email.trim())) continue;
            if (!c.get("password").getAsString().equals(password)) throw new ApiError(401, "Wrong password");
            String token = UUID.randomUUID().toString();
            tokens.put(token, c.get("id").getAsString());
            JsonObject out = new JsonObject();
            out.addProperty("token", token);
            out.add("customer", publicCustomer(c));
            return out;
        }
        throw new ApiError(401, "Unknown email");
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
        for (JsonElement e : attrs(settings).getAsJsonArray("languages")) out.add(e.getAsString());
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
    // ---- order type and addresses ----

    /** The stores offering pickup and those offering dine-in, nearest first when lat and lng are given. */
    private JsonObject orderStores(Req r) {
        JsonObject out = new JsonObject();
        for (String type : new String[] {"pickup", "dinein"}) {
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

    private static boolean offers(JsonObject store, String type) {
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
        if (type.equals("CURBSIDE") && attrs(store).get("curbsideEnabled").getAsInt() != 1) throw new ApiError(422, "This branch doesn't offer curbside");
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

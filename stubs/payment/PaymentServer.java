// Stand-in for the payment (billing) service that the embedded payment SDK (com.peldalio) calls; the real one
// can't be had here. A plain HTTP server on 127.0.0.1 keeping intents, methods, saved card tokens and card
// intents (loaded from payment/seed.json) in memory: it selects and resets methods, completes an intent when its
// form is sent, tokenizes a card sent on the card form and deletes a card token when an intent secret of the
// card's customer allows it. Its forms end by redirecting to peldalio://done.
package payment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentServer {

    /** An answer other than 200: its status and message. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonArray methods;
    private final Map<String, JsonObject> intents = new LinkedHashMap<>();      // "type/id" -> intent
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();        // token id -> card
    private final Map<String, JsonObject> cardIntents = new HashMap<>();        // id -> card intent
    private int counter = 1000;

    public PaymentServer(int port) {
        JsonObject seed;
        try (InputStream in = PaymentServer.class.getResourceAsStream("/payment/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        methods = seed.getAsJsonArray("methods");
        for (JsonElement e : seed.getAsJsonArray("intents")) {
            JsonObject intent = e.getAsJsonObject();
            intents.put(intent.get("type").getAsString() + "/" + intent.get("id").getAsString(), intent);
        }
        for (JsonElement e : seed.getAsJsonArray("cards")) cards.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("cardIntents")) cardIntents.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        server.createContext("/", this::handle);
    }

    public PaymentServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String type = "application/json";
        String answer;
        try {
            synchronized (this) {
                answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring(1).split("/"), body, exchange);
            }
            if (answer == null) status = 204;
            else if (answer.startsWith("peldalio://")) {
                exchange.getResponseHeaders().set("Location", answer);
                status = 302;
            }
        } catch (Failure f) {
            status = f.status;
            answer = f.getMessage();
            type = "text/plain";
        }
        if (answer != null && answer.startsWith("<")) type = "text/html";
        byte[] bytes = answer == null || status == 302 ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(String method, String[] p, String body, HttpExchange exchange) {
        String m = method + " " + p[0] + "/" + p.length;
        switch (m) {
            case "GET intents/3": return gson.toJson(details(intent(p[1], p[2])));
            case "GET intents/4": return gson.toJson(methodsOf(intent(p[1], p[2])));
            case "POST intents/4": return select(intent(p[1], p[2]), gson.fromJson(body, JsonObject.class));
            case "DELETE intents/4": return reset(intent(p[1], p[2]));
            case "DELETE cards/2": return deleteCard(p[1], exchange.getRequestHeaders().getFirst("X-Intent-Secret"));
            case "GET form/3": return form(intent(p[1], p[2]));
            case "POST form/3": return pay(intent(p[1], p[2]), field(body, "methodId"));
            case "GET cards/3": return cardForm(cardIntent(p[2]), null);
            case "POST cards/3": return tokenize(cardIntent(p[2]), body);
            case "GET card-intents/2": return gson.toJson(cardResult(cardIntent(p[1])));
            default: throw new Failure(404, "no such path");
        }
    }

    private JsonObject intent(String type, String id) {
        JsonObject intent = intents.get(type + "/" + id);
        if (intent == null) throw new Failure(404, "unknown intent " + id);
        return intent;
    }

    private JsonObject cardIntent(String id) {
        JsonObject intent = cardIntents.get(id);
        if (intent == null) throw new Failure(404, "unknown card intent " + id);
        return intent;
    }

    /** What the SDK is shown of an intent: no customer or secret. */
    private JsonObject details(JsonObject intent) {
        JsonObject d = intent.deepCopy();
        d.remove("customer");
        d.remove("secret");
        d.remove("type");
        d.remove("selectedMethodId");
        return d;
    }

    /** The service's methods, then the saved cards of the intent's customer. */
    private JsonObject methodsOf(JsonObject intent) {
        JsonArray list = methods.deepCopy();
        for (JsonObject card : cards.values()) {
            if (!card.get("customer").equals(intent.get("customer"))) continue;
            JsonObject m = new JsonObject();
            m.addProperty("id", card.get("id").getAsString());
            m.addProperty("type", "SavedCard");
            m.addProperty("title", card.get("brand").getAsString() + " " + card.get("last4").getAsString());
            list.add(m);
        }
        JsonObject answer = new JsonObject();
        answer.add("intentId", intent.get("id"));
        if (intent.has("selectedMethodId")) answer.add("selectedMethodId", intent.get("selectedMethodId"));
        answer.add("methods", list);
        return answer;
    }

    private JsonObject method(JsonObject intent, String id) {
        for (JsonElement m : methodsOf(intent).getAsJsonArray("methods")) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) return m.getAsJsonObject();
        }
        throw new Failure(400, "unknown method " + id);
    }

    private void requireOpen(JsonObject intent) {
        if (!intent.get("status").getAsString().startsWith("requires_")) throw new Failure(409, "intent " + intent.get("id").getAsString() + " is already " + intent.get("status").getAsString());
    }

    private String methodsAndDetails(JsonObject intent) {
        JsonObject answer = new JsonObject();
        answer.add("methods", methodsOf(intent));
        answer.add("details", details(intent));
        return gson.toJson(answer);
    }

    /** Chooses a method: its type must match, and a saved card needs its 3 or 4 digit security code. */
    private String select(JsonObject intent, JsonObject selection) {
        requireOpen(intent);
        JsonObject m = method(intent, selection.get("methodId").getAsString());
        if (!m.get("type").getAsString().equals(selection.get("methodType").getAsString())) throw new Failure(400, "method " + m.get("id").getAsString() + " is not " + selection.get("methodType").getAsString());
        JsonElement meta = selection.get("metaData");
        String cvv = meta != null && meta.isJsonObject() && meta.getAsJsonObject().has("cvv") ? meta.getAsJsonObject().get("cvv").getAsString() : "";
        if (m.get("type").getAsString().equals("SavedCard") && !cvv.matches("\\d{3,4}")) throw new Failure(400, "a saved card needs its security code");
        intent.add("selectedMethodId", m.get("id"));
        intent.addProperty("status", "requires_confirmation");
        return methodsAndDetails(intent);
    }

    private String reset(JsonObject intent) {
        requireOpen(intent);
        intent.remove("selectedMethodId");
        intent.addProperty("status", "requires_payment");
        return methodsAndDetails(intent);
    }

    /** Deletes a card token; the intent secret must be one of the card's customer's intents. Open intents that chose the card are reset. */
    private String deleteCard(String tokenId, String secret) {
        JsonObject card = cards.get(tokenId);
        if (card == null) throw new Failure(404, "unknown card " + tokenId);
        boolean allowed = false;
        for (JsonObject i : intents.values()) allowed |= i.get("secret").getAsString().equals(secret) && i.get("customer").equals(card.get("customer"));
        for (JsonObject i : cardIntents.values()) allowed |= i.get("secret").getAsString().equals(secret) && i.get("customer").equals(card.get("customer"));
        if (!allowed) throw new Failure(403, "the intent secret does not allow deleting card " + tokenId);
        cards.remove(tokenId);
        for (JsonObject i : intents.values()) {
            if (i.has("selectedMethodId") && i.get("selectedMethodId").getAsString().equals(tokenId) && i.get("status").getAsString().startsWith("requires_")) reset(i);
        }
        return null;
    }

    private String form(JsonObject intent) {
        StringBuilder html = new StringBuilder("<html><body><h1>" + intent.get("amount").getAsString() + " " + intent.get("currency").getAsString() + "</h1>");
        html.append("<form method=\"post\"><select name=\"methodId\">");
        for (JsonElement m : methodsOf(intent).getAsJsonArray("methods")) {
            String id = m.getAsJsonObject().get("id").getAsString();
            boolean chosen = intent.has("selectedMethodId") && intent.get("selectedMethodId").getAsString().equals(id);
            html.append("<option value=\"").append(id).append(chosen ? "\" selected>" : "\">").append(m.getAsJsonObject().get("title").getAsString()).append("</option>");
        }
        return html.append("</select><button>Pay</button></form></body></html>").toString();
    }

    /** The form is sent: the intent is paid with the method (a payout settles later, so it stays pending). */
    private String pay(JsonObject intent, String methodId) {
        requireOpen(intent);
        JsonObject m = method(intent, methodId != null ? methodId : intent.has("selectedMethodId") ? intent.get("selectedMethodId").getAsString() : "");
        intent.addProperty("status", intent.get("type").getAsString().equals("payout") ? "pending" : "succeeded");
        intent.addProperty("transactionId", "txn_" + (++counter));
        intent.addProperty("datePaid", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        intent.add("paidWith", m.get("title"));
        intent.add("selectedMethodId", m.get("id"));
        return "peldalio://done?intent=" + intent.get("id").getAsString();
    }

    private String cardForm(JsonObject cardIntent, String error) {
        return "<html><body>" + (error == null ? "" : "<p>" + error + "</p>")
                + "<form method=\"post\"><input name=\"number\"><input name=\"expiry\"><input name=\"cvv\"><button>Save card</button></form></body></html>";
    }

    /** The card form is sent: a valid card number (Luhn) becomes a saved card token of the customer. */
    private String tokenize(JsonObject cardIntent, String body) {
        String number = String.valueOf(field(body, "number")).replaceAll("\\s", "");
        if (!number.matches("\\d{12,19}") || !luhn(number)) throw new Failure(400, cardForm(cardIntent, "invalid card number"));
        JsonObject card = new JsonObject();
        card.addProperty("id", "tok_" + (++counter));
        card.add("customer", cardIntent.get("customer"));
        card.addProperty("last4", number.substring(number.length() - 4));
        card.addProperty("brand", number.startsWith("4") ? "visa" : number.matches("5[1-5].*|2[2-7].*") ? "mastercard" : "card");
        cards.put(card.get("id").getAsString(), card);
        cardIntent.addProperty("status", "succeeded");
        cardIntent.add("cardTokenId", card.get("id"));
        return "peldalio://done?card_intent=" + cardIntent.get("id").getAsString();
    }

    private JsonObject cardResult(JsonObject cardIntent) {
        JsonObject answer = new JsonObject();
        answer.add("cardIntentId", cardIntent.get("id"));
        answer.add("status", cardIntent.get("status"));
        JsonObject card = cardIntent.has("cardTokenId") ? cards.get(cardIntent.get("cardTokenId").getAsString()) : null;
        if (card == null) throw new Failure(409, "card intent " + cardIntent.get("id").getAsString() + " has no card");
        answer.add("cardTokenId", card.get("id"));
        answer.add("last4", card.get("last4"));
        answer.add("brand", card.get("brand"));
        return answer;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** A field of a form-encoded body, or null. */
    private static String field(String body, String name) {
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        return null;
    }

    public static void main(String[] args) {
        PaymentServer server = new PaymentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
        System.out.println("Payment stand-in on " + server.baseUrl());
    }
}

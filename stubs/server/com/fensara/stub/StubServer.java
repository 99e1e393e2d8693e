// Backend stub: part of a stand-in for the app's backend, which can't be had here (see StubServer and README).
package com.fensara.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) that serves the paths of com.fensara.APIInterface on loopback.
 * Its state (users and wallets, operators, billers, senders, accounts ...) is seeded from
 * stubs/data.json and changes as the app calls it: logins issue tokens, payments move balances and
 * are kept as records that the reports read. Every path that takes credentials checks username,
 * password and token; a stale token answers nxt "LOGIN". OTPs that would go by SMS are printed and
 * kept in {@link #otps}. Each area of the app registers its paths from its own class.
 * Run alone: StubServer.main([port]).
 */
public class StubServer {

    public interface Route {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final Map<String, String> query;
        public final JsonObject user;
        public final byte[] body;

        Request(Map<String, String> query, JsonObject user, byte[] body) {
            this.query = query;
            this.user = user;
            this.body = body;
        }

        /** A query or form parameter, "" when absent. */
        public String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }
    }

    /** The live state, seeded from data.json. */
    public final JsonObject data;
    /** The last OTP sent to each key (a mobile number or a request id). */
    public final Map<String, String> otps = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private int sequence = 1000;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/data.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        openRoute("login", this::login);
        Recharges.register(this);
        Accounts.register(this);
        Reports.register(this);
        Wallet.register(this);
        Bills.register(this);
        Dmr.register(this);
        Dmt.register(this);
        Aeps.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + stub.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A path that needs username, password and token. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A path that takes no credentials. */
    public void openRoute(String path, Route route) {
        routes.put(path, route);
        open.add(path);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> query = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), query);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), query);
        }
        Route route = routes.get(path);
        Object answer;
        int code = 200;
        if (route == null) {
            code = 404;
            answer = fail("Unknown path " + path);
        } else {
            JsonObject user = user(query.get("username"));
            if (!open.contains(path) && (user == null || !user.get("password").getAsString().equals(query.get("password"))
                    || !user.has("token") || !user.get("token").getAsString().equals(query.get("tokan")))) {
                answer = fail("Session expired, please login again");
                ((JsonObject) answer).addProperty("nxt", "LOGIN");
            } else {
                try {
                    answer = route.handle(new Request(query, user, body));
                } catch (Exception e) {
                    code = 500;
                    answer = fail(String.valueOf(e));
                }
            }
        }
        byte[] out = (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/html; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private Object login(Request request) {
        JsonObject user = user(request.param("username"));
        if (user == null || !user.get("password").getAsString().equals(request.param("paassword"))) {
            return fail("Invalid Username or Password");
        }
        user.addProperty("token", UUID.randomUUID().toString());
        JsonObject answer = ok("Login Successful");
        answer.addProperty("userid", user.get("id").getAsString());
        answer.addProperty("username", user.get("username").getAsString());
        answer.addProperty("token", user.get("token").getAsString());
        answer.addProperty("usertype", user.get("type").getAsString());
        return answer;
    }

    // ---- helpers for the areas ----

    /** A user by username, mobile or id; null when unknown. */
    public JsonObject user(String key) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (key != null && (key.equals(u.get("username").getAsString()) || key.equals(u.get("mobile").getAsString())
                    || key.equals(u.get("id").getAsString()))) {
                return u;
            }
        }
        return null;
    }

    /** Signs a user in as the login path does and answers the new token. */
    public String signIn(String username) {
        JsonObject user = user(username);
        user.addProperty("token", UUID.randomUUID().toString());
        return user.get("token").getAsString();
    }

    public double balance(String user) {
        return user(user).get("balance").getAsDouble();
    }

    /** Adds (or, negative, takes) an amount to a user's wallet. */
    public void credit(JsonObject user, double amount) {
        user.addProperty("balance", Math.round((user.get("balance").getAsDouble() + amount) * 100) / 100.0);
    }

    /** A list in the state, made empty when the data has none. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** A positive amount, or -1 for an empty or malformed one. */
    public static double amount(String text) {
        try {
            double value = Double.parseDouble(text.trim());
            return value > 0 ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A new transaction id with the given prefix. */
    public synchronized String nextId(String prefix) {
        return prefix + (++sequence);
    }

    /** Sends (prints and keeps) a new six-digit OTP for the key. */
    public String sendOtp(String key) {
        String otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
        otps.put(key, otp);
        System.out.println("OTP for " + key + ": " + otp);
        return otp;
    }

    /** {"status":"Success","message":m,"msg":m} */
    public static JsonObject ok(String message) {
        return answer("Success", message);
    }

    /** {"status":"Failed","message":m,"msg":m} */
    public static JsonObject fail(String message) {
        return answer("Failed", message);
    }

    private static JsonObject answer(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        return o;
    }

    /** The first object of a list whose field has the value; null when none. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }
}

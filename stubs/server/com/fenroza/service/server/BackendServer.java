/*
 * Stand-in for the app's backend server (not the real one): a small HTTP server on loopback that
 * answers the paths of ApiService the app calls, with the fields the app reads. State lives in
 * memory, seeded at start from seed.json beside this file. Each area's paths are registered by its
 * *Routes class. OTPs and new PINs are printed on the console, standing in for SMS.
 * Run alone: mvn -q test-compile exec:exec@server [-Dserver.port=8080]
 */
package com.fenroza.service.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {

    /** Handles one path; the returned object is sent as the JSON reply. */
    public interface Route {
        JsonObject handle(Req req);
    }

    /** Thrown by a route to answer at once (for example "Token Expire"). */
    public static class Reply extends RuntimeException {
        final JsonObject body;

        public Reply(JsonObject body) {
            super(body.toString());
            this.body = body;
        }
    }

    /** One request: its fields from the query, a form, a multipart body or a JSON body. */
    public class Req {
        public final String path;
        public final Map<String, String> p = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String path) {
            this.path = path;
        }

        public String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        public double num(String key) {
            try {
                return Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        /** The user of field "token" (the ERROR_CODE family); else the reply "Token Expire". */
        public JsonObject user() {
            JsonObject u = byToken(get("token"));
            if (u == null) throw new Reply(ec(1, "Token Expire"));
            return u;
        }

        /** The user of field "user_token" (the status family); else status 0 "Token Expire". */
        public JsonObject agent() {
            JsonObject u = byToken(get("user_token"));
            if (u == null) throw new Reply(st(0, "Token Expire"));
            return u;
        }
    }

    public final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    /** The paths asked for, in order (tests check that a refused form sent nothing). */
    public final List<String> hits = new CopyOnWriteArrayList<>();
    /** Files the routes keep (an uploaded image), served as they are at their path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer http;
    private int counter = 1000;

    public BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        RechargeRoutes.register(this);
        TransferRoutes.register(this);
        AepsRoutes.register(this);
        DistributorRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String path, Route route) {
        routes.put(path, route);
    }

    // ---- state helpers for the routes ----

    public static JsonObject ec(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ERROR_CODE", code);
        o.addProperty("MESSAGE", message);
        return o;
    }

    public static JsonObject st(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    public JsonArray list(String key) {
        if (!data.has(key)) data.add(key, new JsonArray());
        return data.getAsJsonArray(key);
    }

    /** The first object of list key whose field equals value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    public JsonObject userById(String id) {
        return find("users", "id", id);
    }

    public JsonObject byToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : userById(id);
    }

    public String newToken(JsonObject user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, user.get("id").getAsString());
        return token;
    }

    public synchronized String nextId(String prefix) {
        return prefix + (++counter);
    }

    /** Adds amount (negative to debit) to the user's wallet and returns the new balance. */
    public double addWallet(JsonObject user, double amount) {
        double balance = Math.round((user.get("wallet").getAsDouble() + amount) * 100) / 100.0;
        user.addProperty("wallet", balance);
        return balance;
    }

    /** Issues a new OTP for key, prints it (standing in for SMS) and returns it. */
    public String issueOtp(String key) {
        return issueOtp(key, 4);
    }

    /** The same with an OTP of the given number of digits (2 to 9). */
    public String issueOtp(String key, int digits) {
        int low = (int) Math.pow(10, digits - 1);
        String otp = String.valueOf(low + random.nextInt(9 * low));
        otps.put(key, otp);
        System.out.println("OTP for " + key + ": " + otp);
        return otp;
    }

    /** True once for the right OTP of key; each OTP is usable once. */
    public boolean checkOtp(String key, String otp) {
        if (otp == null || !otp.equals(otps.get(key))) return false;
        otps.remove(key);
        return true;
    }

    /** The OTP last issued for key and not yet used (what the console printed). */
    public String otpOf(String key) {
        return otps.get(key);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim().replaceFirst("^/+", "");
        hits.add(path);
        byte[] file = files.get(path);
        if (file != null) {
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        Req req = new Req(path);
        JsonObject reply;
        int code = 200;
        try {
            parse(ex, req);
            Route route = routes.get(path);
            if (route == null) {
                code = 404;
                reply = st(0, "Not found: " + path);
            } else {
                synchronized (this) {
                    reply = route.handle(req);
                }
            }
        } catch (Reply r) {
            reply = r.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = st(0, String.valueOf(e));
        }
        byte[] out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(HttpExchange ex, Req req) throws IOException {
        form(ex.getRequestURI().getRawQuery(), req.p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        byte[] body = buf.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), req.p);
        } else if (type.startsWith("application/json")) {
            JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                req.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        }
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts go to req.p, parts with a file name to req.files. */
    private static void multipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attr(headers, "filename") != null) req.files.put(name, bytes);
            else req.p.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend replacement at " + server.url() + " (start the app with -Dfenroza.api=" + server.url() + ")");
        for (JsonElement e : server.list("users")) {
            JsonObject u = e.getAsJsonObject();
            System.out.println("user " + u.get("id").getAsString() + " password " + u.get("password").getAsString()
                    + " PIN " + u.get("pin").getAsString() + " (" + u.get("type").getAsString() + ")");
        }
    }
}

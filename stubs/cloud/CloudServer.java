package cloud;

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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the product's cloud (the REST server the app reaches through Retrofit), which can't
 * be had: a small HTTP server on loopback (the JDK's com.sun.net.httpserver) that keeps what the app
 * sends in memory and answers from it, in the app's envelope {code, message, data}.
 * <p>
 * It implements the account calls (register, login, token refresh, logout, profile, display name
 * and policy consent, password change and reset), bookmarks (v2 plain calls under api/v1, and
 * the v1 encrypted calls under api/v2 through {@link CloudCrypto}), devices (name, status),
 * cook history and recipe notes. Tokens are bearer tokens it issues; a token older than the
 * token lifetime is answered with HTTP 401 and code 10002, and the refresh call exchanges an issued
 * token for a new one.
 * <p>
 * The catalogue and the other user lists are in {@link CloudContent}; the sign-in services (web SSO,
 * Google, Amazon, Facebook) in {@link CloudSignIn}.
 * <p>
 * Start: {@link #startShared()} starts one server on a free loopback port and sets the settings
 * "mc30.server.url" (Java system property) that UrlConstant.BaseUrl.SERVER_URL reads, so it must run
 * before the app's NetHelper is first used, "mc30.social.url" that NetThirdPartyLogin reads and
 * "mc30.sso.url" that the web sign-in (UrlConstant.SSOLogin) reads.
 */
public final class CloudServer {

    /** The setting the app reads its server address from. */
    public static final String SERVER_URL_PROPERTY = "mc30.server.url";
    /** The setting the social login code puts before the sign-in hosts' names. */
    public static final String SOCIAL_URL_PROPERTY = "mc30.social.url";
    /** The setting the web sign-in (UrlConstant.SSOLogin) reads its service's address from. */
    public static final String SSO_URL_PROPERTY = "mc30.sso.url";

    private static CloudServer shared;

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Account> accountsByEmail = new ConcurrentHashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> deviceNames = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> deviceStatuses = new ConcurrentHashMap<>();
    private final CloudCrypto crypto = new CloudCrypto();
    private final CloudContent content = new CloudContent();
    private final CloudSignIn signIn = new CloudSignIn((email, password) -> accountsByEmail.containsKey(email)
            && accountsByEmail.get(email).password.equals(password));
    /** The analytics events the app posted, each {path, event}, oldest first. */
    private final JsonArray analyticsEvents = new JsonArray();
    private long nextUserId = 1;
    private volatile long tokenLifetimeMillis = 60 * 60 * 1000L;

    /** A user account and what the app stored for it. */
    static final class Account {
        long id;
        String email;
        String password;
        String displayName;
        String avatar;
        boolean userPrivacyOptIn;
        boolean productPrivacyOptIn;
        boolean privacyViewed;
        final Map<Long, String> bookmarks = new LinkedHashMap<>();
        final JsonArray cookHistory = new JsonArray();
        final Map<String, JsonObject> notes = new LinkedHashMap<>();
        final Map<Long, JsonObject> planner = new LinkedHashMap<>();
        final JsonArray shoppingList = new JsonArray();
        final JsonArray readEvents = new JsonArray();
        /** Paired companion app id to device id. */
        final Map<String, String> pairedApps = new LinkedHashMap<>();
    }

    /** An issued token. */
    private static final class Token {
        final Account account;
        final long issuedAt;
        boolean revoked;

        Token(Account account, long issuedAt) {
            this.account = account;
            this.issuedAt = issuedAt;
        }
    }

    /** A call's answer: HTTP status and JSON body. */
    static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on the given loopback port (0: a free one).
     */
    public static CloudServer start(int port) throws IOException {
        return new CloudServer(port);
    }

    /**
     * The one server of this process, started on a free port at the first call; points the app's
     * setting at it.
     */
    public static synchronized CloudServer startShared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty(SERVER_URL_PROPERTY, shared.getUrl());
            System.setProperty(SOCIAL_URL_PROPERTY, shared.getUrl() + "social/");
            System.setProperty(SSO_URL_PROPERTY, shared.getUrl());
        }
        return shared;
    }

    /** The base URL, e.g. "http://127.0.0.1:40123/". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** How long an issued token is accepted before the app must refresh it. */
    public void setTokenLifetimeMillis(long tokenLifetimeMillis) {
        this.tokenLifetimeMillis = tokenLifetimeMillis;
    }

    /** The server's side of the encrypted calls (its key pair and the devices' response keys). */
    public CloudCrypto getCrypto() {
        return crypto;
    }

    /** Adds or replaces a recipe of the catalogue (a RecipeInfo object: id, name, lastUpdated, ...). */
    public void addRecipe(JsonObject recipe) {
        content.addRecipe(recipe);
    }

    /** Removes a recipe from the catalogue; the deleted-recipes list then names it. */
    public void deleteRecipe(long id) {
        content.deleteRecipe(id);
    }

    /** Adds an ingredient (a SysIngredientInfo object with its id). */
    public void addIngredient(JsonObject ingredient) {
        content.addIngredient(ingredient);
    }

    /** Adds a tutorial video (order, title, content, url). */
    public void addTutorial(JsonObject video) {
        content.addTutorial(video);
    }

    /** Stores a privacy policy text for a language ("en-gb", as Accept-Language sends it) and version. */
    public void putPrivacyPolicy(String language, long version, String html) {
        content.putPrivacyPolicy(language, version, html);
    }

    /**
     * Publishes a release that the update checks answer with: kind "app" (keyed by packageName) or
     * "image" (keyed by deviceType); an UpdateInfo object (versionCode, versionName, url, ...).
     */
    public void publishRelease(String kind, JsonObject updateInfo) {
        content.publishRelease(kind, updateInfo);
    }

    /** The analytics events the app posted (mms/v1/...), each {path, event}, oldest first. */
    public JsonArray getAnalyticsEvents() {
        synchronized (analyticsEvents) {
            return analyticsEvents.deepCopy();
        }
    }

    /** A factory reset: the device's companion apps are no longer paired. */
    private void resetDevice(String deviceId) {
        synchronized (content) {
            for (Account account : accountsByEmail.values()) {
                account.pairedApps.values().removeIf(device -> device.equals(deviceId));
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getPath();
        if (rawPath.startsWith("/social/") || rawPath.startsWith("/connect/")) {
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            params.putAll(query(readBody(exchange.getRequestBody())));
            signIn.handle(exchange, getUrl(), params);
            return;
        }
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
            String body = readBody(exchange.getRequestBody());
            reply = route(method, path, body, exchange);
        } catch (RuntimeException e) {
            reply = error(400, 40000, "bad request: " + e.getMessage());
        }
        byte[] out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Reply route(String method, String path, String body, HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if ((path.startsWith("/api/v2/") && !path.startsWith("/api/v2/authkey")) || path.startsWith("/iot/v2/")) {
            return routeEncrypted(method, path, body, auth, exchange.getRequestHeaders().getFirst("X-Key-Id"));
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Reply open = content.routePublic(method, path, query,
                exchange.getRequestHeaders().getFirst("Accept-Language"), body);
        if (open != null) {
            return open;
        }
        switch (method + " " + path) {
            case "POST /api/v1/users":
                return register(json(body));
            case "POST /api/v1/users/login":
                return login(json(body));
            case "POST /api/v1/token/refresh":
                return refresh(auth);
            case "GET /api/v1/authkey/server/request-public-key":
                return ok(crypto.publicKey1Json());
            case "PUT /api/v1/authkey/response-key":
                return ok(crypto.registerResponseKey(exchange.getRequestHeaders().getFirst("X-Key-Id"), json(body)));
            case "POST /api/v1/users/reset-password":
                return accountsByEmail.containsKey(String.valueOf(string(json(body), "email")))
                        ? ok(null) : error(400, 20004, "no account with this e-mail");
            case "POST /api/v1/devices/reset":
                resetDevice(string(json(body), "DeviceId"));
                return ok(null);
            default:
                break;
        }
        if (method.equals("POST") && path.startsWith("/mms/v1/")) {
            // analytics: kept; the app's event calls read no answer
            JsonObject event = new JsonObject();
            event.addProperty("path", path);
            event.add("event", json(body));
            synchronized (analyticsEvents) {
                analyticsEvents.add(event);
            }
            return ok(null);
        }
        return routeUser(method, path, query, body, auth);
    }

    /** The calls of a signed-in account (v1 paths, plain bodies). */
    private Reply routeUser(String method, String path, Map<String, String> query, String body, String auth) {
        Token token = token(auth);
        if (token == null) {
            return error(401, 10002, "token invalid or expired");
        }
        Account account = token.account;
        switch (method + " " + path) {
            case "POST /api/v1/users/logout":
                token.revoked = true;
                return ok(null);
            case "GET /api/v1/users":
                return ok(session(account, bearer(auth)));
            case "PATCH /api/v1/users":
                updateUser(account, json(body));
                return ok(session(account, bearer(auth)));
            case "POST /api/v1/mc2/user/change-password":
            case "POST /api/v1/users/change-password":
                return changePassword(account, json(body));
            case "GET /api/v1/bookmarks":
                return ok(bookmarks(account));
            case "POST /api/v1/bookmarks":
                return ok(addBookmarks(account, body));
            case "POST /api/v1/bookmarks/sync":
                return ok(addBookmarks(account, body));
            case "PUT /api/v1/devices/name":
            case "POST /api/v1/devices/name":
                deviceNames.put(String.valueOf(account.id), json(body).toString());
                return ok(null);
            case "PUT /api/v1/devices/status":
                deviceStatuses.put(String.valueOf(account.id), json(body));
                return ok(null);
            default:
                break;
        }
        if (method.equals("DELETE") && path.startsWith("/api/v1/bookmarks/")) {
            account.bookmarks.remove(Long.parseLong(path.substring(path.lastIndexOf('/') + 1)));
            return ok(bookmarks(account));
        }
        if (path.startsWith("/api/v1/users/recipeNotes/")) {
            // Notes are kept under "recipe/step" (translation ids), each with its ids.
            String key = path.substring("/api/v1/users/recipeNotes/".length());
            if (method.equals("POST") && key.equals("sync")) {
                // The device sends the notes it has not yet synced and gets all of the account's.
                for (JsonElement sent : JsonParser.parseString(body).getAsJsonArray()) {
                    JsonObject note = sent.getAsJsonObject();
                    account.notes.put(string(note, "recipeTranslationId") + "/" + string(note, "stepTranslationId"), note);
                }
                key = "";
            } else if (method.equals("PUT")) {
                String[] ids = key.split("/");
                JsonObject note = json(body);
                note.addProperty("recipeTranslationId", Long.parseLong(ids[0]));
                note.addProperty("stepTranslationId", Long.parseLong(ids[1]));
                note.addProperty("lastUpdated", now());
                account.notes.put(key, note);
                return ok(null);
            }
            JsonArray notes = new JsonArray();
            for (Map.Entry<String, JsonObject> note : account.notes.entrySet()) {
                if (key.isEmpty() || note.getKey().startsWith(key + "/")) {
                    notes.add(note.getValue());
                }
            }
            JsonObject data = new JsonObject();
            data.add("recipeNotes", notes);
            return ok(data);
        }
        Reply reply = content.routeUser(method, path, query, body, account);
        return reply != null ? reply : error(404, 40400, "no such call: " + method + " " + path);
    }

    /**
     * The v1 encrypted calls: the body arrives wrapped and encrypted, and the answer is sent back
     * the same way for the device that sent it (X-Key-Id).
     */
    private Reply routeEncrypted(String method, String path, String body, String auth, String keyId) {
        JsonElement request = body.isEmpty() ? null : JsonParser.parseString(crypto.openRequest(body));
        Reply reply;
        Token token = token(auth);
        String call = method + " " + path;
        if (call.equals("POST /api/v2/users") || call.equals("POST /api/v2/users/login")) {
            reply = call.endsWith("login") ? login(request.getAsJsonObject()) : register(request.getAsJsonObject());
        } else if (call.equals("POST /api/v2/devices/reset")) {
            resetDevice(string(request.getAsJsonObject(), "DeviceId"));
            reply = ok(null);
        } else if (token == null) {
            reply = error(401, 10002, "token invalid or expired");
        } else {
            Account account = token.account;
            switch (method + " " + path) {
                case "GET /api/v2/bookmarks":
                    reply = ok(bookmarks(account));
                    break;
                case "POST /api/v2/bookmarks":
                case "POST /api/v2/bookmarks/sync":
                    reply = ok(addBookmarks(account, request.toString()));
                    break;
                case "GET /api/v2/users":
                    reply = ok(session(account, bearer(auth)));
                    break;
                case "PATCH /api/v2/users":
                    updateUser(account, request.getAsJsonObject());
                    reply = ok(session(account, bearer(auth)));
                    break;
                default:
                    if (method.equals("DELETE") && path.startsWith("/api/v2/bookmarks/")) {
                        account.bookmarks.remove(Long.parseLong(path.substring(path.lastIndexOf('/') + 1)));
                        reply = ok(bookmarks(account));
                    } else {
                        // The other v2 calls are the v1 calls with encrypted bodies.
                        reply = routeUser(method, path.replaceFirst("^/(api|iot)/v2/", "/$1/v1/"), new LinkedHashMap<>(),
                                request == null ? "" : request.toString(), auth);
                    }
                    break;
            }
        }
        return new Reply(reply.status, crypto.sealResponse(keyId, gson.toJson(reply.body)));
    }

    private Reply register(JsonObject request) {
        String email = string(request, "email");
        if (email == null || accountsByEmail.containsKey(email)) {
            return error(400, 20002, "account exists");
        }
        Account account = new Account();
        synchronized (this) {
            account.id = nextUserId++;
        }
        account.email = email;
        account.password = string(request, "password");
        account.displayName = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        accountsByEmail.put(email, account);
        return ok(session(account, issue(account)));
    }

    private Reply login(JsonObject request) {
        if (!request.has("password")) {
            return tokenLogin(request);
        }
        Account account = accountsByEmail.get(String.valueOf(string(request, "email")));
        if (account == null || !account.password.equals(string(request, "password"))) {
            return error(400, 20001, "wrong e-mail or password");
        }
        return ok(session(account, issue(account)));
    }

    /**
     * The login with the tokens of the web SSO (idToken, accessToken or code): signs in the SSO's
     * e-mail, opening its account at the first login.
     */
    private Reply tokenLogin(JsonObject request) {
        String email = null;
        for (String name : new String[]{"idToken", "accessToken", "code"}) {
            if (email == null) {
                email = signIn.emailOf(string(request, name));
            }
        }
        if (email == null) {
            return error(400, 20001, "sign-in tokens not valid");
        }
        Account account = accountsByEmail.get(email);
        if (account == null) {
            JsonObject registration = new JsonObject();
            registration.addProperty("email", email);
            registration.addProperty("password", UUID.randomUUID().toString());
            return register(registration);
        }
        return ok(session(account, issue(account)));
    }

    /** Exchanges an issued, not revoked token (expired or not) for a new one; the raw {jwt} answer. */
    private Reply refresh(String auth) {
        Token old = tokens.get(String.valueOf(bearer(auth)));
        if (old == null || old.revoked) {
            return error(401, 10003, "token can't be refreshed");
        }
        old.revoked = true;
        JsonObject answer = new JsonObject();
        answer.addProperty("jwt", issue(old.account));
        return new Reply(200, answer);
    }

    private Reply changePassword(Account account, JsonObject request) {
        if (!account.password.equals(string(request, "oldPassword"))) {
            return error(400, 20003, "wrong password");
        }
        account.password = string(request, "newPassword");
        return ok(null);
    }

    private void updateUser(Account account, JsonObject request) {
        if (request.has("displayName")) {
            account.displayName = string(request, "displayName");
        }
        if (request.has("avatar")) {
            account.avatar = string(request, "avatar");
        }
        if (request.has("userPrivacyOptIn")) {
            account.userPrivacyOptIn = request.get("userPrivacyOptIn").getAsBoolean();
        }
        if (request.has("productPrivacyOptIn")) {
            account.productPrivacyOptIn = request.get("productPrivacyOptIn").getAsBoolean();
        }
        if (request.has("privacyViewed")) {
            account.privacyViewed = request.get("privacyViewed").getAsBoolean();
        }
    }

    /** Adds {translationId} or a list of {translationId, status}; status false removes. */
    private JsonObject addBookmarks(Account account, String body) {
        JsonElement element = JsonParser.parseString(body);
        JsonArray items = element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
        if (element.isJsonObject()) {
            items.add(element);
        }
        for (JsonElement item : items) {
            JsonObject bookmark = item.getAsJsonObject();
            long id = bookmark.get("translationId").getAsLong();
            if (bookmark.has("status") && !bookmark.get("status").getAsBoolean()) {
                account.bookmarks.remove(id);
            } else {
                account.bookmarks.put(id, now());
            }
        }
        return bookmarks(account);
    }

    private JsonObject bookmarks(Account account) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, String> bookmark : account.bookmarks.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("translationId", bookmark.getKey());
            item.addProperty("lastUpdated", bookmark.getValue());
            list.add(item);
        }
        return list("bookmarks", list);
    }

    private static JsonObject list(String name, JsonArray items) {
        JsonObject data = new JsonObject();
        data.add(name, items);
        data.addProperty("currentPage", 1);
        data.addProperty("totalPage", 1);
        data.addProperty("total", items.size());
        return data;
    }

    private JsonObject session(Account account, String accessToken) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("email", account.email);
        user.addProperty("displayName", account.displayName);
        user.addProperty("avatar", account.avatar);
        user.addProperty("userPrivacyOptIn", account.userPrivacyOptIn);
        user.addProperty("productPrivacyOptIn", account.productPrivacyOptIn);
        user.addProperty("privacyViewed", account.privacyViewed);
        JsonObject session = new JsonObject();
        session.add("user", user);
        session.addProperty("accessToken", accessToken);
        return session;
    }

    private String issue(Account account) {
        String value = UUID.randomUUID().toString();
        tokens.put(value, new Token(account, System.currentTimeMillis()));
        return value;
    }

    /** The valid token of an Authorization header, or null. */
    private Token token(String auth) {
        Token token = tokens.get(String.valueOf(bearer(auth)));
        if (token == null || token.revoked || System.currentTimeMillis() - token.issuedAt >= tokenLifetimeMillis) {
            return null;
        }
        return token;
    }

    private static String bearer(String auth) {
        return auth != null && auth.startsWith("Bearer ") ? auth.substring("Bearer ".length()).trim() : null;
    }

    static Reply ok(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("message", "success");
        if (data != null) {
            envelope.add("data", data);
        }
        return new Reply(200, envelope);
    }

    static Reply error(int status, int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        return new Reply(status, envelope);
    }

    static JsonObject json(String body) {
        return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}

/*
 * Answers sign-in and OAuth calls from memory. An authorization page creates an identity and
 * redirects with a single-use code; /connect pages check the password, while social pages ask for
 * none. The token call trades that code, or a refresh token, for new tokens, and later calls look
 * the identity up by token. Codes and tokens sit in two concurrent maps, which emailOf also reads.
 */
package cloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiPredicate;

/**
 * Stand-in for the sign-in services the app reaches outside its own cloud (the web SSO that
 * SSOLoginActivity shows, and the Google, Amazon and Facebook OAuth hosts that
 * com.dalrodor.lib.social_login.net.NetThirdPartyLogin calls). A plain stand-in, part of
 * {@link CloudServer}: paths "/connect/..." (SSO) and "/social/&lt;host&gt;/..." (the host names of
 * the code, which the setting "mc30.social.url" puts under this server).
 * <ul>
 * <li>the web SSO's authorization page ("/connect/...", with redirect_uri) is a form for an account
 * of the cloud replacement, posted to the page itself: the right e-mail and password redirect to
 * redirect_uri with code, id_token and state (SSOLoginActivity's web view catches that redirect),
 * a wrong one shows the form again with the refusal;</li>
 * <li>a social login page (a GET with redirect_uri, such as the discovery document's authorization
 * endpoint) signs in the e-mail given as login_hint (or a new one) and shows one link "Sign in",
 * to redirect_uri with code, id_token and state (the app's web views catch that redirect);</li>
 * <li>token calls (path ending in "token") exchange that code or a refresh token for tokens;</li>
 * <li>tokeninfo, debug_token, profile and revoke calls answer from the issued tokens.</li>
 * </ul>
 */
final class CloudSignIn {
    /** A signed-in identity and the client it signed in to. */
    private static final class Identity {
        final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String email;
        String clientId;
    }

    private final Map<String, Identity> codes = new ConcurrentHashMap<>();
    private final Map<String, Identity> tokens = new ConcurrentHashMap<>();
    /** Whether the cloud replacement has an account with this e-mail and password. */
    private final BiPredicate<String, String> accounts;
    private int nextUser = 1;

    CloudSignIn(BiPredicate<String, String> accounts) {
        this.accounts = accounts;
    }

    void handle(HttpExchange exchange, String baseUrl, Map<String, String> params) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.endsWith("/.well-known/openid-configuration")) {
            String google = baseUrl + "social/accounts.google.com/";
            JsonObject doc = new JsonObject();
            doc.addProperty("issuer", google);
            doc.addProperty("authorization_endpoint", google + "o/oauth2/v2/auth");
            doc.addProperty("token_endpoint", google + "token");
            doc.addProperty("userinfo_endpoint", google + "tokeninfo");
            doc.addProperty("revocation_endpoint", google + "revoke");
            doc.addProperty("jwks_uri", google + "certs");
            send(exchange, 200, doc);
        } else if (path.startsWith("/connect/") && params.containsKey("redirect_uri") && !path.endsWith("token")) {
            String email = params.get("email");
            if (email != null && accounts.test(email, params.get("password"))) {
                Identity identity = new Identity();
                identity.email = email;
                identity.clientId = params.get("client_id");
                exchange.getResponseHeaders().add("Location", location(identity, params));
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            }
            page(exchange, (email == null ? "" : "<p id=\"refused\">Wrong e-mail or password</p>")
                    + "<form method=\"post\"><input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\">"
                    + "<button type=\"submit\">Sign in</button></form>");
        } else if (method.equals("GET") && params.containsKey("redirect_uri") && !path.endsWith("token")) {
            // Any e-mail in login_hint is signed in with no password or consent step, whereas real
            // Google, Amazon and Facebook pages make the user authenticate first.
            Identity identity = new Identity();
            synchronized (this) {
                identity.email = params.containsKey("login_hint") ? params.get("login_hint") : "user" + nextUser++ + "@signin.test";
            }
            identity.clientId = params.get("client_id");
            // a page whose one link goes on to the redirect, which the app's web views catch
            page(exchange, "<a id=\"signin\" href=\"" + location(identity, params).replace("&", "&amp;") + "\">Sign in as "
                    + identity.email + "</a>");
        } else if (path.endsWith("token") && !path.endsWith("debug_token")) {
            Identity identity = "refresh_token".equals(params.get("grant_type"))
                    ? tokens.get(String.valueOf(params.get("refresh_token"))) : codes.remove(String.valueOf(params.get("code")));
            if (identity == null) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "invalid_grant");
                error.addProperty("error_description", "unknown code or refresh token");
                send(exchange, 400, error);
                return;
            }
            JsonObject token = new JsonObject();
            token.addProperty("access_token", issue(identity));
            token.addProperty("refresh_token", issue(identity));
            // The id_token is a random UUID, unlike OpenID Connect providers such as Google, which
            // return a signed JWT that carries the claims.
            token.addProperty("id_token", issue(identity));
            token.addProperty("token_type", "Bearer");
            // The stub never enforces expires_in: its tokens stay valid until revoked, whereas
            // real access tokens stop working once that time has passed.
            token.addProperty("expires_in", 3600);
            send(exchange, 200, token);
        } else {
            String key = params.containsKey("id_token") ? params.get("id_token")
                    : params.containsKey("input_token") ? params.get("input_token") : params.get("access_token");
            Identity identity = tokens.get(String.valueOf(key));
            if (identity == null) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "invalid_token");
                error.addProperty("error_description", "unknown token");
                send(exchange, 401, error);
                return;
            }
            if (path.endsWith("revoke") || method.equals("DELETE")) {
                tokens.remove(key);
            }
            JsonObject info = new JsonObject();
            info.addProperty("sub", identity.id);
            info.addProperty("user_id", identity.id);
            info.addProperty("id", identity.id);
            info.addProperty("email", identity.email);
            info.addProperty("name", identity.email.substring(0, identity.email.indexOf('@')));
            info.addProperty("aud", identity.clientId);
            info.addProperty("app_id", identity.clientId);
            info.addProperty("is_valid", true);
            info.addProperty("success", true);
            if (path.endsWith("debug_token")) {
                JsonObject data = new JsonObject();
                data.add("data", info);
                info = data;
            }
            send(exchange, 200, info);
        }
    }

    /**
     * The e-mail signed in under an issued token or a not yet used code (the app's token login
     * hands its SSO tokens on to the cloud), or null.
     */
    String emailOf(String tokenOrCode) {
        Identity identity = tokens.containsKey(String.valueOf(tokenOrCode)) ? tokens.get(tokenOrCode) : codes.get(String.valueOf(tokenOrCode));
        return identity == null ? null : identity.email;
    }

    /** The redirect to redirect_uri with a new code for the identity, its id_token and the state. */
    private String location(Identity identity, Map<String, String> params) throws IOException {
        String code = UUID.randomUUID().toString();
        codes.put(code, identity);
        String redirect = String.valueOf(params.get("redirect_uri"));
        return redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + "&id_token=" + issue(identity) + "&state=" + encode(String.valueOf(params.get("state")));
    }

    private static void page(HttpExchange exchange, String body) throws IOException {
        byte[] page = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(page);
        }
    }

    private String issue(Identity identity) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, identity);
        return token;
    }

    private static String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] out = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}

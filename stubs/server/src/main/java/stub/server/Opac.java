/*
 * Stand-in for the library's servers, for tests and local runs (not part of the app).
 * Opac.java: the library host (OPAC): /opac/api/v2/... (client token, login and SSO, configuration,
 * patrons, catalogue, search, records, loans, holds, favourites, history, notifications, purchase
 * suggestions, gamification, challenges), /Admin/rest/v1/StatisticsExternal/..., /assets/i18n/ and
 * the few OPAC web pages the app opens in a WebView.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import stub.server.Store.Hold;
import stub.server.Store.Library;
import stub.server.Store.Loan;
import stub.server.Store.Session;
import stub.server.Store.Title;
import stub.server.Store.User;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Handler;
import stub.server.StubServer.Req;
import stub.server.StubServer.Res;

import static stub.server.Store.DAY;
import static stub.server.Store.num;
import static stub.server.Store.str;
import static stub.server.StubServer.obj;

final class Opac {

    static final String V2 = "/opac/api/v2";
    static final String COOKIE = "OTKSESSION";
    static final long TOKEN_SECONDS = 3600;

    private final StubServer server;
    private final Store s;

    private Opac(StubServer server, Store store) {
        this.server = server;
        this.s = store;
    }

    static void register(StubServer server, Store store) {
        new Opac(server, store).routes();
    }

    // ---------------------------------------------------------------- who is calling

    /** /opac/api/v2 calls must carry "Authorization: Bearer <client token>" (from POST /opac/api/v2/token). */
    private void v2(String method, String path, Handler h) {
        server.on(method, V2 + path, r -> {
            String auth = r.h("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            Long expiry = s.clientTokens.get(token);
            if (expiry == null || expiry < Store.now()) {
                // The app answers a 401 here by fetching a client token and retrying. When the last
                // token request was refused that would loop, so it gets a 403 instead.
                if (Store.now() - s.lastClientTokenFailure < 10_000) {
                    return Res.error(403, "invalid_client", "the client credentials were refused");
                }
                return Res.json(401, obj("error", "invalid_token", "message", "client token missing or expired"));
            }
            return h.handle(r);
        });
    }

    private static String device(Req r) {
        return r.h("User-Agent") == null ? "" : r.h("User-Agent");
    }

    private Session session(Req r) {
        return s.session(r.cookie(COOKIE));
    }

    /** The patron a path names; a session cookie, when sent, must be that patron's, else the patron must be logged in. */
    private User patron(Req r, String id) {
        User u = s.users.get(id);
        if (u == null) {
            throw new Fail(404, "ERROR_LOGIN_UNKNOWN_ID");
        }
        Session sess = session(r);
        if (sess != null ? !sess.userId.equals(u.id) : !s.hasLiveSession(u)) {
            throw new Fail(403, "NOT_ALLOWED_BY_USER_POLICY");
        }
        String oauth = r.h("OAuth-Token");
        if (oauth != null) {
            boolean ok = s.sessions.values().stream().anyMatch(x -> x.alive && oauth.equals(x.accessToken)
                    && x.userId.equals(u.id) && x.accessExpiry > Store.now());
            if (!ok) {
                throw new Fail(Res.json(401, obj("error", "invalid_token", "code", "KRS-3", "url", "")));
            }
        }
        return u;
    }

    /** The calling patron when known (session cookie, else a patronId / userId / user parameter), or null. */
    private User current(Req r) {
        Session sess = session(r);
        if (sess != null) {
            return s.users.get(sess.userId);
        }
        for (String p : new String[] {"patronId", "userId", "user"}) {
            String v = r.q(p) != null ? r.q(p) : r.f(p);
            if (v != null && s.users.containsKey(v)) {
                return s.users.get(v);
            }
        }
        return null;
    }

    /** The library a call is about: the caller's, a library / clientId parameter, else the first one. */
    private Library lib(Req r) {
        User u = current(r);
        if (u != null) {
            return s.libraryOf(u);
        }
        for (String p : new String[] {"library", "clientId", "clientCode"}) {
            Library l = r.q(p) == null ? null : s.library(r.q(p));
            if (l != null) {
                return l;
            }
        }
        return s.defaultLibrary();
    }

    private String locale(Req r, Library lib) {
        String loc = r.q("locale");
        return loc != null && lib.languages.contains(loc) ? loc : lib.defaultLocale;
    }

    /** Lenient paging: limit 0 = everything; an offset below the limit that is not 0 is taken as a page number. */
    static <T> List<T> page(List<T> all, int limit, int offset) {
        if (limit <= 0) {
            return all.subList(Math.min(Math.max(0, offset), all.size()), all.size());
        }
        int start = offset > 0 && offset < limit && (long) offset * limit < all.size() ? offset * limit : Math.max(0, offset);
        return all.subList(Math.min(start, all.size()), Math.min(all.size(), start + limit));
    }

    private Res login(User u, Session sess, Map<String, Object> extra) {
        long previous = u.lastLogin;
        u.lastLogin = Store.now();
        Map<String, Object> body = s.profile(u, sess);
        body.put("lastLogin", previous == 0 ? u.lastLogin : previous);
        body.putAll(extra);
        return Res.json(body)
                .header("Set-Cookie", COOKIE + "=" + sess.id + "; Path=/; HttpOnly")
                .header("Set-Cookie", "AWSALB=" + sess.aws + "; Expires=" + java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).plusDays(7)) + "; Path=/");
    }

    private static String loginError(User u) {
        switch (u.status) {
            case "BLOCKED":
                return "ERROR_USER_BLOCKED";
            case "END_DATE":
                return "ERROR_USER_END_DATE";
            case "START_DATE":
                return "ERROR_USER_START_DATE";
            case "SUSPENDED":
                return "ERROR_USER_SUSPENDED";
            case "INACTIVE":
                return "ERROR_USER_INACTIVE";
            default:
                return null;
        }
    }

    /** Checks card and password; null when they are right, else the error code ErrorMessages maps. */
    String checkCredentials(String card, String password, String library) {
        User u = card == null ? null : s.userByCard(card);
        if (u == null) {
            boolean isEmail = card != null && s.users.values().stream().anyMatch(x -> x.email.equalsIgnoreCase(card.trim()));
            return isEmail ? "ERROR_LOGIN_MUST_USE_ID" : "ERROR_LOGIN_UNKNOWN_ID";
        }
        Library l = library == null || library.isEmpty() ? null : s.library(library);
        if (l != null && !l.clientId.equals(u.library)) {
            return "ERROR_LOGIN_UNKNOWN_ID";
        }
        if (!u.password.equals(password)) {
            return "ERROR_LOGIN_WRONG_PASSWORD";
        }
        return loginError(u);
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // client credentials (AuthInterceptor.fetchClientToken: raw opac key in Authorization)
        server.on("POST", V2 + "/token", r -> {
            if (!s.keys.get("opac").equals(r.h("Authorization")) || !"client_credentials".equals(r.f("grant_type"))) {
                s.lastClientTokenFailure = Store.now();
                return Res.json(401, obj("error", "invalid_client"));
            }
            String token = Media.token();
            s.clientTokens.put(token, Store.now() + TOKEN_SECONDS * 1000);
            return Res.json(obj("token", token, "type", "Bearer", "expiresIn", TOKEN_SECONDS));
        });

        server.on("POST", V2 + "/login", r -> {
            String card = r.f("userId"), password = r.f("password");
            String error = checkCredentials(card, password == null ? "" : password, r.f("library"));
            if (error != null) {
                return Res.error(401, error);
            }
            User u = s.userByCard(card);
            return login(u, s.newSession(u, device(r)), new LinkedHashMap<>());
        });
        ssoRoutes();

        server.on("POST", V2 + "/login/forgot", r -> {
            String id = r.f("identifier") == null ? "" : r.f("identifier").trim();
            User u = s.users.values().stream().filter(x -> x.card.equalsIgnoreCase(id) || x.email.equalsIgnoreCase(id)).findFirst().orElse(null);
            if (u == null) {
                return Res.error(404, "RESULT_ERROR_USUARIO_NOT_FOUND");
            }
            String token = Media.token();
            Services.mail(s, u.email, "Reset your password", "Open " + s.base + "/opac/reset?token=" + token + " to choose a new password.");
            s.ssoCodes.put("reset:" + token, obj("user", u.id, "expiry", Store.now() + DAY));
            return Res.empty();
        });

        server.on("GET", V2 + "/logout", r -> {
            Session sess = session(r);
            if (sess != null) {
                sess.alive = false;
            }
            return Res.empty().header("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
        });

        v2("GET", "/code/validate", r -> {
            String code = r.q("code", "");
            Map<String, Object> pending = s.ssoCodes.remove("activate:" + code);
            if (pending != null) {
                s.users.get(str(pending.get("user"))).status = "ACTIVE";
                return Res.empty();
            }
            Library lib = lib(r);
            if (lib.signupCodes.contains(code) && !s.usedSignupCodes.contains(code)) {
                return Res.empty();
            }
            return Res.error(404, "ERROR_CODE_NOT_VALID");
        });
        v2("POST", "/register", this::register);

        v2("GET", "/configuration", r -> {
            User u = r.q("patronId") == null ? null : s.users.get(r.q("patronId"));
            Library lib = u != null ? s.libraryOf(u) : lib(r);
            return Res.json(s.config(lib, r.q("locale", lib.defaultLocale), u));
        });
        v2("GET", "/footer", r -> {
            Library lib = lib(r);
            List<Object> out = new ArrayList<>();
            int order = 0;
            for (Map<String, Object> f : s.seed.footer) {
                out.add(obj("id", (int) num(f.get("id")), "hostId", Integer.parseInt(lib.id), "name", str(f.get("name")),
                        "kind", str(f.get("kind")), "order", ++order, "withLocale", true,
                        "link", s.base + "/files/page/" + str(f.get("slug")) + "?library=" + lib.clientId));
            }
            return Res.json(out);
        });
        server.on("GET", "/assets/i18n/([A-Za-z_-]+)\\.json", r -> {
            Map<String, String> strings = s.seed.i18n.getOrDefault(r.g(1), s.seed.i18n.get("en"));
            return Res.json(strings == null ? new HashMap<>() : strings);
        });

        patronRoutes();
        catalogueRoutes();
        circulationRoutes();
        engagementRoutes();
        statisticsRoutes();
        webPages();
    }

    // ---------------------------------------------------------------- SSO (OAuth2 / SAML2 stand-in)

    private void ssoRoutes() {
        server.on("GET", V2 + "/login/external", r -> {
            String callback = r.q("callback", "");
            String url = s.base + "/opac/sso/authorize?type=" + enc(r.q("type", "OAUTH2")) + "&state=" + Media.token()
                    + "&callback=" + enc(callback);
            return Res.text("text/plain; charset=utf-8", url);
        });
        server.on("GET", "/opac/sso/authorize", r -> Res.html(ssoForm(r.q("callback", ""), r.q("type", ""), r.q("state", ""), "")));
        server.on("POST", "/opac/sso/authorize", r -> {
            String callback = r.f("callback"), state = r.f("state");
            String error = checkCredentials(r.f("card"), r.f("password") == null ? "" : r.f("password"), null);
            if (error != null) {
                return Res.html(ssoForm(callback, r.f("type"), state, error));
            }
            String code = Media.token();
            s.ssoCodes.put("sso:" + code, obj("user", s.userByCard(r.f("card")).id, "expiry", Store.now() + 300_000));
            String target = (callback == null || callback.isEmpty() ? s.base + "/opac/sso/done" : callback);
            return Res.redirect(target + (target.contains("?") ? "&" : "?") + "code=" + enc(code) + "&state=" + enc(state == null ? "" : state));
        });
        server.on("GET", "/opac/sso/done", r -> Res.html(Media.page("Signed in", "<p>Signed in. Code: <code>" + Media.esc(r.q("code", "")) + "</code></p>")));
        server.on("POST", V2 + "/login/external", r -> {
            Map<String, Object> body = r.jsonMap();
            Map<String, Object> c = s.ssoCodes.remove("sso:" + str(body.get("code")));
            if (c == null || (long) num(c.get("expiry")) < Store.now()) {
                return Res.error(401, "ERROR_LOGIN_UNKNOWN_ID");
            }
            User u = s.users.get(str(c.get("user")));
            if (loginError(u) != null) {
                return Res.error(401, loginError(u));
            }
            Session sess = s.newSession(u, device(r));
            return login(u, sess, oauthTokens(sess));
        });
        server.on("POST", V2 + "/login/external/refresh", r -> {
            if (r.q("refresh_token") != null) {
                Session sess = s.sessions.values().stream().filter(x -> x.alive && r.q("refresh_token").equals(x.refreshToken)).findFirst().orElse(null);
                if (sess == null) {
                    return Res.json(400, obj("error", "invalid_grant", "code", "KRS-3", "url", ""));
                }
                Map<String, Object> t = oauthTokens(sess);
                return Res.json(obj("tokenType", "Bearer", "accessToken", t.get("accessToken"), "expiresIn", t.get("expiresIn"),
                        "refreshToken", t.get("refreshToken")));
            }
            String access = r.q("access_token", "");
            Session sess = s.sessions.values().stream().filter(x -> x.alive && access.equals(x.accessToken) && x.accessExpiry > Store.now())
                    .findFirst().orElse(null);
            if (sess == null) {
                return Res.error(401, "ERROR_LOGIN_UNKNOWN_ID");
            }
            User u = s.users.get(sess.userId);
            Session fresh = s.newSession(u, device(r));
            return login(u, fresh, oauthTokens(fresh));
        });
        server.on("GET", "/opac/reset", r -> Res.html(Media.page("New password", "<form method=\"post\"><input type=\"hidden\" name=\"token\" value=\""
                + Media.esc(r.q("token", "")) + "\"><p>New password <input type=\"password\" name=\"password\"></p><button>Save</button></form>")));
        server.on("POST", "/opac/reset", r -> {
            Map<String, Object> t = s.ssoCodes.remove("reset:" + r.f("token"));
            if (t == null || (long) num(t.get("expiry")) < Store.now() || r.f("password") == null || r.f("password").isEmpty()) {
                return Res.html(Media.page("New password", "<p>This link is no longer valid.</p>")).status(400);
            }
            s.users.get(str(t.get("user"))).password = r.f("password");
            return Res.html(Media.page("New password", "<p>Your password has been changed.</p>"));
        });
    }

    private Map<String, Object> oauthTokens(Session sess) {
        sess.accessToken = Media.token();
        sess.refreshToken = Media.token();
        sess.accessExpiry = Store.now() + TOKEN_SECONDS * 1000;
        return obj("accessToken", sess.accessToken, "refreshToken", sess.refreshToken, "expiresIn", TOKEN_SECONDS);
    }

    private String ssoForm(String callback, String type, String state, String error) {
        return Media.page("Sign in", "<h2>Library sign-in (" + Media.esc(type) + ")</h2>"
                + (error.isEmpty() ? "" : "<p style=\"color:#b00\">" + Media.esc(error) + "</p>")
                + "<form method=\"post\" action=\"/opac/sso/authorize\"><input type=\"hidden\" name=\"callback\" value=\"" + Media.esc(callback)
                + "\"><input type=\"hidden\" name=\"type\" value=\"" + Media.esc(type) + "\"><input type=\"hidden\" name=\"state\" value=\""
                + Media.esc(state) + "\"><p>Card <input name=\"card\"></p><p>Password <input type=\"password\" name=\"password\"></p>"
                + "<button type=\"submit\">Sign in</button></form>");
    }

    static String enc(String v) {
        return java.net.URLEncoder.encode(v == null ? "" : v, java.nio.charset.StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- sign-up

    private Res register(Req r) {
        Map<String, String> f = new HashMap<>();
        JsonElement j = r.json();
        if (j.isJsonArray()) {
            for (JsonElement e : j.getAsJsonArray()) {
                if (e.isJsonObject() && e.getAsJsonObject().has("type")) {
                    JsonElement v = e.getAsJsonObject().get("value");
                    f.put(e.getAsJsonObject().get("type").getAsString().toLowerCase(Locale.ROOT), v == null || v.isJsonNull() ? "" : v.getAsString());
                }
            }
        }
        // The app names its fields by UserFieldKey.getKey().
        String[][] keys = {{"identificador_externo", "userid"}, {"contrasenna", "password"}, {"correo_electronico", "email"},
                {"nombre", "name"}, {"telefono", "phone"}};
        for (String[] k : keys) {
            if (f.containsKey(k[0])) {
                f.putIfAbsent(k[1], f.get(k[0]));
            }
        }
        Library lib = lib(r);
        String card = f.getOrDefault("userid", f.getOrDefault("identifier", f.getOrDefault("card", "")));
        // The app sends its identifier as "documentType#_#value".
        card = card.substring(card.indexOf("#_#") < 0 ? 0 : card.indexOf("#_#") + 3);
        String email = f.getOrDefault("email", "");
        if (card.isEmpty() || f.getOrDefault("password", "").isEmpty() || email.isEmpty()) {
            return Res.error(400, "ERROR_CREATE_USER", "userId, password and email are required");
        }
        if (s.userByCard(card) != null) {
            return Res.error(400, "ERROR_IDENTIFY_EXISTS");
        }
        if (s.users.values().stream().anyMatch(u -> u.email.equalsIgnoreCase(email))) {
            return Res.error(400, "ERROR_EMAIL_EXISTS");
        }
        String code = r.q("code");
        boolean invited = code != null && lib.signupCodes.contains(code) && !s.usedSignupCodes.contains(code);
        if (code != null && !code.isEmpty() && !invited) {
            return Res.error(400, "ERROR_CODE_NOT_VALID");
        }
        User u = new User();
        u.id = s.nextId();
        u.card = card;
        u.password = f.get("password");
        u.email = email;
        u.name = f.getOrDefault("name", card);
        u.phone = f.getOrDefault("phone", "");
        u.library = lib.clientId;
        u.locale = lib.defaultLocale;
        u.status = invited ? "ACTIVE" : "INACTIVE";
        s.users.put(u.id, u);
        if (invited) {
            s.usedSignupCodes.add(code);
        } else {
            String activation = String.valueOf(100000 + (int) (Math.random() * 900000));
            s.ssoCodes.put("activate:" + activation, obj("user", u.id));
            Services.mail(s, email, "Activate your library card", "Your activation code is " + activation + ".");
        }
        return Res.json(obj("status", invited ? "OK" : "PENDING_VALIDATION", "userId", u.id));
    }

    // ---------------------------------------------------------------- patron

    private void patronRoutes() {
        v2("GET", "/patrons/([^/]+)", r -> {
            User u = patron(r, r.g(1));
            return Res.json(s.profile(u, session(r)));
        });
        v2("POST", "/patrons/([^/]+)/config", r -> {
            User u = patron(r, r.g(1));
            Map<String, Object> b = r.jsonMap();
            String newPassword = str(b.get("newPassword"));
            if (!newPassword.isEmpty()) {
                if (!u.password.equals(str(b.get("currentPassword")))) {
                    return Res.error(400, "ERROR_LOGIN_WRONG_PASSWORD");
                }
                u.password = newPassword;
            }
            String email = str(b.get("email"));
            if (!email.isEmpty() && !email.equalsIgnoreCase(u.email)) {
                if (s.users.values().stream().anyMatch(x -> x != u && x.email.equalsIgnoreCase(email))) {
                    return Res.error(400, "ERROR_EMAIL_EXISTS");
                }
                u.email = email;
            }
            if (b.containsKey("locale") && !str(b.get("locale")).isEmpty()) {
                u.locale = str(b.get("locale"));
            }
            if (b.get("autoAcceptHolds") instanceof Boolean) {
                u.autoAcceptHolds = (Boolean) b.get("autoAcceptHolds");
            }
            if (b.get("showRecommendations") instanceof Boolean) {
                u.showRecommendations = (Boolean) b.get("showRecommendations");
            }
            if (b.get("termsAccepted") instanceof Boolean) {
                u.termsAccepted = (Boolean) b.get("termsAccepted");
            }
            for (String k : new String[] {"name", "phone", "address", "city", "zipCode", "state", "country", "gender", "birthDate"}) {
                String v = str(b.get(k));
                if (!v.isEmpty()) {
                    switch (k) {
                        case "name": u.name = v; break;
                        case "phone": u.phone = v; break;
                        case "address": u.address = v; break;
                        case "city": u.city = v; break;
                        case "zipCode": u.zipCode = v; break;
                        case "state": u.state = v; break;
                        case "country": u.country = v; break;
                        case "gender": u.gender = v; break;
                        default: u.birthDate = v;
                    }
                }
            }
            return Res.json(s.profile(u, session(r)));
        });
        v2("GET", "/patrons/([^/]+)/tutors", r -> Res.json(tutorsOf(patron(r, r.g(1)))));
        v2("POST", "/patrons/([^/]+)/tutors/set", r -> {
            User u = patron(r, r.g(1));
            List<String> mails = new ArrayList<>();
            if (r.json().isJsonArray()) {
                for (JsonElement e : r.json().getAsJsonArray()) {
                    String m = e.isJsonPrimitive() ? e.getAsString().trim() : "";
                    if (!m.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                        return Res.error(400, "ERROR_EMAIL_NOT_VALID", m);
                    }
                    mails.add(m);
                }
            }
            s.tutors.put(u.id, mails);
            u.tutorsFilled = !mails.isEmpty();
            return Res.json(tutorsOf(u));
        });
        v2("POST", "/patrons/([^/]+)/picture", r -> {
            User u = patron(r, r.g(1));
            byte[] picture = r.part("picture");
            if (picture == null || picture.length == 0) {
                return Res.error(400, "ERROR_PICTURE_MISSING");
            }
            s.pictures.put(u.id, picture);
            u.pictureVersion++;
            Session sess = session(r);
            return Res.json(obj("id", u.id, "session", sess == null ? "" : sess.id, "email", u.email, "profilePictureUrl", s.pictureUrl(u),
                    "name", u.name, "customer", u.library, "externalId", u.card));
        });
        v2("DELETE", "/patrons/([^/]+)/picture", r -> {
            User u = patron(r, r.g(1));
            s.pictures.remove(u.id);
            u.pictureVersion++;
            return Res.json(s.profile(u, session(r)));
        });
        v2("POST", "/patrons/([^/]+)/responses", r -> {
            User u = patron(r, r.g(1));
            Set<Integer> known = s.seed.interests.stream().map(q -> q.id).collect(Collectors.toSet());
            JsonArray answers = r.json().isJsonArray() ? r.json().getAsJsonArray() : new JsonArray();
            for (JsonElement e : answers) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("questionId") || !known.contains(e.getAsJsonObject().get("questionId").getAsInt())) {
                    return Res.error(400, "ERROR_QUESTION_NOT_FOUND");
                }
            }
            s.interestAnswers.put(u.id, StubServer.GSON.fromJson(answers, List.class));
            u.interestsFilled = true;
            return Res.json(answers);
        });
        v2("POST", "/patrons/([^/]+)/responses/skip", r -> {
            User u = patron(r, r.g(1));
            s.interestAnswers.put(u.id, "skipped");
            return Res.empty();
        });
    }

    private List<Object> tutorsOf(User u) {
        List<Object> out = new ArrayList<>();
        int i = 0;
        for (String m : s.tutors.getOrDefault(u.id, new ArrayList<>())) {
            out.add(obj("id", ++i, "hostId", Integer.parseInt(s.libraryOf(u).id), "userId", u.id, "tutorMail", m));
        }
        return out;
    }

    // ---------------------------------------------------------------- catalogue, search, records

    /** The titles of a carousel / collection, computed now. */
    private List<Title> collectionTitles(Store.Collection c, Library lib, User u) {
        List<Title> all = s.catalogue(lib);
        switch (c.topten == null ? "generic" : c.topten) {
            case "novedades":
                all.sort(Comparator.comparing((Title t) -> t.added).reversed());
                break;
            case "masprestados":
            case "masprestadosultimos30dias":
                long since = c.topten.endsWith("dias") ? Store.now() - 30 * DAY : 0;
                all.sort(Comparator.comparingLong((Title t) -> s.checkoutCount(t, since)).thenComparing(t -> t.added).reversed());
                break;
            case "masvisitados":
            case "masvisitadosultimos30dias":
                all.sort(Comparator.comparingInt((Title t) -> s.hits.getOrDefault(t.id, 0)).thenComparing(t -> t.added).reversed());
                break;
            case "destacados":
                all.removeIf(t -> !t.featured);
                break;
            case "recommendedForYou":
                all = u == null ? new ArrayList<>() : recommendations(u);
                break;
            case "genericByListSelection":
                Set<String> ids = new LinkedHashSet<>();
                s.seed.userLists.forEach(l -> ids.addAll(l.records));
                all.removeIf(t -> !ids.contains(t.id));
                break;
            default:
                all = s.search(lib, false, List.of(c.query == null ? "" : c.query));
        }
        return all.size() > 12 ? new ArrayList<>(all.subList(0, 12)) : all;
    }

    /** Titles of the patron's library sharing subjects with what they borrowed, favourited or rated; never one they borrowed. */
    private List<Title> recommendations(User u) {
        Library lib = s.libraryOf(u);
        Set<String> seen = new LinkedHashSet<>();
        s.loans.values().stream().filter(l -> l.userId.equals(u.id)).forEach(l -> seen.add(l.recordId));
        Set<String> liked = new LinkedHashSet<>(seen);
        liked.addAll(s.favorites.getOrDefault(u.id, new LinkedHashMap<>()).keySet());
        s.ratings.forEach((rid, votes) -> {
            if (votes.getOrDefault(u.id, 0) >= 4) {
                liked.add(rid);
            }
        });
        Map<String, Integer> weight = new HashMap<>();
        for (String id : liked) {
            for (String subj : s.titles.get(id).subjects) {
                weight.merge(subj, 1, Integer::sum);
            }
        }
        List<Title> out = s.catalogue(lib);
        out.removeIf(t -> seen.contains(t.id) || t.kind.equals("PHYSICAL"));
        out.sort(Comparator.comparingInt((Title t) -> t.subjects.stream().mapToInt(x -> weight.getOrDefault(x, 0)).sum())
                .thenComparingLong(t -> s.checkoutCount(t, 0)).thenComparing(t -> t.added).reversed());
        return out.size() > 10 ? new ArrayList<>(out.subList(0, 10)) : out;
    }

    private void catalogueRoutes() {
        v2("GET", "/records/collections", r -> {
            Library lib = lib(r);
            User u = r.q("patronId") == null ? null : s.users.get(r.q("patronId"));
            List<Object> out = new ArrayList<>();
            int order = 0;
            for (Store.Collection c : s.seed.collections) {
                List<Title> list = collectionTitles(c, lib, u);
                List<Object> lists = new ArrayList<>();
                if ("genericByListSelection".equals(c.topten)) {
                    for (Store.UserList l : s.seed.userLists) {
                        List<Object> items = new ArrayList<>();
                        int i = 0;
                        for (String id : l.records) {
                            Title t = s.titles.get(id);
                            if (t != null && s.inLibrary(t, lib)) {
                                items.add(obj("id", l.id * 100 + (++i), "listId", l.id, "recordId", t.id, "title", t.title,
                                        "coverUrl", s.cover(t), "creationDate", Store.day(t.added), "resourceTypes", List.of(Store.resourceType(t))));
                            }
                        }
                        lists.add(obj("id", l.id, "userId", l.userId, "name", l.name, "visits", 0, "creationDate", Store.day("2024-01-01"),
                                "selectedCoverIdx", 0, "privateList", false, "description", l.description, "items", items));
                    }
                }
                if (list.isEmpty() && lists.isEmpty()) {
                    continue;
                }
                Map<String, Object> names = new LinkedHashMap<>();
                c.names.forEach((k, v) -> names.put(k, obj("text", v)));
                out.add(obj("id", c.id, "topten", c.topten, "hostId", Integer.parseInt(lib.id), "orden", ++order, "name", c.name,
                        "query", c.query, "dateEnd", null, "topTenTitles", names, "registros", list.size(),
                        "records", StubServer.map(list, t -> s.recordDetail(t, lib, false)), "userLists", lists));
            }
            return Res.json(out);
        });

        v2("GET", "/records", r -> {
            Library lib = lib(r);
            List<String> queries = new ArrayList<>();
            String ids = r.q("recordIds");
            if (ids != null && !ids.isEmpty()) {
                queries.add("id:\"" + ids.replace(",", " ") + "\"");
            }
            queries.add(r.q("query", ""));
            queries.add(r.q("facets", ""));
            String coll = r.q("collectionId", "");
            Store.Collection c = s.seed.collections.stream().filter(x -> String.valueOf(x.id).equals(coll)).findFirst().orElse(null);
            Store.UserList ul = s.seed.userLists.stream().filter(x -> String.valueOf(x.id).equals(coll)).findFirst().orElse(null);
            List<Title> found;
            if (c != null || ul != null) {
                Set<String> in = new LinkedHashSet<>(c != null ? StubServer.map(collectionTitles(c, lib, current(r)), t -> t.id) : ul.records);
                found = s.search(lib, false, queries);
                found.removeIf(t -> !in.contains(t.id));
            } else {
                queries.add(coll);
                found = s.search(lib, "true".equals(r.q("oplace")), queries);
            }
            found.sort(s.order(r.q("order"), r.q("query", "") + " " + coll));
            List<Title> pageList = page(found, r.qi("limit", 20), r.qi("offset", 0));
            List<Integer> allIds = new ArrayList<>();
            for (Title t : found) {
                allIds.add(Integer.parseInt(t.id));
            }
            boolean faceted = !"false".equals(r.q("faceted"));
            return Res.json(obj("total", found.size(), "records", StubServer.map(pageList, t -> s.recordDetail(t, lib, false)),
                    "facets", faceted ? s.facets(found, locale(r, lib)) : new ArrayList<>(), "recordIds", allIds));
        });

        v2("GET", "/records/filters", r -> {
            Library lib = lib(r);
            return Res.json(s.facets(s.catalogue(lib), locale(r, lib)));
        });

        v2("GET", "/records/suggest", r -> {
            Library lib = lib(r);
            String q = Store.norm(r.q("query", "")).trim();
            String only = r.q("filter", "");
            List<Object> out = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            if (q.length() >= 1) {
                for (Title t : s.catalogue(lib)) {
                    if ((only.isEmpty() || only.equals("title")) && Store.norm(t.title).contains(q) && seen.add("t" + t.id)) {
                        out.add(obj("label", t.title, "filter", "", "recordId", t.id));
                    }
                    if ((only.isEmpty() || only.equals("author")) && Store.norm(t.author).contains(q) && seen.add("a" + t.author)) {
                        out.add(obj("label", t.author, "filter", "author", "recordId", ""));
                    }
                    for (String subj : t.subjects) {
                        if ((only.isEmpty() || only.equals("subject")) && Store.norm(subj).contains(q) && seen.add("s" + subj)) {
                            out.add(obj("label", subj, "filter", "subject", "recordId", ""));
                        }
                    }
                }
            }
            return Res.json(out.size() > 10 ? out.subList(0, 10) : out);
        });

        v2("GET", "/records/(\\d+)", r -> {
            Title t = s.title(r.g(1));
            return Res.json(s.recordDetail(t, lib(r), true));
        });
        v2("GET", "/records/(\\d+)/availability", r -> {
            Title t = s.title(r.g(1));
            User u = current(r);
            Library lib = u != null ? s.libraryOf(u) : lib(r);
            return Res.json(s.availability(t, lib, u));
        });
        v2("GET", "/records/(\\d+)/external", r -> {
            Title t = s.title(r.g(1));
            if (t.externalLink.isEmpty()) {
                return Res.notFound();
            }
            return Res.json(obj("recordId", t.id, "externalLink", t.externalLink));
        });
        v2("GET", "/records/(\\d+)/preview", r -> {
            Title t = s.title(r.g(1));
            if (!t.hasPreview && !t.kind.equals("EPUB") && !t.kind.equals("PDF")) {
                return Res.notFound();
            }
            return Res.json(obj("recordId", t.id, "previewUrl", s.base + "/files/preview/" + t.id + "?from=" + r.q("from", "")));
        });
        v2("GET", "/records/(\\d+)/info", r -> info(r, s.title(r.g(1))));
        v2("GET", "/records/(\\d+)/image", r -> Res.file("image/png", s.coverPng(s.title(r.g(1)))));
        v2("GET", "/records/(\\d+)/ratings", r -> Res.json(rating(s.title(r.g(1)))));
        v2("POST", "/records/(\\d+)/ratings", r -> {
            Title t = s.title(r.g(1));
            User u = patron(r, r.f("userId") == null ? "" : r.f("userId"));
            int rate = (int) num(r.f("rate"));
            if (rate < 0 || rate > 5) {
                return Res.error(400, "ERROR_RATE_NOT_VALID");
            }
            if (rate == 0) {
                s.ratings.getOrDefault(t.id, new LinkedHashMap<>()).remove(u.id);
            } else {
                s.ratings.computeIfAbsent(t.id, k -> new LinkedHashMap<>()).put(u.id, rate);
            }
            return Res.json(rating(t));
        });
        v2("POST", "/records/(\\d+)/hit", r -> view(r, s.title(r.g(1)), null));
        v2("POST", "/records/(\\d+)/image/view", r -> view(r, s.title(r.g(1)), "IMAGE"));
        v2("POST", "/records/(\\d+)/remote/view", r -> view(r, s.title(r.g(1)), "REMOTE"));
        v2("GET", "/patrons/([^/]+)/recommendations", r -> Res.json(StubServer.map(recommendations(patron(r, r.g(1))), s::recordBrief)));
        v2("GET", "/records/(\\d+)/recommendations", r -> {
            Title t = s.title(r.g(1));
            Library lib = lib(r);
            boolean viewed = r.q("type", "").contains("VIEWED");
            Map<String, Integer> co = new HashMap<>();
            Set<String> others = new LinkedHashSet<>();
            if (viewed) {
                s.viewedBy.forEach((uid, recs) -> {
                    if (recs.contains(t.id)) {
                        recs.forEach(x -> co.merge(x, 1, Integer::sum));
                    }
                });
            } else {
                s.loans.values().stream().filter(l -> l.recordId.equals(t.id)).forEach(l -> others.add(l.userId));
                s.loans.values().stream().filter(l -> others.contains(l.userId)).forEach(l -> co.merge(l.recordId, 1, Integer::sum));
            }
            co.remove(t.id);
            List<Title> out = s.catalogue(lib);
            out.removeIf(x -> x.id.equals(t.id) || (!co.containsKey(x.id) && x.subjects.stream().noneMatch(t.subjects::contains)));
            out.sort(Comparator.comparingInt((Title x) -> co.getOrDefault(x.id, 0))
                    .thenComparingLong(x -> x.subjects.stream().filter(t.subjects::contains).count()).reversed());
            return Res.json(StubServer.map(out.size() > 10 ? out.subList(0, 10) : out, s::recordBrief));
        });
    }

    private Map<String, Object> rating(Title t) {
        Map<String, Integer> votes = s.ratings.getOrDefault(t.id, new LinkedHashMap<>());
        int[] stars = new int[6];
        List<Object> list = new ArrayList<>();
        votes.forEach((uid, v) -> {
            stars[v]++;
            list.add(obj("userId", uid, "vote", v));
        });
        double mean = votes.values().stream().mapToInt(Integer::intValue).average().orElse(0);
        return obj("id", t.id, "mean", Math.round(mean * 100) / 100.0, "totalRatings", votes.size(), "oneStar", stars[1], "twoStars", stars[2],
                "threeStars", stars[3], "fourStars", stars[4], "fiveStars", stars[5], "userIdAndVoteList", list);
    }

    private Res view(Req r, Title t, String type) {
        s.hits.merge(t.id, 1, Integer::sum);
        User u = current(r);
        if (u != null) {
            s.viewedBy.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(t.id);
            if (type != null) {
                s.visualizations.add(obj("id", s.nextId(), "userId", u.id, "recordId", t.id, "type", type, "date", Store.now(), "hidden", false));
            }
        }
        return Res.empty();
    }

    /** GET /records/{id}/info: copies of a physical title, tracks (AUDIO_OCS, VIDEO_OCS), images, or the streams of an e-book. */
    private Res info(Req r, Title t) {
        List<String> formats = r.qs("format");
        String format = formats.isEmpty() ? "" : formats.get(formats.size() - 1).toUpperCase(Locale.ROOT);
        Library lib = lib(r);
        if (format.equals("PHYSICAL")) {
            List<Object> copies = new ArrayList<>();
            for (Library l : s.seed.libraries) {
                int n = t.copies.getOrDefault(l.clientId, 0);
                int lent = s.onLoan(t, l);
                int held = s.queue(t, l, "waiting").size() + s.queue(t, l, "informed").size();
                for (int i = 1; i <= n; i++) {
                    boolean out = i <= lent + held;
                    copies.add(obj("recordId", t.id + "-" + l.clientId + "-" + i, "libraryName", l.name,
                            "availability", out ? "ALREADY_ON_LOAN" : "AVAILABLE", "holdInfo", out ? "AVAILABLE" : "EXCLUDED_FROM_HOLD",
                            "returnDate", out ? Store.isoDay(Store.now() + l.limits.loanDays * DAY) : "",
                            "Call number", t.callNumber, "Location", l.name + " - Adult fiction", "Barcode", "B" + t.id + l.id + i));
                }
            }
            return Res.json(obj("upperLevelRecordId", null, "upperLevelTitle", null, "generalInfoList", copies,
                    "physicalInfoFasciclesList", new ArrayList<>(), "descendientesInfoList", new ArrayList<>()));
        }
        if (format.startsWith("IMAGE")) {
            List<Object> images = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                images.add(catalogRecord(t, i, i == 0 ? s.cover(t) : s.base + "/files/image/" + t.id + "/" + i + ".png", "PNG", 0, 0));
            }
            return Res.json(images);
        }
        if (format.endsWith("_OCS")) {
            List<Object> tracks = new ArrayList<>();
            for (int i = 1; i <= s.trackCount(t); i++) {
                tracks.add(catalogRecord(t, i, Store.trackName(t, i), "WAV", s.track(t, i).length, t.trackSeconds));
            }
            return Res.json(tracks);
        }
        List<Object> streams = new ArrayList<>();
        long size = s.size(t);
        if (t.kind.equals("EPUB")) {
            Map<String, byte[]> entries = Media.epubEntries(t, s.coverPng(t));
            long total = 0;
            for (int i = 1; i <= Math.max(2, t.chapters); i++) {
                total += entries.get("OEBPS/" + Media.chapterName(i)).length;
            }
            for (int i = 1; i <= Math.max(2, t.chapters); i++) {
                long len = entries.get("OEBPS/" + Media.chapterName(i)).length;
                streams.add(obj("streamId", "chapter" + i, "href", Media.chapterName(i), "mediaType", "application/xhtml+xml",
                        "inputEncoding", "UTF-8", "pctOverTotal", (double) len / total, "dependsOn", List.of("style.css"), "size", len));
            }
        }
        return Res.json(obj("resourceId", t.id, "path", t.kind.equals("EPUB") ? "OEBPS/content.opf" : "", "size", size,
                "since", Store.day(t.added), "streams", streams, "format", t.kind,
                "nubeplayerId", t.kind.equals("STREAMING") || t.kind.equals("AUDIO") || t.kind.equals("VIDEO") ? t.id : "",
                "externalType", "", "library", lib.clientId));
    }

    private Map<String, Object> catalogRecord(Title t, int i, String file, String fileFormat, long size, int seconds) {
        return obj("numeroInformatico", t.id, "id", i, "titulo", (i == 0 ? t.title : t.title + " - " + (t.kind.equals("VIDEO") ? "Part " : "Chapter ") + i),
                "path", file, "inCloud", true, "longitudSegundosMp3", seconds, "language", t.language, "subtitle", "",
                "idExterno", file, "nubeplayerId", t.id, "ocsId", t.id, "ocsResourceId", file, "externalType", "",
                "size", size, "physical", false, "fileFormat", fileFormat, "recordId", t.id);
    }

    // ---------------------------------------------------------------- loans, holds, favourites, history

    private void circulationRoutes() {
        v2("GET", "/patrons/([^/]+)/checkouts", r -> {
            User u = patron(r, r.g(1));
            List<Loan> active = s.activeLoans(u);
            if (r.q("recordId") != null) {
                active.removeIf(l -> !l.recordId.equals(r.q("recordId")));
            }
            return Res.json(StubServer.map(active, s::loanView));
        });
        v2("POST", "/records/(\\d+)/checkout", r -> {
            Title t = s.title(r.g(1));
            User u = patron(r, r.f("patronId") == null ? "" : r.f("patronId"));
            return Res.json(s.loanView(s.checkout(u, t, r.f("issueDate"))));
        });
        v2("POST", "/records/(\\d+)/hold", r -> {
            Title t = s.title(r.g(1));
            User u = patron(r, r.f("patronId") == null ? "" : r.f("patronId"));
            return Res.json(s.holdView(s.placeHold(u, t, r.f("issueDate"))));
        });
        v2("POST", "/checkouts/([^/]+)/renew", r -> {
            Loan l = s.loan(r.g(1));
            patron(r, r.f("patronId") == null ? l.userId : r.f("patronId"));
            if (r.f("patronId") != null && !r.f("patronId").equals(l.userId)) {
                return Res.error(404, "Checkout not found");
            }
            return Res.json(s.loanSummary(s.renew(l)));
        });
        v2("POST", "/checkouts/([^/]+)/return", r -> {
            Loan l = s.loan(r.g(1));
            patron(r, l.userId);
            if (r.f("patronId") != null && !r.f("patronId").equals(l.userId)) {
                return Res.error(404, "Checkout not found");
            }
            s.giveBack(l, Store.now());
            return Res.json(s.loanSummary(l));
        });
        v2("GET", "/checkouts/([^/]+)/findaway", r -> {
            Loan l = s.loan(r.g(1));
            if (!l.token.equals(r.q("token"))) {
                return Res.error(403, "NOT_ALLOWED_BY_USER_POLICY");
            }
            return Res.json(Services.findawayResources(s, l));
        });
        v2("POST", "/records/(\\d+)/download", r -> {
            Title t = s.title(r.g(1));
            User u = patron(r, r.f("patronId") == null ? "" : r.f("patronId"));
            if (!t.free && !t.open || s.activeLoan(u, t) == null) {
                return Res.error(403, "NOT_ALLOWED_BY_USER_POLICY", "no loan of a free title");
            }
            return t.kind.equals("PDF") ? Res.file("application/pdf", s.pdf(t)) : Res.file("application/epub+zip", s.epub(t));
        });

        // loan history (the app's HistoryServices interface is missing: these paths are this server's choice)
        v2("GET", "/patrons/([^/]+)/checkouts/history", r -> {
            User u = patron(r, r.g(1));
            List<Loan> all = s.loans.values().stream().filter(l -> l.userId.equals(u.id) && !l.hidden)
                    .sorted(Comparator.comparingLong((Loan l) -> l.start).reversed()).collect(Collectors.toList());
            int limit = r.qi("limit", r.qi("size", 0)), offset = r.qi("offset", r.qi("page", 0));
            return Res.json(StubServer.map(page(all, limit, offset), this::historyItem));
        });
        v2("PUT", "/patrons/([^/]+)/checkouts/([^/]+)/hide", r -> {
            User u = patron(r, r.g(1));
            Loan l = s.loans.get(r.g(2));
            if (l == null || !l.userId.equals(u.id)) {
                return Res.error(404, "Checkout not found");
            }
            l.hidden = true;
            return Res.json(historyItem(l));
        });

        v2("GET", "/patrons/([^/]+)/holds", r -> {
            User u = patron(r, r.g(1));
            List<Hold> list = s.holdsOf(u);
            list.removeIf(h -> h.status.equals("canceled") || h.status.equals("downloaded"));
            list.sort(Comparator.comparingLong((Hold h) -> h.start).reversed());
            return Res.json(StubServer.map(page(list, r.qi("limit", 0), r.qi("offset", 0)), s::holdView));
        });
        v2("POST", "/holds/([^/]+)/cancel", r -> {
            Hold h = s.holds.get(r.g(1));
            if (h == null) {
                return Res.notFound();
            }
            patron(r, h.userId);
            return Res.json(s.holdView(s.cancelHold(h)));
        });

        v2("GET", "/patrons/([^/]+)/favorites", r -> {
            User u = patron(r, r.g(1));
            List<Object> all = new ArrayList<>();
            s.favorites.getOrDefault(u.id, new LinkedHashMap<>()).forEach((rid, f) -> all.add(s.favoriteView(u, rid, f)));
            return Res.json(page(all, r.qi("limit", 0), r.qi("offset", 0)));
        });
        v2("POST", "/patrons/([^/]+)/favorites", r -> {
            User u = patron(r, r.g(1));
            Title t = s.title(r.f("resourceId") == null ? "" : r.f("resourceId"));
            LinkedHashMap<String, Map<String, Object>> favs = s.favorites.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
            if (!favs.containsKey(t.id)) {
                if (favs.size() >= s.libraryOf(u).limits.maxFavorites) {
                    return Res.error(409, "ERROR_MAX_FAVORITES", "at most " + s.libraryOf(u).limits.maxFavorites + " favourites");
                }
                favs.put(t.id, obj("id", s.nextId(), "date", Store.now()));
            }
            return Res.json(s.favoriteView(u, t.id, favs.get(t.id)));
        });
        v2("DELETE", "/patrons/([^/]+)/favorites", r -> {
            User u = patron(r, r.g(1));
            LinkedHashMap<String, Map<String, Object>> favs = s.favorites.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
            // The answer lists the favourites removed: the app drops the first one from its list and table.
            List<Object> removed = new ArrayList<>();
            for (String id : r.q("resourceId", "").split(",")) {
                Map<String, Object> f = favs.remove(id.trim());
                if (f != null) {
                    removed.add(s.favoriteView(u, id.trim(), f));
                }
            }
            return Res.json(removed);
        });

        v2("GET", "/patrons/([^/]+)/visualizations/history", r -> {
            User u = patron(r, r.g(1));
            List<Map<String, Object>> mine = s.visualizations.stream()
                    .filter(v -> u.id.equals(v.get("userId")) && !Boolean.TRUE.equals(v.get("hidden")))
                    .sorted(Comparator.comparingLong((Map<String, Object> v) -> (long) num(v.get("date"))).reversed())
                    .collect(Collectors.toList());
            return Res.json(obj("elements", StubServer.map(page(mine, r.qi("limit", 0), r.qi("offset", 0)), this::visualization),
                    "totalElements", mine.size()));
        });
        v2("PUT", "/patrons/([^/]+)/visualizations/([^/]+)/hide", r -> {
            User u = patron(r, r.g(1));
            Map<String, Object> v = s.visualizations.stream().filter(x -> r.g(2).equals(x.get("id")) && u.id.equals(x.get("userId")))
                    .findFirst().orElseThrow(() -> new Fail(404, "No Encontrado"));
            v.put("hidden", true);
            return Res.json(visualization(v));
        });
    }

    private Map<String, Object> historyItem(Loan l) {
        Title t = s.titles.get(l.recordId);
        return obj("checkoutId", l.id, "id", l.id, "recordId", t.id, "title", t.title, "author", t.author, "cover", s.cover(t),
                "format", t.kind, "startTime", String.valueOf(l.start), "endTime", String.valueOf(l.returned > 0 ? l.returned : l.end),
                "specialFormat", "", "physicalFormat", t.physicalFormat, "active", l.returned == 0);
    }

    private Map<String, Object> visualization(Map<String, Object> v) {
        Title t = s.titles.get(str(v.get("recordId")));
        return obj("id", v.get("id"), "recordId", t.id, "title", t.title, "author", t.author, "cover", s.cover(t),
                "visualizationType", v.get("type"), "date", str(v.get("date")), "specialFormat", "", "iconId", "");
    }

    // ---------------------------------------------------------------- notifications, suggestions, gamification, challenges

    private void engagementRoutes() {
        v2("GET", "/patrons/([^/]+)/notifications(/unread)?", r -> {
            User u = patron(r, r.g(1));
            boolean unread = r.g(2) != null;
            List<Object> out = new ArrayList<>();
            for (int i = s.notifications.size() - 1; i >= 0; i--) {
                Map<String, Object> n = s.notifications.get(i);
                if (u.id.equals(n.get("user")) && (!unread || Boolean.TRUE.equals(n.get("unread")))) {
                    Map<String, Object> copy = new LinkedHashMap<>(n);
                    copy.remove("user");
                    out.add(copy);
                }
            }
            return Res.json(out);
        });
        v2("POST", "/patrons/([^/]+)/notifications/([^/]+)/read", r -> {
            notification(patron(r, r.g(1)), r.g(2)).put("unread", false);
            return Res.empty();
        });
        v2("DELETE", "/patrons/([^/]+)/notifications/([^/]+)", r -> {
            s.notifications.remove(notification(patron(r, r.g(1)), r.g(2)));
            return Res.empty();
        });

        v2("GET", "/patrons/([^/]+)/suggestions", r -> {
            User u = patron(r, r.g(1));
            return Res.json(s.suggestions.stream().filter(x -> u.id.equals(x.get("userId"))).collect(Collectors.toList()));
        });
        v2("POST", "/patrons/([^/]+)/suggestions", r -> {
            User u = patron(r, r.g(1));
            Map<String, Object> b = r.jsonMap();
            String nInf = str(b.get("nInf"));
            Title t = s.titles.get(nInf);
            String title = !str(b.get("title")).isEmpty() ? str(b.get("title")) : t == null ? "" : t.title;
            if (title.isEmpty()) {
                return Res.error(400, "ERROR_SUGGESTION_NOT_VALID", "a title or a record (nInf) is needed");
            }
            if (!nInf.isEmpty() && s.suggestions.stream().anyMatch(x -> u.id.equals(x.get("userId")) && nInf.equals(x.get("nInf")))) {
                return Res.error(400, "ERROR_SUGGESTION_EXISTS");
            }
            long now = Store.now();
            Map<String, Object> e = obj("id", (int) (Long.parseLong(s.nextId()) % Integer.MAX_VALUE), "status", "PENDING",
                    "clientCode", u.library, "userId", u.id, "nInf", nInf, "title", title,
                    "author", !str(b.get("author")).isEmpty() ? str(b.get("author")) : t == null ? "" : t.author,
                    "creationDate", now, "modificationDate", now);
            s.suggestions.add(e);
            return Res.json(e);
        });
        v2("DELETE", "/patrons/([^/]+)/suggestions/([^/]+)", r -> {
            User u = patron(r, r.g(1));
            Map<String, Object> e = s.suggestions.stream().filter(x -> u.id.equals(x.get("userId")) && r.g(2).equals(str(x.get("id"))))
                    .findFirst().orElseThrow(() -> new Fail(404, "No Encontrado"));
            s.suggestions.remove(e);
            return Res.json(e);
        });
        v2("GET", "/suggestions", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String id : r.q("recordId", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    out.put(id.trim(), s.suggestions.stream().filter(x -> id.trim().equals(x.get("nInf"))).count());
                }
            }
            return Res.json(out);
        });
        v2("GET", "/suggestions/check", r -> {
            User u = current(r);
            Map<String, Object> out = new LinkedHashMap<>();
            for (String isbn : r.q("isbn", "").split(",")) {
                if (!isbn.trim().isEmpty()) {
                    out.put(isbn.trim(), u != null && s.suggestions.stream().anyMatch(x -> u.id.equals(x.get("userId"))
                            && s.titles.containsKey(str(x.get("nInf"))) && Store.isbn(s.titles.get(str(x.get("nInf")))).equals(isbn.trim())));
                }
            }
            return Res.json(out);
        });

        v2("GET", "/patrons/([^/]+)/ranking", r -> {
            User me = patron(r, r.g(1));
            Library lib = s.libraryOf(me);
            long month = Store.monthStart(Store.now());
            Map<String, Object> names = new LinkedHashMap<>();
            s.users.values().forEach(u -> names.put(u.id, u.name));
            return Res.json(obj("platformAlltime", ranking(null, 0), "platformMonth", ranking(null, month),
                    "centerAlltime", ranking(lib, 0), "centerMonth", ranking(lib, month), "usersMap", names));
        });
        v2("GET", "/patrons/([^/]+)/scoreDetail", r -> {
            User u = patron(r, r.g(1));
            String month = r.q("month");
            if (month == null || month.isEmpty()) {
                return Res.json(s.scoreDetail(u, 0, Long.MAX_VALUE));
            }
            long from = Store.day(month.length() == 7 ? month + "-01" : month);
            java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(from);
            c.add(java.util.Calendar.MONTH, 1);
            return Res.json(s.scoreDetail(u, from, c.getTimeInMillis()));
        });
        v2("GET", "/patrons/([^/]+)/badges", r -> {
            User u = patron(r, r.g(1));
            List<Object> out = new ArrayList<>();
            for (Store.Badge b : s.seed.badges) {
                long value;
                switch (b.metric) {
                    case "checkouts": value = s.checkoutsOf(u, 0, Long.MAX_VALUE); break;
                    case "ratings": value = s.ratingsOf(u); break;
                    case "consumed": value = s.consumed(u, 0, Long.MAX_VALUE).size(); break;
                    default: value = s.minutesOf(u, 0, Long.MAX_VALUE);
                }
                int level = (int) b.levels.stream().filter(x -> value >= x).count();
                out.add(obj("id", b.id, "name", b.name, "description", b.description,
                        "imageUrl", s.base + "/files/badge/" + b.id + "-" + level + ".png", "level", level, "points", b.points * level,
                        "count", (int) value, "category", b.category));
            }
            return Res.json(out);
        });
        v2("GET", "/picture", r -> {
            User u = s.users.get(r.q("userId", ""));
            if (u == null) {
                return Res.notFound();
            }
            String initials = java.util.Arrays.stream(u.name.split("\\s+")).filter(x -> !x.isEmpty()).map(x -> x.substring(0, 1))
                    .collect(Collectors.joining()).toUpperCase(Locale.ROOT);
            return Res.json(obj("pictureUrl", s.pictureUrl(u), "color", Media.Color.hex(u.id), "content", initials));
        });

        v2("GET", "/challenges/active", r -> {
            Library lib = lib(r);
            User u = current(r);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : s.challenges) {
                if (Boolean.TRUE.equals(c.get("public")) && lib.clientId.equals(str(c.get("library")))) {
                    Map<String, Object> v = s.challengeView(c, u != null ? u : new User());
                    if ("ON_GOING".equals(v.get("status"))) {
                        out.add(v);
                    }
                }
            }
            return Res.json(out);
        });
        v2("GET", "/patrons/([^/]+)/challenges(/active)?", r -> {
            List<Map<String, Object>> all = s.challengesFor(patron(r, r.g(1)));
            if (r.g(2) != null) {
                all.removeIf(c -> !"ON_GOING".equals(c.get("status")));
            }
            return Res.json(all);
        });
        v2("GET", "/patrons/([^/]+)/challenges/history", r -> {
            List<Map<String, Object>> all = s.challengesFor(patron(r, r.g(1)));
            String personal = r.q("personal");
            if (personal != null) {
                all.removeIf(c -> !String.valueOf(c.get("personal")).equals(personal));
            }
            all.sort(Comparator.comparingLong((Map<String, Object> c) -> (long) num(c.get("endDate"))).reversed());
            // Pages count from 1, as the app asks for them.
            int size = Math.max(1, r.qi("pageSize", 10)), pageNo = Math.max(1, r.qi("page", 1)) - 1;
            List<Map<String, Object>> items = all.subList(Math.min(all.size(), pageNo * size), Math.min(all.size(), pageNo * size + size));
            return Res.json(obj("itemsPerPage", size, "numPages", (all.size() + size - 1) / size, "itemsTotal", all.size(),
                    "page", pageNo + 1, "items", items));
        });
        v2("POST", "/patrons/([^/]+)/challenges", r -> {
            User u = patron(r, r.g(1));
            Map<String, Object> b = r.jsonMap();
            String type = str(b.get("type")), unit = str(b.get("timeUnit"));
            long amount = (long) num(b.get("amount")), end = (long) num(b.get("endDate")), now = Store.now();
            if (!List.of("READING_TIME_CHALLENGE", "CHECKOUT_TITLES_CHALLENGE", "TITLES_READ_CHALLENGE").contains(type)) {
                return Res.error(400, "TYPE_BAD_DEFINITION");
            }
            if (!List.of("DAY", "WEEK", "MONTH", "NO_TIME_UNIT").contains(unit)) {
                return Res.error(400, "TIMEUNIT_BAD_DEFINITION");
            }
            if (amount <= 0) {
                return Res.error(400, "AMOUNT_BAD_DEFINITION");
            }
            if (end <= now) {
                return Res.error(400, "STARTDATE_POSTERIOR_TO_ENDDATE");
            }
            long unitMs = unit.equals("DAY") ? DAY : unit.equals("WEEK") ? 7 * DAY : unit.equals("MONTH") ? 28 * DAY : 0;
            if (end - now < unitMs) {
                return Res.error(400, "PERIOD_INCOHERENT_WITH_TIMEUNIT");
            }
            for (Map<String, Object> c : s.challengesFor(u)) {
                if (Boolean.TRUE.equals(c.get("personal")) && "ON_GOING".equals(c.get("status"))) {
                    return Res.error(400, "USER_HAS_PERSONAL_ACTIVE_CHALLENGE");
                }
            }
            Map<String, Object> c = obj("id", "P" + s.nextId(), "owner", u.id, "library", u.library, "name", str(b.get("name")).isEmpty() ? type : str(b.get("name")),
                    "type", type, "amount", amount, "timeUnit", unit, "startDate", now, "endDate", end, "createdBy", "USER",
                    "public", false, "personal", true);
            s.challenges.add(c);
            return Res.json(s.challengeView(c, u));
        });
        v2("DELETE", "/patrons/([^/]+)/challenges/([^/]+)", r -> {
            User u = patron(r, r.g(1));
            Map<String, Object> c = s.challenges.stream().filter(x -> r.g(2).equals(str(x.get("id"))) && u.id.equals(str(x.get("owner"))))
                    .findFirst().orElseThrow(() -> new Fail(404, "No Encontrado"));
            s.challenges.remove(c);
            return Res.json(str(c.get("id")));
        });
    }

    private Map<String, Object> notification(User u, String id) {
        return s.notifications.stream().filter(n -> id.equals(n.get("id")) && u.id.equals(n.get("user")))
                .findFirst().orElseThrow(() -> new Fail(404, "No Encontrado"));
    }

    private Map<String, Object> ranking(Library lib, long from) {
        List<User> who = s.users.values().stream().filter(u -> lib == null || u.library.equals(lib.clientId)).collect(Collectors.toList());
        who.sort(Comparator.comparingInt((User u) -> s.score(u, from, Long.MAX_VALUE)).reversed().thenComparing(u -> u.id));
        List<Object> slots = new ArrayList<>();
        int pos = 0;
        for (User u : who) {
            slots.add(obj("user", u.id, "position", ++pos, "score", s.score(u, from, Long.MAX_VALUE)));
        }
        return obj("center", lib == null ? null : lib.name, "slots", slots, "clientCode", lib == null ? "" : lib.clientId, "totalUsers", who.size());
    }

    // ---------------------------------------------------------------- statistics (events posted offline are stored and counted)

    private void statisticsRoutes() {
        String base = "/Admin/rest/v1/StatisticsExternal";
        server.on("POST", base + "/(readings|audio|video)/stats_offline", r -> {
            Map<String, Object> b = r.jsonMap();
            User u = s.users.get(str(b.get("userId")));
            if (u == null) {
                return Res.error(404, "ERROR_LOGIN_UNKNOWN_ID");
            }
            long now = Store.now();
            long open = Store.parseTime(b.get("dateOpen")), close = Store.parseTime(b.get("dateClose"));
            Map<String, Object> e = new LinkedHashMap<>(b);
            // The app sends the event's own id (often empty) and the title's record id or loan id as checkoutId.
            Store.Loan loan = s.loans.get(str(b.get("checkoutId")));
            if (!s.titles.containsKey(str(b.get("id")))) {
                e.put("id", loan != null ? loan.recordId : str(b.get("checkoutId")));
            }
            e.put("kind", r.g(1));
            e.put("opened", open == 0 ? now : open);
            e.put("closed", close == 0 ? now : Math.max(close, open));
            s.statEvents.add(e);
            return Res.json(obj("userId", u.id, "id", str(b.get("id")), "dateOpen", e.get("opened"), "dateClose", e.get("closed"),
                    "readingPercentage", (int) num(b.get("readingPercentage")), "device", str(b.get("device")), "source", str(b.get("source")),
                    "checkoutId", str(b.get("checkoutId")), "pages", num(b.get("pages")), "timeZone", str(b.get("timeZone")),
                    "userAgent", str(b.get("userAgent"))));
        });
        server.on("GET", base + "/readings/stats", r -> {
            String user = r.q("user", "");
            List<Map<String, Object>> ev = events(user, "readings");
            long first = 0, last = 0, ms = 0, pages = 0;
            Integer[] byHour = new Integer[24];
            java.util.Arrays.fill(byHour, 0);
            Set<String> books = new LinkedHashSet<>();
            Map<String, Object> latest = null;
            for (Map<String, Object> e : ev) {
                long o = (long) num(e.get("opened")), c = (long) num(e.get("closed"));
                first = first == 0 ? o : Math.min(first, o);
                last = Math.max(last, c);
                ms += c - o;
                pages += (long) num(e.get("pages"));
                books.add(str(e.get("id")));
                if (latest == null || c >= (long) num(latest.get("closed"))) {
                    latest = e;
                }
                if (c > Store.now() - 30 * DAY) {
                    java.util.Calendar cal = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
                    cal.setTimeInMillis(o);
                    byHour[cal.get(java.util.Calendar.HOUR_OF_DAY)] += (int) ((c - o) / Store.MINUTE);
                }
            }
            Title t = latest == null ? null : s.titles.get(str(latest.get("id")));
            return Res.json(obj("ebookFirstDate", first, "ebookLastDate", last, "ebookTimeReading", ms, "ebookPagesRead", (int) pages,
                    "ebookReadingPercentage", latest == null ? 0 : (int) num(latest.get("readingPercentage")), "totalEbooks", books.size(),
                    "totalPages", pages, "totalTime", ms, "ebookTitle", t == null ? "" : t.title,
                    "minutesReadByHourInLast30days", byHour, "recordId", latest == null ? "" : str(latest.get("id"))));
        });
        server.on("GET", base + "/(audio|video|scorm)/stats", r -> {
            List<Map<String, Object>> ev = events(r.q("user", ""), r.g(1));
            long ms = 0, first = 0, last = 0;
            Set<String> items = new LinkedHashSet<>();
            Map<String, Object> latest = null;
            for (Map<String, Object> e : ev) {
                long o = (long) num(e.get("opened")), c = (long) num(e.get("closed"));
                ms += c - o;
                first = first == 0 ? o : Math.min(first, o);
                last = Math.max(last, c);
                items.add(str(e.get("id")));
                if (latest == null || c >= (long) num(latest.get("closed"))) {
                    latest = e;
                }
            }
            Title t = latest == null ? null : s.titles.get(str(latest.get("id")));
            return Res.json(obj("title", t == null ? "" : t.title, "name", t == null ? "" : t.title, "pages", items.size(), "totalTime", ms,
                    "totalPages", items.size(), "position", latest == null ? 0 : (int) num(latest.get("readingPercentage")),
                    "createdAt", first, "lastDate", last, "duration", ms, "type", r.g(1).toUpperCase(Locale.ROOT)));
        });
    }

    private List<Map<String, Object>> events(String user, String kind) {
        return s.statEvents.stream().filter(e -> user.equals(str(e.get("userId"))) && kind.equals(e.get("kind"))).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- OPAC web pages (opened in the app's WebViews)

    private void webPages() {
        server.on("GET", "/opac/?", r -> {
            if (r.q("id") != null && s.titles.containsKey(r.q("id"))) {
                return Res.html(recordPage(s.titles.get(r.q("id"))));
            }
            Library lib = lib(r);
            StringBuilder b = new StringBuilder("<h1>" + Media.esc(lib.name) + "</h1><p class=\"muted\">Online catalogue (stand-in)</p><ul>");
            for (Title t : s.catalogue(lib)) {
                b.append("<li><a href=\"/opac?id=").append(t.id).append("\">").append(Media.esc(t.title)).append("</a> - ")
                 .append(Media.esc(t.author)).append("</li>");
            }
            return Res.html(Media.page(lib.name, b + "</ul>"));
        });
        server.on("GET", "/info/(.*?)-(\\d+)", r -> Res.html(recordPage(s.title(r.g(2)))));
    }

    private String recordPage(Title t) {
        return Media.page(t.title, "<img src=\"" + s.cover(t) + "\" alt=\"\"><h1>" + Media.esc(t.title) + "</h1><p>" + Media.esc(t.author)
                + " (" + Media.esc(t.publicationDate) + ")</p><p>" + Media.esc(t.description) + "</p><p class=\"muted\">"
                + Media.esc(String.join(", ", t.subjects)) + " - ISBN " + Store.isbn(t) + "</p>");
    }
}

/*
 * Stand-in for the library's servers, for tests and local runs (not part of the app).
 * Services.java: every server but the OPAC: the app service (/base/: auth/v3, library params,
 * annotations/v2; at the root: push registrations, lastReadings/v2, translate, wiki, wiktionary), the
 * activation server (/act/), the library directory (/ClientId), Findaway sessions (/v4/sessions), the audio engine
 * (/audioengine/v4/), listening telemetry (/listening/v4/), media positions and cues
 * (/media/api/v1), the book club (/club/) and the files the server makes (/files/).
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import stub.server.Store.Library;
import stub.server.Store.Loan;
import stub.server.Store.Session;
import stub.server.Store.Title;
import stub.server.Store.User;
import stub.server.StubServer.Handler;
import stub.server.StubServer.Req;
import stub.server.StubServer.Res;

import static stub.server.Store.DAY;
import static stub.server.Store.num;
import static stub.server.Store.str;
import static stub.server.StubServer.obj;

/**
 * Registers the routes listed above on the StubServer, and each handler reads and changes the
 * shared Store, so what one call stores the next one sees. Non-root /base/ routes need an
 * unexpired Api-Token issued by POST /base/auth/v3, while root ones refuse only a token that is
 * given but unknown. Audio engine calls need a Session-Key from a sessions call. A playlist call
 * then stores a token holding the license and chunk size, which /files/findaway checks against a
 * loan still out. Loan and web files need the loan's own token in the t query.
 */
final class Services {

    private final StubServer server;
    private final Store s;

    private Services(StubServer server, Store store) {
        this.server = server;
        this.s = store;
    }

    static void register(StubServer server, Store store) {
        Services x = new Services(server, store);
        x.base();
        x.activation();
        x.directory();
        x.findaway();
        x.listening();
        x.media();
        x.club();
        x.files();
    }

    /** Mail the server "sends" (activation codes, password resets): kept in /files/outbox. */
    static void mail(Store s, String to, String subject, String body) {
        s.outbox.add(obj("to", to, "subject", subject, "body", body, "date", Store.now()));
        System.out.println("[stub mail] to " + to + ": " + subject + " - " + body);
    }

    // ---------------------------------------------------------------- app service (R.string.BASE_URL = /base/)

    /**
     * A /base/ route that needs the Api-Token from auth/v3. With root = true the path is answered
     * at the host root instead, where the app's leading-"/" Retrofit paths land; those calls
     * cannot carry the Api-Token (AuthInterceptor adds it only to URLs containing BASE_URL).
     */
    private void base(String method, String path, boolean root, Handler h) {
        if (!root) {
            server.on(method, "/base" + path, r -> {
                Map<String, Object> t = s.appTokens.get(r.h("Api-Token") == null ? "" : r.h("Api-Token"));
                if (t == null || (long) num(t.get("expirationTime")) < Store.now()) {
                    return Res.error(403, "invalid_token", "Api-Token missing or expired (POST /base/auth/v3)");
                }
                return h.handle(r);
            });
        } else {
            server.on(method, path, r -> {
                String token = r.h("Api-Token");
                if (token != null && !token.isEmpty() && !s.appTokens.containsKey(token)) {
                    return Res.error(403, "invalid_token");
                }
                return h.handle(r);
            });
        }
    }

    private void base() {
        server.on("POST", "/base/auth/v3", r -> {
            Map<String, Object> b = r.jsonMap();
            if (!s.keys.get("app").equals(str(b.get("password")))) {
                return Res.error(403, "invalid_client", "wrong app secret");
            }
            String userId = str(b.get("userId"));
            if (!userId.isEmpty() && !s.users.containsKey(userId)) {
                return Res.error(404, "ERROR_LOGIN_UNKNOWN_ID");
            }
            long now = Store.now();
            Map<String, Object> token = obj("id", s.nextId(), "token", Media.token(), "creationTime", now,
                    "expirationTime", now + Opac.TOKEN_SECONDS * 1000, "libraryId", str(b.get("libraryId")), "userId", userId);
            s.appTokens.put((String) token.get("token"), token);
            return Res.json(token);
        });
        // library parameters (the app's LibraryParamsNetworkService is missing: this path is this server's choice)
        base("GET", "/params/([^/]+)", false, r -> {
            Library lib = s.library(r.g(1));
            return lib == null ? Res.notFound() : Res.json(s.params(lib));
        });

        base("POST", "/registrations", true, r -> {
            Map<String, Object> b = r.jsonMap();
            if (str(b.get("deviceId")).isEmpty() || !s.users.containsKey(str(b.get("userId")))) {
                return Res.error(400, "ERROR_REGISTRATION_NOT_VALID", "deviceId and a known userId are needed");
            }
            b.put("id", s.nextId());
            b.put("date", Store.now());
            s.pushRegistrations.put(str(b.get("userId")) + "|" + str(b.get("deviceId")), b);
            return Res.json(str(b.get("id")));
        });
        base("DELETE", "/registrations", true, r -> {
            Map<String, Object> b = r.jsonMap();
            Map<String, Object> gone = s.pushRegistrations.remove(str(b.get("userId")) + "|" + str(b.get("deviceId")));
            return gone == null ? Res.notFound() : Res.json(str(gone.get("id")));
        });

        base("GET", "/lastReadings/v2/([^/]+)/([^/]+)", true, r -> {
            List<Object> out = new ArrayList<>();
            for (String bookIds : r.qs("bookIds")) {
                for (String id : bookIds.split(",")) {
                    Map<String, Object> p = s.readings.get(r.g(1) + "|" + r.g(2) + "|" + id.trim());
                    if (p != null) {
                        out.add(p);
                    }
                }
            }
            return Res.json(out);
        });
        base("GET", "/lastReadings/v2/([^/]+)/([^/]+)/([^/]+)", true, r -> {
            Map<String, Object> p = s.readings.get(r.g(1) + "|" + r.g(2) + "|" + r.g(3));
            return p == null ? Res.notFound() : Res.json(p);
        });
        base("POST", "/lastReadings/v2", true, r -> {
            Map<String, Object> b = r.jsonMap();
            if (str(b.get("userId")).isEmpty() || str(b.get("bookId")).isEmpty()) {
                return Res.error(400, "ERROR_READING_NOT_VALID", "userId and bookId are needed");
            }
            String key = str(b.get("libraryId")) + "|" + str(b.get("userId")) + "|" + str(b.get("bookId"));
            Map<String, Object> old = s.readings.get(key);
            long date = (long) num(b.get("dateLastRead"));
            if (old != null && (long) num(old.get("dateLastRead")) > date && date > 0) {
                return Res.json(old);
            }
            Map<String, Object> p = obj("id", old != null ? old.get("id") : s.nextId(), "userId", str(b.get("userId")),
                    "libraryId", str(b.get("libraryId")), "bookId", str(b.get("bookId")), "dateLastRead", date > 0 ? date : Store.now(),
                    "locationCfi", str(b.get("locationCfi")), "hRef", str(b.get("hRef")), "deviceId", str(b.get("deviceId")),
                    "deviceName", str(b.get("deviceName")), "progress", num(b.get("progress")));
            s.readings.put(key, p);
            return Res.json(p);
        });

        base("GET", "/annotations/v2/([^/]+)/([^/]+)/([^/]+)", false, r -> Res.json(s.annotations.values().stream()
                .filter(a -> r.g(1).equals(str(a.get("libraryId"))) && r.g(2).equals(str(a.get("userId"))) && r.g(3).equals(str(a.get("bookId"))))
                .collect(Collectors.toList())));
        base("POST", "/annotations/v2", false, r -> {
            Map<String, Object> b = r.jsonMap();
            if (str(b.get("userId")).isEmpty() || str(b.get("bookId")).isEmpty()) {
                return Res.error(400, "ERROR_ANNOTATION_NOT_VALID", "userId and bookId are needed");
            }
            // The app names its annotations (a UUID) and puts and deletes them by that id later.
            Map<String, Object> a = annotation(str(b.get("id")).isEmpty() ? s.nextId() : str(b.get("id")), b, null);
            s.annotations.put((String) a.get("id"), a);
            return Res.json(a);
        });
        base("PUT", "/annotations/v2/([^/]+)", false, r -> {
            Map<String, Object> old = s.annotations.get(r.g(1));
            if (old == null) {
                return Res.notFound();
            }
            Map<String, Object> a = annotation(r.g(1), r.jsonMap(), old);
            s.annotations.put(r.g(1), a);
            return Res.json(a);
        });
        base("DELETE", "/annotations/v2/([^/]+)", false, r -> s.annotations.remove(r.g(1)) == null ? Res.notFound() : Res.json(r.g(1)));

        base("GET", "/translate/([^/]+)/([^/]+)", true, r -> {
            String word = r.g(1).toLowerCase(Locale.ROOT), target = r.g(2).toLowerCase(Locale.ROOT);
            String english = null, detected = "und";
            for (Map.Entry<String, Map<String, String>> e : s.seed.dictionary.entrySet()) {
                if (e.getKey().equals(word)) {
                    english = e.getKey();
                    detected = "en";
                }
                for (Map.Entry<String, String> tr : e.getValue().entrySet()) {
                    if (!tr.getKey().equals("definition") && tr.getValue().equalsIgnoreCase(word) && english == null) {
                        english = e.getKey();
                        detected = tr.getKey();
                    }
                }
            }
            String translated = english == null ? r.g(1) : target.equals("en") ? english : s.seed.dictionary.get(english).getOrDefault(target, r.g(1));
            List<Object> languages = new ArrayList<>();
            for (String l : new String[] {"en", "es", "fr", "de"}) {
                languages.add(obj("language", l, "name", Store.languageName(l)));
            }
            return Res.json(obj("word", r.g(1), "detectedLanguage", detected, "targetLanguage", target, "translatedText", translated,
                    "languages", languages));
        });
        base("GET", "/(wiki|wiktionary)/([^/]+)/([^/]+)", true, r -> {
            String word = r.g(3).toLowerCase(Locale.ROOT);
            List<Object> sections = new ArrayList<>();
            Map<String, String> entry = s.seed.dictionary.get(word);
            if (entry != null) {
                StringBuilder t = new StringBuilder("<p><b>" + Media.esc(r.g(3)) + "</b>: " + Media.esc(entry.get("definition")) + "</p>");
                if (r.g(1).equals("wiktionary")) {
                    t.append("<ul>");
                    entry.forEach((k, v) -> {
                        if (!k.equals("definition")) {
                            t.append("<li>").append(Store.languageName(k)).append(": ").append(Media.esc(v)).append("</li>");
                        }
                    });
                    t.append("</ul>");
                }
                sections.add(obj("id", "0", "text", t.toString(), "toclevel", "1", "line", r.g(3), "anchor", r.g(3)));
            }
            if (r.g(1).equals("wiki")) {
                List<String> hits = s.titles.values().stream().filter(t -> s.haystack(t).contains(Store.norm(word)))
                        .limit(5).map(t -> "<li>" + Media.esc(t.title) + " (" + Media.esc(t.author) + ")</li>").collect(Collectors.toList());
                if (!hits.isEmpty()) {
                    sections.add(obj("id", String.valueOf(sections.size()), "text", "<ul>" + String.join("", hits) + "</ul>",
                            "toclevel", "1", "line", "In the library", "anchor", "In_the_library"));
                }
            }
            if (sections.isEmpty()) {
                return Res.notFound();
            }
            return Res.json(obj("title", r.g(3), "sections", sections));
        });
    }

    private Map<String, Object> annotation(String id, Map<String, Object> b, Map<String, Object> old) {
        Map<String, Object> base = old == null ? new LinkedHashMap<>() : old;
        java.util.function.Function<String, Object> v = k -> b.containsKey(k) ? b.get(k) : base.get(k);
        return obj("id", id, "userId", str(v.apply("userId")), "libraryId", str(v.apply("libraryId")), "bookId", str(v.apply("bookId")),
                "isBookmark", Boolean.TRUE.equals(v.apply("isBookmark")),
                "createDate", num(v.apply("createDate")) > 0 ? (long) num(v.apply("createDate")) : Store.now(),
                "notes", str(v.apply("notes")), "selectedText", str(v.apply("selectedText")), "idRef", str(v.apply("idRef")),
                "locationCfi", str(v.apply("locationCfi")), "color", str(v.apply("color")), "progress", num(v.apply("progress")));
    }

    // ---------------------------------------------------------------- activation server (/act/), with its device limit

    private void activation() {
        server.on("GET", "/act/activations", r -> {
            String user = r.q("userId", ""), client = r.q("clientCode", "");
            return Res.json(s.devices.stream().filter(d -> user.equals(d.get("userId")) && (client.isEmpty() || client.equalsIgnoreCase(str(d.get("clientCode")))))
                    .collect(Collectors.toList()));
        });
        server.on("POST", "/act/activations", r -> {
            Map<String, Object> b = r.jsonMap();
            User u = s.users.get(str(b.get("userId")));
            if (u == null || str(b.get("deviceId")).isEmpty()) {
                return Res.error(404, "ERROR_LOGIN_UNKNOWN_ID", "a known userId and a deviceId are needed");
            }
            Library lib = s.library(str(b.get("clientCode")));
            lib = lib == null ? s.libraryOf(u) : lib;
            Map<String, Object> d = device(u.id, lib.clientId, str(b.get("deviceId")));
            boolean wantActive = !Boolean.FALSE.equals(b.get("active"));
            long active = s.devices.stream().filter(x -> u.id.equals(x.get("userId")) && Boolean.TRUE.equals(x.get("active")) && x != d).count();
            if (wantActive && (d == null || !Boolean.TRUE.equals(d.get("active"))) && active >= lib.limits.maxDevices) {
                return Res.error(409, "MAX_DEVICES", "the maximum number of active devices (" + lib.limits.maxDevices + ") is reached");
            }
            long now = Store.now();
            Map<String, Object> dev = d != null ? d : obj("id", s.nextId(), "createdDate", now);
            dev.put("deviceName", str(b.get("deviceName")));
            dev.put("clientCode", lib.clientId);
            dev.put("userId", u.id);
            dev.put("deviceModel", str(b.get("deviceModel")));
            dev.put("active", wantActive);
            dev.put("modificationDate", now);
            dev.put("deviceId", str(b.get("deviceId")));
            if (d == null) {
                s.devices.add(dev);
            }
            return Res.json(dev);
        });
        server.on("PUT", "/act/activations/devices/([^/]+)", r -> {
            Map<String, Object> b = r.jsonMap();
            Map<String, Object> d = s.devices.stream().filter(x -> (r.g(1).equals(x.get("deviceId")) || r.g(1).equals(x.get("id")))
                    && (str(b.get("userId")).isEmpty() || str(b.get("userId")).equals(x.get("userId"))))
                    .findFirst().orElse(null);
            if (d == null) {
                return Res.notFound();
            }
            boolean active = Boolean.TRUE.equals(b.get("active"));
            if (active && !Boolean.TRUE.equals(d.get("active"))) {
                User u = s.users.get(str(d.get("userId")));
                long n = s.devices.stream().filter(x -> u.id.equals(x.get("userId")) && Boolean.TRUE.equals(x.get("active"))).count();
                if (n >= s.libraryOf(u).limits.maxDevices) {
                    return Res.error(409, "MAX_DEVICES", "the maximum number of active devices is reached");
                }
            }
            d.put("active", active);
            d.put("modificationDate", Store.now());
            return Res.json(obj("publicKey", "", "signature", "", "userId", d.get("userId"), "clientCode", d.get("clientCode"),
                    "deviceName", d.get("deviceName"), "deviceId", d.get("deviceId"), "id", d.get("id"), "deviceModel", d.get("deviceModel"),
                    "active", active));
        });
    }

    private Map<String, Object> device(String userId, String clientCode, String deviceId) {
        return s.devices.stream().filter(d -> userId.equals(d.get("userId")) && clientCode.equals(d.get("clientCode")) && deviceId.equals(d.get("deviceId")))
                .findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- library directory (CLIENTS_URL; the app's paths land at the root)

    private void directory() {
        Handler byApp = r -> Res.json(s.seed.app.equalsIgnoreCase(r.q("app", "")) ? libraries() : new ArrayList<>());
        server.on("GET", "/ClientId/byApp", byApp);
        server.on("GET", "/ClientId", r -> Res.json(libraries()));
    }

    private List<Object> libraries() {
        return StubServer.map(s.seed.libraries, l -> obj("id", l.id, "clientId", l.clientId, "name", l.name, "url", s.base,
                "country", l.country, "appsId", List.of(s.seed.app), "favicon", s.base + "/files/logo/" + l.clientId + ".png",
                "logo_carnet", s.base + "/files/logo/" + l.clientId + "-card.png", "logo", s.base + "/files/logo/" + l.clientId + ".png",
                "sso", obj("type", l.sso, "url", l.sso.isEmpty() ? "" : s.base + "/opac/sso/authorize", "custom", false)));
    }

    // ---------------------------------------------------------------- Findaway sessions and the audio engine

    private Title byContentId(String contentId) {
        return s.titles.values().stream().filter(t -> contentId.equals(t.contentId)).findFirst().orElse(null);
    }

    static Map<String, Object> findawayResources(Store s, Loan l) {
        Title t = s.titles.get(l.recordId);
        Library lib = s.library(l.lib);
        List<Object> chapters = new ArrayList<>();
        long size = 0;
        for (int i = 1; i <= s.trackCount(t); i++) {
            chapters.add(obj("part_number", 0, "chapter_number", i, "duration", t.trackSeconds * 1000L, "label", "Chapter " + i));
            size += s.plainTrack(t, i).length;
        }
        long runtime = (long) s.trackCount(t) * t.trackSeconds;
        Map<String, Object> book = obj("id", t.contentId, "title", t.title, "sub_title", t.subtitle, "authors", List.of(t.author),
                "narrators", List.of(t.narrator), "publisher", "Public domain", "description", t.description, "language", t.language,
                "cover_url", s.cover(t), "sample_url", s.base + "/files/sample/" + t.id + ".wav", "drm_free", false, "metadata_sig", "",
                "series", new ArrayList<>(), "chapterized", true, "modified_date", t.added, "chapters", chapters,
                "bisac_codes", new ArrayList<>(), "runtime", String.format("%02d:%02d:%02d", runtime / 3600, runtime / 60 % 60, runtime % 60),
                "copyright", "", "street_date", t.publicationDate + "-01-01", "actual_size", size, "awards", new ArrayList<>(),
                "abridgement", "Unabridged", "grade_level", "");
        return obj("checkout", obj("checkout_id", l.id, "license_id", l.license, "content_id", t.contentId, "account_id", lib.findawayAccount,
                "nubeplayer_url", s.base + "/files/web/" + l.id + "/get/" + t.contentId + "/key?t=" + l.token),
                "audiobook", obj("audiobook", book), "otk_loan_id", Integer.parseInt(l.id));
    }

    private Map<String, Object> content(Title t) {
        List<Object> chapters = new ArrayList<>();
        long size = 0;
        for (int i = 1; i <= s.trackCount(t); i++) {
            chapters.add(obj("part_number", 0, "chapter_number", i, "duration", t.trackSeconds * 1000L));
            size += s.plainTrack(t, i).length;
        }
        long runtime = (long) s.trackCount(t) * t.trackSeconds;
        String year = String.format("%04d", Math.max(1, (int) num(t.publicationDate)));
        return obj("id", t.contentId, "title", t.title, "sub_title", t.subtitle, "chapters", chapters, "description", t.description,
                "abridgement", "Unabridged", "authors", List.of(t.author), "narrators", List.of(t.narrator), "publisher", "Public domain",
                "actual_size", size, "cover_url", s.cover(t), "sample_url", s.base + "/files/sample/" + t.id + ".wav",
                "runtime", String.format("%02d:%02d:%02d", runtime / 3600, runtime / 60 % 60, runtime % 60), "copyright", "",
                "series", new ArrayList<>(), "grade_level", "", "street_date", year + "-01-01T00:00:00Z", "language", t.language,
                "awards", new ArrayList<>(), "common_core", false, "chapterized", true, "title_acquisition_status", "ACQUIRED",
                "bisac_codes", new ArrayList<>(), "metadata_sig", "");
    }

    private void findaway() {
        Handler session = r -> {
            String key = r.h("Api-Key");
            if (key == null || !(key.equals(s.keys.get("findaway")) || key.equals(s.keys.get("findaway_2")))) {
                return Res.json(401, obj("message", "invalid API key"));
            }
            Map<String, Object> b = r.jsonMap();
            List<?> accounts = b.get("account_ids") instanceof List ? (List<?>) b.get("account_ids") : new ArrayList<>();
            String account = accounts.isEmpty() ? "" : str(accounts.get(0));
            if (s.seed.libraries.stream().noneMatch(l -> account.equals(l.findawayAccount))) {
                return Res.json(403, obj("message", "unknown account " + account));
            }
            String k = Media.token();
            s.findawaySessions.put(k, account);
            return Res.json(obj("external_listener_id", str(b.get("external_listener_id")), "key", k));
        };
        server.on("POST", "/findaway/v4/sessions", session);
        server.on("POST", "/v4/sessions", session);

        String ae = "/audioengine/v4";
        server.on("GET", ae + "/audioKey", r -> {
            if (!s.findawaySessions.containsKey(str(r.h("Session-Key")))) {
                return Res.json(401, obj("message", "no session"));
            }
            return Res.json(obj("audio_key", Media.findawayKey("session", str(r.h("Session-Key"))), "audio_date", Store.iso(Store.now())));
        });
        server.on("GET", ae + "/audiobooks/([^/]+)", r -> {
            if (!s.findawaySessions.containsKey(str(r.h("Session-Key")))) {
                return Res.json(401, obj("message", "no session"));
            }
            Title t = byContentId(r.g(1));
            return t == null ? Res.json(404, obj("message", "no such audiobook")) : Res.json(obj("audiobook", content(t)));
        });
        server.on("GET", ae + "/accounts/([^/]+)/audiobooks", r -> {
            String account = s.findawaySessions.get(str(r.h("Session-Key")));
            if (account == null || !account.equals(r.g(1))) {
                return Res.json(401, obj("message", "no session for this account"));
            }
            Library lib = s.seed.libraries.stream().filter(l -> account.equals(l.findawayAccount)).findFirst().get();
            String match = Store.norm(r.q("match", ""));
            List<Object> out = s.catalogue(lib).stream().filter(t -> t.kind.equals("FINDAWAY") && Store.norm(t.title).contains(match))
                    .map(this::content).collect(Collectors.toList());
            return Res.json(Opac.page(out, r.qi("page_size", 0), r.qi("page", 0) * Math.max(1, r.qi("page_size", 0))));
        });
        server.on("POST", ae + "/audiobooks/([^/]+)/playlists", r -> {
            String account = s.findawaySessions.get(str(r.h("Session-Key")));
            if (account == null) {
                return Res.json(401, obj("message", "no session"));
            }
            Title t = byContentId(r.g(1));
            if (t == null) {
                return Res.json(404, obj("message", "no such audiobook"));
            }
            Map<String, Object> b = r.jsonMap();
            String license = str(b.get("license_id"));
            Loan l = s.loans.values().stream().filter(x -> x.returned == 0 && license.equals(x.license) && x.recordId.equals(t.id)).findFirst().orElse(null);
            if (l == null || !account.equals(s.library(l.lib).findawayAccount)) {
                return Res.json(403, obj("message", "license not valid for this audiobook"));
            }
            int chunk = (int) num(b.getOrDefault("encryption_chunk_size", 20480));
            String token = Media.token();
            s.playlistTokens.put(token, license + "|" + Math.max(1024, chunk));
            String key = Media.findawayKey(t.contentId, license);
            List<Object> chapters = new ArrayList<>();
            for (int i = 1; i <= s.trackCount(t); i++) {
                chapters.add(obj("part_number", 0, "chapter_number", i, "duration", t.trackSeconds * 1000L,
                        "size", Media.mrCrypto(s.plainTrack(t, i), key, Math.max(1024, chunk)).length, "key", key,
                        "url", s.base + "/files/findaway/" + t.contentId + "/" + i + "?t=" + token));
            }
            return Res.json(obj("playlist", chapters, "expires", Store.iso(Math.min(l.end, Store.now() + DAY)), "playlist_token", token));
        });
    }

    // ---------------------------------------------------------------- listening telemetry (/listening/v4/)

    private void listening() {
        server.on("POST", "/listening/v4/(.*)", r -> {
            Map<String, Object> b = r.jsonMap();
            Object events = b.get("events");
            int n = events instanceof List ? ((List<?>) events).size() : 0;
            s.listening.add(obj("path", r.g(1), "session", str(r.h("Session-Key")), "received", Store.now(), "body", b));
            return Res.json(obj("status", "ok", "received", n));
        });
        server.on("GET", "/listening/v4/(.*)", r -> Res.json(s.listening));
    }

    // ---------------------------------------------------------------- media positions and cues (configuration mediaApiUrl = /media/api/v1)

    private void media() {
        String m = "/media/api/v1/media/([^/]+)";
        server.on("GET", m + "/position", r -> {
            Map<String, Object> p = s.positions.get(r.g(1) + "|" + r.q("userId", ""));
            return p == null ? Res.notFound() : Res.json(p);
        });
        server.on("POST", m + "/position", r -> {
            Map<String, Object> b = r.jsonMap();
            String user = r.q("userId", str(b.get("userId")));
            if (!s.users.containsKey(user)) {
                return Res.error(404, "ERROR_LOGIN_UNKNOWN_ID");
            }
            Map<String, Object> old = s.positions.get(r.g(1) + "|" + user);
            Map<String, Object> p = position(old != null ? str(old.get("id")) : s.nextId(), r.g(1), user, b);
            s.positions.put(r.g(1) + "|" + user, p);
            return Res.json(p);
        });
        server.on("PUT", m + "/position/([^/]+)", r -> {
            Map.Entry<String, Map<String, Object>> e = s.positions.entrySet().stream()
                    .filter(x -> r.g(2).equals(x.getValue().get("id")) && r.g(1).equals(x.getValue().get("mediaId"))).findFirst().orElse(null);
            if (e == null) {
                return Res.notFound();
            }
            Map<String, Object> p = position(r.g(2), r.g(1), str(e.getValue().get("userId")), r.jsonMap());
            e.setValue(p);
            return Res.json(p);
        });
        server.on("POST", m + "/cue", r -> {
            Map<String, Object> b = r.jsonMap();
            if (!s.users.containsKey(str(b.get("userId")))) {
                return Res.error(404, "ERROR_LOGIN_UNKNOWN_ID");
            }
            Map<String, Object> c = obj("id", s.nextId(), "mediaId", r.g(1), "userId", str(b.get("userId")), "chapter", (long) num(b.get("chapter")),
                    "cueTime", (long) num(b.get("cueTime")), "title", str(b.get("title")), "image", str(b.get("image")));
            s.cues.put((String) c.get("id"), c);
            return Res.json(c);
        });
        server.on("GET", m + "/cue", r -> Res.json(s.cues.values().stream()
                .filter(c -> r.g(1).equals(c.get("mediaId")) && r.q("userId", "").equals(c.get("userId"))).collect(Collectors.toList())));
        server.on("POST", m + "/cue/([^/]+)", r -> {
            Map<String, Object> c = s.cues.get(r.g(2));
            if (c == null || !r.g(1).equals(c.get("mediaId"))) {
                return Res.notFound();
            }
            s.cues.remove(r.g(2));
            return Res.json(c);
        });
    }

    private static Map<String, Object> position(String id, String mediaId, String user, Map<String, Object> b) {
        return obj("id", id, "mediaId", mediaId, "userId", user, "chapter", str(b.get("chapter")).isEmpty() ? "0" : str(b.get("chapter")),
                "position", (long) num(b.get("position")), "percentage", num(b.get("percentage")),
                "lastView", num(b.get("lastView")) > 0 ? (long) num(b.get("lastView")) : Store.now());
    }

    // ---------------------------------------------------------------- book club (configuration bookClubUrl = /club/)

    private void club() {
        server.on("GET", "/club/?", r -> Res.html(Media.page("Book club", "<h1>Book club</h1><p>Sign in from the app to join the discussion.</p>")));
        Handler token = r -> {
            Session sess = s.session(r.g(1));
            String aws = r.q("awsCookie", "");
            // AWSALB is the load balancer's cookie: the app keeps the one of its latest login, which may be a later session of the patron
            if (sess == null || (!aws.isEmpty() && s.sessions.values().stream().noneMatch(x -> x.alive && x.userId.equals(sess.userId) && aws.equals(x.aws)))) {
                return Res.error(403, "ERROR_SESSION_NOT_VALID");
            }
            String t = Media.token();
            s.clubTokens.put(t, sess.userId);
            return Res.json(obj("token", t));
        };
        server.on("GET", "/auth/token/([^/]+)", token);
        Handler otkin = r -> {
            Map<String, Object> b = r.jsonMap();
            User u = s.userByCard(str(b.get("username")));
            if (u == null || !u.password.equals(str(b.get("password")))) {
                return Res.error(401, "ERROR_LOGIN_WRONG_PASSWORD");
            }
            String t = Media.token();
            s.clubTokens.put(t, u.id);
            return Res.json(obj("token", t));
        };
        server.on("POST", "/auth/otkin", otkin);
        Handler tokenin = r -> {
            User u = s.users.get(s.clubTokens.getOrDefault(r.g(1), ""));
            if (u == null) {
                return Res.html(Media.page("Book club", "<p>Your book club session has expired.</p>")).status(403);
            }
            Library lib = s.libraryOf(u);
            StringBuilder b = new StringBuilder("<h1>" + Media.esc(lib.name) + " book club</h1><p>Welcome, " + Media.esc(u.name) + ".</p>");
            String club = r.q("clubId");
            b.append(club == null ? "<h2>This month</h2><ul>" : "<h2>Club " + Media.esc(club) + "</h2><ul>");
            s.catalogue(lib).stream().filter(t -> t.featured).forEach(t -> b.append("<li>").append(Media.esc(t.title)).append("</li>"));
            return Res.html(Media.page("Book club", b + "</ul>"));
        };
        server.on("GET", "/club/auth/tokenin/([^/]+)", tokenin);
    }

    // ---------------------------------------------------------------- files the server makes (/files/)

    private Loan fileLoan(Req r) {
        Loan l = s.loans.get(r.g(1));
        if (l == null || l.returned > 0 || !l.token.equals(r.q("t"))) {
            throw new StubServer.Fail(403, "NOT_ALLOWED_BY_USER_POLICY");
        }
        return l;
    }

    private static String audioType(Title t, boolean encrypted) {
        return encrypted ? "application/octet-stream" : t.kind.equals("VIDEO") ? "video/x-wav" : "audio/wav";
    }

    private void files() {
        server.on("GET", "/files/cover/(\\d+)\\.png", r -> Res.file("image/png", s.coverPng(s.title(r.g(1)))));
        server.on("GET", "/files/image/(\\d+)/(\\d+)\\.png", r -> {
            s.title(r.g(1));
            return Res.file("image/png", Media.cached("img:" + r.g(1) + ":" + r.g(2), () -> Media.png(480, 320, r.g(1) + "/" + r.g(2), null)));
        });
        server.on("GET", "/files/(banner|badge|logo)/([^/]+)\\.png", r -> {
            int w = r.g(1).equals("banner") ? 720 : 160, h = r.g(1).equals("banner") ? 320 : 160;
            Library lib = s.library(r.g(2).replace("-card", "").replace("intro-", ""));
            return Res.file("image/png", Media.cached(r.g(1) + ":" + r.g(2), () -> Media.png(w, h, r.g(2), lib == null ? null : lib.color)));
        });
        server.on("GET", "/files/picture/([^/]+)\\.png", r -> {
            User u = s.users.get(r.g(1));
            if (u == null) {
                return Res.notFound();
            }
            byte[] own = s.pictures.get(u.id);
            if (own != null) {
                boolean jpeg = own.length > 2 && (own[0] & 0xff) == 0xff && (own[1] & 0xff) == 0xd8;
                return Res.file(jpeg ? "image/jpeg" : "image/png", own);
            }
            return Res.file("image/png", Media.cached("avatar:" + u.id, () -> Media.png(128, 128, u.id, Media.Color.hex(u.id))));
        });
        server.on("GET", "/files/sample/(\\d+)\\.wav", r -> Res.file("audio/wav", Media.cached("sample:" + r.g(1), () -> Media.wav(3, 1))));

        // a loan's file: the e-book, a stream part (the whole EPUB, which the reader opens as a zip) or a track
        server.on("GET", "/files/loan/([^/]+)", r -> {
            Loan l = fileLoan(r);
            Title t = s.titles.get(l.recordId);
            String resource = r.q("ocsResourceId");
            if (t.kind.equals("AUDIO") || t.kind.equals("VIDEO")) {
                int n = 1;
                if (resource != null) {
                    n = -1;
                    for (int i = 1; i <= s.trackCount(t); i++) {
                        if (Store.trackName(t, i).equals(resource)) {
                            n = i;
                        }
                    }
                    if (n < 0) {
                        return Res.notFound();
                    }
                }
                return Res.file(audioType(t, Store.protectedContent(t)), s.track(t, n));
            }
            if (t.kind.equals("PDF")) {
                return Res.file("application/pdf", s.pdf(t));
            }
            if (t.kind.equals("EPUB")) {
                return Res.file("application/epub+zip", s.epub(t));
            }
            return Res.error(400, "ERROR_OD_CANNOT_PLACE_CHECKOUT", "this title has no file to download");
        });

        // Findaway chapter files: MrCrypto chunks for the SDK's downloader (OkHttp), plain for streaming (ExoPlayer); ?enc=1|0 forces
        server.on("GET", "/files/findaway/([^/]+)/(\\d+)", r -> {
            String grant = s.playlistTokens.get(r.q("t", ""));
            Title t = byContentId(r.g(1));
            int n = Integer.parseInt(r.g(2));
            if (grant == null || t == null || n < 1 || n > s.trackCount(t)) {
                return Res.json(403, obj("message", "playlist token not valid"));
            }
            String license = grant.substring(0, grant.indexOf('|'));
            int chunk = Integer.parseInt(grant.substring(grant.indexOf('|') + 1));
            boolean loanActive = s.loans.values().stream().anyMatch(l -> l.returned == 0 && license.equals(l.license));
            if (!loanActive) {
                return Res.json(403, obj("message", "license ended"));
            }
            String ua = r.h("User-Agent") == null ? "" : r.h("User-Agent");
            boolean enc = r.q("enc") != null ? "1".equals(r.q("enc")) : ua.toLowerCase(Locale.ROOT).startsWith("okhttp");
            byte[] plain = s.plainTrack(t, n);
            return enc ? Res.file("application/octet-stream", Media.mrCrypto(plain, Media.findawayKey(t.contentId, license), chunk))
                    : Res.file("audio/wav", plain);
        });

        // web-delivered titles (NubePlayer / NubeReader WebViews) and previews
        Handler web = r -> {
            Loan l = fileLoan(r);
            Title t = s.titles.get(l.recordId);
            s.visualizations.add(obj("id", s.nextId(), "userId", l.userId, "recordId", t.id, "type", "STREAMING", "date", Store.now(), "hidden", false));
            s.hits.merge(t.id, 1, Integer::sum);
            return Res.html(reader(t, t.kind.equals("FINDAWAY") ? null : 0, true));
        };
        server.on("GET", "/files/web/([^/]+)", web);
        server.on("GET", "/files/web/([^/]+)/get/[^/]+/key", web);
        server.on("GET", "/files/preview/(\\d+)", r -> {
            Title t = s.title(r.g(1));
            Session sess = s.session(r.cookie(Opac.COOKIE));
            if (sess != null) {
                s.visualizations.add(obj("id", s.nextId(), "userId", sess.userId, "recordId", t.id, "type", "PREVIEW", "date", Store.now(), "hidden", false));
            }
            return Res.html(reader(t, 1, false));
        });

        Handler page = r -> {
            String text = s.seed.pages.get(r.g(1));
            if (text == null) {
                return Res.notFound();
            }
            Library lib = s.library(r.q("library", "")) == null ? s.defaultLibrary() : s.library(r.q("library", ""));
            String title = r.g(1).substring(0, 1).toUpperCase(Locale.ROOT) + r.g(1).substring(1);
            return Res.html(Media.page(title, "<h1>" + Media.esc(title) + "</h1><p class=\"muted\">" + Media.esc(lib.name) + "</p><p>"
                    + Media.esc(text) + "</p>"));
        };
        server.on("GET", "/files/page/([a-z-]+)", page);
        // The app's own privacyUrl and termsUrl (strings.xml) name these pages at the root.
        server.on("GET", "/(privacy|terms)", page);
        // What a patron answered in the interests questionnaire ("skipped" after a skip).
        server.on("GET", "/files/interests/([^/]+)", r -> Res.json(s.interestAnswers.get(r.g(1))));
        server.on("GET", "/files/outbox\\.json", r -> Res.json(s.outbox));
    }

    /** An HTML reader / player page for web-delivered titles (chapter null = audio player). */
    private String reader(Title t, Integer onlyChapter, boolean full) {
        StringBuilder b = new StringBuilder("<img src=\"" + s.cover(t) + "\" alt=\"\"><h1>" + Media.esc(t.title) + "</h1><p>" + Media.esc(t.author) + "</p>");
        if (onlyChapter == null || t.kind.equals("AUDIO") || t.kind.equals("VIDEO")) {
            b.append("<audio controls src=\"").append(s.base).append("/files/sample/").append(t.id).append(".wav\"></audio>");
        } else {
            int last = full ? Math.max(2, t.chapters) : 1;
            for (int i = Math.max(1, onlyChapter); i <= last; i++) {
                b.append("<h2>Chapter ").append(i).append("</h2>");
                for (String p : Media.paragraphs(t, i)) {
                    b.append("<p>").append(Media.esc(p)).append("</p>");
                }
            }
            if (!full) {
                b.append("<p class=\"muted\">End of the preview. Borrow the title to read on.</p>");
            }
        }
        return Media.page(t.title, b.toString());
    }
}

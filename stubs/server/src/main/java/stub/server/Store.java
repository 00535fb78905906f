/*
 * Stand-in for the library's servers, for tests and local runs (not part of the app).
 * Store.java: the seed (stubs/server/seed.json), everything earlier calls changed (kept in memory
 * only), the library's rules (loan limits, holds queue, renewals, favourites, devices) and the JSON
 * views of it all, with the keys the app's DTOs read.
 */
package stub.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import static stub.server.StubServer.Fail;
import static stub.server.StubServer.obj;

final class Store {

    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    // ---------------------------------------------------------------- seed types (Gson reads seed.json into them)

    static final class Seed {
        String app = "NSWALES";
        List<Library> libraries = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Title> titles = new ArrayList<>();
        List<Collection> collections = new ArrayList<>();
        Map<String, String> collectionNames = new HashMap<>();
        List<UserList> userLists = new ArrayList<>();
        List<Map<String, Object>> notifications = new ArrayList<>();
        List<Map<String, Object>> challenges = new ArrayList<>();
        List<Badge> badges = new ArrayList<>();
        Map<String, Integer> points = new HashMap<>();
        List<Question> interests = new ArrayList<>();
        List<Map<String, Object>> footer = new ArrayList<>();
        Map<String, String> pages = new HashMap<>();
        Map<String, Map<String, String>> i18n = new HashMap<>();
        Map<String, Map<String, String>> dictionary = new HashMap<>();
    }

    static final class Library {
        String id, clientId, name, country = "AU", sso = "", findawayAccount, defaultLocale = "en", color;
        List<String> languages = new ArrayList<>(), signupCodes = new ArrayList<>();
        Limits limits = new Limits();
        Map<String, Object> config = new HashMap<>();
    }

    static final class Limits {
        int maxCheckouts = 5, maxCheckoutsPerMonth = 10, daysBetweenLoans = 0, loanDays = 21, maxRenewals = 1,
            maxHolds = 3, maxHoldsPerTitle = 3, holdDays = 3, maxFavorites = 10, maxDevices = 2;
        Map<String, Integer> maxByFormat = new HashMap<>();
    }

    static final class User {
        String id, card, password, library, name, email = "", locale = "en", city = "", status = "ACTIVE", centre = "";
        String gender = "", birthDate = "", address = "", zipCode = "", state = "", country = "AU", phone = "";
        boolean autoAcceptHolds, showRecommendations = true, termsAccepted = true, interestsFilled, tutorsFilled;
        long lastLogin;
        int pictureVersion;
    }

    static final class Title {
        String id, kind, title, subtitle = "", author, publicationDate = "", language = "en", description = "", added = "2024-01-01";
        String series = "", seriesPosition = "", narrator = "", contentId, physicalFormat = "", callNumber = "", externalLink = "";
        List<String> subjects = new ArrayList<>(), collections = new ArrayList<>();
        Map<String, Integer> copies = new HashMap<>();
        boolean open, free, featured, hasPreview;
        int chapters = 3, trackSeconds = 6;
    }

    static final class Collection {
        int id;
        String name, topten, query;
        Map<String, String> names = new HashMap<>();
    }

    static final class UserList {
        int id;
        String userId, name, description = "";
        List<String> records = new ArrayList<>();
    }

    static final class Badge {
        int id, points, category;
        String name, description, metric;
        List<Integer> levels = new ArrayList<>();
    }

    static final class Question {
        int id, order;
        String type, title;
        List<String> answers = new ArrayList<>();
    }

    // ---------------------------------------------------------------- state

    static final class Session {
        String id, userId, aws, accessToken, refreshToken, device;
        long created, accessExpiry;
        boolean alive = true;
    }

    static final class Loan {
        String id, recordId, userId, lib, token, license, issueDate = "";
        long start, end, returned;
        int renewals;
        boolean hidden, warned;
    }

    static final class Hold {
        String id, recordId, userId, lib, status = "waiting", issueDate = "";
        long start, notified, until;
    }

    final String base;
    final Path seedPath;
    final Seed seed;
    final Map<String, String> keys;
    private final AtomicLong seq = new AtomicLong(5000);

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Title> titles = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Long> clientTokens = new HashMap<>();
    long lastClientTokenFailure;
    final Map<String, Map<String, Object>> appTokens = new HashMap<>();
    final Map<String, Loan> loans = new LinkedHashMap<>();
    final Map<String, Hold> holds = new LinkedHashMap<>();
    final Map<String, LinkedHashMap<String, Map<String, Object>>> favorites = new HashMap<>();
    final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    final Map<String, Integer> hits = new HashMap<>();
    final Map<String, Set<String>> viewedBy = new HashMap<>();
    final List<Map<String, Object>> visualizations = new ArrayList<>();
    final List<Map<String, Object>> notifications = new ArrayList<>();
    final List<Map<String, Object>> suggestions = new ArrayList<>();
    final List<Map<String, Object>> challenges = new ArrayList<>();
    final List<Map<String, Object>> statEvents = new ArrayList<>();
    final Map<String, Map<String, Object>> readings = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> annotations = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> positions = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> cues = new LinkedHashMap<>();
    final List<Map<String, Object>> devices = new ArrayList<>();
    final Map<String, Map<String, Object>> pushRegistrations = new LinkedHashMap<>();
    final Map<String, String> findawaySessions = new HashMap<>();
    final Map<String, String> playlistTokens = new HashMap<>();
    final List<Map<String, Object>> listening = new ArrayList<>();
    final Map<String, List<String>> tutors = new HashMap<>();
    final Map<String, byte[]> pictures = new HashMap<>();
    final Map<String, Object> interestAnswers = new HashMap<>();
    final Map<String, Map<String, Object>> ssoCodes = new HashMap<>();
    final Map<String, String> clubTokens = new HashMap<>();
    final Set<String> usedSignupCodes = new HashSet<>();
    final List<Map<String, Object>> outbox = new ArrayList<>();

    private Store(String base, Path seedPath, Seed seed, Map<String, String> keys) {
        this.base = base;
        this.seedPath = seedPath;
        this.seed = seed;
        this.keys = keys;
        for (User u : seed.users) {
            users.put(u.id, u);
        }
        for (Title t : seed.titles) {
            titles.put(t.id, t);
        }
        long now = now();
        for (Map<String, Object> n : seed.notifications) {
            notify(String.valueOf(n.get("user")), String.valueOf(n.get("subject")), String.valueOf(n.get("content")),
                    Boolean.TRUE.equals(n.get("manual")), now - 2 * DAY);
        }
        for (Map<String, Object> c : seed.challenges) {
            Map<String, Object> ch = new LinkedHashMap<>(c);
            ch.put("createdBy", "ADMIN");
            ch.put("public", true);
            ch.put("personal", false);
            challenges.add(ch);
        }
    }

    /** Reads seed.json (system property stub.seed, else stubs/server/seed.json found from the working directory up) and the app's key store. */
    static Store load(String base) throws IOException {
        Path seedPath = System.getProperty("stub.seed") != null ? Paths.get(System.getProperty("stub.seed")) : findSeed();
        Path root = seedPath.toAbsolutePath().getParent().getParent().getParent();
        Path store = Paths.get(System.getProperty("stub.keystore", root.resolve("src/main/assets/default_values").toString()));
        Path password = Paths.get(System.getProperty("stub.keystorePassword", root.resolve("src/main/res/raw/background_example").toString()));
        Seed seed = StubServer.GSON.fromJson(new String(Files.readAllBytes(seedPath), StandardCharsets.UTF_8), Seed.class);
        Map<String, String> keys;
        try {
            keys = Media.readKeys(store, password);
        } catch (Exception e) {
            throw new IOException("cannot read the app's key store " + store + " (password file " + password + "): " + e, e);
        }
        for (String alias : new String[] {"opac", "app", "reader", "findaway"}) {
            if (!keys.containsKey(alias)) {
                throw new IOException("key store " + store + " has no key '" + alias + "'");
            }
        }
        return new Store(base, seedPath, seed, keys);
    }

    private static Path findSeed() throws IOException {
        Path dir = Paths.get("").toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            Path p = d.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(p)) {
                return p;
            }
        }
        throw new IOException("stubs/server/seed.json not found from " + dir + " (set -Dstub.seed=<path>)");
    }

    static long now() {
        return System.currentTimeMillis();
    }

    String nextId() {
        return String.valueOf(seq.incrementAndGet());
    }

    // ---------------------------------------------------------------- lookups

    Library library(String idOrClientId) {
        for (Library l : seed.libraries) {
            if (l.clientId.equalsIgnoreCase(String.valueOf(idOrClientId)) || l.id.equals(idOrClientId)) {
                return l;
            }
        }
        return null;
    }

    Library defaultLibrary() {
        return seed.libraries.get(0);
    }

    Library libraryOf(User u) {
        Library l = library(u.library);
        return l == null ? defaultLibrary() : l;
    }

    User userByCard(String card) {
        for (User u : users.values()) {
            if (u.card.equalsIgnoreCase(card.trim()) || u.id.equals(card.trim())) {
                return u;
            }
        }
        return null;
    }

    Title title(String id) {
        Title t = titles.get(id);
        if (t == null) {
            throw new Fail(404, "No Encontrado");
        }
        return t;
    }

    Session session(String id) {
        Session s = id == null ? null : sessions.get(id);
        return s != null && s.alive ? s : null;
    }

    boolean hasLiveSession(User u) {
        for (Session s : sessions.values()) {
            if (s.alive && s.userId.equals(u.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A login from a device (its User-Agent) replaces that patron's earlier session on the same
     * device: it goes on under the same id (the one the app keeps from its first login, e.g. for the
     * book club) with a new AWSALB, so a log-out ends it.
     */
    Session newSession(User u, String device) {
        Session s = sessions.values().stream().filter(x -> x.alive && x.userId.equals(u.id) && x.device.equals(device))
                .findFirst().orElseGet(Session::new);
        s.device = device;
        s.id = s.id == null ? Media.token() : s.id;
        s.aws = Media.token();
        s.userId = u.id;
        s.created = now();
        sessions.put(s.id, s);
        return s;
    }

    boolean inLibrary(Title t, Library lib) {
        return t.copies.containsKey(lib.clientId);
    }

    List<Title> catalogue(Library lib) {
        return titles.values().stream().filter(t -> inLibrary(t, lib)).collect(Collectors.toList());
    }

    static String category(Title t) {
        switch (t.kind) {
            case "AUDIO":
            case "FINDAWAY":
                return "AUDIO";
            case "VIDEO":
                return "VIDEO";
            case "PHYSICAL":
                return "PHYSICAL";
            default:
                return "EBOOK";
        }
    }

    static String resourceType(Title t) {
        switch (t.kind) {
            case "AUDIO":
            case "FINDAWAY":
                return "AUDIOBOOK";
            case "VIDEO":
                return "VIDEO";
            case "STREAMING":
                return "STREAMING";
            case "PHYSICAL":
                return "PHYSICAL";
            default:
                return "EBOOK";
        }
    }

    /** A protected title: its EPUB entries and its media are AES-CTR encrypted and its loan formats carry "OCS". */
    static boolean protectedContent(Title t) {
        return !t.open && !t.free && (t.kind.equals("EPUB") || t.kind.equals("AUDIO") || t.kind.equals("VIDEO"));
    }

    /** The loan formats the app's BookFormat reads (OCS = encrypted, FREE = free download). */
    static List<String> loanFormats(Title t) {
        List<String> f = new ArrayList<>();
        f.add(t.kind);
        if (t.free) {
            f.add("FREE");
        } else if (protectedContent(t) || (t.kind.equals("PDF") && !t.open)) {
            f.add("OCS");
        }
        return f;
    }

    static String isbn(Title t) {
        String core = "978" + String.format("%09d", Math.abs(Long.parseLong(t.id.replaceAll("\\D", "0"))) % 1_000_000_000L);
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (core.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        return core + ((10 - sum % 10) % 10);
    }

    static long day(String isoDate) {
        try {
            return LocalDate.parse(isoDate).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    String cover(Title t) {
        return base + "/files/cover/" + t.id + ".png";
    }

    int trackCount(Title t) {
        return Math.max(1, t.chapters);
    }

    // ---------------------------------------------------------------- loans, holds and their rules

    List<Loan> activeLoans(User u) {
        List<Loan> out = new ArrayList<>();
        for (Loan l : loans.values()) {
            if (l.returned == 0 && l.userId.equals(u.id)) {
                out.add(l);
            }
        }
        return out;
    }

    Loan activeLoan(User u, Title t) {
        for (Loan l : activeLoans(u)) {
            if (l.recordId.equals(t.id)) {
                return l;
            }
        }
        return null;
    }

    int onLoan(Title t, Library lib) {
        int n = 0;
        for (Loan l : loans.values()) {
            if (l.returned == 0 && l.recordId.equals(t.id) && l.lib.equals(lib.clientId)) {
                n++;
            }
        }
        return n;
    }

    List<Hold> queue(Title t, Library lib, String status) {
        List<Hold> out = new ArrayList<>();
        for (Hold h : holds.values()) {
            if (h.recordId.equals(t.id) && h.lib.equals(lib.clientId) && h.status.equals(status)) {
                out.add(h);
            }
        }
        return out;
    }

    /** Copies free for a new loan (informed holds keep theirs); Integer.MAX_VALUE for unlimited titles. */
    int available(Title t, Library lib) {
        Integer total = t.copies.get(lib.clientId);
        if (total == null) {
            return 0;
        }
        if (total < 0) {
            return Integer.MAX_VALUE;
        }
        return Math.max(0, total - onLoan(t, lib) - queue(t, lib, "informed").size());
    }

    Hold activeHold(User u, Title t) {
        for (Hold h : holds.values()) {
            if (h.userId.equals(u.id) && h.recordId.equals(t.id) && (h.status.equals("waiting") || h.status.equals("informed"))) {
                return h;
            }
        }
        return null;
    }

    List<Hold> holdsOf(User u) {
        List<Hold> out = new ArrayList<>();
        for (Hold h : holds.values()) {
            if (h.userId.equals(u.id)) {
                out.add(h);
            }
        }
        return out;
    }

    private static Fail fail(String code) {
        return new Fail(400, code);
    }

    /** Creates a loan or says why not, with the error codes ServiceError maps. */
    Loan checkout(User u, Title t, String issueDate) {
        Library lib = libraryOf(u);
        if (!"ACTIVE".equals(u.status)) {
            throw fail("NOT_ALLOWED_BY_USER_POLICY");
        }
        if (!inLibrary(t, lib)) {
            throw new Fail(404, "No Encontrado");
        }
        if (t.kind.equals("PHYSICAL")) {
            throw fail("ERROR_OD_CANNOT_PLACE_CHECKOUT");
        }
        Loan existing = activeLoan(u, t);
        if (existing != null) {
            return existing;
        }
        Limits lim = lib.limits;
        List<Loan> active = activeLoans(u);
        if (active.size() >= lim.maxCheckouts) {
            throw fail("TOO_MANY_CHECKOUTS");
        }
        long monthStart = YearMonth.now(ZoneOffset.UTC).atDay(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        long thisMonth = loans.values().stream().filter(l -> l.userId.equals(u.id) && l.start >= monthStart).count();
        if (thisMonth >= lim.maxCheckoutsPerMonth) {
            throw fail("TOO_MANY_CHECKOUTS_THIS_MONTH");
        }
        Integer byFormat = lim.maxByFormat.get(category(t));
        if (byFormat != null && active.stream().filter(l -> category(titles.get(l.recordId)).equals(category(t))).count() >= byFormat) {
            throw fail("ERROR_LIMIT_BY_FORMAT");
        }
        long lastReturn = 0;
        for (Loan l : loans.values()) {
            if (l.userId.equals(u.id) && l.recordId.equals(t.id) && l.returned > 0) {
                lastReturn = Math.max(lastReturn, l.returned);
            }
        }
        if (lim.daysBetweenLoans > 0 && lastReturn > 0 && now() - lastReturn < lim.daysBetweenLoans * DAY) {
            long days = (lastReturn + lim.daysBetweenLoans * DAY - now() + DAY - 1) / DAY;
            throw new Fail(StubServer.Res.json(400, obj("ERROR", "ERROR_TIME_BETWEEN_LOANS",
                    "ERRORINFO", obj("ERROR_TIME_BETWEEN_LOANS", String.valueOf(days)))));
        }
        Hold hold = activeHold(u, t);
        boolean fromHold = hold != null && hold.status.equals("informed");
        if (!fromHold && available(t, lib) <= 0) {
            throw fail("ERROR_RESOURCE_HAS_TOO_MANY_HOLDS");
        }
        if (hold != null) {
            hold.status = fromHold ? "downloaded" : "canceled";
        }
        Loan l = new Loan();
        l.id = nextId();
        l.recordId = t.id;
        l.userId = u.id;
        l.lib = lib.clientId;
        l.token = Media.token();
        l.start = now();
        l.end = l.start + lim.loanDays * DAY;
        l.issueDate = issueDate == null ? "" : issueDate;
        if (t.kind.equals("FINDAWAY")) {
            l.license = "LIC-" + l.id;
        }
        loans.put(l.id, l);
        return l;
    }

    Loan loan(String checkoutId) {
        Loan l = loans.get(checkoutId);
        if (l == null || l.returned > 0) {
            throw new Fail(404, "Checkout not found");
        }
        return l;
    }

    boolean renewable(Loan l) {
        Library lib = library(l.lib);
        return l.returned == 0 && l.renewals < lib.limits.maxRenewals && queue(titles.get(l.recordId), lib, "waiting").isEmpty();
    }

    Loan renew(Loan l) {
        Library lib = library(l.lib);
        if (l.renewals >= lib.limits.maxRenewals) {
            throw fail("ERROR_MAX_RENEWALS_REACHED");
        }
        if (!queue(titles.get(l.recordId), lib, "waiting").isEmpty()) {
            throw fail("ERROR_RENEWAL_NOT_ALLOWED_HOLDS");
        }
        l.renewals++;
        l.end = Math.max(l.end, now()) + lib.limits.loanDays * DAY;
        l.warned = false;
        return l;
    }

    void giveBack(Loan l, long when) {
        l.returned = when;
        promote(titles.get(l.recordId), library(l.lib));
    }

    /** A freed copy goes to the first patron waiting: informed (or, with auto-accept, lent straight away). */
    void promote(Title t, Library lib) {
        while (available(t, lib) > 0) {
            List<Hold> waiting = queue(t, lib, "waiting");
            if (waiting.isEmpty()) {
                return;
            }
            Hold h = waiting.get(0);
            User u = users.get(h.userId);
            h.status = "informed";
            h.notified = now();
            h.until = h.notified + lib.limits.holdDays * DAY;
            if (u != null && u.autoAcceptHolds) {
                try {
                    checkout(u, t, h.issueDate);
                    notify(u.id, "Hold borrowed: " + t.title, "Your hold on " + t.title + " was available and has been borrowed for you.", false, now());
                    continue;
                } catch (Fail f) {
                    // limits reached: it stays informed
                }
            }
            notify(h.userId, "Hold available: " + t.title, t.title + " is ready for you to borrow until "
                    + isoDay(h.until) + ".", false, now());
        }
    }

    Hold placeHold(User u, Title t, String issueDate) {
        Library lib = libraryOf(u);
        if (!"ACTIVE".equals(u.status)) {
            throw fail("NOT_ALLOWED_BY_USER_POLICY");
        }
        if (!inLibrary(t, lib)) {
            throw new Fail(404, "No Encontrado");
        }
        if (activeLoan(u, t) != null) {
            throw fail("ERROR_ALREADY_CHECKED_OUT");
        }
        Hold existing = activeHold(u, t);
        if (existing != null) {
            return existing;
        }
        if (holdsOf(u).stream().filter(h -> h.status.equals("waiting") || h.status.equals("informed")).count() >= lib.limits.maxHolds) {
            throw fail("ERROR_USER_HAS_TOO_MANY_HOLDS");
        }
        if (queue(t, lib, "waiting").size() >= lib.limits.maxHoldsPerTitle) {
            throw fail("RESERVASPORLICENCIA");
        }
        Hold h = new Hold();
        h.id = nextId();
        h.recordId = t.id;
        h.userId = u.id;
        h.lib = lib.clientId;
        h.start = now();
        h.issueDate = issueDate == null ? "" : issueDate;
        holds.put(h.id, h);
        promote(t, lib);
        return h;
    }

    Hold cancelHold(Hold h) {
        boolean hadCopy = h.status.equals("informed");
        if (!h.status.equals("waiting") && !hadCopy) {
            throw fail("ERROR_HOLD_NOT_ACTIVE");
        }
        h.status = "canceled";
        if (hadCopy) {
            promote(titles.get(h.recordId), library(h.lib));
        }
        return h;
    }

    /** Runs before every request: ends loans past their end and holds past their pick-up time; warns of loans ending soon. */
    void sweep() {
        long now = now();
        for (Loan l : new ArrayList<>(loans.values())) {
            if (l.returned == 0 && l.end <= now) {
                giveBack(l, l.end);
                notify(l.userId, "Loan ended: " + titles.get(l.recordId).title, "The loan period is over and the title has been returned.", false, now);
            } else if (l.returned == 0 && !l.warned && l.end - now < 2 * DAY) {
                l.warned = true;
                notify(l.userId, "Loan ending soon: " + titles.get(l.recordId).title, "Your loan ends on " + isoDay(l.end) + ".", false, now);
            }
        }
        for (Hold h : holds.values()) {
            if (h.status.equals("informed") && h.until > 0 && h.until <= now) {
                h.status = "expired";
                promote(titles.get(h.recordId), library(h.lib));
            }
        }
    }

    void notify(String userId, String subject, String content, boolean manual, long when) {
        notifications.add(obj("id", nextId(), "user", userId, "subject", subject, "content", content, "manual", manual,
                "byEmail", false, "notifyApps", true, "dateCreated", when, "unread", true));
    }

    static String isoDay(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(millis);
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(millis);
    }

    /** Reads the app's event dates ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") or epoch millis. */
    static long parseTime(Object v) {
        if (v == null) {
            return 0;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        String s = v.toString().trim();
        if (s.matches("-?\\d+(\\.\\d+)?")) {
            return (long) Double.parseDouble(s);
        }
        for (String p : new String[] {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                return f.parse(s).getTime();
            } catch (ParseException e) {
                // next
            }
        }
        return 0;
    }

    static double num(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? 0 : Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v.toString();
    }

    // ---------------------------------------------------------------- activity (gamification, challenges, statistics)

    /** How many titles a patron finished: reading progress, playback or statistics at 95% or more. */
    Set<String> consumed(User u, long from, long to) {
        Set<String> out = new LinkedHashSet<>();
        for (Map<String, Object> r : readings.values()) {
            double p = num(r.get("progress"));
            long when = (long) num(r.get("dateLastRead"));
            if (u.id.equals(str(r.get("userId"))) && (p >= 0.95 && p <= 1 || p >= 95) && when >= from && when < to) {
                out.add(str(r.get("bookId")));
            }
        }
        for (Map<String, Object> p : positions.values()) {
            long when = (long) num(p.get("lastView"));
            if (u.id.equals(str(p.get("userId"))) && num(p.get("percentage")) >= 95 && when >= from && when < to) {
                out.add(str(p.get("mediaId")));
            }
        }
        for (Map<String, Object> e : statEvents) {
            long when = (long) num(e.get("closed"));
            if (u.id.equals(str(e.get("userId"))) && num(e.get("readingPercentage")) >= 95 && when >= from && when < to) {
                out.add(str(e.get("id")));
            }
        }
        return out;
    }

    long checkoutsOf(User u, long from, long to) {
        return loans.values().stream().filter(l -> l.userId.equals(u.id) && l.start >= from && l.start < to).count();
    }

    long ratingsOf(User u) {
        return ratings.values().stream().filter(m -> m.containsKey(u.id)).count();
    }

    long minutesOf(User u, long from, long to) {
        long ms = 0;
        for (Map<String, Object> e : statEvents) {
            long open = (long) num(e.get("opened")), close = (long) num(e.get("closed"));
            if (u.id.equals(str(e.get("userId"))) && close >= from && open < to && close > open) {
                ms += close - open;
            }
        }
        return ms / MINUTE;
    }

    long commentsOf(User u) {
        return annotations.values().stream().filter(a -> u.id.equals(str(a.get("userId"))) && !str(a.get("notes")).isEmpty()).count();
    }

    /** The score lines the points screen reads: checkouts, consumed, ratings, comments. */
    Map<String, Object> scoreDetail(User u, long from, long to) {
        Map<String, Object> m = new LinkedHashMap<>();
        long[] amounts = {checkoutsOf(u, from, to), consumed(u, from, to).size(), from == 0 ? ratingsOf(u) : 0, from == 0 ? commentsOf(u) : 0};
        String[] names = {"checkouts", "consumed", "ratings", "comments"};
        String[] labels = {"Titles borrowed", "Titles finished", "Ratings", "Notes"};
        for (int i = 0; i < names.length; i++) {
            int value = seed.points.getOrDefault(names[i], 1);
            m.put(names[i], obj("subtotal", (int) amounts[i] * value, "amount", (int) amounts[i], "value", value, "label", labels[i]));
        }
        return m;
    }

    int score(User u, long from, long to) {
        int total = 0;
        for (Object v : scoreDetail(u, from, to).values()) {
            total += (Integer) ((Map<?, ?>) v).get("subtotal");
        }
        return total;
    }

    static long monthStart(long millis) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(millis);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The current period of a challenge time unit: [start, end). */
    static long[] period(String unit, long now) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        switch (unit == null ? "" : unit) {
            case "DAY":
                return new long[] {c.getTimeInMillis(), c.getTimeInMillis() + DAY};
            case "WEEK":
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                if (c.getTimeInMillis() > now) {
                    c.add(Calendar.DAY_OF_MONTH, -7);
                }
                return new long[] {c.getTimeInMillis(), c.getTimeInMillis() + 7 * DAY};
            case "MONTH":
                long s = monthStart(now);
                c.setTimeInMillis(s);
                c.add(Calendar.MONTH, 1);
                return new long[] {s, c.getTimeInMillis()};
            default:
                return null;
        }
    }

    Map<String, Object> challengeView(Map<String, Object> c, User u) {
        long now = now();
        long[] p = Boolean.TRUE.equals(c.get("personal")) ? null : period(str(c.get("timeUnit")), now);
        long start = p != null ? p[0] : (long) num(c.getOrDefault("startDate", monthStart(now)));
        long end = p != null ? p[1] : (long) num(c.getOrDefault("endDate", now + 365 * DAY));
        long amount = (long) num(c.get("amount"));
        long progress;
        switch (str(c.get("type"))) {
            case "CHECKOUT_TITLES_CHALLENGE":
                progress = checkoutsOf(u, start, end);
                break;
            case "READING_TIME_CHALLENGE":
                progress = minutesOf(u, start, end);
                break;
            default:
                progress = consumed(u, start, end).size();
        }
        boolean finished = now >= end;
        return obj("id", str(c.get("id")), "name", str(c.get("name")), "type", str(c.get("type")), "target", String.valueOf(amount),
                "amount", String.valueOf(amount), "progress", String.valueOf(progress), "timeUnit", str(c.get("timeUnit")),
                "status", finished ? "FINISHED" : "ON_GOING", "startDate", start, "endDate", end,
                "createdBy", str(c.get("createdBy")), "success", progress >= amount,
                "public", Boolean.TRUE.equals(c.get("public")), "personal", Boolean.TRUE.equals(c.get("personal")));
    }

    List<Map<String, Object>> challengesFor(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : challenges) {
            boolean mine = u.id.equals(str(c.get("owner")));
            boolean publicHere = Boolean.TRUE.equals(c.get("public")) && libraryOf(u).clientId.equals(str(c.get("library")));
            if (mine || publicHere) {
                out.add(challengeView(c, u));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- search

    private static final Map<String, String> FIELDS = new HashMap<>();

    static {
        for (String[] f : new String[][] {{"subject", "subject", "subjects", "materia", "materias", "thema"},
            {"author", "author", "autor", "creator", "authors"}, {"language", "language", "idioma", "lang", "languages"},
            {"format", "format", "formats", "fileformat", "formato", "kind"}, {"resourceType", "resourcetype", "resourcetypes", "type", "tipo"},
            {"collection", "collection", "collections", "coleccion", "colecciones", "collectionid", "series2"}, {"title", "title", "titulo"},
            {"series", "series", "serie", "490$a"}, {"publisher", "publisher"}, {"id", "id", "recordid", "record", "recordids"}, {"year", "year", "publicationdate", "date"},
            {"available", "available", "availability"}, {"text", "allfields", "all", "text", "q", "query"}}) {
            for (int i = 1; i < f.length; i++) {
                FIELDS.put(f[i], f[0]);
            }
        }
    }

    static String field(String raw) {
        String f = raw.toLowerCase(Locale.ROOT).replaceAll("(_facet)?(_ss|_s|_txt|_t|_dt|_i)$", "").replace("_facet", "");
        return FIELDS.get(f);
    }

    /** Splits a query at the top level on AND / ; / &&, keeping quoted text whole. */
    static List<String> clauses(String q) {
        List<String> out = new ArrayList<>();
        if (q == null) {
            return out;
        }
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < q.length(); i++) {
            char c = q.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            }
            if (!quoted && (c == ';' || q.startsWith(" AND ", i) || q.startsWith("&&", i))) {
                out.add(cur.toString());
                cur.setLength(0);
                i += c == ';' ? 0 : (c == '&' ? 1 : 4);
                continue;
            }
            cur.append(c);
        }
        out.add(cur.toString());
        out.removeIf(s -> s.trim().isEmpty());
        return out;
    }

    static String norm(String s) {
        return java.text.Normalizer.normalize(s == null ? "" : s, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    String haystack(Title t) {
        return norm(String.join(" ", t.title, t.subtitle, t.author, t.description, String.join(" ", t.subjects),
                t.series, t.narrator, t.id, isbn(t), t.language, t.kind, String.join(" ", t.collections)));
    }

    /** One clause: field:value, field:"value", alternatives joined by OR, or plain words (all must appear). */
    boolean matches(Title t, Library lib, String clause) {
        for (String alt : clause.split(" OR ")) {
            if (matchesOne(t, lib, alt.trim())) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesOne(Title t, Library lib, String c) {
        if (c.startsWith("(") && c.endsWith(")")) {
            c = c.substring(1, c.length() - 1).trim();
        }
        int colon = c.indexOf(':');
        String f = colon > 0 ? field(c.substring(0, colon).trim()) : null;
        if (f == null) {
            String words = norm(c.replace("\"", " ").replace("*", " "));
            String hay = haystack(t);
            for (String w : words.split("[\\s,]+")) {
                if (!w.isEmpty() && !hay.contains(w)) {
                    return false;
                }
            }
            return true;
        }
        String v = norm(c.substring(colon + 1).trim().replace("\"", "").replace("*", ""));
        switch (f) {
            case "subject":
                return t.subjects.stream().anyMatch(s -> norm(s).equals(v) || norm(s).contains(v));
            case "author":
                return norm(t.author).contains(v);
            case "language":
                return norm(t.language).equals(v) || norm(languageName(t.language)).equals(v);
            case "format":
                return norm(t.kind).equals(v) || loanFormats(t).stream().anyMatch(x -> norm(x).equals(v)) || norm(category(t)).equals(v);
            case "resourceType":
                return norm(resourceType(t)).equals(v) || norm(category(t)).equals(v);
            case "collection":
                return t.collections.stream().anyMatch(x -> norm(x).equals(v) || norm(seed.collectionNames.getOrDefault(x, x)).equals(v));
            case "title":
                return norm(t.title).contains(v);
            case "series":
                return norm(t.series).contains(v);
            case "publisher":
                return norm(t.kind.equals("VIDEO") ? "Public domain film" : "Public domain").equals(v);
            case "id":
                return java.util.Arrays.asList(v.split("[,\\s]+")).contains(t.id);
            case "year":
                return t.publicationDate.startsWith(v);
            case "available":
                return ("true".equals(v) || "1".equals(v)) == (available(t, lib) > 0);
            default:
                return matchesOne(t, lib, v);
        }
    }

    static String languageName(String code) {
        return new Locale(code == null ? "" : code).getDisplayLanguage(Locale.ENGLISH);
    }

    /** The titles a search returns, before paging. outside = titles the library does not hold (purchase suggestions). */
    List<Title> search(Library lib, boolean outside, List<String> queries) {
        List<Title> out = new ArrayList<>();
        for (Title t : titles.values()) {
            if (inLibrary(t, lib) == outside) {
                continue;
            }
            boolean ok = true;
            for (String q : queries) {
                for (String c : clauses(q)) {
                    ok &= matches(t, lib, c);
                }
            }
            if (ok) {
                out.add(t);
            }
        }
        return out;
    }

    long checkoutCount(Title t, long since) {
        return loans.values().stream().filter(l -> l.recordId.equals(t.id) && l.start >= since).count();
    }

    Comparator<Title> order(String order, String words) {
        String o = order == null || order.isEmpty() ? "relevance:desc" : order;
        String key = o.split("[: ]")[0].toLowerCase(Locale.ROOT);
        boolean asc = o.toLowerCase(Locale.ROOT).endsWith("asc");
        Comparator<Title> byAdded = Comparator.comparing(t -> t.added);
        Comparator<Title> c;
        if (key.contains("fecha") || key.contains("modif") || key.contains("date") && !key.contains("public") || key.contains("added") || key.contains("novedades")) {
            c = byAdded;
        } else if (key.contains("title") || key.contains("titulo")) {
            c = Comparator.comparing(t -> norm(t.title));
            asc = !o.toLowerCase(Locale.ROOT).endsWith("desc");
        } else if (key.contains("author") || key.contains("autor")) {
            c = Comparator.comparing(t -> norm(t.author));
            asc = !o.toLowerCase(Locale.ROOT).endsWith("desc");
        } else if (key.contains("public") || key.contains("year")) {
            c = Comparator.comparingLong(t -> (long) num(t.publicationDate));
        } else if (key.contains("checkout") || key.contains("prest") || key.contains("popular")) {
            c = Comparator.<Title>comparingLong(t -> checkoutCount(t, 0)).thenComparing(byAdded);
        } else if (key.contains("view") || key.contains("visit")) {
            c = Comparator.<Title>comparingInt(t -> hits.getOrDefault(t.id, 0)).thenComparing(byAdded);
        } else {
            String w = norm(words == null ? "" : words);
            c = Comparator.<Title>comparingInt(t -> relevance(t, w)).thenComparing(byAdded);
        }
        return asc ? c : c.reversed();
    }

    private int relevance(Title t, String words) {
        int score = 0;
        for (String w : words.split("[^\\p{L}\\p{N}]+")) {
            if (w.length() > 1) {
                score += (norm(t.title).contains(w) ? 5 : 0) + (norm(t.author).contains(w) ? 3 : 0) + (haystack(t).contains(w) ? 1 : 0);
            }
        }
        return score;
    }

    /** The facet lists (SearchFilter) over a set of titles, most frequent values first. */
    List<Map<String, Object>> facets(List<Title> list, String locale) {
        boolean es = "es".equals(locale);
        String[][] defs = {{"subject", es ? "Materia" : "Subject"}, {"author", es ? "Autor" : "Author"},
            {"language", es ? "Idioma" : "Language"}, {"format", es ? "Formato" : "Format"},
            {"resourceType", es ? "Tipo" : "Type"}, {"collection", es ? "Colección" : "Collection"}};
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] d : defs) {
            Map<String, Integer> counts = new TreeMap<>();
            for (Title t : list) {
                List<String> values;
                switch (d[0]) {
                    case "subject":
                        values = t.subjects;
                        break;
                    case "author":
                        values = List.of(t.author);
                        break;
                    case "language":
                        values = List.of(t.language);
                        break;
                    case "format":
                        values = List.of(t.kind);
                        break;
                    case "resourceType":
                        values = List.of(resourceType(t));
                        break;
                    default:
                        values = t.collections.stream().map(x -> seed.collectionNames.getOrDefault(x, x)).collect(Collectors.toList());
                }
                for (String v : values) {
                    counts.merge(v, 1, Integer::sum);
                }
            }
            List<Map<String, Object>> values = counts.entrySet().stream()
                    .sorted((a, b) -> b.getValue() - a.getValue())
                    .map(e -> obj("name", e.getKey(), "value", e.getValue(), "iconId", ""))
                    .collect(Collectors.toList());
            if (!values.isEmpty()) {
                out.add(obj("name", d[0], "label", d[1], "values", values));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- JSON views

    Map<String, Object> recordDetail(Title t, Library lib, boolean withSizes) {
        Map<String, Object> m = obj("id", t.id, "active", true, "title", t.title, "subtitle", t.subtitle, "author", t.author,
                "coverImageUrl", cover(t), "originalImageUrl", cover(t), "description", t.description,
                "formats", List.of(t.kind), "gradeLevel", "", "isbn", isbn(t), "language", t.language,
                "publicationDate", t.publicationDate, "publisher", t.kind.equals("VIDEO") ? "Public domain film" : "Public domain",
                "releaseDate", t.added, "modificationDate", t.added, "subject", t.subjects.isEmpty() ? "" : t.subjects.get(0),
                "subjects", t.subjects, "subjectsBisacCodes", new ArrayList<>(), "type", resourceType(t),
                "fileFormat", t.kind.equals("STREAMING") ? "HTML" : t.kind, "resourceTypes", List.of(resourceType(t)),
                "series", t.series, "seriesPosition", t.seriesPosition, "freeDownload", t.free, "payPerCheckout", false,
                "availableIssueDates", new ArrayList<>(), "totalCheckouts", (int) checkoutCount(t, 0),
                "totalViews", hits.getOrDefault(t.id, 0), "hasPreview", t.hasPreview, "externalLink", t.externalLink,
                "physicalFormat", t.physicalFormat, "specialFormat", t.kind.equals("STREAMING") ? "STREAMING" : "",
                "fileType", t.kind, "learningExperienceId", "", "ppulicenseComplete", false, "iconId", "",
                "associatedExperiences", new ArrayList<>(), "streamingNinf", "",
                "libraries", t.copies.keySet(), "available", lib != null && available(t, lib) > 0);
        if (withSizes) {
            long size = size(t);
            m.put("fileSize", String.valueOf(size));
            m.put("size", String.valueOf(size));
        }
        return m;
    }

    Map<String, Object> recordBrief(Title t) {
        return obj("recordId", t.id, "title", t.title, "author", t.author, "description", t.description,
                "coverImageUrl", cover(t), "resourceTypes", List.of(resourceType(t)), "specialFormat", "");
    }

    Map<String, Object> availability(Title t, Library lib, User u) {
        Integer total = t.copies.getOrDefault(lib.clientId, 0);
        int avail = available(t, lib);
        int waiting = queue(t, lib, "waiting").size();
        Loan mine = u == null ? null : activeLoan(u, t);
        int copies = total < 0 ? 999 : total;
        int wait = waiting == 0 || copies == 0 ? 0 : (int) Math.ceil((double) waiting / copies) * lib.limits.loanDays;
        return obj("recordId", t.id, "checkoutId", mine == null ? "" : mine.id, "totalCopies", copies,
                "availableCopies", avail == Integer.MAX_VALUE ? 999 : avail, "holdsQueueSize", waiting,
                "notifiedHolds", queue(t, lib, "informed").size(), "totalCopiesBC", 0, "availableCopiesBC", 0,
                "estimatedWait", wait, "availableIssueDates", new ArrayList<>(), "formats", loanFormats(t));
    }

    String downloadUrl(Loan l) {
        Title t = titles.get(l.recordId);
        if (t.kind.equals("FINDAWAY")) {
            return base + "/opac/api/v2/checkouts/" + l.id + "/findaway?token=" + l.token;
        }
        if (t.kind.equals("STREAMING")) {
            return base + "/files/web/" + l.id + "?t=" + l.token;
        }
        return base + "/files/loan/" + l.id + "?t=" + l.token;
    }

    Map<String, Object> loanView(Loan l) {
        Title t = titles.get(l.recordId);
        return obj("id", l.id, "recordId", t.id, "downloadUrl", downloadUrl(l), "startTime", l.start, "endTime", l.end,
                "renewable", renewable(l), "returnable", true, "formats", loanFormats(t), "issueDate", l.issueDate,
                "renewed", l.renewals > 0, "resourceType", resourceType(t), "title", t.title, "author", t.author,
                "cover", cover(t), "specialFormat", t.kind.equals("STREAMING") ? "STREAMING" : "");
    }

    Map<String, Object> loanSummary(Loan l) {
        return obj("id", l.id, "recordId", l.recordId, "downloadUrl", downloadUrl(l), "startTime", l.start, "endTime", l.end,
                "renewable", renewable(l), "renewed", l.renewals > 0, "session", true, "returned", l.returned > 0);
    }

    Map<String, Object> holdView(Hold h) {
        Title t = titles.get(h.recordId);
        return obj("id", h.id, "recordId", t.id, "available", h.status.equals("informed"), "startTime", String.valueOf(h.start),
                "notifiedTime", h.notified == 0 ? "" : String.valueOf(h.notified),
                "availableUntilTime", h.until == 0 ? "" : String.valueOf(h.until), "status", h.status, "issueDate", h.issueDate,
                "title", t.title, "author", t.author, "coverURL", cover(t), "format", t.kind, "specialFormat", "",
                "physicalFormat", t.physicalFormat, "parentRecordId", "",
                "position", h.status.equals("waiting") ? queue(t, library(h.lib), "waiting").indexOf(h) + 1 : 0);
    }

    Map<String, Object> favoriteView(User u, String recordId, Map<String, Object> fav) {
        Title t = titles.get(recordId);
        Library lib = libraryOf(u);
        boolean avail = available(t, lib) > 0;
        return obj("id", fav.get("id"), "recordId", t.id, "availableForCheckout", avail && !t.kind.equals("PHYSICAL"),
                "available", avail, "title", t.title, "author", t.author, "date", String.valueOf(fav.get("date")),
                "coverURL", cover(t), "format", t.kind, "physicalFormat", t.physicalFormat, "specialFormat", "", "iconId", "");
    }

    Map<String, Object> profile(User u, Session s) {
        return obj("id", u.id, "externalId", u.card, "name", u.name, "email", u.email, "session", s == null ? "" : s.id,
                "profilePictureUrl", pictureUrl(u), "customer", libraryOf(u).clientId, "locale", u.locale,
                "lastLogin", u.lastLogin, "gender", u.gender, "birthDate", u.birthDate, "address", u.address,
                "zipCode", u.zipCode, "city", u.city, "state", u.state, "country", u.country, "phone", u.phone,
                "observations", "", "fax", "", "contactPerson", "", "addressType", "", "countryOrigin", "",
                "courseGroup", "", "academicYear", "", "centre", u.centre, "department", "", "course", "", "trainingCycle", "",
                "company", "", "position", "", "role", "USER", "interestsFilled", u.interestsFilled,
                "tutorsFilled", u.tutorsFilled, "showRecommendations", u.showRecommendations,
                "termsAccepted", u.termsAccepted, "autoAcceptHolds", u.autoAcceptHolds, "code", "", "function", "");
    }

    String pictureUrl(User u) {
        return base + "/files/picture/" + u.id + ".png?v=" + u.pictureVersion;
    }

    // ---------------------------------------------------------------- configuration

    Map<String, Object> config(Library lib, String locale, User u) {
        String loc = lib.languages.contains(locale) ? locale : lib.defaultLocale;
        List<Object> questions = new ArrayList<>();
        for (Question q : seed.interests) {
            List<Object> answers = new ArrayList<>();
            for (int i = 0; i < q.answers.size(); i++) {
                answers.add(obj("id", q.id * 100 + i, "order", i + 1, "uuid", q.id + "-" + i, "text", q.answers.get(i), "selected", false));
            }
            questions.add(obj("id", q.id, "order", q.order, "type", q.type, "title", q.title, "description", "", "formResponseDTOList", answers));
        }
        List<Object> banners = new ArrayList<>();
        int order = 0;
        for (Title t : catalogue(lib)) {
            if (t.featured) {
                banners.add(obj("id", "B" + t.id, "hostId", 1, "ordering", ++order, "title", t.title, "content", t.description,
                        "url", base + "/opac?id=" + t.id, "image", base + "/files/banner/" + t.id + ".png", "align", "left",
                        "enabled", true, "recordId", t.id));
            }
        }
        List<Object> firstLevel = new ArrayList<>();
        for (String k : new String[] {"EBOOK", "AUDIOBOOK", "VIDEO", "STREAMING", "PHYSICAL"}) {
            firstLevel.add(obj("label", k.charAt(0) + k.substring(1).toLowerCase(Locale.ROOT), "criteria", List.of("resourceType:\"" + k + "\""),
                    "nextLevel", new ArrayList<>()));
        }
        Map<String, Object> m = obj(
                "version", obj("version", "2.0", "build", "stub"), "theme", "", "locale", loc, "languages", lib.languages,
                "title", lib.name, "logoText", lib.name,
                "topBar", obj("show", false, "leftText", "", "centerText", "", "rightText", ""),
                "homeBanner", obj("show", false, "imageUrl", "", "targetUrl", ""),
                "allowSignUp", !lib.signupCodes.isEmpty(), "multipleSignUp", false, "renewCheckouts", lib.limits.maxRenewals > 0,
                "customSignUp", false, "customSignUpUrl", "", "userParameters", new ArrayList<>(),
                "helpUrl", base + "/files/page/help?library=" + lib.clientId, "helpUrlApps", base + "/files/page/help?library=" + lib.clientId,
                "bookClubUrl", base + "/club/", "bookClubName", lib.name + " book club", "showBookClubButton", true,
                "nubePlayerUrl", base + "/media/api/v1", "mediaApiUrl", base + "/media/api/v1",
                "loginMessage", "", "customLoginUrl", "", "customLogoutUrl", "", "firstLoginMessage", "", "firstLoginType", "",
                "registrationMessage", "", "googleAnalytics", "", "consortium", seed.libraries.size() > 1, "consortia", false,
                "showAcsmButton", false, "showCopies", true, "showTotalCheckouts", true, "showAvailabilityFilter", true,
                "showSocialIcons", true, "showSubjectsPanel", true, "showCheckoutHistory", true, "showNewsBanner", true,
                "showResourceTotalViews", true, "showWikipediaLink", true, "showRegistrationBanner", false,
                "showStatistics", true, "showPurchaseSuggestions", true, "showDesiderata", true, "showUserData", 0,
                "bannerSlideTime", 5, "showExtendedFooter", false, "showFadedBanner", false, "banners", banners,
                "appIntroPageConf", obj("id", Integer.parseInt(lib.id), "hostId", 1, "header", "Welcome to " + lib.name,
                        "description", "Borrow e-books, audiobooks and films with your library card.",
                        "imageUrl", base + "/files/banner/intro-" + lib.clientId + ".png", "imageAltText", lib.name,
                        "hyperlink", base + "/files/page/help?library=" + lib.clientId, "hyperlinkButtonText", "Learn more",
                        "secondsToShow", 5, "signedImageUrl", base + "/files/banner/intro-" + lib.clientId + ".png",
                        "malfunction", false, "enabled", true),
                "infoButtons", new ArrayList<>(), "showWelcome", true, "tutors", true,
                "showGamificationFeatures", true, "showChallengeFeatures", true, "showBadgesFeatures", true,
                "userInterests", obj("id", 1, "codCliente", lib.clientId, "name", "Interests", "active", true, "formQuestionDTOList", questions),
                "showForgotPassword", true,
                "homeFilter", obj("name", "resourceType", "label", "Browse", "type", "FACET", "firstLevel", firstLevel),
                "registerOptions", lib.signupCodes.isEmpty() ? new ArrayList<>() : List.of(obj("library", lib.clientId, "name", lib.name,
                        "fields", List.of(
                                field("userId", 0, true), field("password", 11, true), field("name", 4, true), field("email", 29, true), field("phone", 27, false)))),
                "loginOptions", List.of(obj("library", lib.clientId, "name", lib.name, "integration", lib.sso.isEmpty() ? "OTK" : lib.sso,
                        "fields", List.of("USER_ID", "PASSWORD"))),
                "showReturnLoanButton", true, "showRecommendations", u == null || u.showRecommendations,
                "showVisualizationHistory", true, "showAccesibility", true, "showVirtualCard", true,
                "appNoSignUpInfo", lib.signupCodes.isEmpty() ? obj("message", "Ask at the desk for a library card.", "link", base + "/files/page/help") : obj(),
                "showInterestsForm", true, "customLabels", new JsonObject(), "tutorsCentres", List.of(lib.name),
                "libraryId", lib.clientId, "patronId", u == null ? "" : u.id);
        m.putAll(lib.config);
        return m;
    }

    /** type: the app's UserFieldKey number (0 card, 11 password, 4 name, 29 e-mail, 27 phone). */
    private static Map<String, Object> field(String id, int type, boolean required) {
        return obj("id", id, "tipoParametro", type, "alta", true, "modificacion", true, "obligatorio", required, "defaultValue", "",
                "multipleId", "", "valueMap", new ArrayList<>());
    }

    Map<String, Object> params(Library lib) {
        Map<String, Object> urls = obj("en", base + "/files/page/help?library=" + lib.clientId, "es", base + "/files/page/help?library=" + lib.clientId + "&locale=es",
                "fr", "", "ca", "", "gl", "", "eu", "");
        return obj("historyEnabled", true, "visualizationHistoryEnabled", true, "statisticsEnabled", true,
                "dateFormatString", "dd/MM/yyyy", "helpEnabled", true, "bookClubEnabled", true,
                "registrationEnabled", !lib.signupCodes.isEmpty(), "virtualCardEnabled", true, "urlRegistration", "",
                "clientId", lib.clientId, "urls", List.of(obj("name", "help", "values", urls)),
                "bookClub", obj("titles", new ArrayList<>(), "url", base + "/club/"),
                "accesibility", obj("openDyslexicEnabled", true, "readerTTSEnabled", true),
                "recommended", obj("host", base, "enabled", false, "tenantId", lib.clientId),
                "shareAppEnabled", true);
    }

    // ---------------------------------------------------------------- the files of a title (made once, then cached)

    byte[] coverPng(Title t) {
        return Media.cached("cover:" + t.id, () -> Media.png(200, 300, t.id, null));
    }

    /** The EPUB, encrypted with the reader key when the title is protected. */
    byte[] epub(Title t) {
        boolean enc = protectedContent(t);
        return Media.cached("epub:" + t.id + ":" + enc, () -> Media.epub(t, coverPng(t), enc ? keys.get("reader") : null));
    }

    byte[] pdf(Title t) {
        return Media.cached("pdf:" + t.id, () -> Media.pdf(t));
    }

    static String trackName(Title t, int n) {
        return String.format("%s%02d.wav", t.kind.equals("VIDEO") ? "part" : "track", n);
    }

    /** Audio (and video) track n as served: a WAV tone, AES-CTR encrypted for protected titles (same length). */
    byte[] track(Title t, int n) {
        byte[] plain = Media.cached("wav:" + t.id + ":" + n, () -> Media.wav(t.trackSeconds, n));
        return protectedContent(t) ? Media.cached("wav-enc:" + t.id + ":" + n, () -> Media.ctr(plain, 0, keys.get("reader"))) : plain;
    }

    byte[] plainTrack(Title t, int n) {
        return Media.cached("wav:" + t.id + ":" + n, () -> Media.wav(t.trackSeconds, n));
    }

    /** The size the app is told about (Resource.size, RecordDetail.fileSize, CatalogRecord.size summed). */
    long size(Title t) {
        switch (t.kind) {
            case "EPUB":
                return epub(t).length;
            case "PDF":
                return pdf(t).length;
            case "AUDIO":
            case "VIDEO":
            case "FINDAWAY":
                long total = 0;
                for (int i = 1; i <= trackCount(t); i++) {
                    total += plainTrack(t, i).length;
                }
                return total;
            default:
                return 0;
        }
    }
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Replaces the auctions backend the app talks to (which cannot be reached here): a small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver) answering every call of the app's API from the in-memory
 * {@link Store} seeded from /backend/data.json, plus the timed-auction and live-room websockets
 * ({@link Sockets}, Java-WebSocket, on a second loopback port). Start: {@link #start(String)} with
 * variant default|premium|hybrid; {@link #getBaseUrl()}; {@link #state()} for tests; {@link #stop()}.
 * Seed customer: collector@example.com / bidder123 (second bidder: rival@example.com / rival123).
 */
public final class AuctionsServer {

    private static final Set<String> CLIENT_BASIC = Set.of(
            "Basic " + Base64.getEncoder().encodeToString("CLIENT_ID_PLACEHOLDER:CLIENT_SECRET_PLACEHOLDER".getBytes(StandardCharsets.UTF_8)),
            "Basic " + Base64.getEncoder().encodeToString("clientapp:CLIENT_SECRET_PLACEHOLDER".getBytes(StandardCharsets.UTF_8)));
    private static final int DEFAULT_PAGE = 25;

    private interface Handler {
        JsonElement handle(Req r) throws IOException;
    }

    private record Route(String method, Pattern pattern, Handler handler) {
    }

    /** One request: method, path (version segment stripped), last value of each query parameter, body, caller. */
    static final class Req {
        String method;
        String path;
        String rawQuery;
        String fullPath;
        Map<String, String> q;
        String body;
        String contentType;
        String customerId;
        Matcher m;

        JsonObject json() {
            if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
                JsonObject o = new JsonObject();
                query(body).forEach(o::addProperty);
                return o;
            }
            JsonElement e = Json.parse(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String me() {
            if (customerId == null) {
                throw new Store.ApiError(401, "ACCESS-TOKEN-REQUIRED", "Please sign in.");
            }
            return customerId;
        }

        String g(int i) {
            return m.group(i);
        }
    }

    private final Store mStore;
    private final List<Route> mRoutes = new ArrayList<>();
    private HttpServer mHttp;
    private Sockets mSockets;
    private ScheduledExecutorService mTimer;
    private String mBaseUrl;

    private AuctionsServer(String variant) {
        mStore = new Store(variant);
        routes();
    }

    /** Starts a server for the variant (default|premium|hybrid) on a free loopback port. */
    public static AuctionsServer start(String variant) {
        return start(variant, 0);
    }

    public static AuctionsServer start(String variant, int port) {
        System.setProperty("java.awt.headless", "true");
        AuctionsServer s = new AuctionsServer(variant);
        try {
            s.mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        s.mHttp.createContext("/", s::serve);
        s.mHttp.setExecutor(Executors.newFixedThreadPool(8));
        s.mHttp.start();
        s.mSockets = new Sockets(s.mStore);
        s.mSockets.start();
        int wsPort = 0;
        for (int i = 0; i < 200 && (wsPort = s.mSockets.getPort()) == 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        s.mBaseUrl = "http://127.0.0.1:" + s.mHttp.getAddress().getPort();
        s.mStore.setBaseUrls(s.mBaseUrl, "ws://127.0.0.1:" + wsPort);
        s.mStore.setListener(s.mSockets);
        s.mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "auctions-server-timer");
            t.setDaemon(true);
            return t;
        });
        s.mTimer.scheduleAtFixedRate(() -> {
            try {
                s.mStore.tick();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 1, 1, TimeUnit.SECONDS);
        s.mTimer.scheduleAtFixedRate(s.mSockets::heartbeatAll, 15, 15, TimeUnit.SECONDS);
        return s;
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /** The server's state: read it and drive bids, lots and the live room from tests (see {@link Store}). */
    public Store state() {
        return mStore;
    }

    public void stop() {
        mTimer.shutdownNow();
        mHttp.stop(0);
        ((java.util.concurrent.ExecutorService) mHttp.getExecutor()).shutdownNow();
        try {
            mSockets.stop(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** args[0] variant default|premium|hybrid, args[1] port (default 8585); prints the URL and blocks. */
    public static void main(String[] args) throws InterruptedException {
        String variant = args.length > 0 && !args[0].isBlank() && !args[0].startsWith("$") ? args[0] : "default";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8585;
        AuctionsServer s = start(variant, port);
        System.out.println(s.getBaseUrl());
        System.out.println("variant " + s.mStore.variant() + ", websockets " + s.mStore.tenantJson().get("event_websocket_url").getAsString()
                + "; sign in as collector@example.com / bidder123");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int i = part.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? part : part.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8);
            out.remove(k);
            out.put(k, v); // a repeated parameter (the app repeats "o") keeps its last value
        }
        return out;
    }

    /** Multi-values arrive joined with a raw "+", which decodes to a space: split on both. */
    private static List<String> multi(String v) {
        if (v == null || v.isBlank() || v.equals("null")) {
            return List.of();
        }
        return Arrays.stream(v.split("[+ ,]+")).filter(s -> !s.isEmpty()).toList();
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/img/")) {
                out = png(query(ex.getRequestURI().getRawQuery()));
                type = "image/png";
            } else if (path.startsWith("/files/")) {
                out = ("%PDF-1.4\n% document " + path.substring(7) + " served by the replacement backend\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
                type = "application/pdf";
            } else if (path.startsWith("/web/")) {
                String page = path.substring(5).replace("<", "");
                out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body><h1>"
                        + Json.str(mStore.tenantJson(), "name") + "</h1><p>" + page + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.endsWith(".html")) {
                out = staticPage(path).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.equals("/cardsecure/cs")) {
                out = cardSecure(query(ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
                type = "application/javascript; charset=utf-8";
            } else {
                out = api(ex).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Store.ApiError e) {
            status = e.status;
            out = e.toJson().toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = new Store.ApiError(500, "ERROR", "Server error: " + e).toJson().toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static final Map<String, String> PAGES = Map.of("about", "About us", "terms", "Terms and conditions",
            "how-bidding-works", "How bidding works", "departments", "Departments");

    /**
     * The app's static pages ("/about.html", or "/{brand}/about.html" when the tenant has a brand config; the
     * app points them here with the .pwDebug setting): a heading with the tenant and the page, and a link that
     * leaves the pages' host. Another brand, or another page, is not found.
     */
    private String staticPage(String path) {
        Matcher m = Pattern.compile("(?:/([^/]+))?/([a-z-]+)\\.html").matcher(path);
        JsonObject tenant = mStore.tenantJson();
        if (!m.matches() || !PAGES.containsKey(m.group(2)) || (m.group(1) != null && !m.group(1).equals(Json.str(tenant, "brand")))) {
            throw new Store.ApiError(404, "RESOURCE-NOT-FOUND", "No page " + path);
        }
        String title = PAGES.get(m.group(2));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + Json.str(tenant, "name") + "</h1><h2>" + title + "</h2><p><a href=\"https://www.example.org/art-market\">"
                + "The art market</a></p></body></html>";
    }

    /**
     * CardConnect's CardSecure tokeniser (action=CE, data=the card number): a JSONP answer whose
     * data is the token, 9 + digits derived from the number + the number's last four; the server
     * keeps the number behind the token.
     */
    private String cardSecure(Map<String, String> q) {
        String number = q.getOrDefault("data", "").replaceAll("\\D", "");
        if (!"CE".equals(q.get("action")) || number.length() < 12 || number.length() > 19) {
            return "({\"action\":\"CE\",\"errorcode\":\"1\",\"message\":\"Invalid card number\"})";
        }
        String middle = String.format("%014d", Math.floorMod((long) number.hashCode() * 7919L, 100000000000000L));
        String token = "9" + middle.substring(0, number.length() - 5) + number.substring(number.length() - 4);
        mStore.keepCardSecureNumber(token, number); // the processor's vault: the number behind its token
        return "({\"action\":\"CE\",\"data\":\"" + token + "\"})";
    }

    private JsonElement api(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.fullPath = ex.getRequestURI().getRawPath();
        r.path = r.fullPath.replaceFirst("^/v\\d+(?=/)", "").replaceAll("/+$", "");
        r.rawQuery = ex.getRequestURI().getRawQuery();
        r.q = query(r.rawQuery);
        r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            r.customerId = mStore.customerForToken(auth.substring(7).trim());
        } else if (auth != null && !CLIENT_BASIC.contains(auth.trim())) {
            throw new Store.ApiError(401, "CLIENT-AUTHORIZATION-ERROR", "Unknown client credentials.");
        }
        boolean pathMatched = false;
        for (Route route : mRoutes) {
            Matcher m = route.pattern.matcher(r.path);
            if (m.matches()) {
                pathMatched = true;
                if (route.method.equals(r.method) || (route.method.equals("GET|POST") && !r.method.equals("DELETE"))) {
                    r.m = m;
                    return route.handler.handle(r);
                }
            }
        }
        throw new Store.ApiError(pathMatched ? 405 : 404, "RESOURCE-NOT-FOUND", "No resource " + r.method + " " + r.fullPath);
    }

    private void on(String method, String regex, Handler h) {
        mRoutes.add(new Route(method, Pattern.compile(regex), h));
    }

    private static JsonObject ok() {
        return new JsonObject();
    }

    private static JsonObject wrap(JsonObject o) {
        JsonObject out = o.deepCopy();
        out.add("response", o);
        return out;
    }

    // ------------------------------------------------------------------ routes (paths without /v1, /v2)

    private void routes() {
        Store s = mStore;
        on("POST", "/login", r -> {
            JsonObject f = r.json();
            if (!"password".equals(Json.str(f, "grant_type"))) {
                throw new Store.ApiError(400, "PROTOCOL-ERROR", "Unsupported grant_type.");
            }
            return s.signIn(Json.str(f, "username"), Json.str(f, "password"));
        });
        on("POST", "/customer", r -> s.createAccount(r.json()));
        on("GET", "/me", r -> Json.of("response", s.customer(r.me())));
        on("POST", "/logins/update-secret", r -> {
            JsonObject b = r.json();
            s.changePassword(Json.str(b, "uid"), Json.str(b, "secret"), Json.str(b, "new_secret"));
            return ok();
        });
        on("POST", "/logins/reset", r -> {
            s.resetPassword(Json.str(r.json(), "uid"));
            return ok();
        });
        on("POST", "/me/customer", r -> {
            s.updateCustomer(r.me(), r.json());
            return Json.of("response", s.customer(r.me()));
        });
        on("POST", "/me/addresses", r -> s.addAddress(r.me(), r.json(), "home"));
        on("POST", "/me/addresses/shipping-address", r -> s.addAddress(r.me(), r.json(), "shipping"));
        on("POST", "/me/addresses/billing-address", r -> s.addAddress(r.me(), r.json(), "billing"));
        on("POST", "/me/addresses/([^/]+)", r -> s.updateAddress(r.me(), r.g(1), r.json()));
        on("DELETE", "/me/addresses/([^/]+)", r -> {
            s.deleteAddress(r.me(), r.g(1));
            return ok();
        });
        on("POST", "/me/credit-card", r -> Json.of("response", s.addCard(r.me(), r.json())));
        on("POST", "/me/credit-card/([^/]+)/preferred", r -> Json.of("response", s.setPreferredCard(r.me(), r.g(1))));
        on("POST", "/me/credit-card/([^/]+)", r -> Json.of("response", s.updateCard(r.me(), r.g(1), r.json())));
        on("DELETE", "/me/credit-card/([^/]+)", r -> {
            s.deleteCard(r.me(), r.g(1));
            return ok();
        });
        on("GET", "/tenant", r -> Json.of("response", s.tenantJson()));
        on("GET", "/branding", r -> s.branding());
        on("GET", "/currency", r -> page(r, Json.objects(s.currencies())));
        on("GET", "/auction/(upcoming|past)/categories", r -> categories(r, r.g(1).equals("past") ? null : s.categoryList(null)));
        on("GET", "/auction/(upcoming|past)", r -> auctions(r, r.g(1).equals("past")));
        on("GET", "/auction/([^/]+)/categories", r -> categories(r, s.categoryList(s.auctionOrThrow(r.g(1)) == null ? null : r.g(1))));
        on("GET", "/auction/([^/]+)/lots", r -> lots(r, "auction:" + s.auctionOrThrow(r.g(1)).get("row_id").getAsString()));
        on("GET|POST", "/auction/([^/]+)/join", r -> wrap(s.joinRoom(r.customerId, r.g(1))));
        on("GET", "/auction/([^/]+)", r -> wrap(s.auction(r.g(1))));
        on("GET", "/auction-lot(?:/(upcoming|past))?", r -> lots(r, r.g(1) == null ? "all" : r.g(1)));
        on("POST", "/auction-lot/([^/]+)/sign-nda", r -> {
            s.signNda(r.me(), r.g(1));
            return ok();
        });
        on("GET", "/auction-lot/([^/]+)/document/([^/]+)", r -> s.documentUrl(r.me(), r.g(1), r.g(2)));
        on("GET", "/auction-lot/([^/]+)", r -> wrap(s.lotJson(r.g(1), r.customerId)));
        on("POST", "/me/watched-lots/([^/]+)", r -> watch(r, true, true));
        on("DELETE", "/me/watched-lots/([^/]+)", r -> watch(r, true, false));
        on("GET", "/me/watched-lots", r -> {
            r.q.put("is_watched_lot", "always");
            return lots(r, "all");
        });
        on("POST", "/me/watched-artists/([^/]+)", r -> watch(r, false, true));
        on("DELETE", "/me/watched-artists/([^/]+)", r -> watch(r, false, false));
        on("GET", "/artist", r -> page(r, s.artistList(r.customerId, r.q.containsKey("is_watched_artist")
                && !"never".equals(r.q.get("is_watched_artist")), r.q.get("q"))));
        on("GET", "/artist/([^/]+)", r -> wrap(s.artistJson(r.g(1), r.customerId)));
        on("GET", "/me/saved-search", r -> page(r, s.savedSearches(r.me())));
        on("POST", "/me/saved-search", r -> Json.of("response", s.saveSearch(r.me(), null, r.json())));
        on("POST", "/me/saved-search/([^/]+)", r -> Json.of("response", s.saveSearch(r.me(), r.g(1), r.json())));
        on("DELETE", "/me/saved-search/([^/]+)", r -> {
            s.deleteSearch(r.me(), r.g(1));
            return ok();
        });
        on("POST", "/me/registrations/([^/]+)", r -> Json.of("response", s.register(r.me(), r.g(1), r.json())));
        on("POST", "/me/registrations/([^/]+)/bids/either-or", r -> Json.of("response", s.setEitherOr(r.me(), r.g(1), r.json())));
        on("DELETE", "/me/registrations/([^/]+)/either-or/groups/([^/]+)", r -> Json.of("response", s.deleteGroup(r.me(), r.g(1), r.g(2))));
        on("POST", "/me/registrations/([^/]+)/bids", r -> {
            JsonElement b = Json.parse(r.body);
            return s.placeBids(r.me(), r.g(1), b.isJsonArray() ? b.getAsJsonArray() : new JsonArray());
        });
        on("POST", "/me/registrations/([^/]+)/bids/([^/]+)", r -> s.placeBid(r.me(), r.g(1), r.g(2), r.json()));
        on("DELETE", "/me/registrations/([^/]+)/bids/([^/]+)", r -> s.deleteBid(r.me(), r.g(1), r.g(2)));
        on("POST", "/consignment", r -> Json.of("response", s.consign(r.me(), r.json())));
        on("POST", "/me/devices", r -> Json.of("response", s.registerDevice(r.me(), r.json())));
    }

    private JsonElement watch(Req r, boolean lot, boolean on) {
        if (lot) {
            mStore.watchLot(r.me(), r.g(1), on);
        } else {
            mStore.watchArtist(r.me(), r.g(1), on);
        }
        return Json.of("is_watched", on, "row_id", r.g(1));
    }

    // ------------------------------------------------------------------ lists

    /** {"result_page":[…], "query_info":{total_num_results, page_start_offset, page_size, next_page_url}} for o/n. */
    private JsonObject page(Req r, List<JsonObject> all) {
        int n = intParam(r.q.get("n"), DEFAULT_PAGE);
        int o = intParam(r.q.get("o"), 0);
        return page(r, all, o, n);
    }

    private JsonObject page(Req r, List<JsonObject> all, int o, int n) {
        n = Math.max(1, n);
        o = Math.max(0, Math.min(o, all.size()));
        List<JsonObject> slice = all.subList(o, Math.min(all.size(), o + n));
        String next = null;
        if (o + n < all.size()) {
            StringBuilder sb = new StringBuilder(mBaseUrl).append(r.fullPath).append('?');
            if (r.rawQuery != null) {
                for (String part : r.rawQuery.split("&")) {
                    if (!part.isEmpty() && !part.startsWith("o=") && !part.startsWith("n=") && !part.startsWith("go_to_lot_number=")) {
                        sb.append(part).append('&');
                    }
                }
            }
            next = sb.append("o=").append(o + n).append("&n=").append(n).toString();
        }
        return Json.of("result_page", Json.array(slice), "query_info", Json.of("total_num_results", all.size(),
                "page_start_offset", o, "page_size", n, "next_page_url", next));
    }

    private static int intParam(String v, int def) {
        try {
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private JsonObject categories(Req r, List<JsonObject> list) {
        List<JsonObject> l = new ArrayList<>(list == null ? List.of() : list);
        l.sort(comparator(r, List.of("preferred_order", "name"), List.of("asc", "asc"), this::categoryKey));
        if (!r.q.containsKey("n")) {
            r.q.put("n", "200");
        }
        return page(r, l);
    }

    private Comparable<?> categoryKey(JsonObject c, String field) {
        return field.equals("preferred_order") ? (Comparable<?>) (c.has("preferred_order") ? c.get("preferred_order").getAsInt() : 0)
                : Json.str(c, "name");
    }

    private JsonObject auctions(Req r, boolean past) {
        List<String> pubs = multi(r.q.get("publication_status"));
        Set<String> pub = new HashSet<>(pubs.isEmpty() ? List.of("full", "header_only") : pubs);
        boolean regOnly = r.q.containsKey("is_registered") && !"never".equals(r.q.get("is_registered"));
        List<JsonObject> list = new ArrayList<>(mStore.auctionList(past, pub, r.customerId, regOnly, r.q.get("q")));
        String type = r.q.get("auction_type");
        if (type != null) {
            list.removeIf(a -> !multi(type).contains(Json.str(a, "auction_type")));
        }
        list.sort(comparator(r, List.of("auction_date"), List.of(past ? "desc" : "asc"), (a, f) -> switch (f) {
            case "name", "title" -> Json.str(a, "title");
            case "created" -> Json.str(a, "row_id");
            default -> Json.str(a, "time_start");
        }));
        return page(r, list);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Comparator<JsonObject> comparator(Req r, List<String> defFields, List<String> defOrder,
                                              java.util.function.BiFunction<JsonObject, String, Comparable<?>> key) {
        List<String> fields = multi(r.q.get("order_by"));
        List<String> orders = multi(r.q.get("order"));
        if (fields.isEmpty()) {
            fields = defFields;
            orders = defOrder;
        }
        Comparator<JsonObject> c = (a, b) -> 0;
        for (int i = 0; i < fields.size(); i++) {
            String f = fields.get(i);
            boolean desc = i < orders.size() && orders.get(i).equalsIgnoreCase("desc");
            Comparator<JsonObject> one = (a, b) -> {
                Comparable ka = key.apply(a, f);
                Comparable kb = key.apply(b, f);
                if (ka == null || kb == null) {
                    return ka == null ? (kb == null ? 0 : 1) : -1;
                }
                return ka.compareTo(kb);
            };
            c = c.thenComparing(desc ? one.reversed() : one);
        }
        return c;
    }

    private Comparable<?> lotKey(JsonObject l, String f) {
        return switch (f) {
            case "lot_number" -> lotNumber(l);
            case "auction_date" -> Json.str(Json.obj(l, "auction"), "time_start");
            case "time_left_active" -> Json.str(l, "extended_end_time") != null ? Json.str(l, "extended_end_time")
                    : Json.str(Json.obj(l, "auction"), "effective_end_time");
            case "artist_name" -> Json.arr(l, "artist_records").size() > 0 ? Json.str(Json.arr(l, "artist_records").get(0).getAsJsonObject(), "name") : null;
            case "estimate_low", "estimate_high", "starting_price" -> Json.dec(Json.str(l, f));
            case "vintage" -> Json.str(l, "when_produced");
            case "created" -> Json.str(l, "row_id");
            case "current_bid" -> Json.obj(l, "timed_auction_bid") != null ? Json.dec(Json.str(Json.obj(l, "timed_auction_bid"), "amount"))
                    : Json.dec(Json.str(l, "sold_price")) != null ? Json.dec(Json.str(l, "sold_price")) : BigDecimal.ZERO;
            case "name", "title" -> Json.str(l, "title");
            default -> lotNumber(l);
        };
    }

    private static BigDecimal lotNumber(JsonObject l) {
        BigDecimal n = Json.dec(Json.str(l, "lot_number"));
        String ext = Json.str(l, "lot_number_extension");
        return n == null ? BigDecimal.ZERO : ext == null ? n : n.add(new BigDecimal("0.0" + (ext.charAt(0) - 'A' + 1)));
    }

    /** The lot list engine: scope, filters of the app's AuctionsApiUrlParamBuilder, order, go_to_lot_number, paging. */
    private JsonObject lots(Req r, String scope) {
        Map<String, String> q = r.q;
        String me = r.customerId;
        List<JsonObject> list = new ArrayList<>(mStore.lotScope(scope, me));
        String text = q.get("q");
        if (text != null && !text.isBlank()) {
            String t = text.toLowerCase(Locale.ROOT);
            list.removeIf(l -> {
                StringBuilder sb = new StringBuilder();
                for (String k : List.of("title", "description", "medium", "lot_number", "appellation", "designation")) {
                    sb.append(' ').append(Json.str(l, k));
                }
                Json.arr(l, "artist_records").forEach(a -> sb.append(' ').append(Json.str(a.getAsJsonObject(), "name")));
                Json.arr(l, "categories").forEach(c -> sb.append(' ').append(Json.str(c.getAsJsonObject(), "name")));
                String hay = sb.toString().toLowerCase(Locale.ROOT);
                return !Arrays.stream(t.split("\\s+")).allMatch(hay::contains);
            });
        }
        List<String> cats = multi(q.get("categories"));
        if (!cats.isEmpty()) {
            list.removeIf(l -> Json.objects(Json.arr(l, "categories")).stream().noneMatch(c -> cats.contains(Json.str(c, "row_id"))));
        }
        String artist = q.get("artist_id");
        if (artist != null) {
            list.removeIf(l -> Json.objects(Json.arr(l, "artist_records")).stream().noneMatch(a -> artist.equals(Json.str(a, "row_id"))));
        }
        if (truthy(q.get("is_watched_lot"))) {
            list.removeIf(l -> !Json.bool(l, "is_watched", false));
        }
        if (truthy(q.get("is_watched_artist"))) {
            list.removeIf(l -> Json.objects(Json.arr(l, "artist_records")).stream().noneMatch(a -> Json.bool(a, "is_watched", false)));
        }
        String absentee = q.get("has_absentee_bid");
        if (absentee != null && !absentee.equals("never")) {
            list.removeIf(l -> {
                JsonObject b = me == null ? null : mStore.customerBid(me, Json.str(l, "row_id"));
                if (b == null || "live".equals(Json.str(b, "type"))) {
                    return true;
                }
                boolean confirmed = Json.bool(b, "confirmed", true);
                return absentee.equals("confirmed_only") ? !confirmed : absentee.equals("draft_only") && confirmed;
            });
        }
        String group = q.get("bid_groups");
        if (group != null) {
            list.removeIf(l -> {
                JsonObject b = me == null ? null : mStore.customerBid(me, Json.str(l, "row_id"));
                return b == null || !multi(group).contains(Json.str(b, "group_id"));
            });
        }
        String bidStatus = q.get("bid_status");
        if (bidStatus != null) {
            list.removeIf(l -> {
                String id = Json.str(l, "row_id");
                if (me == null || mStore.customerBid(me, id) == null) {
                    return true;
                }
                boolean won = mStore.won(me, id);
                boolean closed = !Json.bool(l, "bidding_enabled", true);
                return bidStatus.equals("won_only") ? !won : bidStatus.equals("not_won") && (won || !closed);
            });
        }
        List<String> statuses = multi(q.get("status"));
        if (!statuses.isEmpty()) {
            list.removeIf(l -> {
                String st = Json.str(l, "status");
                return !statuses.contains(st) && !(statuses.contains("active") && ("bidding_open".equals(st) || "lot_open".equals(st)));
            });
        }
        rangeFilter(list, q.get("vintage_range_low"), q.get("vintage_year_low"), true);
        rangeFilter(list, q.get("vintage_range_high"), q.get("vintage_year_high"), false);
        for (String k : List.of("package_type", "quantity", "bottle_size")) {
            List<String> want = multi(q.get(k));
            if (!want.isEmpty()) {
                list.removeIf(l -> !want.contains(Json.str(l, k)));
            }
        }
        String mixed = q.get("is_mixed_lots");
        if ("never".equals(mixed)) {
            list.removeIf(l -> Json.bool(l, "is_mixed_lot", false));
        } else if ("always".equals(mixed)) {
            list.removeIf(l -> !Json.bool(l, "is_mixed_lot", false));
        }
        list.sort(comparator(r, List.of("auction_date", "lot_number"), List.of("asc", "asc"), this::lotKey));
        int n = intParam(q.get("n"), DEFAULT_PAGE);
        int o = intParam(q.get("o"), 0);
        String go = q.get("go_to_lot_number");
        if (go != null && !go.isBlank()) {
            int at = -1;
            for (int i = 0; i < list.size() && at < 0; i++) {
                String num = Json.str(list.get(i), "lot_number");
                String ext = Json.str(list.get(i), "lot_number_extension");
                if (go.equalsIgnoreCase(num) || go.equalsIgnoreCase(num + (ext == null ? "" : ext))) {
                    at = i;
                    o = i - i % Math.max(1, n);
                }
            }
            if (at < 0) {
                // no such lot: no results (the app's jump scrolls only when total_num_results > 0)
                return page(r, List.of(), 0, n);
            }
        }
        return page(r, list, o, n);
    }

    private static boolean truthy(String v) {
        return v != null && !v.equals("never") && !v.equals("false") && !v.equals("null");
    }

    private static void rangeFilter(List<JsonObject> list, String a, String b, boolean low) {
        String v = a != null && !a.equals("null") ? a : b != null && !b.equals("null") ? b : null;
        BigDecimal bound = Json.dec(v);
        if (bound == null) {
            return;
        }
        list.removeIf(l -> {
            BigDecimal year = Json.dec(Json.str(l, "when_produced"));
            return year == null || (low ? year.compareTo(bound) < 0 : year.compareTo(bound) > 0);
        });
    }

    // ------------------------------------------------------------------ images

    /** A generated PNG: w x h (default 240x180), background colour c (hex), a lighter diagonal band. */
    private static byte[] png(Map<String, String> q) throws IOException {
        int w = Math.min(2000, Math.max(1, intParam(q.get("w"), 240)));
        int h = Math.min(2000, Math.max(1, intParam(q.get("h"), 180)));
        Color c;
        try {
            c = new Color(Integer.parseInt(q.getOrDefault("c", "888888").replace("#", ""), 16));
        } catch (NumberFormatException e) {
            c = Color.GRAY;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.brighter());
        g.fillPolygon(new int[]{0, w / 3, w, w - w / 3}, new int[]{h, h, 0, 0}, 4);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }
}

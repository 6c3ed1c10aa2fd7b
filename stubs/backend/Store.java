package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory state of the replacement auctions backend, seeded from /backend/data.json. Every answer
 * of the HTTP API and every websocket message is computed from here. All methods are synchronized.
 *
 * <p>Read access for tests (entities are returned as copies, shaped as the API serves them):
 * {@link #variant()}, {@link #customerIdByEmail}, {@link #customer}, {@link #auction}, {@link #lot},
 * {@link #lotIds}, {@link #registration}, {@link #bidsOnLot}, {@link #watchedLots}, {@link #watchedArtists},
 * {@link #savedSearches}, {@link #consignments}, {@link #devices}, {@link #passwordResets},
 * {@link #ndaSigned}, {@link #liveState}, {@link #tenantJson}, {@link #branding}.
 * <p>Driving for tests: {@link #signIn}, {@link #expireToken}, {@link #placeBid} (as any bidder),
 * {@link #deleteBid}, {@link #register}, {@link #approveRegistration}, {@link #declineRegistration},
 * {@link #endLot}, {@link #setLotEndTime}, {@link #endAuction}, {@link #liveBid}, {@link #liveFairWarning}, {@link #liveLastCall}, {@link #liveAdvance},
 * {@link #livePause}, {@link #liveResume}, {@link #joinRoom} (ws_url for a bidder), {@link #setVariant},
 * {@link #setPaymentProcessor}; to set up and restore a customer's cards, addresses and details:
 * {@link #addCard}, {@link #updateCard}, {@link #setPreferredCard}, {@link #deleteCard},
 * {@link #updateAddress}, {@link #deleteAddress}, {@link #updateCustomer}.
 * Failures are {@link ApiError}s (HTTP status, error class, message) as the API returns them.
 */
public final class Store {

    /** Where the websockets get their messages (msg = {"type":…, "message":{…}}). */
    public interface Listener {
        void timed(JsonObject msg);

        /** customerId null = everyone in the room. */
        void live(String auctionId, String customerId, JsonObject msg);
    }

    /** An API failure: HTTP status + the error class the app maps (svc/err/ServerException). */
    public static final class ApiError extends RuntimeException {
        public final int status;
        public final String errorClass;
        public final JsonObject extra = new JsonObject();

        ApiError(int status, String errorClass, String message) {
            super(message);
            this.status = status;
            this.errorClass = errorClass;
        }

        ApiError with(String key, String value) {
            extra.addProperty(key, value);
            return this;
        }

        public JsonObject toJson() {
            JsonObject e = Json.of("message", getMessage(), "class", errorClass);
            Json.merge(e, extra);
            return Json.of("error", e);
        }
    }

    static final long TOKEN_SECONDS = 3600;
    private static final Set<String> CLOSED = Set.of("sold", "expired", "reserve_not_met", "passed");
    private static final Set<String> LOT_INTERNAL = Set.of("artist_ids", "category_ids", "images", "documents",
            "youtube_videos", "auction_id", "_ends");
    private static final Set<String> AUCTION_INTERNAL = Set.of("lots", "lot_interval_seconds", "soft_close_seconds",
            "cover_color", "auto_approve", "closed_at", "description", "generated_lots");

    private static final class Session {
        final String customerId;
        Instant expires;

        Session(String customerId, Instant expires) {
            this.customerId = customerId;
            this.expires = expires;
        }
    }

    private static final class Reg {
        final JsonObject data;
        final Map<String, JsonObject> bids = new LinkedHashMap<>();
        final List<JsonObject> liveBids = new ArrayList<>();

        Reg(JsonObject data) {
            this.data = data;
        }

        String id() {
            return Json.str(data, "row_id");
        }

        String customerId() {
            return Json.str(data, "customer_id");
        }

        boolean approved() {
            return Json.str(data, "approved_at") != null;
        }
    }

    /** One live sale room: the current lot, asking price and high bid. */
    private static final class Room {
        final String auctionId;
        int index = -1;
        String lotId;
        BigDecimal asking = BigDecimal.ZERO;
        BigDecimal high = BigDecimal.ZERO;
        String highCustomer;
        String highBidId;
        boolean active;
        String message;
        Instant startedAt;
        Instant endedAt;
        boolean finished;
        boolean offIncrement; // the auctioneer allows off-increment (half-increment) bids

        Room(String auctionId) {
            this.auctionId = auctionId;
        }
    }

    private final JsonObject seed;
    private String variant;
    private String brandingUpdatedAt;
    private String baseUrl = "http://127.0.0.1:0";
    private String wsBaseUrl = "ws://127.0.0.1:0";
    private Listener listener;
    private int seq = 1000;

    private final JsonObject tenant;
    private final Map<String, JsonObject> auctions = new LinkedHashMap<>();
    private final Map<String, JsonObject> lots = new LinkedHashMap<>();
    private final Map<String, JsonObject> artists = new LinkedHashMap<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> roomTokens = new HashMap<>();
    private final Map<String, Reg> regs = new LinkedHashMap<>();
    private final Map<String, Set<String>> watchedLots = new HashMap<>();
    private final Map<String, Set<String>> watchedArtists = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> savedSearches = new HashMap<>();
    private final Set<String> ndas = new HashSet<>();
    private final List<JsonObject> consignments = new ArrayList<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final List<JsonObject> passwordResets = new ArrayList<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();

    Store(String variant) {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            seed = Json.GSON.fromJson(r, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /backend/data.json", e);
        }
        this.variant = normalizeVariant(variant);
        // every server run (and every setVariant) is a new branding revision, so the app reloads the config
        this.brandingUpdatedAt = Json.iso(Instant.now());
        tenant = Json.obj(seed, "tenant").deepCopy();
        Instant now = Instant.now();
        for (JsonElement e : Json.arr(seed, "categories")) {
            categories.put(Json.str(e.getAsJsonObject(), "row_id"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : Json.arr(seed, "artists")) {
            artists.put(Json.str(e.getAsJsonObject(), "row_id"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : Json.arr(seed, "auctions")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String aid = Json.str(a, "row_id");
            a.addProperty("time_start", Json.iso(resolveTime(Json.str(a, "time_start"), now)));
            Instant end = end(a);
            long interval = a.has("lot_interval_seconds") ? a.get("lot_interval_seconds").getAsLong() : 0;
            int i = 0;
            // "generated_lots": {"count": n, "lot": template} adds n lots numbered on from the seeded ones ("%d" in the title takes the number)
            JsonObject gen = Json.obj(a, "generated_lots");
            for (int g = Json.arr(a, "lots").size() + 1, last = g + (gen == null ? 0 : gen.get("count").getAsInt()); g < last; g++) {
                JsonObject lot = Json.obj(gen, "lot").deepCopy();
                lot.addProperty("row_id", "l" + aid.substring(1) + "g" + g);
                lot.addProperty("lot_number", String.valueOf(g));
                lot.addProperty("title", String.format(Locale.ROOT, Json.str(lot, "title"), g));
                a.getAsJsonArray("lots").add(lot);
            }
            for (JsonElement le : Json.arr(a, "lots")) {
                JsonObject lot = le.getAsJsonObject();
                lot.addProperty("auction_id", aid);
                if (!lot.has("status")) {
                    lot.addProperty("status", "active");
                }
                if (isTimed(a)) {
                    lot.addProperty("extended_end_time", Json.iso(end.plusSeconds(interval * i)));
                }
                lots.put(Json.str(lot, "row_id"), lot);
                i++;
            }
            auctions.put(aid, a);
        }
        for (JsonElement e : Json.arr(seed, "customers")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonArray seededRegs = Json.arr(c, "registrations");
            c.remove("registrations");
            if (!c.has("addresses")) {
                c.add("addresses", new JsonArray());
            }
            if (!c.has("credit_cards")) {
                c.add("credit_cards", new JsonArray());
            }
            for (JsonElement card : Json.arr(c, "credit_cards")) {
                JsonObject co = card.getAsJsonObject();
                co.addProperty("card_id", Json.str(co, "row_id"));
                co.addProperty("preferred", Json.arr(c, "credit_cards").get(0) == card);
            }
            customers.put(Json.str(c, "row_id"), c);
            for (JsonElement re : seededRegs) {
                JsonObject ro = re.getAsJsonObject();
                Reg reg = newReg(Json.str(c, "row_id"), Json.str(ro, "auction_id"), true);
                reg.data.addProperty("max_spendable", Json.str(ro, "max_spendable"));
                // seeded absentee bids of a past sale; "won" makes the bid the lot's winning bid
                for (JsonElement be : Json.arr(ro, "bids")) {
                    JsonObject bo = be.getAsJsonObject();
                    String lotId = Json.str(bo, "lot_id");
                    JsonObject bid = Json.of("row_id", nextId("b"), "lot_id", lotId, "auction_lot_id", lotId,
                            "auction_id", Json.str(ro, "auction_id"), "registration_id", reg.id(), "group_id", null,
                            "confirmed", true, "plus_one", false, "type", null, "max_bid", Json.str(bo, "max_bid"),
                            "amount", Json.str(bo, "max_bid"), "currency_code", Json.str(auctions.get(Json.str(ro, "auction_id")), "currency_code"),
                            "created_at", reg.data.get("created_at").getAsString(), "updated_at", reg.data.get("created_at").getAsString());
                    reg.bids.put(lotId, bid);
                    if (Json.bool(bo, "won", false)) {
                        JsonObject live = Json.of("row_id", nextId("lb"), "lot_id", lotId, "auction_lot_id", lotId,
                                "auction_id", Json.str(ro, "auction_id"), "registration_id", reg.id(), "type", "absentee",
                                "amount", Json.str(lots.get(lotId), "sold_price"), "max_bid", Json.str(lots.get(lotId), "sold_price"),
                                "currency_code", Json.str(bid, "currency_code"), "confirmed", true,
                                "absentee_bid_id", Json.str(bid, "row_id"), "created_at", Json.str(bid, "created_at"));
                        reg.liveBids.add(live);
                        lots.get(lotId).addProperty("winning_bid_id", Json.str(live, "row_id"));
                    }
                }
            }
        }
        // auctions that ended before start-up are closed quietly; a running live sale gets its room
        for (JsonObject a : auctions.values()) {
            if (end(a).isBefore(now)) {
                for (JsonObject lot : lotsOf(Json.str(a, "row_id"))) {
                    if (!CLOSED.contains(Json.str(lot, "status"))) {
                        lot.addProperty("status", "expired");
                    }
                }
                a.addProperty("closed_at", Json.iso(end(a)));
            }
        }
        tick();
    }

    static String normalizeVariant(String v) {
        if (v == null || v.isBlank() || v.equals("default") || v.equals("core")) {
            return "default";
        }
        if (v.contains("premium")) {
            return "premium";
        }
        if (v.contains("hybrid") || v.contains("real_estate")) {
            return "hybrid";
        }
        throw new IllegalArgumentException("unknown variant " + v + " (default|premium|hybrid)");
    }

    private static Instant resolveTime(String spec, Instant now) {
        if (spec == null || !spec.startsWith("now")) {
            return spec == null ? now : Instant.parse(spec);
        }
        Instant t = now;
        Matcher m = Pattern.compile("([+-])(\\d+)([dhms])").matcher(spec.substring(3));
        while (m.find()) {
            long n = Long.parseLong(m.group(2)) * ("-".equals(m.group(1)) ? -1 : 1);
            t = t.plus(Duration.of(n, switch (m.group(3)) {
                case "d" -> java.time.temporal.ChronoUnit.DAYS;
                case "h" -> java.time.temporal.ChronoUnit.HOURS;
                case "m" -> java.time.temporal.ChronoUnit.MINUTES;
                default -> java.time.temporal.ChronoUnit.SECONDS;
            }));
        }
        return t;
    }

    // ------------------------------------------------------------------ wiring

    synchronized void setBaseUrls(String http, String ws) {
        baseUrl = http;
        wsBaseUrl = ws;
    }

    synchronized void setListener(Listener l) {
        listener = l;
    }

    private String nextId(String prefix) {
        return prefix + (++seq);
    }

    private void timed(String type, JsonObject message) {
        if (listener != null) {
            listener.timed(Json.of("type", type, "message", message));
        }
    }

    private void live(String auctionId, String customerId, String type, JsonObject message) {
        if (listener != null) {
            listener.live(auctionId, customerId, Json.of("type", type, "message", message));
        }
    }

    // ------------------------------------------------------------------ variant / tenant / branding

    public synchronized String variant() {
        return variant;
    }

    /** Switches the branding config (default|premium|hybrid); bumps updated_at so the app reloads it. */
    public synchronized void setVariant(String v) {
        variant = normalizeVariant(v);
        brandingUpdatedAt = Json.iso(Instant.now());
    }

    /** Switches the tenant's card processor (cardconnect|nmi|stripe); the app reads it from the tenant at its start. */
    public synchronized void setPaymentProcessor(String processor) {
        tenant.addProperty("payment_processor", processor);
    }

    public synchronized JsonObject tenantJson() {
        JsonObject t = tenant.deepCopy();
        t.addProperty("event_websocket_url", wsBaseUrl + "/timed");
        t.addProperty("brand_config_url", baseUrl + "/v1/branding/");
        t.add("branding", Json.of("updated_at", brandingUpdatedAt, "product", Json.str(Json.obj(branding(), "configurations"), "product")));
        t.addProperty("webmodule_base_url", baseUrl + "/web/");
        return t;
    }

    /** The branding config of the current variant: its "base" variant's sections overlaid with its own. */
    public synchronized JsonObject branding() {
        JsonObject all = Json.obj(seed, "branding");
        JsonObject own = Json.obj(all, variant);
        JsonObject out = new JsonObject();
        for (String section : List.of("colors", "variables", "configurations", "graphics")) {
            JsonObject s = new JsonObject();
            if (own.has("base")) {
                Json.merge(s, Json.obj(Json.obj(all, Json.str(own, "base")), section));
            }
            Json.merge(s, Json.obj(own, section));
            out.add(section, s);
        }
        JsonObject g = Json.obj(out, "graphics");
        for (String k : new ArrayList<>(g.keySet())) {
            String u = Json.str(g, k);
            if (u != null && u.startsWith("/")) {
                g.addProperty(k, baseUrl + u);
            }
        }
        out.addProperty("updated_at", brandingUpdatedAt);
        return out;
    }

    synchronized JsonArray currencies() {
        return Json.arr(seed, "currencies").deepCopy();
    }

    // ------------------------------------------------------------------ sessions and accounts

    /** The customer id of a valid Bearer token; ApiError SESSION-ERROR for an unknown or expired one. */
    synchronized String customerForToken(String token) {
        Session s = sessions.get(token);
        if (s == null) {
            throw new ApiError(401, "SESSION-ERROR", "Your session is not valid. Please sign in again.");
        }
        if (s.expires.isBefore(Instant.now())) {
            sessions.remove(token);
            throw new ApiError(401, "SESSION-ERROR", "Your session has expired. Please sign in again.");
        }
        return s.customerId;
    }

    private JsonObject mintToken(String customerId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(customerId, Instant.now().plusSeconds(TOKEN_SECONDS)));
        return Json.of("access_token", token, "token_type", "bearer", "expires_in", TOKEN_SECONDS,
                "username_alias", Json.str(customers.get(customerId), "username_alias"));
    }

    /** Password grant: returns the AuthObject JSON; INVALID-CREDENTIALS on a wrong email/password. */
    public synchronized JsonObject signIn(String email, String password) {
        String id = customerIdByEmail(email);
        if (id == null || password == null || !password.equals(Json.str(customers.get(id), "password"))) {
            throw new ApiError(400, "INVALID-CREDENTIALS", "The email address or password is incorrect.");
        }
        return mintToken(id);
    }

    /** Makes a token expired, as if its expires_in had passed. */
    public synchronized void expireToken(String token) {
        Session s = sessions.get(token);
        if (s != null) {
            s.expires = Instant.now().minusSeconds(1);
        }
    }

    public synchronized String customerIdByEmail(String email) {
        for (JsonObject c : customers.values()) {
            if (email != null && email.trim().equalsIgnoreCase(Json.str(c, "login_email"))) {
                return Json.str(c, "row_id");
            }
        }
        return null;
    }

    synchronized JsonObject createAccount(JsonObject body) {
        String email = Json.str(body, "email_address");
        String password = Json.str(body, "password");
        ApiError err = new ApiError(400, "INPUT-ERROR", "Please correct the highlighted fields.");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            err.with("email_address", "Please enter a valid email address.");
        } else if (customerIdByEmail(email) != null) {
            err.with("email_address", "An account with this email address already exists.");
        }
        if (password == null || password.length() < 6) {
            err.with("password", "The password must have at least 6 characters.");
        }
        if (err.extra.size() > 0) {
            throw err;
        }
        String id = nextId("u");
        JsonObject c = Json.of("row_id", id, "login_email", email.trim(), "password", password,
                "given_name", Json.str(body, "given_name"), "family_name", Json.str(body, "family_name"),
                "phone_number", Json.str(body, "phone_number"), "username_alias", Json.str(body, "username_alias"),
                "company_name", Json.str(body, "company_name"), "title", Json.str(body, "title"),
                "preferred_payment_method", Json.str(body, "preferred_payment_method"),
                "registered", Json.iso(Instant.now()), "addresses", new JsonArray(), "credit_cards", new JsonArray());
        if (Json.obj(body, "custom_fields") != null) {
            c.add("custom_fields", Json.obj(body, "custom_fields").deepCopy());
        }
        customers.put(id, c);
        if (Json.obj(body, "billing_address") != null) {
            addAddress(id, Json.obj(body, "billing_address"), "home");
        }
        if (Json.obj(body, "shipping_address") != null) {
            JsonObject s = addAddress(id, Json.obj(body, "shipping_address"), "shipping");
            c.addProperty("shipping_address_id", Json.str(s, "row_id"));
        }
        if (Json.obj(body, "credit_card") != null) {
            addCard(id, Json.obj(body, "credit_card"));
        }
        return mintToken(id);
    }

    synchronized void changePassword(String uid, String secret, String newSecret) {
        String id = customerIdByEmail(uid);
        if (id == null || secret == null || !secret.equals(Json.str(customers.get(id), "password"))) {
            throw new ApiError(400, "INVALID-CREDENTIALS", "The current password is incorrect.");
        }
        if (newSecret == null || newSecret.length() < 6) {
            throw new ApiError(400, "INPUT-ERROR", "The new password must have at least 6 characters.");
        }
        customers.get(id).addProperty("password", newSecret);
    }

    synchronized void resetPassword(String uid) {
        if (customerIdByEmail(uid) == null) {
            throw new ApiError(404, "RESOURCE-NOT-FOUND", "No account uses this email address.");
        }
        passwordResets.add(Json.of("uid", uid, "customer_id", customerIdByEmail(uid), "requested_at", Json.iso(Instant.now())));
    }

    public synchronized void updateCustomer(String id, JsonObject body) {
        JsonObject c = customers.get(id);
        for (String k : List.of("username_alias", "preferred_payment_method", "phone_number", "company_name",
                "given_name", "family_name", "title")) {
            if (Json.str(body, k) != null) {
                c.addProperty(k, Json.str(body, k));
            }
        }
        if (Json.obj(body, "custom_fields") != null) {
            JsonObject cf = Json.obj(c, "custom_fields") == null ? new JsonObject() : Json.obj(c, "custom_fields");
            Json.merge(cf, Json.obj(body, "custom_fields"));
            c.add("custom_fields", cf);
        }
    }

    public synchronized JsonObject customer(String id) {
        JsonObject c = customers.get(id);
        if (c == null) {
            throw new ApiError(404, "RESOURCE-NOT-FOUND", "No such customer.");
        }
        JsonObject out = c.deepCopy();
        out.remove("password");
        out.addProperty("self_url", baseUrl + "/v1/me");
        String name = ((Json.str(c, "given_name") == null ? "" : Json.str(c, "given_name")) + " "
                + (Json.str(c, "family_name") == null ? "" : Json.str(c, "family_name"))).trim();
        out.addProperty("name", name);
        out.addProperty("preferred_email", Json.str(c, "login_email"));
        if (!out.has("custom_fields")) {
            out.add("custom_fields", new JsonObject());
        }
        JsonArray regArr = new JsonArray();
        for (Reg r : regs.values()) {
            if (id.equals(r.customerId())) {
                regArr.add(regJson(r));
            }
        }
        out.add("auction_registrations", regArr);
        out.addProperty("approved", Json.str(c, "registered"));
        out.addProperty("reviewed", Json.str(c, "registered"));
        return out;
    }

    // ------------------------------------------------------------------ addresses and cards

    private JsonObject findIn(JsonArray a, String rowId) {
        for (JsonElement e : a) {
            if (rowId.equals(Json.str(e.getAsJsonObject(), "row_id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "RESOURCE-NOT-FOUND", "No such item: " + rowId);
    }

    synchronized JsonObject addAddress(String customerId, JsonObject body, String defaultType) {
        JsonObject a = body.deepCopy();
        String now = Json.iso(Instant.now());
        a.addProperty("row_id", nextId("ad"));
        if (Json.str(a, "type") == null) {
            a.addProperty("type", defaultType);
        }
        a.addProperty("active", true);
        a.addProperty("created_at", now);
        a.addProperty("updated_at", now);
        Json.arr(customers.get(customerId), "addresses").add(a);
        if ("shipping".equals(defaultType)) { // POST addresses/shipping-address: the shipping address, whatever its type
            customers.get(customerId).addProperty("shipping_address_id", Json.str(a, "row_id"));
        }
        return a.deepCopy();
    }

    public synchronized JsonObject updateAddress(String customerId, String addressId, JsonObject body) {
        JsonObject a = findIn(Json.arr(customers.get(customerId), "addresses"), addressId);
        Json.merge(a, body);
        a.addProperty("row_id", addressId);
        a.addProperty("updated_at", Json.iso(Instant.now()));
        return a.deepCopy();
    }

    public synchronized void deleteAddress(String customerId, String addressId) {
        JsonArray arr = Json.arr(customers.get(customerId), "addresses");
        arr.remove(findIn(arr, addressId));
        if (addressId.equals(Json.str(customers.get(customerId), "shipping_address_id"))) {
            customers.get(customerId).remove("shipping_address_id");
        }
    }

    /** The card numbers behind the CardSecure tokens this server issued (AuctionsServer's /cardsecure/cs). */
    private final Map<String, String> cardSecureNumbers = new HashMap<>();

    /** Brands by the leading digits of a card number (the card networks' IIN ranges). */
    private static final String[][] CARD_BRANDS = {{"4", "Visa"}, {"5[1-5]|2(22[1-9]|2[3-9]\\d|[3-6]\\d\\d|7[01]\\d|720)", "MasterCard"},
            {"3[47]", "American Express"}, {"6(011|5|4[4-9])", "Discover"}, {"35(2[89]|[3-8])", "JCB"}, {"3(0[0-5]|[689])", "Diners Club"}};

    public synchronized void keepCardSecureNumber(String token, String number) {
        cardSecureNumbers.put(token, number);
    }

    /** The brand of a card number as the processor reports it; "Unknown" when the server cannot read the number. */
    private static String cardBrand(String number) {
        for (String[] b : CARD_BRANDS) {
            if (number != null && number.matches("(" + b[0] + ")\\d*")) {
                return b[1];
            }
        }
        return "Unknown";
    }

    /** Stores a tokenised card (body: payment_service, card_id = the processor's token, customer_data). */
    public synchronized JsonObject addCard(String customerId, JsonObject body) {
        JsonObject data = Json.obj(body, "customer_data") == null ? new JsonObject() : Json.obj(body, "customer_data");
        if (Json.str(body, "card_id") == null) {
            throw new ApiError(400, "INPUT-ERROR", "The card could not be tokenized.");
        }
        String id = nextId("cc");
        String token = Json.str(body, "card_id");
        String digits = token.replaceAll("\\D", "");
        // the number is read where the processor's token holds it: an NMI token, a CardSecure token of this server
        String number = cardSecureNumbers.get(token);
        if ("nmi".equals(Json.str(body, "payment_service"))) {
            digits = number = nmiCardNumber(token);
        }
        JsonObject card = Json.of("row_id", id, "card_id", id, "payment_service",
                Json.str(body, "payment_service") != null ? Json.str(body, "payment_service") : Json.str(tenant, "payment_processor"),
                "last_four_digits", Json.str(data, "last_four_digits") != null ? Json.str(data, "last_four_digits")
                        : digits.length() >= 4 ? digits.substring(digits.length() - 4) : "0000",
                "brand", Json.str(data, "brand") != null ? Json.str(data, "brand") : cardBrand(number), "funding", "credit",
                "processor_token", token);
        editCard(card, data);
        JsonArray cards = Json.arr(customers.get(customerId), "credit_cards");
        card.addProperty("preferred", cards.size() == 0);
        cards.add(card);
        return card.deepCopy();
    }

    /** The card number in an NMI token: the keyed card the app encrypted with the tenant's nmi_token. */
    private String nmiCardNumber(String token) {
        try {
            java.security.PrivateKey key = java.security.KeyFactory.getInstance("RSA").generatePrivate(
                    new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(Json.str(seed, "nmi_gateway_private_key"))));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/OAEPPadding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key, new javax.crypto.spec.OAEPParameterSpec("SHA-256", "MGF1",
                    java.security.spec.MGF1ParameterSpec.SHA256, javax.crypto.spec.PSource.PSpecified.DEFAULT));
            String post = new String(cipher.doFinal(java.util.Base64.getDecoder().decode(token)), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("(?:^|&)ccnumber=(\\d+)").matcher(post);
            if (m.find()) {
                return m.group(1);
            }
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            // not a keyed card encrypted with the gateway's key
        }
        throw new ApiError(400, "INPUT-ERROR", "The card could not be read with the gateway's key.");
    }

    private static void editCard(JsonObject card, JsonObject d) {
        String[][] keys = {{"expiration_month"}, {"expiration_year"}, {"cardholder_name"}, {"issuer_country"},
                {"address_line_one", "address_line1"}, {"address_line_two", "address_line2"}, {"address_city"},
                {"address_state"}, {"address_postal_code", "address_zip"}, {"address_country"}};
        for (String[] k : keys) {
            for (String src : k) {
                String v = Json.str(d, src);
                if (v != null && !v.isEmpty()) {
                    if (k[0].startsWith("expiration_")) {
                        card.addProperty(k[0], Integer.parseInt(v.trim()));
                    } else {
                        card.addProperty(k[0], v);
                    }
                }
            }
        }
    }

    public synchronized JsonObject updateCard(String customerId, String cardId, JsonObject body) {
        JsonObject card = findIn(Json.arr(customers.get(customerId), "credit_cards"), cardId);
        editCard(card, body);
        return card.deepCopy();
    }

    public synchronized JsonObject setPreferredCard(String customerId, String cardId) {
        JsonObject card = findIn(Json.arr(customers.get(customerId), "credit_cards"), cardId);
        for (JsonElement e : Json.arr(customers.get(customerId), "credit_cards")) {
            e.getAsJsonObject().addProperty("preferred", e == card);
        }
        return card.deepCopy();
    }

    public synchronized void deleteCard(String customerId, String cardId) {
        JsonArray cards = Json.arr(customers.get(customerId), "credit_cards");
        JsonObject card = findIn(cards, cardId);
        cards.remove(card);
        if (Json.bool(card, "preferred", false) && cards.size() > 0) {
            cards.get(0).getAsJsonObject().addProperty("preferred", true);
        }
    }

    // ------------------------------------------------------------------ auctions

    private static boolean isTimed(JsonObject a) {
        return "timed".equals(Json.str(a, "auction_type"));
    }

    private static boolean isLiveType(JsonObject a) {
        String t = Json.str(a, "auction_type");
        return "live".equals(t) || "timed_then_live".equals(t);
    }

    private static Instant start(JsonObject a) {
        return Instant.parse(Json.str(a, "time_start"));
    }

    private static Instant end(JsonObject a) {
        return start(a).plus(Duration.parse(Json.str(a, "duration")));
    }

    private boolean ended(JsonObject a) {
        return Json.str(a, "closed_at") != null;
    }

    JsonObject auctionOrThrow(String id) {
        JsonObject a = auctions.get(id);
        if (a == null) {
            throw new ApiError(404, "RESOURCE-NOT-FOUND", "No auction with id " + id);
        }
        return a;
    }

    List<JsonObject> lotsOf(String auctionId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lots.values()) {
            if (auctionId.equals(Json.str(l, "auction_id"))) {
                out.add(l);
            }
        }
        return out;
    }

    private JsonObject bidTable(JsonObject a) {
        return Json.obj(a, "bid_table") != null ? Json.obj(a, "bid_table") : Json.obj(tenant, "bid_table");
    }

    private String img(String name, String color, int w, int h) {
        return baseUrl + "/img/" + name + ".png?w=" + w + "&h=" + h + "&c=" + (color == null ? "888888" : color);
    }

    /** An auction as the API serves it (aggregates computed from its lots). */
    public synchronized JsonObject auction(String id) {
        JsonObject a = auctionOrThrow(id);
        JsonObject out = a.deepCopy();
        AUCTION_INTERNAL.forEach(out::remove);
        out.addProperty("self_url", baseUrl + "/v1/auction/" + id + "/");
        out.addProperty("lot_url", baseUrl + "/v1/auction/" + id + "/lots");
        out.addProperty("cover_thumbnail", img("auction-" + id, Json.str(a, "cover_color"), 600, 400));
        out.addProperty("effective_end_time", ended(a) ? Json.str(a, "closed_at") : Json.iso(end(a)));
        out.add("bid_table", bidTable(a).deepCopy());
        String desc = Json.str(a, "description");
        out.addProperty("truncated_description", desc == null ? null : desc.length() > 120 ? desc.substring(0, 117) + "..." : desc);
        out.addProperty("description", desc);
        out.addProperty("realtime_server_url", isLiveType(a) ? baseUrl + "/v1/auction/" + id + "/join" : null);
        if (isLiveType(a)) {
            out.addProperty("time_start_live_auction", Json.str(a, "time_start"));
        }
        out.addProperty("time_start_proxy_bidding", Json.str(a, "time_start"));
        List<JsonObject> ls = lotsOf(id);
        int sold = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject l : ls) {
            if ("sold".equals(Json.str(l, "status"))) {
                sold++;
                total = total.add(Json.dec(Json.str(l, "sold_price")));
            }
        }
        out.addProperty("lot_count", ls.size());
        out.addProperty("sold_lot_count", sold);
        out.addProperty("total_sold_value", Json.money(total));
        out.addProperty("is_closed", ended(a));
        return out;
    }

    /** Upcoming (not ended) or past auctions for a list request; see AuctionsServer for the query rules. */
    synchronized List<JsonObject> auctionList(boolean past, Set<String> publication, String customerId,
                                              boolean registeredOnly, String q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : auctions.values()) {
            if (ended(a) != past || !publication.contains(Json.str(a, "publication_status"))) {
                continue;
            }
            if (registeredOnly && (customerId == null || !regs.containsKey(customerId + "/" + Json.str(a, "row_id")))) {
                continue;
            }
            if (q != null && !(Json.str(a, "title") + " " + Json.str(a, "description")).toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) {
                continue;
            }
            out.add(auction(Json.str(a, "row_id")));
        }
        return out;
    }

    // ------------------------------------------------------------------ lots

    JsonObject lotOrThrow(String id) {
        JsonObject l = lots.get(id);
        if (l == null) {
            throw new ApiError(404, "RESOURCE-NOT-FOUND", "No lot with id " + id);
        }
        return l;
    }

    public synchronized List<String> lotIds(String auctionId) {
        List<String> out = new ArrayList<>();
        lotsOf(auctionId).forEach(l -> out.add(Json.str(l, "row_id")));
        return out;
    }

    /** A lot as an anonymous client sees it. */
    public synchronized JsonObject lot(String id) {
        return lotJson(id, null);
    }

    /** A lot with its auction, artists, images, documents; personalised (is_watched, nda) when customerId != null. */
    synchronized JsonObject lotJson(String id, String customerId) {
        JsonObject l = lotOrThrow(id);
        JsonObject a = auctions.get(Json.str(l, "auction_id"));
        JsonObject out = l.deepCopy();
        LOT_INTERNAL.forEach(out::remove);
        out.addProperty("self_url", baseUrl + "/v1/auction-lot/" + id + "/");
        out.addProperty("watch_url", baseUrl + "/v1/me/watched-lots/" + id);
        out.addProperty("is_watched", customerId != null && watchedLots.getOrDefault(customerId, Set.of()).contains(id));
        out.add("auction", auction(Json.str(a, "row_id")));
        out.addProperty("currency_code", Json.str(a, "currency_code"));
        out.addProperty("bidding_enabled", !CLOSED.contains(Json.str(l, "status")) && !ended(a));
        if (!out.has("quantity")) {
            out.addProperty("quantity", 1);
        }
        String desc = Json.str(l, "description");
        out.addProperty("truncated_description", desc == null ? null : desc.length() > 80 ? desc.substring(0, 77) + "..." : desc);
        JsonArray artistArr = new JsonArray();
        for (JsonElement e : Json.arr(l, "artist_ids")) {
            artistArr.add(artistJson(e.getAsString(), customerId));
        }
        out.add("artist_records", artistArr);
        JsonArray catArr = new JsonArray();
        for (JsonElement e : Json.arr(l, "category_ids")) {
            JsonObject c = categories.get(e.getAsString()).deepCopy();
            catArr.add(c);
        }
        out.add("categories", catArr);
        JsonArray images = new JsonArray();
        int i = 0;
        for (JsonElement e : Json.arr(l, "images")) {
            JsonObject im = e.getAsJsonObject();
            String color = Json.str(im, "color");
            images.add(Json.of("index", i, "caption", Json.str(im, "caption"),
                    "thumbnail_url", img("lot-" + id + "-" + i, color, 240, 180),
                    "detail_url", img("lot-" + id + "-" + i, color, 1200, 900)));
            if (i == 0) {
                out.addProperty("cover_thumbnail", img("lot-" + id + "-0", color, 240, 180));
            }
            i++;
        }
        out.add("images", images);
        JsonArray yt = new JsonArray();
        Json.arr(l, "youtube_videos").forEach(e -> yt.add(Json.of("video_id", e.getAsString())));
        out.add("youtube_videos", yt);
        JsonArray docs = new JsonArray();
        for (JsonElement e : Json.arr(l, "documents")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("url", baseUrl + "/v1/auction-lot/" + id + "/document/" + Json.str(d, "row_id"));
            docs.add(d);
        }
        out.add("document_repository", docs);
        out.addProperty("is_nda_signed", customerId != null && ndas.contains(customerId + "/" + id));
        return out;
    }

    synchronized JsonObject artistJson(String id, String customerId) {
        JsonObject a = artists.get(id);
        if (a == null) {
            throw new ApiError(404, "RESOURCE-NOT-FOUND", "No artist with id " + id);
        }
        JsonObject out = a.deepCopy();
        out.addProperty("watch_url", baseUrl + "/v1/me/watched-artists/" + id);
        out.addProperty("self_url", baseUrl + "/v1/artist/" + id + "/");
        out.addProperty("is_watched", customerId != null && watchedArtists.getOrDefault(customerId, Set.of()).contains(id));
        int n = 0;
        for (JsonObject l : lots.values()) {
            for (JsonElement e : Json.arr(l, "artist_ids")) {
                n += id.equals(e.getAsString()) ? 1 : 0;
            }
        }
        out.addProperty("lot_count", n);
        return out;
    }

    synchronized List<JsonObject> artistList(String customerId, boolean watchedOnly, String q) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : artists.keySet()) {
            JsonObject a = artistJson(id, customerId);
            if (watchedOnly && !Json.bool(a, "is_watched", false)) {
                continue;
            }
            if (q != null && !Json.str(a, "name").toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) {
                continue;
            }
            out.add(a);
        }
        out.sort(Comparator.comparing(o -> Json.str(o, "name")));
        return out;
    }

    /** Categories of the lots of one auction, or (auctionId null) of all upcoming auctions, with lot counts. */
    synchronized List<JsonObject> categoryList(String auctionId) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject l : lots.values()) {
            JsonObject a = auctions.get(Json.str(l, "auction_id"));
            if (auctionId != null ? !auctionId.equals(Json.str(a, "row_id")) : ended(a)) {
                continue;
            }
            for (JsonElement e : Json.arr(l, "category_ids")) {
                counts.merge(e.getAsString(), 1, Integer::sum);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject c = categories.get(e.getKey()).deepCopy();
            c.addProperty("lot_count", e.getValue());
            out.add(c);
        }
        return out;
    }

    /** Lots for a list request: scope "auction:{id}", "upcoming", "past" or "all"; filtering is done by the caller. */
    synchronized List<JsonObject> lotScope(String scope, String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lots.values()) {
            JsonObject a = auctions.get(Json.str(l, "auction_id"));
            boolean ok = switch (scope) {
                case "upcoming" -> !ended(a) && !"calendar_only".equals(Json.str(a, "publication_status"));
                case "past" -> ended(a);
                case "all" -> true;
                default -> scope.equals("auction:" + Json.str(a, "row_id"));
            };
            if (ok) {
                out.add(lotJson(Json.str(l, "row_id"), customerId));
            }
        }
        return out;
    }

    /** The customer's bid on a lot (absentee or live), or null. */
    synchronized JsonObject customerBid(String customerId, String lotId) {
        JsonObject l = lots.get(lotId);
        Reg r = regs.get(customerId + "/" + Json.str(l, "auction_id"));
        if (r == null) {
            return null;
        }
        if (r.bids.containsKey(lotId)) {
            return r.bids.get(lotId);
        }
        for (JsonObject b : r.liveBids) {
            if (lotId.equals(Json.str(b, "lot_id"))) {
                return b;
            }
        }
        return null;
    }

    /** True when the customer won this (sold) lot. */
    synchronized boolean won(String customerId, String lotId) {
        JsonObject l = lots.get(lotId);
        String winner = Json.str(l, "winning_bid_id");
        if (!"sold".equals(Json.str(l, "status")) || winner == null) {
            return false;
        }
        Reg r = regs.get(customerId + "/" + Json.str(l, "auction_id"));
        if (r == null) {
            return false;
        }
        if (r.bids.containsKey(lotId) && winner.equals(Json.str(r.bids.get(lotId), "row_id"))) {
            return true;
        }
        JsonObject tab = Json.obj(l, "timed_auction_bid");
        if (tab != null && winner.equals(Json.str(tab, "row_id")) && r.id().equals(Json.str(Json.obj(tab, "registration"), "row_id"))) {
            return true;
        }
        return r.liveBids.stream().anyMatch(b -> winner.equals(Json.str(b, "row_id")));
    }

    // ------------------------------------------------------------------ watch lists, NDA, documents

    synchronized void watchLot(String customerId, String lotId, boolean on) {
        lotOrThrow(lotId);
        Set<String> s = watchedLots.computeIfAbsent(customerId, k -> new LinkedHashSet<>());
        if (on) {
            s.add(lotId);
        } else {
            s.remove(lotId);
        }
    }

    synchronized void watchArtist(String customerId, String artistId, boolean on) {
        artistJson(artistId, null);
        Set<String> s = watchedArtists.computeIfAbsent(customerId, k -> new LinkedHashSet<>());
        if (on) {
            s.add(artistId);
        } else {
            s.remove(artistId);
        }
    }

    public synchronized Set<String> watchedLots(String customerId) {
        return new LinkedHashSet<>(watchedLots.getOrDefault(customerId, Set.of()));
    }

    public synchronized Set<String> watchedArtists(String customerId) {
        return new LinkedHashSet<>(watchedArtists.getOrDefault(customerId, Set.of()));
    }

    synchronized void signNda(String customerId, String lotId) {
        lotOrThrow(lotId);
        if (!ndas.add(customerId + "/" + lotId)) {
            throw new ApiError(400, "SIMPLE-ERROR", "You have already signed the NDA for this lot.");
        }
    }

    public synchronized boolean ndaSigned(String customerId, String lotId) {
        return ndas.contains(customerId + "/" + lotId);
    }

    synchronized JsonObject documentUrl(String customerId, String lotId, String docId) {
        JsonObject l = lotOrThrow(lotId);
        findIn(Json.arr(l, "documents"), docId);
        if (Json.str(l, "nda") != null && !ndas.contains(customerId + "/" + lotId)) {
            throw new ApiError(403, "SIMPLE-ERROR", "Please sign the NDA for this lot to see its documents.");
        }
        return Json.of("url", baseUrl + "/files/" + lotId + "-" + docId + ".pdf?sig=" + Integer.toHexString((customerId + docId).hashCode()));
    }

    // ------------------------------------------------------------------ saved searches, consignment, devices

    synchronized JsonObject saveSearch(String customerId, String id, JsonObject body) {
        Map<String, JsonObject> m = savedSearches.computeIfAbsent(customerId, k -> new LinkedHashMap<>());
        if (id != null && !m.containsKey(id)) {
            throw new ApiError(404, "RESOURCE-NOT-FOUND", "No saved search " + id);
        }
        String rowId = id != null ? id : nextId("ss");
        JsonObject s = Json.of("row_id", rowId, "self_url", baseUrl + "/v1/me/saved-search/" + rowId,
                "name", Json.str(body, "name"), "period", Json.str(body, "period"),
                "query_params", Json.obj(body, "query_params") == null ? new JsonObject() : Json.obj(body, "query_params").deepCopy(),
                "base_url", Json.str(body, "base_url") == null ? "/auction-lot/upcoming/" : Json.str(body, "base_url"),
                "updated_at", Json.iso(Instant.now()));
        m.put(rowId, s);
        return s.deepCopy();
    }

    synchronized void deleteSearch(String customerId, String id) {
        if (savedSearches.getOrDefault(customerId, Map.of()).remove(id) == null) {
            throw new ApiError(404, "RESOURCE-NOT-FOUND", "No saved search " + id);
        }
    }

    public synchronized List<JsonObject> savedSearches(String customerId) {
        List<JsonObject> out = new ArrayList<>();
        savedSearches.getOrDefault(customerId, Map.of()).values().forEach(s -> out.add(s.deepCopy()));
        return out;
    }

    synchronized JsonObject consign(String customerId, JsonObject body) {
        JsonObject c = body.deepCopy();
        c.addProperty("row_id", nextId("cs"));
        c.addProperty("customer_id", customerId);
        c.addProperty("created_at", Json.iso(Instant.now()));
        consignments.add(c);
        return c.deepCopy();
    }

    public synchronized List<JsonObject> consignments() {
        return new ArrayList<>(consignments);
    }

    synchronized JsonObject registerDevice(String customerId, JsonObject body) {
        JsonObject d = body.deepCopy();
        d.addProperty("row_id", nextId("dv"));
        d.addProperty("customer_id", customerId);
        devices.add(d);
        return d.deepCopy();
    }

    public synchronized List<JsonObject> devices() {
        return new ArrayList<>(devices);
    }

    public synchronized List<JsonObject> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    // ------------------------------------------------------------------ registrations

    /** A registration starts with an empty either/or section (the app reads its groups whenever it holds a bid). */
    private Reg newReg(String customerId, String auctionId, boolean approve) {
        String now = Json.iso(Instant.now());
        int paddle = 100 + regs.size() + 1;
        Reg r = new Reg(Json.of("row_id", nextId("r"), "customer_id", customerId, "auction_id", auctionId,
                "paddle", String.valueOf(paddle), "approved_at", approve ? now : null, "reviewed_at", approve ? now : null,
                "max_spendable", "10000000", "shipping_method", null, "either_or", Json.of("groups", new JsonArray()), "created_at", now,
                "account_uuid", UUID.nameUUIDFromBytes(customerId.getBytes(StandardCharsets.UTF_8)).toString()));
        regs.put(customerId + "/" + auctionId, r);
        return r;
    }

    private JsonObject regJson(Reg r) {
        JsonObject o = r.data.deepCopy();
        o.addProperty("approved", r.approved());
        o.add("bids", Json.array(r.bids.values().stream().map(JsonObject::deepCopy).toList()));
        o.add("live_bids", Json.array(r.liveBids.stream().map(JsonObject::deepCopy).toList()));
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject b : r.bids.values()) {
            total = total.add(Json.dec(Json.str(b, "max_bid")));
        }
        o.addProperty("absentee_max_price", total.intValue());
        o.addProperty("absentee_max_count", r.bids.size());
        return o;
    }

    public synchronized JsonObject registration(String customerId, String auctionId) {
        Reg r = regs.get(customerId + "/" + auctionId);
        return r == null ? null : regJson(r);
    }

    /**
     * Register to bid / update the registration: RegisterToBidRequest (credit_card_id, max_spendable),
     * MaxSpendableEntry or a whole RegistrationEntry (shipping_method, max_spendable).
     */
    public synchronized JsonObject register(String customerId, String auctionId, JsonObject body) {
        JsonObject a = auctionOrThrow(auctionId);
        Reg r = regs.get(customerId + "/" + auctionId);
        if (r == null) {
            if (ended(a)) {
                throw new ApiError(400, "SIMPLE-ERROR", "This auction has closed.");
            }
            String card = Json.str(body, "credit_card_id") != null ? Json.str(body, "credit_card_id") : Json.str(body, "card_id");
            if (card != null) {
                findIn(Json.arr(customers.get(customerId), "credit_cards"), card);
            }
            r = newReg(customerId, auctionId, Json.bool(a, "auto_approve", true));
            r.data.addProperty("credit_card_id", card);
        }
        String max = Json.str(body, "max_spendable");
        if (max != null) {
            BigDecimal m = Json.dec(max);
            if (m == null || m.signum() < 0) {
                throw new ApiError(400, "INPUT-ERROR", "The spending limit must be a positive amount.");
            }
            r.data.addProperty("max_spendable", Json.money(m));
        }
        if (body.has("shipping_method")) {
            r.data.add("shipping_method", body.get("shipping_method"));
        }
        return regJson(r);
    }

    /** Drops a customer's registration for an auction (a test undoes a registration it made). */
    public synchronized void unregister(String customerId, String auctionId) {
        regs.remove(customerId + "/" + auctionId);
    }

    public synchronized void approveRegistration(String customerId, String auctionId) {
        Reg r = regs.get(customerId + "/" + auctionId);
        r.data.addProperty("approved_at", Json.iso(Instant.now()));
        r.data.addProperty("reviewed_at", Json.iso(Instant.now()));
    }

    public synchronized void declineRegistration(String customerId, String auctionId) {
        Reg r = regs.get(customerId + "/" + auctionId);
        r.data.add("approved_at", null);
        r.data.addProperty("reviewed_at", Json.iso(Instant.now()));
    }

    synchronized JsonObject setEitherOr(String customerId, String auctionId, JsonObject body) {
        Reg r = approvedReg(customerId, auctionId);
        JsonObject eo = body.deepCopy();
        for (JsonElement g : Json.arr(eo, "groups")) {
            if (Json.str(g.getAsJsonObject(), "group_id") == null) {
                g.getAsJsonObject().addProperty("group_id", nextId("g"));
            }
        }
        r.data.add("either_or", eo);
        return regJson(r);
    }

    public synchronized JsonObject deleteGroup(String customerId, String auctionId, String groupId) {
        Reg r = approvedReg(customerId, auctionId);
        JsonObject eo = Json.obj(r.data, "either_or");
        boolean found = false;
        if (eo != null) {
            JsonArray groups = Json.arr(eo, "groups");
            for (int i = groups.size() - 1; i >= 0; i--) {
                if (groupId.equals(Json.str(groups.get(i).getAsJsonObject(), "group_id"))) {
                    groups.remove(i);
                    found = true;
                }
            }
        }
        for (JsonObject b : r.bids.values()) {
            if (groupId.equals(Json.str(b, "group_id"))) {
                b.add("group_id", null);
                found = true;
            }
        }
        if (!found) {
            throw new ApiError(404, "RESOURCE-NOT-FOUND", "No group " + groupId);
        }
        return regJson(r);
    }

    private Reg approvedReg(String customerId, String auctionId) {
        auctionOrThrow(auctionId);
        Reg r = regs.get(customerId + "/" + auctionId);
        if (r == null) {
            throw new ApiError(403, "SIMPLE-ERROR", "Please register to bid in this auction first.");
        }
        if (!r.approved()) {
            throw new ApiError(403, "SIMPLE-ERROR", Json.str(r.data, "reviewed_at") == null
                    ? "Your registration for this auction is awaiting approval."
                    : "Your registration for this auction was declined.");
        }
        return r;
    }

    // ------------------------------------------------------------------ bid table

    /** Walks the bid table ladder (ranges from their start, increments cycled) and returns the first value > x (or >= x). */
    private BigDecimal ladder(JsonObject auction, BigDecimal x, boolean inclusive) {
        JsonObject table = bidTable(auction);
        List<BigDecimal> starts = new ArrayList<>();
        table.keySet().forEach(k -> starts.add(new BigDecimal(k)));
        starts.sort(Comparator.naturalOrder());
        for (int i = 0; i < starts.size(); i++) {
            BigDecimal s = starts.get(i);
            BigDecimal e = i + 1 < starts.size() ? starts.get(i + 1) : null;
            JsonArray steps = table.getAsJsonArray(table.keySet().stream().filter(k -> new BigDecimal(k).compareTo(s) == 0).findFirst().get());
            BigDecimal v = s;
            int k = 0;
            if (v.signum() == 0) {
                v = v.add(new BigDecimal(steps.get(k++ % steps.size()).getAsString()));
            }
            while (e == null || v.compareTo(e) < 0) {
                int c = v.compareTo(x);
                if (c > 0 || (inclusive && c == 0)) {
                    return v;
                }
                v = v.add(new BigDecimal(steps.get(k++ % steps.size()).getAsString()));
            }
        }
        return x.add(BigDecimal.ONE);
    }

    private BigDecimal nextStep(JsonObject auction, BigDecimal x) {
        return ladder(auction, x, false);
    }

    private BigDecimal opening(JsonObject auction, JsonObject lot) {
        BigDecimal start = Json.dec(Json.str(lot, "starting_price"));
        return start == null ? ladder(auction, BigDecimal.ZERO, false) : start;
    }

    private boolean onLadder(JsonObject auction, JsonObject lot, BigDecimal x) {
        return x.compareTo(opening(auction, lot)) == 0 || ladder(auction, x, true).compareTo(x) == 0;
    }

    // ------------------------------------------------------------------ absentee / proxy / timed bids

    private List<JsonObject> activeBids(String lotId) {
        List<JsonObject> out = new ArrayList<>();
        for (Reg r : regs.values()) {
            JsonObject b = r.bids.get(lotId);
            if (b != null && Json.bool(b, "confirmed", true) && r.approved()) {
                out.add(b);
            }
        }
        out.sort(Comparator.comparing((JsonObject b) -> Json.dec(Json.str(b, "max_bid"))).reversed()
                .thenComparing(b -> Json.str(b, "created_at")).thenComparing(b -> Json.str(b, "row_id")));
        return out;
    }

    public synchronized List<JsonObject> bidsOnLot(String lotId) {
        List<JsonObject> out = new ArrayList<>();
        for (Reg r : regs.values()) {
            if (r.bids.containsKey(lotId)) {
                out.add(r.bids.get(lotId).deepCopy());
            }
        }
        return out;
    }

    private Reg regById(String id) {
        return regs.values().stream().filter(r -> r.id().equals(id)).findFirst().orElse(null);
    }

    /** Proxy engine of a timed lot: price = min(top max, next step over the second max), leader = top bid. */
    private JsonObject recompute(JsonObject lot) {
        JsonObject a = auctions.get(Json.str(lot, "auction_id"));
        List<JsonObject> bids = activeBids(Json.str(lot, "row_id"));
        JsonObject old = Json.obj(lot, "timed_auction_bid");
        if (bids.isEmpty()) {
            lot.add("timed_auction_bid", null);
            return null;
        }
        JsonObject top = bids.get(0);
        BigDecimal topMax = Json.dec(Json.str(top, "max_bid"));
        BigDecimal price = opening(a, lot);
        if (bids.size() > 1) {
            BigDecimal second = Json.dec(Json.str(bids.get(1), "max_bid"));
            price = second.compareTo(topMax) >= 0 ? topMax : nextStep(a, second).min(topMax);
        }
        price = price.min(topMax);
        if (old != null && Json.str(top, "row_id").equals(Json.str(old, "absentee_bid_id"))
                && price.compareTo(Json.dec(Json.str(old, "amount"))) == 0) {
            return old;
        }
        Reg r = regById(Json.str(top, "registration_id"));
        String now = Json.iso(Instant.now());
        JsonObject tab = Json.of("row_id", nextId("tb"), "absentee_bid_id", Json.str(top, "row_id"),
                "amount", Json.money(price), "auction_lot_id", Json.str(lot, "row_id"),
                "registration", Json.of("row_id", r.id(), "paddle", Json.str(r.data, "paddle"), "customer_id", r.customerId(),
                        "auction_id", Json.str(a, "row_id"), "approved", true, "bids", new JsonArray(), "live_bids", new JsonArray(),
                        "customer", Json.of("row_id", r.customerId())),
                "absentee_bid", top.deepCopy(), "created_at", now, "updated_at", now);
        lot.add("timed_auction_bid", tab);
        return tab;
    }

    /**
     * The spending limit: the new amount plus the customer's other open (or won) bids in the auction must not
     * exceed max_spendable. Bids of an either/or group count as the group's top max_quantity bids, capped by
     * the group's own max_spendable.
     */
    private void checkSpending(Reg r, JsonObject a, String lotId, BigDecimal amount, String groupId) {
        BigDecimal limit = Json.dec(Json.str(r.data, "max_spendable"));
        if (limit == null) {
            return;
        }
        BigDecimal committed = groupId == null ? amount : BigDecimal.ZERO;
        Map<String, List<BigDecimal>> groups = new HashMap<>();
        if (groupId != null) {
            groups.computeIfAbsent(groupId, k -> new ArrayList<>()).add(amount);
        }
        for (JsonObject b : r.bids.values()) {
            String l = Json.str(b, "lot_id");
            if (l.equals(lotId) || CLOSED.contains(Json.str(lots.get(l), "status")) && !won(r.customerId(), l)) {
                continue;
            }
            BigDecimal m = Json.dec(Json.str(b, "max_bid"));
            if (Json.str(b, "group_id") != null) {
                groups.computeIfAbsent(Json.str(b, "group_id"), k -> new ArrayList<>()).add(m);
            } else {
                committed = committed.add(m);
            }
        }
        for (JsonObject b : r.liveBids) {
            if (won(r.customerId(), Json.str(b, "lot_id")) && !Json.str(b, "lot_id").equals(lotId)) {
                committed = committed.add(Json.dec(Json.str(b, "amount")));
            }
        }
        for (Map.Entry<String, List<BigDecimal>> g : groups.entrySet()) {
            JsonObject spec = null;
            for (JsonElement e : Json.arr(Json.obj(r.data, "either_or"), "groups")) {
                if (g.getKey().equals(Json.str(e.getAsJsonObject(), "group_id"))) {
                    spec = e.getAsJsonObject();
                }
            }
            int quantity = spec == null || Json.dec(Json.str(spec, "max_quantity")) == null ? 1 : Json.dec(Json.str(spec, "max_quantity")).intValue();
            BigDecimal sum = g.getValue().stream().sorted(Comparator.reverseOrder()).limit(Math.max(1, quantity))
                    .reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal cap = spec == null ? null : Json.dec(Json.str(spec, "max_spendable"));
            committed = committed.add(cap == null ? sum : sum.min(cap));
        }
        if (committed.compareTo(limit) > 0) {
            throw new ApiError(400, "MAX_SPENDABLE", "This bid would exceed your spending limit of "
                    + Json.money(limit) + " " + Json.str(a, "currency_code") + ".");
        }
    }

    /**
     * Places (or replaces) a customer's absentee/proxy bid on a lot; for timed auctions runs the proxy
     * engine, extends the end (soft close) and broadcasts bid/outbid on the timed socket. Returns the
     * BidResponse JSON: {"response": bid, "bid": bid, "bids": [bid], "timed_auction_bid": …}.
     */
    public synchronized JsonObject placeBid(String customerId, String auctionId, String lotId, JsonObject body) {
        JsonObject a = auctionOrThrow(auctionId);
        JsonObject lot = lotOrThrow(lotId);
        if (!auctionId.equals(Json.str(lot, "auction_id"))) {
            throw new ApiError(404, "RESOURCE-NOT-FOUND", "Lot " + lotId + " is not in auction " + auctionId);
        }
        Reg r = approvedReg(customerId, auctionId);
        if (ended(a) || CLOSED.contains(Json.str(lot, "status"))) {
            throw new ApiError(400, "SIMPLE-ERROR", "Bidding on this lot has closed.");
        }
        BigDecimal amount = Json.dec(Json.str(body, "max_bid") != null ? Json.str(body, "max_bid") : Json.str(body, "amount"));
        if (amount == null || amount.signum() <= 0) {
            throw new ApiError(400, "INPUT-ERROR", "Please enter a bid amount.");
        }
        JsonObject tab = Json.obj(lot, "timed_auction_bid");
        JsonObject mine = r.bids.get(lotId);
        BigDecimal min = opening(a, lot);
        if (tab != null && isTimed(a)) {
            boolean leading = mine != null && Json.str(mine, "row_id").equals(Json.str(tab, "absentee_bid_id"));
            min = leading ? Json.dec(Json.str(mine, "max_bid")).add(BigDecimal.ONE) : nextStep(a, Json.dec(Json.str(tab, "amount")));
        }
        if (amount.compareTo(min) < 0) {
            throw new ApiError(400, "BID_LOW", "Your bid is too low. The minimum bid is " + Json.money(min) + ".");
        }
        if (!onLadder(a, lot, amount)) {
            throw new ApiError(400, "INPUT-ERROR", "The bid " + Json.money(amount) + " is not on the bid increments; try "
                    + Json.money(ladder(a, amount, true)) + ".");
        }
        String groupId = Json.str(body, "group_id");
        checkSpending(r, a, lotId, amount, groupId);
        if (groupId != null) {
            // a bid naming a new either/or group opens it (one lot to win at most)
            JsonObject eo = Json.obj(r.data, "either_or");
            if (eo == null) {
                eo = new JsonObject();
                r.data.add("either_or", eo);
            }
            if (!eo.has("groups") || !eo.get("groups").isJsonArray()) {
                eo.add("groups", new JsonArray());
            }
            boolean known = false;
            for (JsonElement g : eo.getAsJsonArray("groups")) {
                known |= groupId.equals(Json.str(g.getAsJsonObject(), "group_id"));
            }
            if (!known) {
                eo.getAsJsonArray("groups").add(Json.of("group_id", groupId, "max_quantity", "1", "confirmed", true));
            }
        }
        String now = Json.iso(Instant.now());
        JsonObject bid = Json.of("row_id", mine != null ? Json.str(mine, "row_id") : nextId("b"), "lot_id", lotId,
                "auction_lot_id", lotId, "auction_id", auctionId, "registration_id", r.id(), "group_id", groupId,
                "confirmed", Json.bool(body, "confirmed", true), "plus_one", Json.bool(body, "plus_one", false),
                "type", Json.str(body, "type") != null ? Json.str(body, "type") : isTimed(a) ? "timed" : null,
                "max_bid", Json.money(amount), "amount", Json.money(amount), "currency_code", Json.str(a, "currency_code"),
                "created_at", mine != null ? Json.str(mine, "created_at") : now, "updated_at", now);
        r.bids.put(lotId, bid);
        JsonObject res = Json.of("response", bid, "bid", bid, "bids", Json.array(List.of(bid)), "lot_id", lotId,
                "auction_id", auctionId, "timed_auction_bid", null);
        if (isTimed(a)) {
            res.add("timed_auction_bid", timedChanged(a, lot, tab, true));
        } else {
            Room room = rooms.get(auctionId);
            if (room != null && lotId.equals(room.lotId) && room.active) {
                applyAbsentees(room, a, lot);
            }
        }
        return res;
    }

    /** After bids on a timed lot change: recompute, soft-close, broadcast bid (+ outbid when the leader changed). */
    private JsonObject timedChanged(JsonObject a, JsonObject lot, JsonObject oldTab, boolean bidPlaced) {
        JsonObject tab = recompute(lot);
        if (tab == null || tab == oldTab) {
            return tab;
        }
        long soft = a.has("soft_close_seconds") ? a.get("soft_close_seconds").getAsLong() : 0;
        Instant end = Instant.parse(Json.str(lot, "extended_end_time"));
        Instant now = Instant.now();
        if (bidPlaced && soft > 0 && now.isAfter(start(a)) && now.plusSeconds(soft).isAfter(end)) {
            lot.addProperty("extended_end_time", Json.iso(now.plusSeconds(soft)));
            JsonObject l = lotJson(Json.str(lot, "row_id"), null);
            timed("auction-lot-group-extended-end-time", Json.of("id", nextId("ext"), "lots", Json.array(List.of(l))));
        }
        JsonObject detail = lotJson(Json.str(lot, "row_id"), null);
        timed("bid", Json.of("id", Json.str(tab, "row_id"), "bid", tab, "auction_lot", detail));
        String oldLeader = oldTab == null ? null : Json.str(Json.obj(oldTab, "registration"), "customer_id");
        String newLeader = Json.str(Json.obj(tab, "registration"), "customer_id");
        if (oldLeader != null && !oldLeader.equals(newLeader)) {
            timed("outbid", Json.of("id", Json.str(tab, "row_id"), "bid", tab, "auction_lot", detail,
                    "outbid_customer_id", oldLeader));
        }
        return tab;
    }

    public synchronized JsonObject deleteBid(String customerId, String auctionId, String lotId) {
        JsonObject a = auctionOrThrow(auctionId);
        JsonObject lot = lotOrThrow(lotId);
        Reg r = approvedReg(customerId, auctionId);
        if (!r.bids.containsKey(lotId)) {
            throw new ApiError(404, "RESOURCE-NOT-FOUND", "You have no bid on this lot.");
        }
        if (CLOSED.contains(Json.str(lot, "status")) || ended(a)) {
            throw new ApiError(400, "SIMPLE-ERROR", "Bidding on this lot has closed.");
        }
        JsonObject removed = r.bids.remove(lotId);
        JsonObject res = Json.of("response", removed, "bid", removed, "lot_id", lotId, "auction_id", auctionId);
        if (isTimed(a)) {
            JsonObject old = Json.obj(lot, "timed_auction_bid");
            JsonObject tab = timedChanged(a, lot, old, false);
            res.add("timed_auction_bid", tab);
            if (tab == null && old != null) {
                timed("bid", Json.of("id", nextId("tb"), "bid", Json.of("row_id", null, "amount", null,
                        "auction_lot_id", lotId, "registration", Json.of("customer", Json.of("row_id", null))),
                        "auction_lot", lotJson(lotId, null)));
            }
        }
        return res;
    }

    /** Places several bids (BidEntry[]) in one auction; returns {"bids":[…]} with auction_id in each. */
    synchronized JsonObject placeBids(String customerId, String auctionId, JsonArray bids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : bids) {
            JsonObject b = e.getAsJsonObject();
            String lotId = Json.str(b, "lot_id") != null ? Json.str(b, "lot_id") : Json.str(b, "auction_lot_id");
            out.add(Json.obj(placeBid(customerId, auctionId, lotId, b), "bid"));
        }
        return Json.of("bids", out, "response", out.size() > 0 ? out.get(0) : null, "bid", out.size() > 0 ? out.get(0) : null,
                "auction_id", auctionId);
    }

    // ------------------------------------------------------------------ lot and auction end (timed)

    /** Closes a lot now (timed: at its price; live: the room moves on). */
    public synchronized void endLot(String lotId) {
        JsonObject lot = lotOrThrow(lotId);
        JsonObject a = auctions.get(Json.str(lot, "auction_id"));
        Room room = rooms.get(Json.str(a, "row_id"));
        if (room != null && lotId.equals(room.lotId)) {
            liveAdvance(Json.str(a, "row_id"));
            return;
        }
        if (CLOSED.contains(Json.str(lot, "status"))) {
            return;
        }
        JsonObject tab = Json.obj(lot, "timed_auction_bid");
        BigDecimal reserve = Json.dec(Json.str(lot, "reserve_price"));
        if (tab != null && (reserve == null || Json.dec(Json.str(tab, "amount")).compareTo(reserve) >= 0)) {
            lot.addProperty("status", "sold");
            lot.addProperty("sold_price", Json.str(tab, "amount"));
            lot.addProperty("winning_bid_id", Json.str(tab, "row_id"));
        } else {
            lot.addProperty("status", tab != null ? "reserve_not_met" : "expired");
        }
        if (lot.has("extended_end_time") && Instant.parse(Json.str(lot, "extended_end_time")).isAfter(Instant.now())) {
            lot.addProperty("extended_end_time", Json.iso(Instant.now()));
        }
        timed("auction-lot-end", Json.of("id", nextId("le"), "row_id", lotId, "lot_number", Json.str(lot, "lot_number"),
                "lot_number_extension", Json.str(lot, "lot_number_extension"), "winning_bid_id", Json.str(lot, "winning_bid_id"),
                "winning_bid", tab, "sold_price", Json.str(lot, "sold_price"), "status", Json.str(lot, "status")));
        if (lotsOf(Json.str(a, "row_id")).stream().allMatch(l -> CLOSED.contains(Json.str(l, "status")))) {
            endAuction(Json.str(a, "row_id"));
        }
    }

    /** Moves a timed lot's (extended) end time, e.g. into the soft-close window or the past (the timer then closes it). */
    public synchronized void setLotEndTime(String lotId, Instant end) {
        lotOrThrow(lotId).addProperty("extended_end_time", Json.iso(end));
    }

    /** Closes every open lot and the auction, and sends auction-end. */
    public synchronized void endAuction(String auctionId) {
        JsonObject a = auctionOrThrow(auctionId);
        if (ended(a)) {
            return;
        }
        a.addProperty("closed_at", Json.iso(Instant.now()));
        for (JsonObject l : lotsOf(auctionId)) {
            if (!CLOSED.contains(Json.str(l, "status"))) {
                endLot(Json.str(l, "row_id"));
            }
        }
        Room room = rooms.get(auctionId);
        if (room != null) {
            room.finished = true;
            room.active = false;
        }
        JsonObject out = auction(auctionId);
        timed("auction-end", Json.of("id", nextId("ae"), "row_id", auctionId,
                "total_sold_value", Json.dec(Json.str(out, "total_sold_value")).intValue(),
                "active_lot_count", (int) lotsOf(auctionId).stream().filter(l -> !CLOSED.contains(Json.str(l, "status"))).count(),
                "sold_lot_count", out.get("sold_lot_count").getAsInt()));
        if (room != null) {
            live(auctionId, null, "auction-end", Json.of("id", nextId("ae"), "row_id", auctionId,
                    "total_sold_value", Json.dec(Json.str(out, "total_sold_value")).intValue(), "active_lot_count", 0,
                    "sold_lot_count", out.get("sold_lot_count").getAsInt()));
        }
    }

    /** Called every second: closes timed lots whose (extended) end passed, opens live rooms that start. */
    synchronized void tick() {
        Instant now = Instant.now();
        for (JsonObject a : new ArrayList<>(auctions.values())) {
            if (ended(a)) {
                continue;
            }
            String aid = Json.str(a, "row_id");
            if (isTimed(a)) {
                for (JsonObject l : lotsOf(aid)) {
                    if (!CLOSED.contains(Json.str(l, "status")) && !Instant.parse(Json.str(l, "extended_end_time")).isAfter(now)) {
                        endLot(Json.str(l, "row_id"));
                    }
                }
            } else if (isLiveType(a) && !start(a).isAfter(now) && !rooms.containsKey(aid)) {
                Room room = new Room(aid);
                rooms.put(aid, room);
                openLot(room, 0);
            }
        }
    }

    // ------------------------------------------------------------------ live sale room

    private Room roomOrThrow(String auctionId) {
        Room r = rooms.get(auctionId);
        if (r == null || r.finished) {
            throw new ApiError(400, "SIMPLE-ERROR", "The live sale of this auction is not running.");
        }
        return r;
    }

    /**
     * The join-room answer: ws_url with a room token bound to the customer (null = spectator), and the
     * room's video session (for the app's local video stand-in; no video service runs here).
     */
    public synchronized JsonObject joinRoom(String customerId, String auctionId) {
        auctionOrThrow(auctionId);
        Room room = roomOrThrow(auctionId);
        String token = UUID.randomUUID().toString().replace("-", "");
        roomTokens.put(token, customerId == null ? "" : customerId);
        Reg reg = customerId == null ? null : regs.get(customerId + "/" + auctionId);
        return Json.of("ws_url", wsBaseUrl + "/live/" + auctionId + "?token=" + token,
                "user", customerId == null ? null : customer(customerId), "lot_row_id", room.lotId, "auction_id", auctionId,
                "video", Json.of("api_key", "local", "session_id", "live-" + auctionId, "token", token),
                "user_can_bid_off_increment", customerId != null && room.offIncrement, "registration", reg == null ? null : regJson(reg));
    }

    /** Customer id of a room token ("" for spectators), or null if unknown. */
    synchronized String roomCustomer(String token) {
        return roomTokens.get(token);
    }

    private void openLot(Room room, int index) {
        List<JsonObject> ls = lotsOf(room.auctionId);
        if (index >= ls.size()) {
            room.finished = true;
            room.lotId = null;
            endAuction(room.auctionId);
            return;
        }
        JsonObject a = auctions.get(room.auctionId);
        JsonObject lot = ls.get(index);
        room.index = index;
        room.lotId = Json.str(lot, "row_id");
        room.high = BigDecimal.ZERO;
        room.highCustomer = null;
        room.highBidId = null;
        room.asking = opening(a, lot);
        room.active = true;
        room.message = null;
        room.startedAt = Instant.now();
        room.endedAt = null;
        lot.addProperty("status", "bidding_open");
        live(room.auctionId, null, "lot", Json.of("id", nextId("lm"), "item", lotJson(room.lotId, null)));
        for (JsonObject b : activeBids(room.lotId)) {
            live(room.auctionId, regById(Json.str(b, "registration_id")).customerId(), "current-absentee-bid", b.deepCopy());
        }
        applyAbsentees(room, a, lot);
        live(room.auctionId, null, "state", stateJson(room));
    }

    /** Absentee bids on the current lot bid for their owners at the asking price, up to their max. */
    private void applyAbsentees(Room room, JsonObject a, JsonObject lot) {
        boolean changed = false;
        for (int guard = 0; guard < 10000; guard++) {
            JsonObject best = null;
            for (JsonObject b : activeBids(room.lotId)) {
                String owner = regById(Json.str(b, "registration_id")).customerId();
                if (!owner.equals(room.highCustomer) && Json.dec(Json.str(b, "max_bid")).compareTo(room.asking) >= 0) {
                    best = b;
                    break;
                }
            }
            if (best == null) {
                break;
            }
            room.high = room.asking;
            room.highCustomer = regById(Json.str(best, "registration_id")).customerId();
            room.highBidId = Json.str(best, "row_id");
            room.asking = nextStep(a, room.high);
            changed = true;
        }
        if (changed) {
            // the executed absentee bid is recorded as the owner's live bid, so a win shows in live_bids
            Reg owner = regs.get(room.highCustomer + "/" + room.auctionId);
            JsonObject bid = Json.of("row_id", nextId("lb"), "lot_id", room.lotId, "auction_lot_id", room.lotId,
                    "auction_id", room.auctionId, "registration_id", owner.id(), "type", "absentee",
                    "amount", Json.money(room.high), "max_bid", Json.money(room.high), "currency_code", Json.str(a, "currency_code"),
                    "confirmed", true, "absentee_bid_id", room.highBidId, "created_at", Json.iso(Instant.now()));
            owner.liveBids.add(bid);
            room.highBidId = Json.str(bid, "row_id");
            live(room.auctionId, null, "bid", Json.of("id", room.highBidId, "bid", room.high.intValue(),
                    "user_id", room.highCustomer, "auction_lot_id", room.lotId, "absentee", true));
            live(room.auctionId, null, "state", stateJson(room));
        }
    }

    private JsonObject stateJson(Room room) {
        JsonObject a = auctions.get(room.auctionId);
        JsonObject lot = room.lotId == null ? null : lots.get(room.lotId);
        BigDecimal half = halfStep(room);
        return Json.of("id", nextId("st"), "auction_id", room.auctionId, "auction_lot_id", room.lotId,
                "starting_price", lot == null ? null : Json.money(opening(a, lot)),
                "asking_price", Json.money(room.asking), "increment", Json.money(nextStep(a, room.asking).subtract(room.asking)),
                "started_at", Json.iso(room.startedAt), "starting_at", Json.iso(room.startedAt), "ending_at", null,
                "ended_at", Json.iso(room.endedAt), "active", room.active, "message", room.message,
                "ending_price", room.endedAt == null ? null : Json.money(room.high), "multiple", 1, "increment_lock", false,
                "highbid", Json.of("bid", room.high.intValue(), "user_id", room.highCustomer, "auction_lot_id", room.lotId),
                "rxts", Json.iso(Instant.now()), "timer", 0, "allowed_off_increment_bids",
                half == null ? new JsonArray() : Json.array(List.of(Json.el(half))),
                "lot_number", lot == null ? null : Json.str(lot, "lot_number"));
    }

    /** The room's current state message (RTState shape), or null when no room runs. */
    public synchronized JsonObject liveState(String auctionId) {
        Room r = rooms.get(auctionId);
        return r == null ? null : stateJson(r);
    }

    /**
     * A live bid from a customer at (exactly) the asking price; broadcasts bid + state. Throws ApiError
     * (the socket turns it into rejected-bid).
     */
    public synchronized JsonObject liveBid(String auctionId, String customerId, BigDecimal amount) {
        JsonObject a = auctionOrThrow(auctionId);
        Room room = roomOrThrow(auctionId);
        if (customerId == null || customerId.isEmpty()) {
            throw new ApiError(403, "SIMPLE-ERROR", "Sign in and register to bid.");
        }
        Reg r = approvedReg(customerId, auctionId);
        if (!room.active) {
            throw new ApiError(400, "SIMPLE-ERROR", "Bidding on this lot is not open.");
        }
        if (customerId.equals(room.highCustomer)) {
            throw new ApiError(400, "SIMPLE-ERROR", "You are already the highest bidder.");
        }
        BigDecimal half = halfStep(room);
        if (amount == null || (amount.compareTo(room.asking) != 0 && (half == null || amount.compareTo(half) != 0))) {
            throw new ApiError(400, "BID_LOW", "The asking price is " + Json.money(room.asking) + ".");
        }
        checkSpending(r, a, room.lotId, amount, null);
        JsonObject bid = Json.of("row_id", nextId("lb"), "lot_id", room.lotId, "auction_lot_id", room.lotId,
                "auction_id", auctionId, "registration_id", r.id(), "type", "live", "amount", Json.money(amount),
                "max_bid", Json.money(amount), "currency_code", Json.str(a, "currency_code"), "confirmed", true,
                "created_at", Json.iso(Instant.now()));
        r.liveBids.add(bid);
        room.high = amount;
        room.highCustomer = customerId;
        room.highBidId = Json.str(bid, "row_id");
        room.asking = nextStep(a, amount);
        room.message = null;
        live(auctionId, null, "bid", Json.of("id", room.highBidId, "bid", amount.intValue(), "user_id", customerId,
                "auction_lot_id", room.lotId, "paddle", Json.str(r.data, "paddle")));
        live(auctionId, null, "state", stateJson(room));
        applyAbsentees(room, a, lots.get(room.lotId));
        return bid.deepCopy();
    }

    public synchronized void liveFairWarning(String auctionId) {
        Room room = roomOrThrow(auctionId);
        room.message = "Fair Warning";
        live(auctionId, null, "state", stateJson(room));
    }

    public synchronized void liveLastCall(String auctionId) {
        Room room = roomOrThrow(auctionId);
        room.message = "Last Call";
        live(auctionId, null, "state", stateJson(room));
    }

    /** The auctioneer allows (or withdraws) off-increment bidding in the room; the room is told. */
    public synchronized void liveAllowOffIncrement(String auctionId, boolean allowed) {
        Room room = roomOrThrow(auctionId);
        room.offIncrement = allowed;
        live(auctionId, null, "off-increment-bidding", Json.of("id", nextId("oi"), "can_bid", allowed));
        live(auctionId, null, "state", stateJson(room));
    }

    /**
     * The half-increment bid the room takes while off-increment bidding is allowed, as the app
     * computes it (the asking price less half the increment, halved as an int), or null when none
     * is allowed or it would not beat the high bid.
     */
    private BigDecimal halfStep(Room room) {
        int increment = nextStep(auctions.get(room.auctionId), room.asking).subtract(room.asking).intValue();
        BigDecimal half = BigDecimal.valueOf(room.asking.intValue() - increment / 2);
        return room.offIncrement && room.highCustomer != null && half.compareTo(room.high) > 0 ? half : null;
    }

    public synchronized void livePause(String auctionId) {
        Room room = roomOrThrow(auctionId);
        room.active = false;
        live(auctionId, null, "state", stateJson(room));
    }

    public synchronized void liveResume(String auctionId) {
        Room room = roomOrThrow(auctionId);
        room.active = true;
        room.message = null;
        live(auctionId, null, "state", stateJson(room));
    }

    /** Hammer: closes the current lot (sold at the high bid if the reserve is met, else passed), opens the next. */
    public synchronized void liveAdvance(String auctionId) {
        Room room = roomOrThrow(auctionId);
        JsonObject lot = lots.get(room.lotId);
        BigDecimal reserve = Json.dec(Json.str(lot, "reserve_price"));
        boolean sold = room.highCustomer != null && (reserve == null || room.high.compareTo(reserve) >= 0);
        room.active = false;
        room.endedAt = Instant.now();
        if (sold) {
            lot.addProperty("status", "sold");
            lot.addProperty("sold_price", Json.money(room.high));
            lot.addProperty("winning_bid_id", room.highBidId);
            String winner = room.highCustomer;
            Reg r = regs.get(winner + "/" + auctionId);
            if (r.liveBids.stream().noneMatch(b -> room.highBidId.equals(Json.str(b, "row_id")))
                    && r.bids.containsKey(room.lotId)) {
                r.bids.get(room.lotId).addProperty("amount", Json.money(room.high));
            }
        } else {
            lot.addProperty("status", "expired");
            room.high = BigDecimal.ZERO;
            room.highCustomer = null;
        }
        live(auctionId, null, "state", stateJson(room));
        live(auctionId, null, "auction-lot-end", Json.of("id", nextId("le"), "row_id", room.lotId,
                "lot_number", Json.str(lot, "lot_number"), "winning_bid_id", Json.str(lot, "winning_bid_id"),
                "sold_price", Json.str(lot, "sold_price"), "status", Json.str(lot, "status")));
        openLot(room, room.index + 1);
    }
}

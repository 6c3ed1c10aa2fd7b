package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/** Small JSON and value helpers shared by the replacement backend's classes. */
final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    private Json() {
    }

    static JsonElement parse(String text) {
        if (text == null || text.isBlank()) {
            return new JsonObject();
        }
        return JsonParser.parseString(text);
    }

    static String str(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        String s = e.getAsString();
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject of(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof BigDecimal) {
            return GSON.toJsonTree(money((BigDecimal) v));
        }
        return GSON.toJsonTree(v);
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static java.util.List<JsonObject> objects(JsonArray a) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** Merges every non-null key of src into dst (one level). */
    static void merge(JsonObject dst, JsonObject src) {
        if (src == null) {
            return;
        }
        for (String k : src.keySet()) {
            if (!src.get(k).isJsonNull()) {
                dst.add(k, src.get(k).deepCopy());
            }
        }
    }

    static BigDecimal dec(String s) {
        if (s == null || s.isBlank()) {
            return null;
        }
        try {
            return new BigDecimal(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Amounts go out as plain strings without trailing zeros: "1500", "12.5". */
    static String money(BigDecimal v) {
        if (v == null) {
            return null;
        }
        BigDecimal s = v.stripTrailingZeros();
        return (s.scale() < 0 ? s.setScale(0) : s).toPlainString();
    }

    static String iso(Instant t) {
        return t == null ? null : ISO.format(t.truncatedTo(ChronoUnit.SECONDS));
    }

    static Instant instant(String s) {
        return s == null ? null : Instant.parse(s);
    }
}

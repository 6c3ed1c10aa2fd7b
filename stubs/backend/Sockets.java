package backend;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * The two websockets of the replacement backend on one port: "/timed" (timed-auction events, broadcast
 * to all, heartbeats) and "/live/{auctionId}?token=…" (live sale room; the token comes from join-room).
 * Frames are {"type":…, "message":{…}}.
 */
final class Sockets extends WebSocketServer implements Store.Listener {

    private record Client(boolean timed, String auctionId, String customerId) {
    }

    private final Store mStore;

    Sockets(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        mStore = store;
        setReuseAddr(true);
        setConnectionLostTimeout(0);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String res = handshake.getResourceDescriptor();
        String path = res.contains("?") ? res.substring(0, res.indexOf('?')) : res;
        Map<String, String> q = AuctionsServer.query(res.contains("?") ? res.substring(res.indexOf('?') + 1) : null);
        if (path.equals("/timed") || path.equals("/timed/")) {
            conn.setAttachment(new Client(true, null, null));
            conn.send(heartbeat().toString());
        } else if (path.startsWith("/live/")) {
            String auctionId = path.substring("/live/".length()).replace("/", "");
            String customer = q.get("token") == null ? null : mStore.roomCustomer(q.get("token"));
            if (customer == null) {
                conn.close(4001, "unknown room token");
                return;
            }
            conn.setAttachment(new Client(false, auctionId, customer));
            conn.send(heartbeat().toString());
            JsonObject state = mStore.liveState(auctionId);
            if (state != null) {
                String lotId = state.has("auction_lot_id") && !state.get("auction_lot_id").isJsonNull()
                        ? state.get("auction_lot_id").getAsString() : null;
                if (lotId != null) {
                    conn.send(Json.of("type", "lot", "message", Json.of("id", "lm0", "item", mStore.lot(lotId))).toString());
                }
                conn.send(Json.of("type", "state", "message", state).toString());
            }
        } else {
            conn.close(4004, "no such socket " + path);
        }
    }

    static JsonObject heartbeat() {
        return Json.of("type", "heartbeat", "message", new JsonObject());
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Client c = conn.getAttachment();
        if (c == null || c.timed()) {
            return; // the timed socket only receives "register", which needs no answer
        }
        JsonObject root;
        try {
            root = Json.parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = Json.str(root, "type");
        JsonObject bid = Json.obj(root, "message") != null ? Json.obj(root, "message") : root;
        if (type != null && !type.equals("bid")) {
            return; // register, heartbeat
        }
        BigDecimal amount = Json.dec(Json.str(bid, "bid") != null ? Json.str(bid, "bid") : Json.str(bid, "amount"));
        JsonObject pending = Json.of("auction_lot_id", Json.str(bid, "auction_lot_id"), "bid", amount == null ? null : amount.intValue(),
                "user_id", c.customerId(), "txts", Json.str(bid, "txts"));
        conn.send(Json.of("type", "pending-bid", "message", pending).toString());
        try {
            JsonObject state = mStore.liveState(c.auctionId());
            String lot = Json.str(bid, "auction_lot_id");
            if (lot != null && state != null && !lot.equals(Json.str(state, "auction_lot_id"))) {
                throw new Store.ApiError(400, "SIMPLE-ERROR", "That lot is no longer open.");
            }
            mStore.liveBid(c.auctionId(), c.customerId(), amount);
        } catch (Store.ApiError e) {
            pending.addProperty("reason", e.getMessage());
            pending.addProperty("class", e.errorClass);
            conn.send(Json.of("type", "rejected-bid", "message", pending).toString());
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }

    /** Broadcasts skip a connection that closes meanwhile: it just misses the message. */
    private static void send(WebSocket ws, String text) {
        try {
            ws.send(text);
        } catch (org.java_websocket.exceptions.WebsocketNotConnectedException closed) {
            // closed between isOpen() and send()
        }
    }

    void heartbeatAll() {
        String hb = heartbeat().toString();
        for (WebSocket ws : getConnections()) {
            if (ws.isOpen()) {
                send(ws, hb);
            }
        }
    }

    @Override
    public void timed(JsonObject msg) {
        String text = msg.toString();
        for (WebSocket ws : getConnections()) {
            Client c = ws.getAttachment();
            if (c != null && c.timed() && ws.isOpen()) {
                send(ws, text);
            }
        }
    }

    @Override
    public void live(String auctionId, String customerId, JsonObject msg) {
        String text = msg.toString();
        for (WebSocket ws : getConnections()) {
            Client c = ws.getAttachment();
            if (c != null && !c.timed() && auctionId.equals(c.auctionId()) && ws.isOpen()
                    && (customerId == null || customerId.equals(c.customerId()))) {
                send(ws, text);
            }
        }
    }
}

/*
 * Turns one realtime socket message, a JSON object with a string "type" and a "message" payload,
 * into the matching RTMessage subtype. deserialize reads the type and reshapes the payload into an
 * object. It then hands that object to the Gson context for the class chosen by the type. The
 * constructor flag is fixed per instance and only changes how "bid" messages are read.
 */
package com.fentazo.auctions.svc;

import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.svc.node.RTAuctionEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotEnd;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTCurrentAbsenteeBid;
import com.fentazo.auctions.svc.node.RTHeartbeat;
import com.fentazo.auctions.svc.node.RTLotMessage;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.RTOffIncrementBidding;
import com.fentazo.auctions.svc.node.RTOutbid;
import com.fentazo.auctions.svc.node.RTPendingBid;
import com.fentazo.auctions.svc.node.RTPendingBids;
import com.fentazo.auctions.svc.node.RTRejectedBid;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.RTTimedBid;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class RTMessageDeserializer
		implements JsonDeserializer<RTMessage> {
	private static final String TAG = RTMessageDeserializer.class.getSimpleName();

	/**
	 * isTimedSocket picks RTTimedBid over RTBid for "bid" messages; no other type looks at it.
	 */
	public RTMessageDeserializer(boolean isTimedSocket) {
		mIsTimedSocket = isTimedSocket;

	}

	private boolean mIsTimedSocket;

	@Override public RTMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {

		// The root must be a JSON object with a "type" entry holding a string, or these calls
		// throw instead of returning.
		JsonObject rootObj = json.getAsJsonObject();
		String type = rootObj.getAsJsonPrimitive("type").getAsString();

		JsonElement messageRaw = rootObj.get("message");
		JsonObject messageObj = null;

		// messageObj stays null when the payload is absent or a primitive; only an object or an
		// array fills it.
		if (messageRaw instanceof JsonObject) {
			messageObj = (JsonObject) messageRaw;
		}

		JsonArray messageArray = null;

		if (messageRaw instanceof JsonArray) {
			messageArray = (JsonArray) messageRaw;
		}

		// Array payloads are wrapped so every target class receives an object:
		// {"type":"pending-bids","message":[a,b]} is passed on as {"message":[a,b]}, and the class
		// reads the list from a field named message.
		if (messageArray != null) {
			messageObj = new JsonObject();
			messageObj.add("message", messageArray);
		}

		RTMessage result = null;

		// Types are matched exactly and case-sensitively; a type that matches no branch leaves
		// result null.
		if ("bid".equals(type)) {
			if (mIsTimedSocket) {
				result = context.deserialize(messageObj, RTTimedBid.class);
			} else {
				result = context.deserialize(messageObj, RTBid.class);
			}
		} else if ("state".equals(type)) {
			result = context.deserialize(messageObj, RTState.class);
		} else if ("lot".equals(type)) {
			result = context.deserialize(messageObj, RTLotMessage.class);
		} else if ("heartbeat".equals(type)) {
			// Heartbeats carry no data worth reading, so the payload is ignored.
			result = new RTHeartbeat();
		} else if ("pending-bids".equals(type)) {
			result = context.deserialize(messageObj, RTPendingBids.class);
		} else if ("pending-bid".equals(type)) {
			result = context.deserialize(messageObj, RTPendingBid.class);
		} else if ("rejected-bid".equals(type)) {
			// A rejected bid has the same payload shape as a pending bid, so it is read as one and
			// then wrapped.
			RTPendingBid pb = context.deserialize(messageObj, RTPendingBid.class);
			result = new RTRejectedBid(pb);
		} else if ("current-absentee-bid".equals(type)) {
			// The absentee payload is a plain BidEntry, wrapped to give it a message type.
			BidEntry be = context.deserialize(messageObj, BidEntry.class);
			result = new RTCurrentAbsenteeBid(be);
		} else if ("outbid".equals(type)) {
			result = context.deserialize(messageObj, RTOutbid.class);
		} else if ("auction-end".equals(type)) {
			result = context.deserialize(messageObj, RTAuctionEnd.class);
		} else if ("auction-lot-end".equals(type)) {
			result = context.deserialize(messageObj, RTAuctionLotEnd.class);
		} else if ("auction-lot-group-extended-end-time".equals(type)) {
			result = context.deserialize(messageObj, RTAuctionLotGroupExtendedEndTime.class);
		} else if ("off-increment-bidding".equals(type))
			result = context.deserialize(messageObj, RTOffIncrementBidding.class);
		// Callers get null for any unrecognised type rather than an exception.
		return result;
	}
}

package com.fentazo.auctions.svc.api;

import android.app.Application;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionLotsResponse;
import com.fentazo.auctions.svc.node.RTAuctionLotGroupExtendedEndTime;
import com.fentazo.auctions.svc.node.RTBid;
import com.fentazo.auctions.svc.node.RTMessage;
import com.fentazo.auctions.svc.node.RTState;
import com.fentazo.auctions.svc.node.RTTimedBid;
import com.fentazo.auctions.util.BidTableEntryParserUtil;
import com.fentazo.auctions.util.JsonParser;
import com.fentazo.auctions.util.TimedWebsocketJsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonParsingTest {

    private static final String LOTS = "{\"result_page\":[{\"row_id\":\"11\",\"title\":\"Still life\","
            + "\"lot_number\":\"7\",\"lot_number_extension\":\"A\",\"estimate_low\":\"100\",\"currency_code\":\"USD\","
            + "\"timed_auction_bid\":{\"amount\":\"150\",\"auction_lot_id\":\"11\"},"
            + "\"auction\":{\"row_id\":\"5\",\"time_start\":\"2024-05-01T18:00:00Z\",\"duration\":\"PT2H\","
            + "\"bid_table\":{\"0\":[\"10\"],\"100\":[\"25\"],\"200\":[\"50\",\"100\"]}}}],"
            + "\"query_info\":{\"total_num_results\":31,\"page_start_offset\":20,"
            + "\"next_page_url\":\"http://127.0.0.1:8585/v1/auction-lot/upcoming?o=30&n=10\"}}";

    @Test
    public void aPageOfLotsParsesWithItsAuctionAndPaging() {
        AuctionLotsResponse response = JsonParser.getInstance().fromJson(LOTS, AuctionLotsResponse.class);

        assertFalse(response.hasError());
        assertEquals(31, response.query_info.total_num_results);
        assertEquals(20, response.query_info.getPageStartOffset());
        assertEquals("http://127.0.0.1:8585/v1/auction-lot/upcoming?o=30&n=10", response.query_info.getNextPageURL());

        AuctionLotSummaryEntry lot = response.result_page.get(0);
        assertEquals("11", lot.getId());
        assertEquals("7A", lot.getLotIdentity());
        assertEquals("100", lot.getEstimateLow().getValue());
        assertEquals("150", lot.getTimedAuctionBid().getAmount());
        // time_start + duration
        assertEquals(1714586400000L + 2 * 3600 * 1000L, lot.getAuction().getEndTime().getTime());

        // Each range of the bid table steps by its increments in turn.
        assertEquals(Arrays.asList("0", "10", "20", "30", "40", "50", "60", "70", "80", "90",
                        "100", "125", "150", "175", "200", "250", "350", "400"),
                BidTableEntryParserUtil.parseBidTableEntryArray(lot.getAuction().getBidTable()).subList(0, 18));
    }

    @Test
    public void theTimedSocketReadsBidsAsTimedBids() {
        String bid = "{\"type\":\"bid\",\"message\":{\"id\":\"b1\",\"bid\":{\"amount\":\"250\"},"
                + "\"auction_lot\":{\"row_id\":\"11\"}}}";

        RTMessage timed = TimedWebsocketJsonParser.getInstance().fromJson(bid, RTMessage.class);
        assertTrue(timed instanceof RTTimedBid);
        assertEquals("250", ((RTTimedBid) timed).getBid().getAmount());
        assertEquals("11", ((RTTimedBid) timed).getAuctionLot().getId());

        RTMessage live = JsonParser.getInstance().fromJson(
                "{\"type\":\"bid\",\"message\":{\"bid\":300,\"user_id\":\"u1\"}}", RTMessage.class);
        assertEquals(300, ((RTBid) live).getAmount());
    }

    @Test
    public void theLiveSocketReadsStatesAndArrayPayloads() {
        RTState state = (RTState) JsonParser.getInstance().fromJson("{\"type\":\"state\",\"message\":"
                + "{\"active\":false,\"ended_at\":\"2024-05-01T18:05:00Z\",\"highbid\":{\"bid\":0}}}", RTMessage.class);
        assertTrue(state.isClosed());
        assertTrue(state.isPassed());

        RTAuctionLotGroupExtendedEndTime group = (RTAuctionLotGroupExtendedEndTime) JsonParser.getInstance()
                .fromJson("{\"type\":\"auction-lot-group-extended-end-time\",\"message\":[{\"row_id\":\"11\"},"
                        + "{\"row_id\":\"12\"}]}", RTMessage.class);
        assertEquals("12", group.getLots().get(1).getId());

        assertNull(JsonParser.getInstance().fromJson("{\"type\":\"unknown\"}", RTMessage.class));
    }
}

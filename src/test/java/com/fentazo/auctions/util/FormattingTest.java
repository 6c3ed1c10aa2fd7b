package com.fentazo.auctions.util;

import android.app.Application;

import com.fentazo.auctions.svc.node.CurrencyValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "en-rUS")
public class FormattingTest {

    @Test
    public void pricesShowTheCurrencyWithoutDecimals() {
        assertEquals("$1235", CurrencyUtils.formatPriceString(new CurrencyValue("1234.75", "USD"), false));
        assertEquals("€250", CurrencyUtils.formatPriceString(new CurrencyValue("250", "EUR"), true));
        // asked for, cents stay: the live slider's 5250 with a 25% buyer's premium
        assertEquals("$6562.50", CurrencyUtils.formatPriceString(new CurrencyValue("6562.5", "USD"), true));
        assertEquals("1234", CurrencyUtils.getSimplePriceString("1234"));
    }

    @Test
    public void serverDatesParseInTheirThreeForms() {
        ServerDateFormat format = new ServerDateFormat();
        assertEquals(1714586400000L, format.parse("2024-05-01T18:00:00Z").getTime());
        assertEquals(1714586400250L, format.parse("2024-05-01T18:00:00.250Z").getTime());
        assertEquals(1714586400000L, format.parse("2024-05-01T20:00:00+0200").getTime());
        assertNull(format.parse("May 1st"));
    }

    @Test
    public void durationsAndTimeLeft() {
        Date start = new Date(1714586400000L);
        assertEquals(1714586400000L + (26 * 60 + 30) * 60 * 1000L,
                DateUtils.getDateWithDuration(start, "P1DT2H30M").getTime());
        assertEquals("1d 1h 1m", DateUtils.convertDateToTimeLeftString(90061000L));
        assertEquals("2m 5s", DateUtils.convertDateToTimeLeftString(125000L));
    }
}

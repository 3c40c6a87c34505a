package com.lanlatix.quatanggalaxy.dealscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.mapper.DataMapper;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.event.model.EventDetail;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The rules the deal pages decide by, on deals as DataMapper makes them from the server's event:
 * the type id that picks the page, the run days of each repeat mode, and the hour window.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

    /** The deal from an event with these keys (and the category list the server always sends). */
    private static Deal deal(String keys) {
        return DataMapper.mapOffer(new Gson().fromJson("{categoryDetail: [], " + keys + "}", EventDetail.class));
    }

    @Test
    public void runDaysOfEachRepeatMode() {
        Calendar now = Calendar.getInstance();
        int weekday = now.get(Calendar.DAY_OF_WEEK);
        // the server writes Sunday as 8
        String today = String.valueOf(weekday == Calendar.SUNDAY ? 8 : weekday);
        String otherDay = String.valueOf(weekday == Calendar.MONDAY ? 3 : 2);
        int day = now.get(Calendar.DAY_OF_MONTH);

        Deal weekly = deal("typeEventId: 2, typeSchedule: 'WEEKLY', dayOfWeek: '" + otherDay + "," + today + "', storeNames: ['A', 'B']");
        assertEquals(2, weekly.getCodeUsedCount());
        assertTrue(DealDetailUtils.isAvailableToday(weekly));
        assertEquals(2, weekly.getStores().size());
        assertFalse(DealDetailUtils.isAvailableToday(deal("typeSchedule: 'WEEKLY', dayOfWeek: '" + otherDay + "'")));

        assertTrue(DealDetailUtils.isAvailableToday(deal("typeSchedule: 'MONTHLY', dayOfMonth: '" + day + "'")));
        assertFalse(DealDetailUtils.isAvailableToday(deal("typeSchedule: 'MONTHLY', dayOfMonth: '" + (day % 28 + 1) + "'")));

        String date = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + day;
        assertTrue(DealDetailUtils.isAvailableToday(deal("typeSchedule: 'CUSTOM', dayCustom: '" + date + "'")));
        assertTrue(DealDetailUtils.isAvailableToday(deal("typeSchedule: 'DAILY'")));
    }

    @Test
    public void hourWindowOfTheDay() {
        Calendar at = Calendar.getInstance();
        at.set(2026, Calendar.MARCH, 2, 9, 30);
        String window = deal("hourOfDay: '8:00,22:00'").getPageSubtitle();
        assertTrue(Utility.isApplicableAt(at.getTimeInMillis(), window));
        at.set(Calendar.HOUR_OF_DAY, 23);
        assertFalse(Utility.isApplicableAt(at.getTimeInMillis(), window));
        assertTrue(Utility.isApplicableAt(at.getTimeInMillis(), "0:00,24:00"));
        // no window: all day
        assertTrue(Utility.isApplicableAt(at.getTimeInMillis(), deal("typeSchedule: 'DAILY'").getPageSubtitle()));
    }
}

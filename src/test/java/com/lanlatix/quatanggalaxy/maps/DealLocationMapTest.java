package com.lanlatix.quatanggalaxy.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailPresenter;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.location.DealLocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A deal's stores on the map and in the list (seed deal 3: two stores in Da Nang), as the deal
 * detail's location row opens the screen: a marker per store the server sends, nearest first; a
 * tap on a store centres the map on it, its phone number opens the dialer. Without a deal the
 * screen closes.
 */
public class DealLocationMapTest extends MapScreenTest {

    /** The deal as the detail screen holds it: loaded through its presenter. */
    private Deal dealFromServer(String dealId) {
        final Deal[] deal = new Deal[1];
        new DealDetailPresenter(app, new DealDetailListener() {
            @Override public void onDetailError(int errorCode, Throwable e) { throw new AssertionError(e); }
            @Override public void onDetailLoaded(Deal result) { deal[0] = result; }
            @Override public void onUserProfileLoaded(UserProfile result) { }
            @Override public void onCodesLoaded(AwardResult result) { }
        }).loadDealDetail(dealId, "CODE");
        waitFor(() -> deal[0] != null);
        return deal[0];
    }

    @Test
    public void storesOfTheDealAsMarkersAndRows() {
        deviceAt(16.0544, 108.2022);
        // BaseDealDetailFragment.openDealLocation's intent
        Intent intent = new Intent(app, DealLocationActivity.class).putExtra("extra_deal", dealFromServer("3"));
        DealLocationActivity screen = Robolectric.buildActivity(DealLocationActivity.class, intent).setup().get();
        GoogleMap map = mapOf(screen, R.id.map);
        waitFor(() -> map.getMarkers().size() == 2);

        assertEquals(new LatLng(16.0574, 108.2022), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(16.0614, 108.2052), map.getMarkers().get(1).getPosition());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("31 Le Loi, Da Nang", ((TextView) list.getChildAt(1).findViewById(R.id.tvAddress)).getText().toString());

        list.getChildAt(1).performClick();
        assertEquals(new LatLng(16.0614, 108.2052), map.getCameraPosition().target);
        assertEquals(16, map.getCameraPosition().zoom, 0);

        list.getChildAt(0).findViewById(R.id.tvPhoneNumber).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02838000030", dial.getDataString());
    }

    @Test
    public void withoutADealTheScreenCloses() {
        DealLocationActivity screen = Robolectric.buildActivity(DealLocationActivity.class,
                new Intent(app, DealLocationActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
    }
}

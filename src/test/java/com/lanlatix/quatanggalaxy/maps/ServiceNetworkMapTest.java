package com.lanlatix.quatanggalaxy.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.support_service.ServiceNetworkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * The service centre network as the services tab opens it: a region's tab puts the server's
 * centres of that region on the map (seed: three in the North, two in the Central region); a
 * search leaves only the centres it finds among the shown region's, and one that finds none says so and leaves the map. Without
 * a location fix the centres' rows show the no-location mark in place of a distance.
 */
public class ServiceNetworkMapTest extends MapScreenTest {

    private static Set<LatLng> positions(GoogleMap map) {
        Set<LatLng> out = new HashSet<>();
        for (Marker marker : map.getMarkers()) {
            out.add(marker.getPosition());
        }
        return out;
    }

    /** The screen opened in Hanoi, as ServicesFragment.openServiceNetwork's intent opens it, its tabs set up. */
    private ServiceNetworkActivity openInHanoi() {
        deviceAt(21.0285, 105.8542);
        ServiceNetworkActivity screen = Robolectric.buildActivity(ServiceNetworkActivity.class,
                new Intent(app, ServiceNetworkActivity.class)).setup().get();
        ViewPager pages = screen.findViewById(R.id.view_pager);
        waitFor(() -> pages.getAdapter() != null);
        return screen;
    }

    @Test
    public void aRegionsCentresAsMarkers() {
        ServiceNetworkActivity screen = openInHanoi();
        GoogleMap map = mapOf(screen, R.id.map);
        ViewPager pages = screen.findViewById(R.id.view_pager);

        Set<LatLng> north = new HashSet<>();
        north.add(new LatLng(21.0378, 105.8242));
        north.add(new LatLng(20.8849, 106.6481));
        north.add(new LatLng(21.0878, 105.7742));
        pages.setCurrentItem(1);
        // the first tab's three centres may still come in first
        waitFor(() -> north.equals(positions(map)));

        pages.setCurrentItem(2);
        waitFor(() -> map.getMarkers().size() == 2);
        Set<LatLng> central = new HashSet<>();
        central.add(new LatLng(16.0744, 108.1822));
        central.add(new LatLng(16.1244, 108.1322));
        assertEquals(central, positions(map));
        // the tabs reload their centres as they are shown: answers still on their way come in before the searches
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.yield()) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        screen.onQueryTextSubmit("8 tran hung dao");
        waitFor(() -> map.getMarkers().size() == 1);
        assertEquals(new LatLng(16.1244, 108.1322), map.getMarkers().get(0).getPosition());

        screen.onQueryTextSubmit("Hue");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void aSearchOnARegionsTabFindsThatRegionsCentresOnly() {
        ServiceNetworkActivity screen = openInHanoi();
        GoogleMap map = mapOf(screen, R.id.map);
        ViewPager pages = screen.findViewById(R.id.view_pager);
        // straight to the South tab, before its and its neighbour's (Central) centres come in
        pages.setCurrentItem(3);
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.yield()) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        // a Central centre is not found on the South tab: it says so
        Dialog before = ShadowDialog.getLatestDialog();
        screen.onQueryTextSubmit("8 tran hung dao");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        screen.onQueryTextSubmit("4 tran hung dao");
        waitFor(() -> map.getMarkers().size() == 1);
        assertEquals(new LatLng(10.0752, 105.7169), map.getMarkers().get(0).getPosition());
    }

    @Test
    public void withoutAFixTheCentresShowNoDistance() {
        // location not permitted: the screen has no fix
        ServiceNetworkActivity screen = Robolectric.buildActivity(ServiceNetworkActivity.class,
                new Intent(app, ServiceNetworkActivity.class)).setup().get();
        ViewPager pages = screen.findViewById(R.id.view_pager);
        waitFor(() -> pages.getAdapter() != null);
        pages.setCurrentItem(1);
        RecyclerView north = ((ServiceNetworkActivity.SectionPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> north.getChildCount() > 0);
        View row = north.getChildAt(0);
        assertTrue(row.findViewById(R.id.imgNoLocation).isShown() && row.findViewById(R.id.imgNoLocation).getWidth() > 0);
        assertFalse(row.findViewById(R.id.tvDistance).isShown());
    }
}

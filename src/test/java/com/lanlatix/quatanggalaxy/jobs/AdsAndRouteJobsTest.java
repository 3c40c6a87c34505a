package com.lanlatix.quatanggalaxy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.lanlatix.quatanggalaxy.ads.AdResponse;
import com.lanlatix.quatanggalaxy.core.task.AccountTask;
import com.lanlatix.quatanggalaxy.core.task.MapRouteInteractor;

import org.junit.Test;

import java.util.List;

/**
 * An ad slot's ad with its impression and click tracking (AccountTask), and the route to a store
 * (MapRouteInteractor), against the server's plain stand-ins for the ads server and Directions.
 */
public class AdsAndRouteJobsTest extends ServerJobTest {

    @Test
    public void adOfASlotIsShownCountedAndClicked() {
        AccountTask ads = new AccountTask(context, null, null);
        int shown = server.count("ads:imp");
        int clicked = server.count("ads:click");
        // (user agent, slot position, profile): position 2 is the ads server's slot 37
        AdResponse ad = run(ads, new AccountTask.SaveProfileParams("Mozilla/5.0", "2", null));
        assertTrue(ad.getContent().endsWith("/files/ad-37.png"));
        waitUntil(() -> server.count("ads:imp") == shown + 1);
        AdResponse click = run(ads, new AccountTask.LoadProfileParams(ad.getClickUrl()));
        assertEquals("1", click.getResult());
        assertEquals(clicked + 1, server.count("ads:click"));
    }

    @Test
    public void routeToAStore() {
        MapRouteInteractor routes = new MapRouteInteractor(null, null);
        MapRouteInteractor.RouteRequest request = new MapRouteInteractor.RouteRequest();
        request.origin = new LatLng(10.7769, 106.7009);
        request.destination = new LatLng(10.8231, 106.6297);
        List<LatLng> line = run(routes, request);
        assertEquals(2, line.size());
        assertEquals(10.7769, line.get(0).latitude, 1e-5);
        assertEquals(106.6297, line.get(1).longitude, 1e-5);
    }
}

/*
 * Checks the device and place endpoints without signing in: app config, settings and guides, IMEI
 * registration and device info through CacheDataHandler; provinces and districts through
 * CacheTask; service centres, warranty, usage tracking and privilege time through
 * LocalDataInteractor. Where an endpoint answers nothing to check, the test reads server.count on
 * a named key instead. The tracking test reads that count before its calls, while the privilege
 * test checks an absolute total for service 7.
 */
package com.lanlatix.quatanggalaxy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanlatix.quatanggalaxy.core.task.CacheDataHandler;
import com.lanlatix.quatanggalaxy.core.task.CacheTask;
import com.lanlatix.quatanggalaxy.core.task.LocalDataInteractor;
import com.lanlatix.quatanggalaxy.data.comment2.SummaryData;
import com.lanlatix.quatanggalaxy.data.model2.ConfigEntry;
import com.lanlatix.quatanggalaxy.data.model2.DeviceInfo;
import com.lanlatix.quatanggalaxy.data.model2.GuideInfo;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.event.model.AppConfig;
import com.lanlatix.quatanggalaxy.province.model.Province;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/**
 * The device and the places: app config, settings and guides, IMEI registration, device info,
 * tracking (CacheDataHandler); provinces and districts (CacheTask); service centres, warranty and
 * privilege time (LocalDataInteractor).
 */
public class DeviceAndPlaceJobsTest extends ServerJobTest {

    private CacheDataHandler device;
    private LocalDataInteractor services;

    @Before
    public void setUp() {
        device = new CacheDataHandler(context, null, null);
        services = new LocalDataInteractor(context, null, null);
    }

    @Test
    public void appConfig() {
        // CacheListRequest answers the app config, not a list.
        AppConfig config = run(device, new CacheDataHandler.CacheListRequest());
        assertEquals("1", config.getForceApkVersion());
        assertEquals(4, config.getAdsSettings().size());
    }

    @Test
    public void commonSettingAndGuides() {
        // (setting key) answers one ConfigEntry; the guides come as a paged list whose second
        // entry is checked in English.
        ConfigEntry terms = run(device, new CacheDataHandler.IdRequest("terms"));
        assertTrue(terms.getValue().contains("Terms of use"));
        PagedResponse<GuideInfo> guides = run(device, new CacheDataHandler.ClearCacheRequest());
        assertEquals("Show the code at the store.", guides.getList().get(1).getGuideEn());
    }

    @Test
    public void imeiRegistrationOfThisDevice() {
        // Before registration the device has no IMEI; registering with KeyRequest makes the next
        // RefreshCacheRequest return it, so the order of these three calls matters.
        assertNull(((DeviceInfo) run(device, new CacheDataHandler.RefreshCacheRequest())).getImei());
        run(device, new CacheDataHandler.KeyRequest("356000000000001"));
        DeviceInfo registered = run(device, new CacheDataHandler.RefreshCacheRequest());
        assertEquals("356000000000001", registered.getImei());
    }

    @Test
    public void deviceInfoIsPosted() {
        // (imei, app version, push token, longitude, latitude, notifications on)
        assertEquals("SUCCESS", run(device, new CacheDataHandler.SaveRequest("356000000000001", "100", "fcm-token", 106.7, 10.77, true)));
    }

    @Test
    public void usageTrackingCountsEachMenu() {
        // Read first so the check covers only this test's calls: both handlers' tracking requests
        // add to the same behavior:GIFT_MENU key, two in all.
        int before = server.count("behavior:GIFT_MENU");
        run(device, new CacheDataHandler.TextRequest("GIFT_MENU"));
        run(services, new LocalDataInteractor.DistrictRequest("GIFT_MENU"));
        assertEquals(before + 2, server.count("behavior:GIFT_MENU"));
    }

    @Test
    public void provincesOfARegionAndTheirDistricts() {
        CacheTask places = new CacheTask(context, null, null);
        // (region) answers its provinces: two in the north, Ha Noi first; DeleteParams("2") then
        // lists province 2's districts, the first with id 201.
        List<Province> north = run(places, new CacheTask.FetchParams("North"));
        assertEquals(2, north.size());
        assertEquals("Ha Noi", north.get(0).getNameEn());
        List<Province> districts = run(places, new CacheTask.DeleteParams("2"));
        assertEquals(201, districts.get(0).getId());
    }

    @Test
    public void serviceCentresOfARegionNearestFirst() {
        // region 3 = South, from the centre of Can Tho
        List<SummaryData> centres = run(services, new LocalDataInteractor.LocationRequest2(3, 10.0452, 105.7469));
        // (region, latitude, longitude); getAverage is what the nearest-first order is compared
        // on, and the Can Tho centre comes first.
        assertEquals(3, centres.size());
        assertTrue(centres.get(0).getAverage() <= centres.get(1).getAverage());
        assertTrue(centres.get(0).getTitle().endsWith("Can Tho"));
    }

    @Test
    public void warrantyOfADevice() {
        // The answer joins an English and a Vietnamese text with "#"; an unknown IMEI fails
        // instead.
        assertEquals("In warranty#Còn bảo hành", run(services, new LocalDataInteractor.ProfileRequest("356000000000001")));
        assertTrue(fail(services, new LocalDataInteractor.ProfileRequest("356999999999999")) != null);
    }

    @Test
    public void privilegeTimeAddsUp() {
        // (service id, minutes used)
        run(services, new LocalDataInteractor.ReceiptRequest(7, 15));
        // Minutes add up per service: 15 + 5 gives 20 under privilege:7.
        run(services, new LocalDataInteractor.ReceiptRequest(7, 5));
        assertEquals(20, server.count("privilege:7"));
    }
}

package com.lanlatix.quatanggalaxylib.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.app.Application;

import com.daldano.android.congcu.mang.giaodichmang.XuLyGiaoDichMang;
import com.lanlatix.quatanggalaxylib.R;
import com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.GiaoDienChinh;
import com.lanlatix.start.ProgramStart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.account.AccountSignIn;
import stubs.facebook.SignInActivity;
import stubs.protocol.ProtocolServer;

/**
 * Program B's start: its replacement server on this machine, the Application of robolectric.properties, then
 * its launcher activity (README: the start command of program B). B's tests share one configuration, so the
 * native graphics this start draws with are set for all of them (surefire's robolectric.graphicsMode).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgramTest {

    private static ProtocolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ProtocolServer.start(0);
        System.out.println("B's replacement server: " + server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startsTheProgram() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertEquals("com.lanlatix.quatanggalaxylib", application.getPackageName());
        System.out.println("Application: " + application.getClass().getName());
        supportedDevice(application);
        Activity shown = ProgramStart.launch(application, new File("target/start-quatanggalaxylib.png"));
        awaitRequests();
        // the main screen, with the offers of its first category from the server's feed
        assertEquals(GiaoDienChinh.class, shown.getClass());
        RecyclerView offers = shown.findViewById(R.id.recyclerViewDanhSach);
        List<String> texts = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !shows(texts, FIRST_OFFER); Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            offers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            offers.layout(0, 0, 1080, 20000);
            texts.clear();
            for (int i = 0; i < offers.getChildCount(); i++) {
                View row = offers.getChildAt(i).findViewById(R.id.text_view_caption);
                if (row != null) {
                    texts.add(((TextView) row).getText().toString());
                }
            }
        }
        System.out.println("Offers shown: " + texts);
        assertTrue(shows(texts, FIRST_OFFER));
        // the Application's background tasks reached the server: version check, device registration, service settings
        for (int code : new int[] {3000004, 1000016, 3000005}) {
            assertNotNull("service " + code, server.lastRequest(code));
        }
        assertEquals(IMEI, server.lastRequest(1000016).get("imei1"));
    }

    /** The maker's account that the supported phone holds: the server's customer KH1. */
    public static final String ACCOUNT = "an.nguyen@example.com";

    /** The Facebook account that the supported phone holds: the server's customer KH4, made through a social network. */
    public static final String FACEBOOK_ACCOUNT = "dung.pham@example.com";

    /** The IMEI of the supported phone's first SIM slot (Luhn-valid). */
    public static final String IMEI = "356000000000018";

    /**
     * The device values a supported phone reports, which B's start, logins and codes read: the maker's account
     * app installed in a version that SamSungAccountHelper accepts, holding the owner's account, Play services, a Facebook
     * account, an IMEI in the first SIM slot, and a location fix. Call it before the program's screens read the device (its IMEI is read once).
     */
    public static void supportedDevice(Application application) {
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = AccountSignIn.ACCOUNT_APP_PACKAGE;
        accountApp.versionName = "1.4.000";
        shadowOf(application.getPackageManager()).installPackage(accountApp);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(application.getPackageManager()).installPackage(playServices);
        shadowOf(AccountManager.get(application)).addAccount(new Account(ACCOUNT, AccountSignIn.ACCOUNT_APP_PACKAGE));
        shadowOf(AccountManager.get(application)).addAccount(new Account(FACEBOOK_ACCOUNT, SignInActivity.ACCOUNT_TYPE));
        TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId(0, IMEI);
        shadowOf(telephony).setDeviceId(IMEI); // the default slot's, which B reads on a single-SIM phone
        // a fix in District 1 of Ho Chi Minh City, where most of the seed offers' stores are
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.7769);
        here.setLongitude(106.7009);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The provider's name in the first food offer, in each of the server's languages. */
    private static final String FIRST_OFFER = "Hoa Sen";

    private static boolean shows(List<String> texts, String part) {
        for (String text : texts) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the requests of the program's start-up get their answers before the server stops: the queue is static, later tests use it. */
    private static void awaitRequests() throws Exception {
        Field inFlight = XuLyGiaoDichMang.class.getDeclaredField("mDanhSachGiaoDichMangDangXuLy");
        inFlight.setAccessible(true);
        Map<?, ?> requests = (Map<?, ?>) inFlight.get(null);
        for (long end = System.currentTimeMillis() + 10000; !requests.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
    }
}

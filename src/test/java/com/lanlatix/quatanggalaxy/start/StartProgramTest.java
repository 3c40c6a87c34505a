package com.lanlatix.quatanggalaxy.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;
import com.lanlatix.start.ProgramStart;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.account.AccountSignIn;
import stubs.api.ApiServer;

/**
 * Program A's start: its replacement server on this machine, its Application, then its launcher activity
 * (README: the start command of program A).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgramTest {

    /** The server that all of A's tests share (the program reads its base URL once), started if none is. */
    @BeforeClass
    public static void startServer() {
        System.out.println("A's replacement server: " + ApiServer.shared().url());
    }

    @Test
    public void startsTheProgram() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof GalaxyGiftApplication);
        assertSame(application, GalaxyGiftApplication.getAppContext());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(ImageLoader.getInstance().getDiskCache());
        supportedDevice(application);
        registeredBefore("a1b2c3d4e5f60718", "356000000000009");
        ProgramStart.launch(application, new File("target/start-quatanggalaxy.png"));
    }

    /** The phone's owner registered its IMEI before, so the server knows it and the start asks for none. */
    static void registeredBefore(String androidId, String imei) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(ApiServer.shared().url() + "/gg-device/v1/register-imei/register")
                .openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Content-Type", "application/json");
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"androidId\":\"" + androidId + "\",\"imei\":\"" + imei + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(post.getResponseCode() == 200);
    }

    /**
     * The device values a supported phone reports, which the splash checks: its maker as brand and
     * manufacturer, its camera app and Play services installed, release keys (no su binary is on this machine's
     * paths), its Android id and a location fix; and the maker's account app with its owner's account, which the login asks.
     */
    private static boolean providersInstalled;

    public static void supportedDevice(Application application) {
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setTags("release-keys");
        for (String installed : new String[] {"com.sec.android.app.camera", "com.google.android.gms"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = installed;
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = installed;
            shadowOf(application.getPackageManager()).installPackage(app);
        }
        // the maker's account app, holding its owner's account (the server's user 1, whose account token it grants)
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = AccountSignIn.ACCOUNT_APP_PACKAGE;
        accountApp.versionName = "1.4.000";
        shadowOf(application.getPackageManager()).installPackage(accountApp);
        shadowOf(AccountManager.get(application)).addAccount(new Account("an", AccountSignIn.ACCOUNT_APP_PACKAGE));
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // a fix in District 1 of Ho Chi Minh City, where most of the seed deals' stores are
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.7769);
        here.setLongitude(106.7009);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // as Android does when it starts the app's process: the content providers of its manifest (WorkManager's
        // initialiser among them), once for the process
        if (providersInstalled) {
            return;
        }
        providersInstalled = true;
        try {
            for (ProviderInfo provider : application.getPackageManager().getPackageInfo(application.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

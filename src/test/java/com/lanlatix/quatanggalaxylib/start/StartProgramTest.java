package com.lanlatix.quatanggalaxylib.start;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.daldano.android.congcu.mang.giaodichmang.XuLyGiaoDichMang;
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
import java.util.Map;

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
        ProgramStart.launch(application, new File("target/start-quatanggalaxylib.png"));
        awaitRequests();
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

package com.lanlatix.quatanggalaxylib.start;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanlatix.start.ProgramStart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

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
    }
}

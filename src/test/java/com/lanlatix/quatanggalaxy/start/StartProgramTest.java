package com.lanlatix.quatanggalaxy.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanlatix.quatanggalaxy.GalaxyGiftApplication;
import com.lanlatix.start.ProgramStart;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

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
        ProgramStart.launch(application, new File("target/start-quatanggalaxy.png"));
    }
}

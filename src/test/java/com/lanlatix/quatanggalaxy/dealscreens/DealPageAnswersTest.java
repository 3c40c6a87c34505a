package com.lanlatix.quatanggalaxy.dealscreens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.lanlatix.quatanggalaxy.R;

import org.junit.Test;

/** A code deal and an app deal as the server answers them: a code deal's page counts the codes left today; an app deal's button opens the app's download page. */
public class DealPageAnswersTest extends DealScreens {

    @Test
    public void codesLeftTodayAndTheAppsDownloadPage() {
        // deal 3 holds the seed's five codes
        View code = page(openDeal("3")).getView();
        waitFor(() -> text(code, R.id.tvRemainCodeToday).equals("5 codes remaining today"));

        signIn();
        page(openDeal("4")).getView().findViewById(R.id.frGetGiftCode).performClick();
        Intent download = next();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app4", download.getDataString());
    }
}

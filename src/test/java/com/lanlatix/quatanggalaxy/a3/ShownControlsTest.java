package com.lanlatix.quatanggalaxy.a3;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DeliveryDeal.GiftHistoryActivity;

import org.junit.Test;

/**
 * The gift history without a history opens.
 */
public class ShownControlsTest extends AccountScreensTest {

    @Test
    public void theGiftHistoryWithoutAHistoryOpens() {
        GiftHistoryActivity history = open(GiftHistoryActivity.class, new Intent(app, GiftHistoryActivity.class));
        assertEquals(app.getString(R.string.history), ((Toolbar) history.findViewById(R.id.toolbar)).getTitle());
    }
}

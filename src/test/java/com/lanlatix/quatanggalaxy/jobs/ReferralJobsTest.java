package com.lanlatix.quatanggalaxy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanlatix.quatanggalaxy.core.task.StoreDataHandler;
import com.lanlatix.quatanggalaxy.data.comment2.GiftCodeStatus;
import com.lanlatix.quatanggalaxy.data.comment2.ReferralDetails;

import org.junit.Test;

import java.util.List;

/**
 * The referral programme through StoreDataHandler: a signed-in user takes a code for a deal, a
 * buyer's device uses it once, and both histories show the codes each side got.
 */
public class ReferralJobsTest extends ServerJobTest {

    @Test
    public void aReferralCodeBringsCodesToBuyerAndReferer() {
        signIn();
        StoreDataHandler referrals = new StoreDataHandler(context, null, null);
        // (deal, referral code, token)
        assertTrue(run(referrals, new StoreDataHandler.StoreTripleRequest("22", "AN-REF-1", "")));
        assertTrue(run(referrals, new StoreDataHandler.StoreKeyRequest("AN-REF-1")));
        // (province, district, address, referral code, agent code, model, deal type)
        assertNotNull(run(referrals, new StoreDataHandler.StoreItemRequest(1, 101, "1 Le Loi", "AN-REF-1", "", "SM-G998B", "1")));
        assertNotNull(fail(referrals, new StoreDataHandler.StoreItemRequest(1, 101, "1 Le Loi", "AN-REF-1", "", "SM-G998B", "1")));
        List<GiftCodeStatus> referer = run(referrals, new StoreDataHandler.StorePairRequest("referer", "AN-REF-1"));
        List<ReferralDetails> buyers = run(referrals, new StoreDataHandler.StorePairRequest("buyer", "AN-REF-1"));
        assertEquals(1, referer.size());
        assertEquals(DEVICE_IMEI, buyers.get(0).getImei());
        assertTrue(!referer.get(0).getGiftCode().equals(buyers.get(0).getGiftCode()));
    }
}

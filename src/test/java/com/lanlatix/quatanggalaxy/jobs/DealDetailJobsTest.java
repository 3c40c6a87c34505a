/*
 * Exercises a single deal's endpoints through DataRequestHandler: its detail, handing out and
 * verifying codes, its stores, description images, gift delivery details, bank instalment requests
 * and code history. Failures come back through the fail helper as a ResultCodeException or
 * StatusCodeException, and the tests read their codes. The code helper takes a code for a deal and
 * returns the first one handed out; tests that need one user's code sign in first, and removing
 * the stored server token makes the next request get a different code.
 */
package com.lanlatix.quatanggalaxy.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.DealSummary;
import com.lanlatix.quatanggalaxy.data.model.InstallmentTerm;
import com.lanlatix.quatanggalaxy.data.response.LocalizedMessage;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.event.model.BankInfo;
import com.lanlatix.quatanggalaxy.event.model.CustomerInfo;
import com.lanlatix.quatanggalaxy.event.model.EventHistoryResponse;
import com.lanlatix.quatanggalaxy.network.error.ResultCodeException;
import com.lanlatix.quatanggalaxy.network.error.StatusCodeException;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/**
 * A deal's own page through DataRequestHandler and the remote deal source. Seed deal i has the
 * codes GGii001..GGii005 when its type takes codes (2, 3, 4, 8, 9, 10, 14, ...), and store codes
 * Sii0 (and Sii1 for odd i).
 */
public class DealDetailJobsTest extends ServerJobTest {

    private DataRequestHandler handler;

    @Before
    public void setUp() {
        handler = new DataRequestHandler(context, null, null);
    }

    /**
     * Returns only the first of the award's codes; every caller needs a single code.
     */
    private String code(String dealId) {
        AwardResult award = run(handler, new DataRequestHandler.KeyValueRequest(dealId, "CODE"));
        return award.getCode().get(0);
    }

    @Test
    public void dealDetail() {
        Deal deal = run(handler, new DataRequestHandler.AccountRequest("2", "CODE"));
        assertEquals("2", deal.getDealId());
        assertEquals("Chăm sóc da 2 - Beauty Lab", deal.getDealName());
        // An unknown deal fails with a ResultCodeException carrying the result code, rather than
        // answering an empty deal.
        Throwable unknown = fail(handler, new DataRequestHandler.AccountRequest("999", null));
        assertEquals(404, ((ResultCodeException) unknown).getCode());
    }

    @Test
    public void aUserGetsOneCodeOfADeal() {
        signIn();
        String first = code("8");
        // Asking twice as the same user yields the same code, not a second one.
        assertEquals(first, code("8"));
        // Dropping the server token from the preferences file changes who the request counts as,
        // so the server hands out a different code of deal 8.
        PrefsStore.removePrefKey(context, "galaxy_gift_prefs", "server_token");
        assertNotEquals(first, code("8"));
    }

    @Test
    public void aStoreVerifiesAHandedOutCodeOnce() {
        signIn();
        String code = code("14");
        // (deal, code, store code): by the seed's Sii0 rule S020 belongs to deal 2, so deal 14
        // rejects it with 206, while S140 is deal 14's own store code.
        Throwable otherStore = fail(handler, new DataRequestHandler.TripleRequest("14", code, "S020"));
        assertEquals(206, ((ResultCodeException) otherStore).getCode());
        Integer verified = run(handler, new DataRequestHandler.TripleRequest("14", code, "S140"));
        assertEquals(1, verified.intValue());
        // A second verification of the same code at the right store fails with 205.
        Throwable again = fail(handler, new DataRequestHandler.TripleRequest("14", code, "S140"));
        assertEquals(205, ((ResultCodeException) again).getCode());
    }

    @Test
    public void storesOfADealNearestFirst() {
        // deal 3 has two stores in Da Nang
        List<Deal.DealPriceInfo> stores = run(handler, new DataRequestHandler.LocationRequest2("3", 16.0544, 108.2022));
        // (deal, latitude, longitude) from central Da Nang; getValue is what the nearest-first
        // order is compared on, and the store at 30 Le Loi leads.
        assertEquals(2, stores.size());
        assertTrue(stores.get(0).getValue() < stores.get(1).getValue());
        assertEquals("30 Le Loi, Da Nang", stores.get(0).getName());
    }

    @Test
    public void descriptionImages() {
        // Deal 3 has two description image links; only the ending of the first link is checked.
        List<String> links = run(handler, new DataRequestHandler.TokenRequest("3"));
        assertEquals(2, links.size());
        assertTrue(links.get(0).endsWith("/files/deal-3-2.png"));
    }

    @Test
    public void deliveryDetailsOfAGift() {
        CustomerInfo info = new CustomerInfo();
        info.setName("An Nguyen");
        info.setPhone(USER_PHONE);
        info.setAddress("1 Le Loi");
        // (deal, delivery details) answers the server's message text.
        String message = run(handler, new DataRequestHandler.ModelRequest("5", info));
        assertEquals("Your delivery details were saved.", message);
        info.setPhone(null);
        // With the phone cleared the request fails as a StatusCodeException of 400, unlike the
        // result-code errors above.
        Throwable noPhone = fail(handler, new DataRequestHandler.ModelRequest("5", info));
        assertEquals(400, ((StatusCodeException) noPhone).getCode());
    }

    @Test
    public void bankInstallmentRequest() {
        // the form's fields in the order the request writes them: name on card, phone, id card,
        // email, deal, bank, store, product, money, card number, term, trading day
        DealSummary form = new DealSummary("An Nguyen", USER_PHONE, "079000000001", "an@mail.example", 6,
                new BankInfo(), "Store 1", "Phone", null, 12000000, "4111111111111111", new InstallmentTerm(), 0);
        // Deal 6 takes instalments; the answer is a LocalizedMessage whose English text is read.
        LocalizedMessage done = run(handler, new DataRequestHandler.ProductRequest(form));
        assertEquals("Your instalment request was received.", done.getMessageEn());
        DealSummary notInstalment = new DealSummary("An Nguyen", USER_PHONE, "", "", 2,
                new BankInfo(), "", "", null, 0, "", new InstallmentTerm(), 0);
        // Deal 2 is not an instalment deal, so the request fails and the error's message is the
        // result code 2002.
        assertEquals("2002", fail(handler, new DataRequestHandler.ProductRequest(notInstalment)).getMessage());
    }

    @Test
    public void codeHistoryOfADeal() {
        signIn();
        String code = code("9");
        // After one code of deal 9 the history of that deal lists exactly that code.
        EventHistoryResponse history = run(handler, new DataRequestHandler.MessageRequest("9"));
        assertEquals(1, history.getHistoryGiftCodes().size());
        assertEquals(code, history.getHistoryGiftCodes().get(0).getGiftCode());
    }
}

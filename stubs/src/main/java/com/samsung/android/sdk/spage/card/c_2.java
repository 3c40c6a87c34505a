// A stand-in for the card SDK's card manager (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The card host's manager: it accepts the card content a provider gives it and keeps the latest
 * content of each card, as a host would show it.
 */
public class c_2 {

    private static final c_2 INSTANCE = new c_2();

    private final Map<Integer, b_2> cards = new HashMap<>();

    public static c_2 getInstance() {
        return INSTANCE;
    }

    public synchronized void a(Context context, b_2 card) {
        cards.put(card.getCardId(), card);
    }

    /** The content last given for the card, or null. */
    public synchronized b_2 getCard(int cardId) {
        return cards.get(cardId);
    }
}

// A stand-in for the card SDK's card manager (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The card host's manager: it accepts the card content a provider gives it and keeps the latest
 * content of each card, as a host would show it.
 */
public class CardContentManager {

    private static final CardContentManager INSTANCE = new CardContentManager();

    private final Map<Integer, CardContent> cards = new HashMap<>();

    public static CardContentManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateCardContent(Context context, CardContent card) {
        cards.put(card.getCardId(), card);
    }

    /** The content last given for the card, or null. */
    public synchronized CardContent getCard(int cardId) {
        return cards.get(cardId);
    }
}

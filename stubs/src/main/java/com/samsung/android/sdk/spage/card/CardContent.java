// A stand-in for the card SDK's card content (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The content of one card: fields by key.
 */
public class CardContent {

    private final int cardId;
    private final Map<String, CardField> fields = new LinkedHashMap<>();

    public CardContent(int cardId) {
        this.cardId = cardId;
    }

    public void put(String key, CardField field) {
        fields.put(key, field);
    }

    public int getCardId() {
        return cardId;
    }

    public CardField getField(String key) {
        return fields.get(key);
    }

    public Map<String, CardField> getFields() {
        return fields;
    }
}

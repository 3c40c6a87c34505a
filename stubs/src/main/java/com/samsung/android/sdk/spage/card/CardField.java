// A stand-in for the card SDK's card field base (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

import android.content.Intent;

/**
 * One value put into a card under a key: a text, an image address or an action.
 */
public abstract class CardField {

    String text;
    Intent intent;

    public String getText() {
        return text;
    }

    public Intent getIntent() {
        return intent;
    }
}

// A stand-in for the card SDK's action field (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

import android.content.Intent;

/**
 * An action: the intent started when that part of the card is tapped.
 */
public class IntentData extends CardField {

    public IntentData setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }
}

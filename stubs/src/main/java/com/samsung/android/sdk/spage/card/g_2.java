// A stand-in for the card SDK's action field (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

import android.content.Intent;

/**
 * An action: the intent started when that part of the card is tapped.
 */
public class g_2 extends CardField {

    public g_2 a(Intent intent) {
        this.intent = intent;
        return this;
    }
}

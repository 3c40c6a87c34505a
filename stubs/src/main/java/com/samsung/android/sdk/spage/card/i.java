// A stand-in for the card SDK's text field (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

import android.content.Intent;

/**
 * A text, optionally opening an intent when tapped.
 */
public class i extends CardField {

    public i b(String text) {
        this.text = text;
        return this;
    }

    public i a(Intent intent) {
        this.intent = intent;
        return this;
    }
}

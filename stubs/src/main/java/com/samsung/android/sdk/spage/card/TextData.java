// A stand-in for the card SDK's text field (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

import android.content.Intent;

/**
 * A text, optionally opening an intent when tapped.
 */
public class TextData extends CardField {

    public TextData setText(String text) {
        this.text = text;
        return this;
    }

    public TextData setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }
}

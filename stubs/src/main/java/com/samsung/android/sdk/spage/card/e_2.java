// A stand-in for the card SDK's image field (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

/**
 * An image, given by its address.
 */
public class e_2 extends CardField {

    public e_2 b(String imageUri) {
        this.text = imageUri;
        return this;
    }
}

// A stand-in for the card SDK's image field (the card SDK), which the registry does not serve.
package com.samsung.android.sdk.spage.card;

/**
 * An image, given by its address.
 */
public class ImageData extends CardField {

    public ImageData setImageUri(String imageUri) {
        this.text = imageUri;
        return this;
    }
}

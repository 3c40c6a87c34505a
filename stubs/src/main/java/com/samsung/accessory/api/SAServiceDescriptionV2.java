// A stand-in for the accessory SDK's newer service description (accessory SDK), which the registry does not serve.
package com.samsung.accessory.api;

/**
 * A service description in the form newer frameworks register.
 */
public class SAServiceDescriptionV2 {

    private final SAServiceDescription description;

    SAServiceDescriptionV2(SAServiceDescription description) {
        this.description = description;
    }

    final SAServiceDescription getDescription() {
        return description;
    }
}

// A stand-in for the card SDK's "not supported" exception (the card SDK), which the registry does not serve.
package e.f.a.a;

/**
 * Thrown by the card SDK's setup when the device cannot host cards.
 */
public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }
}
